package app.resources;

import com.ixdetix.apps.puzzle.randome.games.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The bundled puzzle photos. The grid shows the same drawables as thumbnails.
 */
public class PuzzleImages {

	public static PuzzleImages instance;

	public ArrayList<Integer> getImageIds() {
		return new ArrayList<Integer>(Arrays.asList(R.drawable.photo_1, R.drawable.photo_2, R.drawable.photo_3,
				R.drawable.photo_4));
	}

	public ArrayList<Integer> getThumbnailIds() {
		return getImageIds();
	}
}

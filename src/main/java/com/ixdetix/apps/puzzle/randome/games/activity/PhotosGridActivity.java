/*
 * Shows the puzzle image thumbnails in a grid, taking the id list from the shared PuzzleImages
 * instance and creating that instance on first use. The list is kept in the static selectedPhotos
 * and handed to a PhotoGridAdapter, while grid taps go to PhotoItemClickListener. When the list is
 * null or empty no adapter is set, and the bottom container and error text keep their layout
 * visibility.
 */
package com.ixdetix.apps.puzzle.randome.games.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.adapters.PhotoGridAdapter;
import app.base.PhotoItemClickListener;
import app.base.PuzzleBaseActivity;
import app.resources.PuzzleImages;

import com.ixdetix.apps.puzzle.randome.games.R;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

import java.util.ArrayList;

public class PhotosGridActivity extends PuzzleBaseActivity {

    public static ArrayList<Integer> selectedPhotos;
    public static PhotosGridActivity instance;

    public Context context;
    public boolean clickLocked;
    public View bottomContainer;
    public TextView errorText;
    public GridView gridView;
    public PhotoGridAdapter adapter;
    public int counter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_favorite_photos_layout);
        // Canceled is the result a caller sees unless other code sets a different one before
        // finishing.
        setResult(RESULT_CANCELED);
        this.context = this;
        selectedPhotos = new ArrayList<Integer>();
        bottomContainer = findViewById(R.id.bottom_container_view);
        errorText = (TextView) findViewById(R.id.error_textview);
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(new PhotoItemClickListener(this));
        if (PuzzleImages.instance == null) {
            PuzzleImages.instance = new PuzzleImages();
        }
        // Replaces the empty list created above, so selectedPhotos ends up null if getThumbnailIds
        // returns null.
        selectedPhotos = PuzzleImages.instance.getThumbnailIds();
        if (selectedPhotos != null && selectedPhotos.size() > 0) {
            if (adapter == null) {
                this.adapter = new PhotoGridAdapter(context);
                gridView.setAdapter(adapter);
            }
            adapter.imageIds = selectedPhotos;
            adapter.notifyDataSetChanged();
            bottomContainer.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
        }
        instance = this;
    }

    @Override
    public void onDestroy() {
        instance = null;
        if (context != null) {
            context = null;
            super.onDestroy();
        }
    }

    @Override
    public void onResume() {
        System.out.println("CHOOSER RESUME");
        super.onResume();
        // Cleared on every resume so a click lock set earlier does not keep blocking the grid when
        // the screen returns.
        clickLocked = false;
        PuzzleApplication.reenableBanner(this, R.id.layout_ads_photos);
    }

    public void viewClickHandler(View v) {
        // Every view routed here opens the rate dialog, whatever its id.
        PuzzleApplication.showRateDialog(this);
    }

}

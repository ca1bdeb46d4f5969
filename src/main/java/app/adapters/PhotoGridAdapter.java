/*
 * Grid adapter that shows one square thumbnail per drawable resource id in imageIds. The
 * constructor derives a cell size from the screen width, column count, spacing and padding, and
 * getView reuses that size both for each ImageView's layout and to choose a downsampling factor
 * before decoding. Recycled rows keep their views in a ThumbnailHolder tag.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixdetix.apps.puzzle.randome.games.R;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {

	public Context context;
	public int screenWidth = 0;
	public int columnCount = 0;
	public int itemHeight = 0;
	public int itemWidth = 0;
	public float gridSpacing = 0.0f;
	public float gridPadding = 0.0f;

	public RelativeLayout.LayoutParams itemLayoutParams;
	public LayoutInflater inflater;
	public ArrayList<Integer> imageIds;

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return (this.imageIds != null) ? this.imageIds.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (this.imageIds != null) ? this.imageIds.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public PhotoGridAdapter(Context context) {

		this.context = context;
		this.inflater = (LayoutInflater) this.context.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
		this.columnCount = this.context.getResources().getInteger(R.integer.grid_columns);
		this.gridSpacing = this.context.getResources().getDimension(R.dimen.grid_view_spacing);
		this.gridPadding = this.context.getResources().getDimension(R.dimen.grid_view_padding);

		// Horizontal spacing and padding are subtracted before dividing by columns, e.g. width
		// 1080, 3 columns, spacing 10, padding 20 gives (1080 - (20 + 40)) / 3 = 340.
		this.itemWidth = (int) ((this.screenWidth - ((double) ((this.columnCount - 1) * this.gridSpacing) + 2.0f * this.gridPadding))
				/ this.columnCount);
		this.itemHeight = this.itemWidth;

		// Both dimensions use itemHeight, which equals itemWidth, so every cell is square.
		this.itemLayoutParams = new RelativeLayout.LayoutParams(this.itemHeight, this.itemHeight);

	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		ThumbnailHolder holder = null;
		View vi = view;

		// Views are inflated only when no recycled view is passed in; the holder rides in the tag
		// so later calls skip the findViewById lookup.
		if (vi == null) {
			vi = this.inflater.inflate(R.layout.favorite_gridview_item, null);
			holder = new ThumbnailHolder();
			holder.thumbnail = (ImageView) vi.findViewById(R.id.thumbnail_imageview);
			holder.thumbnail.setLayoutParams(this.itemLayoutParams);
			vi.setTag(holder);
		}

		holder = (ThumbnailHolder) vi.getTag();

		Bitmap bitmap = null;
		int resId = (this.imageIds != null) ? this.imageIds.get(position) : null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			int sampleSize = 1;
			// This first pass fills outWidth and outHeight without allocating pixels, so the
			// sample size can be chosen before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(this.context.getResources(), resId, options);
			int outHeight = options.outHeight;
			int outWidth = options.outWidth;
			if (outHeight > this.itemHeight || outWidth > this.itemWidth) {
				// Take the smaller of the two rounded ratios, e.g. 1000x800 into a 340 cell gives
				// height round(2.35)=2 and width round(2.94)=3, so 2; the loop then checks
				// 800000/4=200000 against 340*340*2=231200 and keeps 2.
				sampleSize = Math.round((float) outHeight / this.itemHeight);
				int widthRatio = Math.round((float) outWidth / this.itemWidth);
				if (sampleSize >= widthRatio) {
					sampleSize = widthRatio;
				}
				/* Grow the sample size until the decoded pixels fit in twice the cell area */
				while ((float) (outWidth * outHeight) / (sampleSize * sampleSize) > this.itemWidth * this.itemHeight * 2) {
					sampleSize++;
				}
			}
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeResource(this.context.getResources(), resId, options);
		} catch (Throwable t) {
			t.printStackTrace();
			if (t instanceof OutOfMemoryError) {
				System.gc();
			}
		}

		if (bitmap != null) {
			holder.thumbnail.setImageBitmap(bitmap);
		} else {
			holder.thumbnail.setImageResource(R.drawable.ic_launcher);
		}
		return vi;
	}

	/**
	 * Holds the cell's ImageView so a recycled view does not repeat its lookup.
	 */
	public static class ThumbnailHolder {
		public ImageView thumbnail;
	}
}

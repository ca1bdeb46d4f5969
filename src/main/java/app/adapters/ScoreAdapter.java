/*
 * List adapter that turns each ScoreRecord into a row showing its rank, time, moves and whether a
 * hint was taken. Yes/no labels and the inflater are loaded once in the constructor. Row views are
 * recycled through a ScoreHolder tag, and the row whose index equals selectedPosition gets a
 * bordered background.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdetix.apps.puzzle.randome.games.R;

import app.model.ScoreRecord;

import java.util.ArrayList;

public class ScoreAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<ScoreRecord> scores;
	public LayoutInflater inflater;
	public String noText;
	public String yesText;
	/**
	 * Index of the row to highlight; compared against each position in getView.
	 */
	public int selectedPosition;

	@Override
	public int getCount() {
		return (this.scores != null) ? this.scores.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (this.scores != null) ? this.scores.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ScoreAdapter(Context context) {

		this.context = context;
		this.noText = this.context.getString(R.string.no);
		this.yesText = this.context.getString(R.string.yes);
		this.inflater = (LayoutInflater) context.getApplicationContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {

		ScoreHolder holder = null;
		View vi = view;
		// With a null list the record is null and the row is returned unbound.
		ScoreRecord record = (this.scores != null) ? this.scores.get(position) : null;

		if (vi == null) {
			vi = this.inflater.inflate(R.layout.scorelist_layout, null);
			holder = new ScoreHolder();
			holder.noView = (TextView) vi.findViewById(R.id.no_textview);
			holder.timeView = (TextView) vi.findViewById(R.id.time_textview);
			holder.movesView = (TextView) vi.findViewById(R.id.moves_textview);
			holder.helpTakenView = (TextView) vi.findViewById(R.id.helptaken_textview);

			vi.setTag(holder);
		}

		holder = (ScoreHolder) vi.getTag();
		if (holder != null && record != null) {
			holder.movesView.setText(record.moves);
			holder.timeView.setText(record.time);
			// Rank shown is one-based, so position 0 displays "1".
			holder.noView.setText(String.valueOf(position + 1));
			// Only the text "true", in any letter case, shows yesText; every other value shows
			// noText.
			if (record.hintTaken.equalsIgnoreCase("true")) {
				holder.helpTakenView.setText(this.yesText);
			}
			else {
				holder.helpTakenView.setText(this.noText);
			}

			// Unselected rows are reset to transparent because a recycled view may still carry the
			// border from another position.
			vi.setBackgroundResource(this.selectedPosition == position ? R.drawable.rounded_rectangle_blue_border
					: R.color.transparent);
		}

		return vi;
	}

	/**
	 * Caches the four TextViews of a score row.
	 */
	public static class ScoreHolder {
		public TextView noView;
		public TextView movesView;
		public TextView timeView;
		public TextView helpTakenView;

		public ScoreHolder() {
		}
	}

}

package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.ScoreRecord;

import java.util.ArrayList;

/**
 * Scores in photopuzzle.db, the database PuzzleApplication copies from the assets on first run.
 */
public class ScoreDao {

	public static final String TABLE_SCHEMA = "CREATE TABLE IF NOT EXISTS scores "
			+ "(level TEXT, time TEXT, seconds TEXT, moves TEXT, hint_taken TEXT)";

	// Creates the table when the copied file is not there.
	public static SQLiteDatabase open(Context context) {
		SQLiteDatabase db = context.openOrCreateDatabase("photopuzzle.db", Context.MODE_PRIVATE, null);
		db.execSQL(TABLE_SCHEMA);
		return db;
	}

	public static void saveScore(Context context, ScoreRecord record) {
		ContentValues values = new ContentValues();
		values.put("level", record.level);
		values.put("time", record.time);
		values.put("seconds", record.seconds);
		values.put("moves", record.moves);
		values.put("hint_taken", record.hintTaken);
		SQLiteDatabase db = open(context);
		db.insert("scores", null, values);
		db.close();
	}

	// The level's fastest record by its milliseconds, or null when it has none.
	public static ScoreRecord getBestScore(Context context, String level) {
		ArrayList<ScoreRecord> scores = query(context, level, "CAST(seconds AS INTEGER) ASC LIMIT 1");
		return scores == null ? null : scores.get(0);
	}

	// The level's records in the order they were saved, or null when it has none.
	public static ArrayList<ScoreRecord> getScores(Context context, String level) {
		return query(context, level, "rowid");
	}

	public static ArrayList<ScoreRecord> query(Context context, String level, String order) {
		SQLiteDatabase db = open(context);
		Cursor cursor = db.rawQuery("SELECT level, time, seconds, moves, hint_taken FROM scores WHERE level = ? ORDER BY "
				+ order, new String[] {level});
		ArrayList<ScoreRecord> scores = new ArrayList<ScoreRecord>();
		while (cursor.moveToNext()) {
			ScoreRecord record = new ScoreRecord();
			record.level = cursor.getString(0);
			record.time = cursor.getString(1);
			record.seconds = cursor.getString(2);
			record.moves = cursor.getString(3);
			record.hintTaken = cursor.getString(4);
			scores.add(record);
		}
		cursor.close();
		db.close();
		return scores.isEmpty() ? null : scores;
	}

	// The position of the fastest record in the list, the row the detail screen highlights.
	public static int getBestIndex(ArrayList<ScoreRecord> scores) {
		int best = 0;
		for (int i = 1; scores != null && i < scores.size(); i++) {
			if (Long.parseLong(scores.get(i).seconds) < Long.parseLong(scores.get(best).seconds)) {
				best = i;
			}
		}
		return best;
	}

	public static void deleteScores(Context context, String level) {
		SQLiteDatabase db = open(context);
		db.delete("scores", "level = ?", new String[] {level});
		db.close();
	}
}

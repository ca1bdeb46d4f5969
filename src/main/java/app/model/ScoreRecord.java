package app.model;

/**
 * One finished game: time is the chronometer text, seconds the elapsed milliseconds and
 * hintTaken "true" or "false".
 */
public class ScoreRecord {
	public String level;
	public String time;
	public String seconds;
	public String moves;
	public String hintTaken;
}

package app.model;

import app.base.Tile;

/**
 * A saved board with its blank index and misplaced count.
 */
public class LevelInfo {
	public int blankIndex;
	public int misplacedCount;
	public Tile[] tiles;
}

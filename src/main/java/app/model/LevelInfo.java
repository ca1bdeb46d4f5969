package app.model;

import app.base.Tile;

/**
 * A saved board. TileView keeps the blank index in rows and the misplaced count in columns.
 */
public class LevelInfo {
	public int rows;
	public int columns;
	public Tile[] tiles;
}

/*
 * A custom Android view that runs a sliding-tile puzzle. It shuffles a square grid of tiles, each
 * drawn as a piece of a centre-cropped photo or as a coloured square, and moves a line of tiles
 * toward the single blank cell as the user drags. Touch handling runs selectTile, then dragTiles
 * for each move, then endDrag, which calls slideTiles once the drag passes half a tile. slideTiles
 * keeps blankIndex and misplacedCount in step with the tiles array that onDraw paints. startGame
 * builds or adopts a board, retrying through redrawHandler until the view has a size, and records
 * it as history entry 0 for saveState, loadState and restoreState; checkComplete marks the game
 * solved once no tile is misplaced.
 */
package com.ixdetix.apps.puzzle.randome.games.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import app.base.Tile;
import app.model.LevelInfo;
import app.slide.puzzle.game.lib.core.util.TileUtils;

import com.ixdetix.apps.puzzle.randome.games.R;
import com.ixdetix.apps.puzzle.randome.games.app.PuzzleApplication;

import java.util.HashMap;
import java.util.Random;

public class TileView extends View {

	/**
	 * Decodes a drawable at least width by height in both dimensions, keeping the source aspect
	 * ratio. The first decode only reads the bounds. The sample size is the integer ratio of
	 * source to target, and BitmapFactory treats values up to 1 as 1. For a 1000x2000 source and a
	 * 500x800 target, scaledHeight is 1000, which is at least 800, so the result is 500x1000. A
	 * 1000x1200 source gives scaledHeight 600, which is below 800, so width becomes 667 and the
	 * result is 667x800.
	 */
	public static Bitmap loadScaledBitmap(Context context, int resId, int width, int height) {
		Resources resources = context.getResources();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeResource(resources, resId, options);
		options.inJustDecodeBounds = false;

		options.inSampleSize = Math.max(options.outWidth / width, options.outHeight / height);
		if (options.outWidth < options.outHeight) {
			int scaledHeight = (int) Math.ceil(width / (float) options.outWidth * options.outHeight);
			if (scaledHeight < height) {
				width = (int) Math.ceil(height / (float) scaledHeight * width);
			} else {
				height = scaledHeight;
			}
		} else {
			int scaledWidth = (int) Math.ceil(height / (float) options.outHeight * options.outWidth);
			if (scaledWidth < width) {
				height = (int) Math.ceil(width / (float) scaledWidth * height);
			} else {
				width = scaledWidth;
			}
		}

		Bitmap picture = BitmapFactory.decodeResource(resources, resId, options);
		return Bitmap.createScaledBitmap(picture, width, height, false);
	}

	public Context context;
	/**
	 * Polls every 5 ms while the view has no size yet, then replays startGame with the arguments
	 * it stored before deferring itself. removeMessages drops any poll still queued.
	 */
	public Handler redrawHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getWidth() > 0 && getHeight() > 0) {
				startGame(savedTiles, startMode, timer);
				redrawHandler.removeMessages(1);
			} else {
				redrawHandler.sendEmptyMessageDelayed(1, 5);
			}
		}
	};

	/**
	 * Side length of the square grid. Values under 3 are replaced by PuzzleApplication.gridSize
	 * here and in the tile-size getters.
	 */
	public int gridSize;
	/**
	 * Board as it stood right after the last shuffle; the same array is stored as history entry 0.
	 */
	public Tile[] defaultTiles;
	public Bitmap currentImage;  // the photo on which the puzzle tiles are based; will be scaled to the dimensions of the view
	public int hintTextSize, tileCount;
	public Paint paint;
	/**
	 * Row-major board: index column + row * gridSize holds a tile whose id is its solved index,
	 * and the null entry is the blank.
	 */
	public Tile[] tiles;
	/**
	 * misplacedCount counts non-null tiles that are away from their id. selectedIndex is -1 unless
	 * a touch picked a movable tile.
	 */
	public int textColor, borderColor, misplacedCount, photoId, selectedIndex, blankIndex;
	public boolean showNumbers, useImageTiles, showBorders, solved;
	public Chronometer timer;
	/**
	 * savedTiles and startMode keep startGame's arguments so redrawHandler can retry the call
	 * later.
	 */
	public Tile[] savedTiles;
	public int startMode;
	/**
	 * Counters of the last shuffled board, read back by resumeGame instead of being recounted.
	 */
	public int savedMisplacedCount = 0;
	public int savedBlankIndex;
	/**
	 * Snapshots keyed by move number. The map is null until the first store and again after
	 * clearSavedStates.
	 */
	public HashMap<Integer, LevelInfo> savedStates;

	public TileView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public TileView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		initView();
	}

	public void refreshShowNumbers() {
		showNumbers = TileUtils.isHintEnabled(context);
		requestLayout();
		invalidate();
	}

	public void applyStyle() {
		showNumbers = TileUtils.isHintEnabled(context);
		textColor = context.getResources().getColor(R.color.white);
		borderColor = context.getResources().getColor(R.color.border_color);
		hintTextSize = (int) context.getResources().getDimension(R.dimen.hint_text_size);
		showBorders = true;
		useImageTiles = true;
		timer.setTextColor(textColor);
		timer.setVisibility(View.VISIBLE);
		requestLayout();
		invalidate();
	}

	// Give focus to a tile, if it's legal to move it, and start sliding it into position
	public void selectTile(float x, float y) {
		// Maps a screen point to a grid cell by subtracting the view's on-screen origin, then
		// clamps the cell to the grid. Only a non-blank tile sharing the blank's row or column is
		// selected. For grid 3 with the blank at 4, a touch on cell 1 (same column) selects it,
		// while cell 0 gives -1.
		float tileWidth = getTileWidth(), tileHeight = getTileHeight();
		int[] locations = new int[2];
		getLocationOnScreen(locations);

		int column = (int) ((x - locations[0]) / tileWidth);
		int row = (int) ((y - locations[1]) / tileHeight);

		if (column >= gridSize) {
			column = gridSize - 1;
		} else if (column < 0) {
			column = 0;
		}
		if (row >= gridSize) {
			row = gridSize - 1;
		} else if (row < 0) {
			row = 0;
		}

		int index = column + row * gridSize;
		boolean sameRow = index / gridSize == blankIndex / gridSize, sameColumn = index % gridSize == blankIndex % gridSize;

		selectedIndex = (sameRow || sameColumn) && index != blankIndex ? index : -1;
		// Set the starting point of the drag
		touchStartX = x;
		touchStartY = y;
		// Allow for a drag within the tile
		offsetX = 0;
		offsetY = 0;
	}

	/**
	 * Drag displacement applied to the tiles between the selection and the blank, and the last
	 * touch point from which each drag step is measured.
	 */
	public float offsetX, offsetY, touchStartX, touchStartY;

	/**
	 * Divides as integers before widening: a 1000 px view with grid 3 gives 333, so the tiles end
	 * at 999 and never overrun the view.
	 */
	private float getTileHeight() {
		if (gridSize < 3) {
			gridSize = PuzzleApplication.gridSize;
		}
		return getHeight() / gridSize;
	}

	private float getTileWidth() {
		System.out.println("getTileWidth / == " + gridSize);
		if (gridSize < 3) {
			gridSize = PuzzleApplication.gridSize;
		}
		return getWidth() / gridSize;
	}

	// Follow the drag, keeping the offset within one tile towards the blank space
	public void dragTiles(float x, float y) {
		// Adds the movement since the last event to the offset, then clamps it to one tile in the
		// blank's direction. A tile below or right of the blank has the higher index and may only
		// move negatively, down to minus one tile; a tile above or left may only move between 0
		// and one tile. Resetting touchStart each step makes the offset sum incremental deltas,
		// and only the affected row or column is repainted.
		if (selectedIndex >= 0) {
			int tileWidth = (int) getTileWidth(), tileHeight = (int) getTileHeight();
			boolean sameColumn = selectedIndex % gridSize == blankIndex % gridSize;
			if (sameColumn) {
				offsetY = offsetY + y - touchStartY;
				if (selectedIndex > blankIndex) {
					if (offsetY > 0) {
						offsetY = 0;
					} else if (Math.abs(offsetY) > tileHeight) {
						offsetY = -tileHeight;
					}
				} else {
					if (offsetY < 0) {
						offsetY = 0;
					} else if (offsetY > tileHeight) {
						offsetY = tileHeight;
					}
				}
				touchStartY = y;
				invalidateColumn();
			} else {
				if (selectedIndex / gridSize == blankIndex / gridSize) {
					offsetX = offsetX + x - touchStartX;
					if (selectedIndex > blankIndex) {
						if (offsetX > 0) {
							offsetX = 0;
						} else if (Math.abs(offsetX) > tileWidth) {
							offsetX = -tileWidth;
						}
					} else {
						if (offsetX < 0) {
							offsetX = 0;
						} else if (offsetX > tileWidth) {
							offsetX = tileWidth;
						}
					}
					touchStartX = x;
					invalidateRow();
				}
			}
		}
	}

	/**
	 * Builds a fresh array of new Tile objects, so the snapshot shares nothing with the live
	 * board. It is stored under moveNumber, replacing any earlier entry for that number.
	 */
	public void saveState(int moveNumber) {
		LevelInfo info = new LevelInfo();
		info.blankIndex = blankIndex;
		info.misplacedCount = misplacedCount;
		Tile[] newTiles = new Tile[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			if (tiles[i] == null) {
				newTiles[i] = null;
				continue;
			}
			newTiles[i] = new Tile(tiles[i].id, tiles[i].color);
		}
		info.tiles = newTiles;
		storeState(moveNumber, info);
	}

	/**
	 * Expects an entry for moveNumber once any state is stored. The stored tile array is returned
	 * as is, and restoreState copies it before play resumes. The snapshot one move later is
	 * removed.
	 */
	public LevelInfo loadState(int moveNumber) {
		if (savedStates == null){
			return null;
		}
		LevelInfo info = new LevelInfo();
		info.blankIndex = savedStates.get(moveNumber).blankIndex;
		info.misplacedCount = savedStates.get(moveNumber).misplacedCount;
		info.tiles = savedStates.get(moveNumber).tiles;
		savedStates.remove(moveNumber+1);
		return info;
	}

	public void storeState(int moveNumber, LevelInfo info) {
		if (savedStates == null){
			savedStates = new HashMap<>();
		}
		savedStates.put(moveNumber, info);
	}

	public Tile[] getTiles() {
		return tiles;
	}

	/**
	 * solved stays true after the first success, so repeat calls skip revealBlankTile. With no
	 * misplaced tiles, the blank is filled and the puzzle is marked solved.
	 */
	public boolean checkComplete() {
		if (solved){
			return true;
		}
		if (misplacedCount != 0){
			return false;
		}
		revealBlankTile();
		return true;
	}

	/**
	 * Empties and drops the history; storeState recreates the map on demand.
	 */
	public void clearSavedStates() {
		if (savedStates == null){
			return;
		}
		savedStates.clear();
		savedStates = null;
	}

	/**
	 * Called from both constructors. This bold, centred sans-serif paint is reused for every tile
	 * image, colour fill and number in onDraw.
	 */
	public final void initView() {
		if (gridSize < 3) {
			gridSize = PuzzleApplication.gridSize;
		}
		setFocusable(true);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
	}

	// Interchange tiles until tile 'index' reaches the blank space
	public final void slideTiles(int index) {
		// Walks the blank one cell at a time toward index, swapping it with its neighbour. After
		// each swap, tiles[blankIndex] holds the tile that just moved. If its id equals the cell
		// it entered, it became correct and the count drops; if its id equals the cell it left, it
		// was correct and the count rises. For grid 3, blank 5 and index 3, swaps 5-4 then 4-3
		// leave the blank at 3. An index outside the blank's row and column changes nothing.
		if ((index / gridSize == blankIndex / gridSize)) {
			if (blankIndex >= index) {
				for (int i = blankIndex; i > index; i--) {
					TileUtils.swap(tiles, i, i - 1);
					if (tiles[blankIndex].id == blankIndex) {
						misplacedCount--;
					} else if (tiles[blankIndex].id == blankIndex - 1) {
						misplacedCount++;
					}
					blankIndex--;
				}
			} else {
				for (int i = blankIndex; i < index; i++) {
					TileUtils.swap(tiles, i, i + 1);
					if (tiles[blankIndex].id == blankIndex) {
						misplacedCount--;
					} else if (tiles[blankIndex].id == blankIndex + 1) {
						misplacedCount++;
					}
					blankIndex++;
				}
			}
			invalidateRow();
		} else if (index % gridSize == blankIndex % gridSize) {
			// Same walk in steps of gridSize for a column move. For grid 4, blank 2 and index 14,
			// the blank passes 6 and 10 and ends at 14.
			if (blankIndex >= index) {
				for (int i = blankIndex; i > index; i -= gridSize) {
					TileUtils.swap(tiles, i, i - gridSize);
					if (tiles[blankIndex].id == blankIndex) {
						misplacedCount--;
					} else if (tiles[blankIndex].id == blankIndex - gridSize) {
						misplacedCount++;
					}
					blankIndex -= gridSize;
				}
			} else {
				for (int i = blankIndex; i < index; i += gridSize) {
					TileUtils.swap(tiles, i, i + gridSize);
					if (tiles[blankIndex].id == blankIndex) {
						misplacedCount--;
					} else if (tiles[blankIndex].id == blankIndex + gridSize) {
						misplacedCount++;
					}
					blankIndex += gridSize;
				}
			}
			invalidateColumn();
		}
	}

	// Once movement ends, slide the tiles if the drag went past half a tile
	public boolean endDrag() {
		// A drag of more than half a tile on either axis commits the move: with 300 px tiles, 151
		// px slides and 150 px snaps back. Either way the selection is cleared, so moveBlank works
		// again.
		boolean moved = false;
		// The snap-back repaints the tile's line so it returns to its cell. With no selection, -1
		// % gridSize is -1 and never matches a column, while -1 / gridSize is 0, so only a blank
		// in the top row gets a row repaint.
		if (selectedIndex == -1
				|| (Math.abs(offsetX) <= getTileWidth() / 2 && Math.abs(offsetY) <= getTileHeight() / 2)) {
			// Nothing changes
			if (selectedIndex % gridSize == blankIndex % gridSize) {
				invalidateColumn();
			} else if (selectedIndex / gridSize == blankIndex / gridSize) {
				invalidateRow();
			}
			 selectedIndex = -1;
		} else {
			slideTiles(selectedIndex);
			moved = true;
			 selectedIndex = -1;

		}
		return moved;
	}

	public boolean isSolved() {
		return solved;
	}

	// After puzzle completion, fill in the blank space
	public void revealBlankTile() {
		solved = true;
		// The new tile takes the blank's own index as its id, so it counts as placed. Its random
		// colour has the alpha byte forced to 0xff, so it is opaque.
		tiles[blankIndex] = new Tile(blankIndex, new Random().nextInt() | 0xff000000);
		invalidate();
	}

	/**
	 * The dragged tile shares the blank's column. Repainting a one-tile-wide strip at that column,
	 * 8 px wider on each side, therefore covers the whole movement.
	 */
	public final void invalidateColumn() {
		int tileWidth = (int) getTileWidth();
		int columnOffset = blankIndex % gridSize * tileWidth;
		invalidate(columnOffset - 8, 0, columnOffset + tileWidth + 8, getBottom());
	}

	public Bitmap getCurrentImage() {
		return currentImage;
	}

	public Tile[] getDefaultTiles() {
		return defaultTiles;
	}

	/**
	 * Row counterpart of invalidateColumn: a full-width strip one tile high at the blank's row,
	 * padded by 8 px.
	 */
	public final void invalidateRow() {
		int tileHeight = (int) getTileHeight();
		int rowOffset = blankIndex / gridSize * tileHeight;
		invalidate(0, rowOffset - 8, getRight(), rowOffset + tileHeight + 8);
	}

	/**
	 * Restores the counters and a copy of the snapshot's tiles, replaces the timer and marks the
	 * game unsolved. gridSize and tileCount are kept, so the snapshot must come from a board of
	 * the current size.
	 */
	public void restoreState(LevelInfo info, int startingConfig,  Chronometer timer) {
		misplacedCount = info.misplacedCount;
		blankIndex = info.blankIndex;
		this.timer = timer;
		selectedIndex = -1;
		solved = false;
		startMode = startingConfig;
		Tile[] tilesFrom = info.tiles;
		this.tiles = new Tile[tilesFrom.length];
		for (int i = 0; i < tilesFrom.length; i++) {
			if (tilesFrom[i] == null) {
				this.tiles[i] = null;
				continue;
			}
			this.tiles[i] = new Tile(tilesFrom[i].id, tilesFrom[i].color);
		}
		requestLayout();
		invalidate();
	}

	/**
	 * The counters come from the last shuffle in startGame, not from tiles, so the given tiles
	 * have to match that shuffled board for misplacedCount and blankIndex to hold.
	 */
	public void resumeGame(Tile[] tiles, int startingConfig, Chronometer timer) {
		misplacedCount = savedMisplacedCount;
		blankIndex = savedBlankIndex;
		this.timer = timer;
		selectedIndex = -1;
		solved = false;
		startMode = startingConfig;
		this.tiles = new Tile[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			if (tiles[i] == null) {
				this.tiles[i] = null;
				continue;
			}
			this.tiles[i] = new Tile(tiles[i].id, tiles[i].color);
		}
		requestLayout();
		invalidate();
	}


	// Arrange the tiles from the given state, or shuffle a new board if none is given
	public void startGame(Tile[] tiles, int startingConfig, Chronometer timer) {
		// The settings are recorded before the size check so redrawHandler can replay this call.
		// selectedIndex must be -1 before shuffling, because moveBlank refuses to move during a
		// selection.
		misplacedCount = 0;
		this.timer = timer;
		selectedIndex = -1;
		solved = false;
		startMode = startingConfig;
		savedTiles = tiles;
		if (getWidth() == 0 || getHeight() == 0) {
			redrawHandler.sendEmptyMessageDelayed(1, 5);
			return;
		}
		if (tiles == null) {
			// With no board given, builds a solved grid with random opaque colours and removes the
			// tile at the cell chosen by startMode. It then scrambles the board with gridSize *
			// 100 random blank moves (400 attempts for grid 4), and attempts at an edge do
			// nothing. Moving the blank only by legal slides keeps the board solvable.
			currentImage = loadScaledBitmap(getContext(), photoId, getWidth(), getHeight());

			gridSize= TileUtils.getDifficultyLevel(context);
			if (gridSize< 3) {
				gridSize = PuzzleApplication.gridSize;
			}
			tileCount = gridSize * gridSize;
			Random random = new Random();
			this.tiles = new Tile[tileCount];
			for (int i = 0; i < tileCount; i++) {
				this.tiles[i] = new Tile(i, random.nextInt() | 0xff000000);
			}
			if (startMode == TopLeft) {
				blankIndex = 0;
			} else if (startMode == BottomRight) {
				blankIndex = tileCount - 1;
			} else {
				blankIndex = random.nextInt(tileCount);
			}
			this.tiles[blankIndex] = null;
			int moves = gridSize * 100;
			for (int i = 0; i < moves; i++) {
				int dir = random.nextInt(4);
				moveBlank(dir);
			}
			// The shuffled board is copied into defaultTiles and its counters are kept for
			// resumeGame. The history then restarts with this board as entry 0.
			defaultTiles = new Tile[this.tiles.length];
			for (int i = 0; i < this.tiles.length; i++) {
				if (this.tiles[i] == null) {
					defaultTiles[i] = null;
					continue;
				}
				defaultTiles[i] = new Tile(this.tiles[i].id, this.tiles[i].color);
			}
			savedMisplacedCount = misplacedCount;
			savedBlankIndex = blankIndex;
			clearSavedStates();
			LevelInfo info = new LevelInfo();
			info.blankIndex = blankIndex;
			info.misplacedCount = misplacedCount;
			info.tiles = defaultTiles;
			storeState(0, info);
		} else {
			// A given board is adopted without copying. Its grid size is the square root of its
			// length, so 16 tiles give grid 4, and the first null cell becomes the blank.
			this.tiles = tiles;
			tileCount = tiles.length;
			gridSize = (int) Math.sqrt(tileCount);
			for (int i = 0; i < tileCount; i++) {
				if (this.tiles[i] != null && this.tiles[i].id != i) {
					misplacedCount++;
				}
			}
			for (int i = 0; i < tileCount; i++) {
				if (tiles[i] == null) {
					blankIndex = i;
					break;
				}
			}
			// The given board becomes entry 0, the one undo goes back to.
			clearSavedStates();
			saveState(0);
		}
		// A board that is already solved, including a shuffle that happened to return to order,
		// gets its blank filled at once.
		if (misplacedCount == 0) {
			revealBlankTile();
		}
	}

	/**
	 * Moves the blank one cell by sliding the neighbouring tile into it: 0 down, 1 up, 2 right, 3
	 * left. Returns false during a selection, at the grid edge, or for any other direction. Case 2
	 * tests the target cell: blank 5 in grid 3 gives 6, and 6 % 3 is 0, so the blank is already at
	 * the right edge.
	 */
	public boolean moveBlank(int direction) {
		if (selectedIndex >= 0) {
			return false;
		}

		switch (direction) {
			case 0:
				// Move the blank into row below
				int row = blankIndex + gridSize;
				if (row >= tileCount) { // No move possible
					return false;
				}
				slideTiles(row);
				return true;
			case 1:
				// Move the blank into row above
				row = blankIndex - gridSize;
				if (row < 0) {
					return false; // No move possible
				}
				slideTiles(row);
				return true;
			case 2:
				// Move the blank into next column
				int column = blankIndex + 1;
				if (column % gridSize == 0) { // No move possible
					return false;
				}
				slideTiles(column);
				return true;
			case 3:
				// Move the blank into previous column
				column = blankIndex - 1;
				if (blankIndex % gridSize == 0) { // No move possible
					return false;
				}
				slideTiles(column);
				return true;
		}
		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		int y, x;
		// The image is loaded lazily at view size, falling back to default_image if the photo is
		// still missing or recycled.
		if (currentImage == null || currentImage.isRecycled()) {
			currentImage = loadScaledBitmap(getContext(), photoId, getWidth(), getHeight());
		}
		if (currentImage == null || currentImage.isRecycled()) {
			currentImage = loadScaledBitmap(getContext(), R.drawable.default_image, getWidth(), getHeight());
		}
		float tileWidth = getTileWidth(), tileHeight = getTileHeight();
		// Each non-blank tile is drawn at its current cell, shifted by the drag offset if it lies
		// between the selection and the blank.
		for (int i = 0; i < tileCount; i++) {
			int row = i / gridSize, column = i % gridSize;
			float offsetX = column * tileWidth, offsetY = row * tileHeight;
			if (tiles[i] == null) {
				continue;
			}
			if ( selectedIndex != -1) {
				// Shift the tiles between the selected tile and the blank space by the drag offset
				int startRow = Math.min( selectedIndex, blankIndex), endRow = Math.max( selectedIndex, blankIndex),
						startColumn = startRow % gridSize, endColumn = endRow % gridSize;

				// The smaller and larger of the two indices give the span. For grid 4, selection
				// 13 and blank 5, rows 1 to 3 in column 1 shift by offsetY, which moves tiles 9
				// and 13, while the null blank is skipped.
				startRow /= gridSize;
				endRow /= gridSize;
				if (row >= startRow && row <= endRow && column == startColumn){
					offsetY += this.offsetY;
				}

				if (column >= startColumn && column <= endColumn && row == startRow) {
					offsetX += this.offsetX;
				}
			}
			if (useImageTiles) {
				// Determine the bounds of a tile
				int srcX = (currentImage.getWidth() - getWidth()) / 2,  srcY = (currentImage.getHeight() - getHeight()) / 2;
				x = srcX + (int) (tiles[i].id % gridSize * tileWidth);
				y = srcY + (int) (tiles[i].id / gridSize * tileHeight);
				Rect source = new Rect(x, y, (int) (x + tileWidth), (int) (y + tileHeight));
				Rect dest = new Rect((int) offsetX, (int) offsetY, (int) (offsetX + tileWidth), (int) (offsetY + tileHeight));
				// Draw the subsection of the image on the tile
				canvas.drawBitmap(currentImage, source, dest, paint);
			} else {
				// Prepare to draw a colored square
				paint.setColor(tiles[i].color);
				canvas.drawRect(offsetX, offsetY, offsetX + tileWidth, offsetY + tileHeight, paint);
			}
			if (showNumbers) {
				paint.setShadowLayer(8, 0, 0, 0xff000000);
				paint.setColor(textColor);
				paint.setTextSize(hintTextSize);
				// Identify the numbers with a simple indexing scheme
				x = tiles[i].id + 1;
				canvas.drawText("" + x, offsetX + tileWidth / 2, offsetY + tileHeight / 2 + paint.getTextSize() / 3, paint);
			}
			if (showBorders) {
				// Draw a border around the tile
				Paint p = new Paint();
				float endOffsetX = offsetX + tileWidth - 1, endOffsetY = offsetY + tileHeight - 1;
				// Four lines of four coordinates each draw the top, left, right and bottom edges,
				// ending one pixel inside the tile.
				float[] pts = {offsetX, offsetY, endOffsetX, offsetY, offsetX, offsetY, offsetX, endOffsetY,
						endOffsetX, offsetY, endOffsetX, endOffsetY, offsetX, endOffsetY, endOffsetX, endOffsetY};
				p.setColor(borderColor);
				canvas.drawLines(pts, p);
			}
			// Clears the text shadow so it doesn't carry onto the next tile's image or colour
			// fill.
			paint.setShadowLayer(0, 0, 0, 0);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// After measuring, loads the image at the measured size ahead of time, so the first onDraw
		// need not decode it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSize, heightSize;
		widthSize = getMeasuredWidth();
		heightSize = getMeasuredHeight();

		Context currentContext = getContext();
		if (widthSize > 0 && heightSize > 0) {
			if (currentImage == null || currentImage.isRecycled()) {
				currentImage = loadScaledBitmap(currentContext, photoId, widthSize, heightSize);
			}
			if (currentImage == null || currentImage.isRecycled()) {
				currentImage = loadScaledBitmap(currentContext, R.drawable.default_image, widthSize, heightSize);
			}
		}
	}

	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}

	/**
	 * Values for startMode: TopLeft blanks cell 0, BottomRight blanks the last cell, and any other
	 * value picks a random cell.
	 */
	public static final int BottomRight = 1, TopLeft = 0;

}

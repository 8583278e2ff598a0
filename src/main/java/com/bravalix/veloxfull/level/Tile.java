/*
 * Stores tile kinds by row and column with one shared height and computes the bounds of the
 * non-empty tiles once. kindAt answers what lies under a point for Engine's landing check.
 */
package com.bravalix.veloxfull.level;

import com.bravalix.veloxfull.engine.ActionElement;

/** The tile grid of a level: one tile a unit square, at the height ms_z, with its bounds. */
public class Tile {
	// [y][x], the kinds of ActionElement
	public final byte[][] kinds;
	public final float ms_z;
	/**
	 * Min starts at the largest float and max at the smallest, so a grid with no non-empty tile
	 * leaves min above max. A single tile at x 2, y 5 gives x 2..3 and y 5..6; z spans only ms_z.
	 */
	public float level_min_x = Float.MAX_VALUE, level_min_y = Float.MAX_VALUE, level_min_z;
	public float level_max_x = -Float.MAX_VALUE, level_max_y = -Float.MAX_VALUE, level_max_z;

	public Tile(byte[][] kinds, float ms_z) {
		this.kinds = kinds;
		this.ms_z = level_min_z = level_max_z = ms_z;
		for (int y = 0; y < kinds.length; y++) {
			for (int x = 0; x < kinds[y].length; x++) {
				if (kinds[y][x] != ActionElement.NONE) {
					level_min_x = Math.min(level_min_x, x);
					level_min_y = Math.min(level_min_y, y);
					level_max_x = Math.max(level_max_x, x + 1);
					level_max_y = Math.max(level_max_y, y + 1);
				}
			}
		}
	}

	public byte kindAt(float x, float y) {
		// floor, not a cast, so x -0.5 falls in column -1 and reads NONE instead of column 0. Rows
		// may differ in length, hence the per-row check.
		int ix = (int) Math.floor(x), iy = (int) Math.floor(y);
		if (iy < 0 || iy >= kinds.length || ix < 0 || ix >= kinds[iy].length) {
			return ActionElement.NONE;
		}
		return kinds[iy][ix];
	}
}

/*
 * Tile kinds as bytes; a kind's value is its index in KINDS, so '#' is TRACK, 1, and 'F' is
 * FINISH, 4.
 */
package com.bravalix.veloxfull.engine;

/** The kinds of tile, as a track file writes them (see LoadSaveLevel), and what they do. */
public class ActionElement {
	public static final String KINDS = ".#+CF";
	public static final byte NONE = 0, TRACK = 1, SPEEDUP = 2, CHECKPOINT = 3, FINISH = 4;
	// The speed a speed-up tile gives, above Globals.velocityMax.
	public static final float velocitySpeedUp = 0.15f;
}

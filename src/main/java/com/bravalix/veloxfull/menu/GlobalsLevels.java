/*
 * Parallel arrays indexed by grid position, where entry i of each describes the same level, plus
 * the medal limits of the loaded level. The factor getters take that index, not the level number;
 * GlobalsMenu.getActualLevelID converts one to the other.
 */
package com.bravalix.veloxfull.menu;

import com.bravalix.veloxfull.R;

/** The levels that ship, in the order of the grid. */
public class GlobalsLevels {
	public static final int[] levelNumber = { 1, 17 };
	public static final String[] levelName = { "1 Learning the game", "17 Simple short" };
	public static final int[] levelRawID = { R.raw.l01learning_the_game, R.raw.l17simple_short };
	public static final int[] avatarRawID = { R.raw.l01learning_the_game_avatar, R.raw.l17simple_short_avatar };
	// Bronze, silver and gold: the rival's time times these.
	static final float[][] rivalTimeScaleFactors = { { 1.25f, 1.1f, 1.0f }, { 1.2f, 1.08f, 1.0f } };

	// Limits in ms of the level loaded.
	public static int timeNeededForBronze, timeNeededForSilver, timeNeededForGold;

	public static float getRivalTimeScaleFactorBronze(int levelID) {
		return rivalTimeScaleFactors[levelID][0];
	}

	public static float getRivalTimeScaleFactorSilver(int levelID) {
		return rivalTimeScaleFactors[levelID][1];
	}

	public static float getRivalTimeScaleFactorGold(int levelID) {
		return rivalTimeScaleFactors[levelID][2];
	}
}

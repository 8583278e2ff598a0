/*
 * Static fields that the menu, renderer and engine share. The flags are volatile because both the
 * UI thread and the GL thread read and write them.
 */
package com.bravalix.veloxfull.menu;

/** What the menu and the game share across the UI and GL threads. */
public class GlobalsMenu {
	public static final int EVENT_MenuEventLevelLoad = 1;
	/**
	 * The grid listener writes this last, so the plain request fields below it are visible once it
	 * reads true.
	 */
	public static volatile boolean MenuEventHappened = false;
	public static int MenuEvent = -1;
	public static int MenuEventLevelToLoadRawID;
	public static int MenuEventAvatarToLoadRawID;
	public static int MenuEventLevelToLoadNumber;

	/**
	 * A grid tap sets it and message 8 clears it.
	 */
	public static volatile boolean doNothingInOnDrawFrameDueToLoading = false;
	public static volatile boolean inGamePause = true;
	public static volatile boolean levelEngineFlyThroughLevel = false;
	public static volatile int inGame_velocity;

	/** The index in GlobalsLevels of the level last asked for. */
	public static int getActualLevelID() {
		for (int i = 0; i < GlobalsLevels.levelNumber.length; i++) {
			if (GlobalsLevels.levelNumber[i] == MenuEventLevelToLoadNumber) {
				return i;
			}
		}
		return -1;
	}
}

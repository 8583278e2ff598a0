/*
 * Static settings for camera, fog and sky, the speed limit, and the run clock that Engine
 * advances.
 */
package com.bravalix.veloxfull.arch;

public class Globals {
	public static float cameraPerspectiveAngle = 60;
	public static float cameraPerspectiveStart = 0.1f;
	public static float cameraPerspectiveEnd = 60;
	// Index into MyGL.fogMode: 2 is linear.
	public static int FogMode = 2;
	public static float FogDensity = 0.05f;
	public static float FogStart = 15;
	public static float FogEnd = 45;
	public static float CubemapAngleZ = 0;
	public static float CubemapAngleX = 0;
	// Top speed in tiles per frame without a speed-up.
	public static float velocityMax = 0.1f;
	// Milliseconds of the running level, a frame at a time.
	public static int frameTimeCounter = 0;
	/**
	 * The clock assumes this rate, whatever the real one: frame 90 reads 90 * 1000 / 60 = 1500 ms.
	 */
	public static final int FIXED_FRAMERATE = 60;
}

/*
 * Fixed colours by role, alpha 1. getColor returns the preset's single Color object, which lets
 * Cube.setColor skip work when the same preset comes again.
 */
package com.bravalix.veloxfull.graphics;

public class Colors {
	public enum Presets {
		FOG(0.55f, 0.7f, 0.9f), SKY(0.4f, 0.6f, 1f), TRACK(0.8f, 0.8f, 0.8f), SPEEDUP(0.2f, 0.9f, 0.2f),
		CHECKPOINT(0.2f, 0.4f, 1f), FINISH(1f, 0.2f, 0.2f), AVATAR(1f, 0.8f, 0f), RIVAL(0.8f, 0.2f, 1f);

		final Color color;

		Presets(float r, float g, float b) {
			color = new Color(r, g, b, 1);
		}
	}

	public static Color getColor(Presets preset) {
		return preset.color;
	}
}

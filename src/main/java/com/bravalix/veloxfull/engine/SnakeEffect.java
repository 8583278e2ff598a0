/*
 * Draws a rival's recording as a trail of shrinking cubes and keeps the positions it drew for
 * getPositionOfAvatar; Engine holds three of these.
 */
package com.bravalix.veloxfull.engine;

import com.bravalix.veloxfull.arch.MyGL;
import com.bravalix.veloxfull.graphics.Colors;
import com.bravalix.veloxfull.math.Vector3;

/** The rival's trail: cubes along its recording behind a frame, smaller toward the tail. */
public class SnakeEffect {
	public static final int SEGMENTS = 28;
	static final int FRAMES_APART = 3;
	final Vector3[] positions = new Vector3[SEGMENTS];

	public SnakeEffect() {
		for (int i = 0; i < SEGMENTS; i++) {
			positions[i] = new Vector3();
		}
	}

	/** The recording repeats, so any frame shows a trail. */
	public void renderEffect(EnemyPositionStore store, int frame, float scale) {
		for (int i = 0; i < SEGMENTS; i++) {
			// floorMod wraps back past frame 0 to the recording's end: frame 5, segment 2 and size
			// 100 give 5 - 6 = -1, read as 99.
			store.getPosition(Math.floorMod(frame - i * FRAMES_APART, store.size()), positions[i]);
			// Size falls linearly from 0.4 × scale at the head to 0.4 × scale / 28 at segment 27.
			MyGL.renderCube(positions[i], 0.4f * scale * (SEGMENTS - i) / SEGMENTS, Colors.getColor(Colors.Presets.RIVAL));
		}
	}

	/** Segment i of the last trail drawn, 0 at its head. */
	public Vector3 getPositionOfAvatar(int i) {
		return positions[i];
	}
}

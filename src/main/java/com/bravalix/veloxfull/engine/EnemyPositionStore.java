/*
 * Loads a recorded run and answers its position by frame; Engine draws the rival cube from it and
 * SnakeEffect the trail.
 */
package com.bravalix.veloxfull.engine;

import com.bravalix.veloxfull.math.Vector3;

import java.io.DataInputStream;
import java.io.IOException;

/** A recorded run: the avatar's position a frame. */
public class EnemyPositionStore {
	float[] positions;

	/** Reads a recording (README.md); its checkpoint times go into checkpoints times timeScale. */
	public void loadFromFile(DataInputStream in, CheckpointTimeStore checkpoints, float timeScale) {
		try {
			// The input holds an int frame count n, then n x, y, z float triples, then a count of
			// int times. With timeScale 1.1, a time of 10000 becomes 11000.
			positions = new float[in.readInt() * 3];
			for (int i = 0; i < positions.length; i++) {
				positions[i] = in.readFloat();
			}
			for (int n = in.readInt(); n > 0; n--) {
				checkpoints.times.add((int) (in.readInt() * timeScale));
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public int size() {
		return positions.length / 3;
	}

	/** The position at a frame; after the last frame the recording stays where it ended. */
	public void getPosition(int frame, Vector3 out) {
		// Frames past the end clamp to the last one. frame must not be negative, which
		// SnakeEffect's floorMod ensures.
		int i = Math.min(frame, size() - 1) * 3;
		out.set(positions[i], positions[i + 1], positions[i + 2]);
	}
}

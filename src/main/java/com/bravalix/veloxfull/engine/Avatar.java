/*
 * Holds one run's state, which Engine.playStep advances each frame: position, the position before
 * the step, velocity, frame count and times.
 */
package com.bravalix.veloxfull.engine;

import com.bravalix.veloxfull.math.Vector3;

public class Avatar {
	public final Vector3 start = new Vector3();
	public final Vector3 pos = new Vector3();
	public final Vector3 oldpos = new Vector3();
	public final Vector3 v = new Vector3();
	// Frames since the start of this run, and the checkpoint and finish times it reached.
	public int frame;
	public CheckpointTimeStore times = new CheckpointTimeStore();
	/**
	 * Reset to -1, so any checkpoint row counts the first time it is reached; Engine updates it on
	 * each checkpoint.
	 */
	int lastCheckpointRow;

	/** Back to the start, stopped, with a fresh run. */
	public void resetStartPosition() {
		pos.copy(start);
		oldpos.copy(start);
		v.set(0, 0, 0);
		frame = 0;
		times = new CheckpointTimeStore();
		lastCheckpointRow = -1;
	}
}

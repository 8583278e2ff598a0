/*
 * Times in the order a run reached its checkpoints, used for the avatar's run, the rival's
 * recording and the stored best alike.
 */
package com.bravalix.veloxfull.engine;

import java.util.ArrayList;
import java.util.List;

/** Times in ms at each checkpoint of a run; the last is the finish. */
public class CheckpointTimeStore {
	public final List<Integer> times = new ArrayList<Integer>();

	/**
	 * An empty store throws IndexOutOfBoundsException.
	 */
	public int getFinalTime() {
		return times.get(times.size() - 1);
	}
}

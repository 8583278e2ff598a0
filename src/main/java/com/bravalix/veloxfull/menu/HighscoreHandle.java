/*
 * Keeps a personal best for each level in the preferences file "highscores". The key is "level"
 * plus the level number and the value is the comma-joined times in ms, such as "5000,9000".
 * storeIfFaster reads the old best through the fill method before it writes.
 */
package com.bravalix.veloxfull.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravalix.veloxfull.engine.CheckpointTimeStore;

/** Each level's personal best, its checkpoint times, kept in the app's SharedPreferences. */
public class HighscoreHandle {
	private static final HighscoreHandle instance = new HighscoreHandle();
	// Set by Velox before the first use.
	public static Context context;

	public static HighscoreHandle getInstance() {
		return instance;
	}

	private SharedPreferences preferences() {
		// context must be set first.
		return context.getSharedPreferences("highscores", Context.MODE_PRIVATE);
	}

	/** Replaces the store's times by the level's personal best; with none stored it stays as it is. */
	public void fillCheckpointsWithPBCheckpointsOfLevelNo(CheckpointTimeStore store, int levelNo) {
		String pb = preferences().getString("level" + levelNo, null);
		if (pb != null) {
			store.times.clear();
			for (String time : pb.split(",")) {
				store.times.add(Integer.valueOf(time));
			}
		}
	}

	/** Stores the run as the level's personal best if there is none or it is faster. */
	public boolean storeIfFaster(int levelNo, CheckpointTimeStore run) {
		CheckpointTimeStore pb = new CheckpointTimeStore();
		fillCheckpointsWithPBCheckpointsOfLevelNo(pb, levelNo);
		// An equal time doesn't replace the best: a best of 9000 against a run of 9000 returns
		// false. The run needs at least one time, the last being its finish.
		if (!pb.times.isEmpty() && pb.getFinalTime() <= run.getFinalTime()) {
			return false;
		}
		// commit writes synchronously, so true means the new best was written.
		return preferences().edit().putString("level" + levelNo, TextUtils.join(",", run.times)).commit();
	}
}

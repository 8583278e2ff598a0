/*
 * Plays a race one frame at a time. playStep applies fixed per-frame speed, steering and gravity
 * to the avatar, reacts to the tile it lands on, then draws level, avatar and rival. Checkpoints
 * and the finish add the frame-based time to the avatar's store and post a text to Velox.handler
 * for the main thread. level and both comparison stores must be set before play, and playStep
 * needs an engine built with an avatar.
 */
package com.bravalix.veloxfull.engine;

import com.bravalix.veloxfull.Velox;
import com.bravalix.veloxfull.arch.Globals;
import com.bravalix.veloxfull.arch.MyGL;
import com.bravalix.veloxfull.graphics.Colors;
import com.bravalix.veloxfull.level.Level;
import com.bravalix.veloxfull.math.Vector3;
import com.bravalix.veloxfull.menu.GlobalsLevels;
import com.bravalix.veloxfull.menu.GlobalsMenu;
import com.bravalix.veloxfull.menu.HighscoreHandle;

public class Engine {
	// Messages to Velox.handler, the text to show as obj.
	public static final int MESSAGE_CHECKPOINT = 20, MESSAGE_FINISH = 21;
	// Per frame, in tiles per frame.
	static final float ACCELERATION = 0.002f, BRAKE = 0.006f, STEERING = 0.06f, GRAVITY = 0.01f;

	public Avatar avatar;
	public Level level;
	public CheckpointTimeStore checkpointTimeStoreToWin, checkpointTimeStorePB;
	public EnemyPositionStore enemyToWinPositionStore, enemyPBPositionStore;
	public SnakeEffect snakeEffectEnemyToWin = new SnakeEffect();
	public SnakeEffect snakeEffectEnemyToWin2 = new SnakeEffect();
	public SnakeEffect snakeEffectEnemyToWin3 = new SnakeEffect();
	final Vector3 camera = new Vector3(), lookAt = new Vector3(), cube = new Vector3();

	public Engine(boolean withAvatar) {
		if (withAvatar) {
			avatar = new Avatar();
		}
	}

	/** One frame of play, then the level from behind the avatar, the avatar and the rival at that frame. */
	public void playStep(float moveLeftRight, boolean slowDown) {
		Avatar a = avatar;
		// The frame counts first, so frame 1 reads 1 * 1000 / 60 = 16 ms and frame 60 reads 1000
		// ms.
		Globals.frameTimeCounter = ++a.frame * 1000 / Globals.FIXED_FRAMERATE;
		a.oldpos.copy(a.pos);
		float goal = slowDown ? 0 : Globals.velocityMax;
		// Speed moves toward the goal by at most ACCELERATION up, and down by at most
		// ACCELERATION, or BRAKE while braking. From 0 it reaches 0.1 in 50 frames, a speed-up's
		// 0.15 decays back in 25, and braking takes 0.006 off each frame.
		a.v.vy += Math.max(slowDown ? -BRAKE : -ACCELERATION, Math.min(ACCELERATION, goal - a.v.vy));
		// Sideways speed is set, not accumulated: full steer, 1, moves 0.06 a frame, 0.6 in ten
		// frames.
		a.v.vx = moveLeftRight * STEERING;
		// Gravity acts every frame and only landing zeroes it, so off the track the avatar keeps
		// falling.
		a.v.vz -= GRAVITY;
		a.pos.add(a.pos, a.v);
		float z = level.tile.ms_z;
		byte kind = level.tile.kindAt(a.pos.vx, a.pos.vy);
		// Only an avatar that was on the surface lands on it; one that fell below stays falling.
		if (kind != ActionElement.NONE && a.pos.vz <= z && a.oldpos.vz >= z) {
			a.pos.vz = z;
			a.v.vz = 0;
			// The row lets a checkpoint count once while the avatar crosses it over several
			// frames.
			int row = (int) a.pos.vy;
			if (kind == ActionElement.SPEEDUP) {
				// Set again on each frame over the tile, then decays through the clamp above.
				a.v.vy = ActionElement.velocitySpeedUp;
			} else if (kind == ActionElement.CHECKPOINT && row != a.lastCheckpointRow) {
				a.lastCheckpointRow = row;
				passCheckpoint(a);
			} else if (kind == ActionElement.FINISH) {
				finish(a);
			}
		}
		// The camera sits 3 tiles behind and 1.5 above, looking at a point 2 tiles ahead at avatar
		// height.
		camera.set(a.pos.vx, a.pos.vy - 3, a.pos.vz + 1.5f);
		lookAt.set(a.pos.vx, a.pos.vy + 2, a.pos.vz);
		MyGL.renderLevel(camera, lookAt, Vector3.OneZ, 0, level, a);
		drawCube(a.pos, Colors.Presets.AVATAR);
		if (enemyToWinPositionStore != null) {
			// The recording is read at the avatar's frame, so both start together; past its end
			// the rival stays put.
			enemyToWinPositionStore.getPosition(a.frame, cube);
			drawCube(cube, Colors.Presets.RIVAL);
		}
	}

	private void drawCube(Vector3 pos, Colors.Presets color) {
		cube.set(pos.vx, pos.vy, pos.vz + 0.25f);
		MyGL.renderCube(cube, 0.5f, Colors.getColor(color));
	}

	private void passCheckpoint(Avatar a) {
		// i is the count before adding, so the first checkpoint reads 1 and is compared with index
		// 0 of the rival and best stores, which must hold that many times. At 5000 ms against a
		// rival's 5200, the text says rival -200.
		int i = a.times.times.size(), time = Globals.frameTimeCounter;
		a.times.times.add(time);
		Velox.handler.obtainMessage(MESSAGE_CHECKPOINT, String.format("Checkpoint %d: %d ms, rival %+d, best %+d", i + 1, time,
				time - checkpointTimeStoreToWin.times.get(i), time - checkpointTimeStorePB.times.get(i))).sendToTarget();
	}

	private void finish(Avatar a) {
		int time = Globals.frameTimeCounter;
		a.times.times.add(time);
		// A time equal to a limit earns that medal: with gold 10000 and silver 11000, 10500 is
		// silver.
		String medal = time <= GlobalsLevels.timeNeededForGold ? "gold"
				: time <= GlobalsLevels.timeNeededForSilver ? "silver"
						: time <= GlobalsLevels.timeNeededForBronze ? "bronze" : "no";
		// Stored before the pause and the message, so a reload after the finish sees the new best.
		boolean best = HighscoreHandle.getInstance().storeIfFaster(GlobalsMenu.MenuEventLevelToLoadNumber, a.times);
		GlobalsMenu.inGamePause = true;
		Velox.handler.obtainMessage(MESSAGE_FINISH, "Finish: " + time + " ms, " + medal + " medal" + (best ? ", personal best!" : "")).sendToTarget();
	}
}

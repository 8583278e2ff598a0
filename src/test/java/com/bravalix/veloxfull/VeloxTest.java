/*
 * Drives Velox through Robolectric. Each test builds and starts the activity, hands a recording GL
 * to the renderer's surface callbacks, then taps the level grid, touches the surface and draws
 * frames. After every frame the main looper is drained, so messages the renderer and engine posted
 * are handled before the next frame. The assertions check physics against the per-frame constants,
 * the feedback texts and their timing, stored personal bests, and the GL calls gl recorded.
 */
package com.bravalix.veloxfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bravalix.veloxfull.engine.Avatar;
import com.bravalix.veloxfull.engine.CheckpointTimeStore;
import com.bravalix.veloxfull.engine.Engine;
import com.bravalix.veloxfull.menu.GlobalsLevels;
import com.bravalix.veloxfull.menu.GlobalsMenu;
import com.bravalix.veloxfull.menu.HighscoreHandle;

import java.util.Arrays;

import host.RecordingGL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VeloxTest {
	/**
	 * JUnit makes a new instance for each test, so every test starts from a fresh activity.
	 */
	final ActivityController<Velox> controller = Robolectric.buildActivity(Velox.class).setup();
	final Velox velox = controller.get();
	final RecordingGL gl = new RecordingGL();
	final TextView feedback = velox.findViewById(R.id.ingame_action_feedback);
	final View banner = ((ViewGroup) velox.findViewById(R.id.my_ad_mob)).getChildAt(0);

	@Before
	public void surface() {
		// Called directly, created before changed as on a device, because no real GL thread draws
		// here.
		velox.renderer.onSurfaceCreated(gl.gl, null);
		velox.renderer.onSurfaceChanged(gl.gl, 480, 800);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			velox.renderer.onDrawFrame(gl.gl);
			// Runs the posted messages, so anything this frame posted is handled before the next
			// frame.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Taps the grid and draws until message 8 is handled. */
	Engine load(int position) throws InterruptedException {
		((GridView) velox.findViewById(R.id.gridview)).performItemClick(null, position, position);
		// Up to 500 frames, 20 ms apart, until the request is taken and loading ends.
		for (int i = 0; i < 500 && (GlobalsMenu.MenuEventHappened || GlobalsMenu.doNothingInOnDrawFrameDueToLoading); i++) {
			frames(1);
			Thread.sleep(20);
		}
		return velox.renderer.getEngine();
	}

	void touch(int action, float fromLeft) {
		View surface = velox.findViewById(R.id.glsurfaceview);
		// fromLeft 0.5 is the centre and steers 0; 1 is the right edge and steers fully right.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fromLeft * surface.getWidth(), 0, 0));
	}

	@Test
	public void startShowsTheTitleBehindTheMenuAndTheBanner() {
		assertSame(velox.renderer, ReflectionHelpers.getField(velox.findViewById(R.id.glsurfaceview), "mRenderer"));
		assertSame(Velox.menuTitleEngine, velox.renderer.getEngine());
		assertEquals("Ad placeholder", ((TextView) banner).getText().toString());
		// One frame draws 240 tiles × 6 = 1440 indices in a single GL_TRIANGLES (4) call.
		frames(1);
		// The title track's 240 tiles, paused.
		assertEquals(1, gl.count("glDrawElements[4, 1440,"));
	}

	@Test
	public void aGridTapLoadsTheLevelItsRivalMedalLimitsAndPersonalBest() throws Exception {
		Engine engine = load(0);
		assertEquals(View.GONE, velox.findViewById(R.id.menucontainer).getVisibility());
		int rival = engine.checkpointTimeStoreToWin.getFinalTime();
		// The limits are the rival's final time times level 0's factors 1.25, 1.1 and 1.0, cut to
		// int.
		assertEquals((int) (rival * 1.25f), GlobalsLevels.timeNeededForBronze);
		assertEquals((int) (rival * 1.1f), GlobalsLevels.timeNeededForSilver);
		assertEquals(rival, GlobalsLevels.timeNeededForGold);
		// With no best stored yet, the best store equals the rival's times.
		assertEquals(engine.checkpointTimeStoreToWin.times, engine.checkpointTimeStorePB.times);
		CheckpointTimeStore best = new CheckpointTimeStore();
		best.times.addAll(Arrays.asList(1, 2, 3));
		// A finish of 3 ms beats any stored time, so it is stored and the next load reads it back.
		assertTrue(HighscoreHandle.getInstance().storeIfFaster(1, best));
		assertEquals(best.times, load(0).checkpointTimeStorePB.times);
		best.times.set(0, 0);
		// The final time is still 3, and equal is not faster.
		assertFalse(HighscoreHandle.getInstance().storeIfFaster(1, best));
	}

	@Test
	public void playMovesSteersBrakesAndSpeedsUp() throws Exception {
		Avatar avatar = load(0).avatar;
		touch(MotionEvent.ACTION_DOWN, 0.5f);
		frames(60);
		// Over 60 frames it takes 50 to reach 0.1 at 0.002 each, covering more than 3 tiles in
		// all.
		assertTrue(avatar.pos.vy > avatar.start.vy + 3);
		// The top speed of 0.1 shows as 80 km/h.
		assertEquals(80, GlobalsMenu.inGame_velocity, 1);
		velox.renderer.moveLeftRight = 1;
		frames(10);
		// 10 frames × 0.06 = 0.6 tiles to the right.
		assertEquals(avatar.start.vx + 0.6f, avatar.pos.vx, 1e-4);
		velox.renderer.moveLeftRight = 0;
		velox.renderer.slowDown = true;
		float v = avatar.v.vy;
		frames(5);
		// 5 frames × 0.006 = 0.03 less speed.
		assertEquals(v - 0.03f, avatar.v.vy, 1e-4);
		velox.renderer.slowDown = false;
		while (avatar.pos.vy < 12) {
			frames(1);
		}
		frames(2);
		// 120 km/h is the speed-up's 0.15, by the same ratio as 0.1 to 80.
		assertEquals(120, GlobalsMenu.inGame_velocity, 1);
	}

	@Test
	public void leavingTheTrackVibratesAndPutsTheAvatarBack() throws Exception {
		Avatar avatar = load(0).avatar;
		touch(MotionEvent.ACTION_DOWN, 0.5f);
		// Full right steer drives off the side of the track.
		touch(MotionEvent.ACTION_MOVE, 1);
		for (int i = 0; i < 200 && feedback.getVisibility() == View.GONE; i++) {
			frames(1);
		}
		assertEquals("Off the track!", feedback.getText().toString());
		// A 200 ms vibration.
		assertEquals(200, shadowOf((Vibrator) velox.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		// Back exactly on the start's x.
		assertEquals(avatar.start.vx, avatar.pos.vx, 0);
		touch(MotionEvent.ACTION_UP, 0.5f);
		// The text stays for 59 frames and goes on the 60th.
		frames(59);
		assertEquals(View.VISIBLE, feedback.getVisibility());
		frames(1);
		assertEquals(View.GONE, feedback.getVisibility());
	}

	@Test
	public void checkpointsAndTheFinishTellTimesMedalAndPersonalBest() throws Exception {
		Engine engine = load(0);
		// Gold is pushed below silver, so a finish equal to the rival's earns silver, as asserted
		// at the end.
		GlobalsLevels.timeNeededForGold = GlobalsLevels.timeNeededForSilver - 1000;
		touch(MotionEvent.ACTION_DOWN, 0.5f);
		while (feedback.getVisibility() == View.GONE) {
			frames(1);
		}
		// Driven straight, as the rival was.
		int[] rival = { engine.checkpointTimeStoreToWin.times.get(0), engine.checkpointTimeStoreToWin.getFinalTime() };
		// The same time as the rival and, with no best stored, as the best, so both differences
		// are +0.
		assertEquals("Checkpoint 1: " + rival[0] + " ms, rival +0, best +0", feedback.getText().toString());
		// A checkpoint's text stays for 119 frames and goes on the 120th.
		frames(119);
		assertEquals(View.VISIBLE, feedback.getVisibility());
		frames(1);
		assertEquals(View.GONE, feedback.getVisibility());
		// The finish pauses the game.
		while (!GlobalsMenu.inGamePause) {
			frames(1);
		}
		assertEquals("Finish: " + rival[1] + " ms, silver medal, personal best!", feedback.getText().toString());
		assertEquals(View.VISIBLE, velox.findViewById(R.id.menucontainer).getVisibility());
		// The finish became the best, and a reload reads it back.
		assertEquals(engine.avatar.times.times, load(0).checkpointTimeStorePB.times);
	}

	@Test
	public void pauseOrbitsAboveTheLevelWithTheRivalsSnakesAndResumes() throws Exception {
		Avatar avatar = load(0).avatar;
		touch(MotionEvent.ACTION_DOWN, 0.5f);
		frames(10);
		View pause = velox.findViewById(R.id.ingamepause);
		pause.performClick();
		float y = avatar.pos.vy;
		gl.calls.clear();
		frames(150);
		// Paused, the position holds, and each frame draws 1 + 3 × 28 = 85 cubes of 36 indices.
		assertEquals(y, avatar.pos.vy, 0);
		// A frame: the sky cube and three snakes of 28 cubes.
		assertEquals(150 * 85, gl.count("glDrawElements[4, 36,"));
		// The sky cube is centred on the camera, which nears 5 above the track.
		int scale = gl.calls.lastIndexOf("glScalef[20.0, 20.0, 20.0]");
		// The call recorded just before the sky cube's 20× scale carries the camera position, z
		// last, which must exceed 4.5.
		String camera = gl.calls.get(scale - 1);
		assertTrue(camera, Float.parseFloat(camera.substring(camera.lastIndexOf(' ') + 1, camera.length() - 1)) > 4.5f);
		pause.performClick();
		frames(1);
		// Resuming moves the avatar again on the next frame.
		assertTrue(avatar.pos.vy > y);
	}

	@Test
	public void theBannerHidesWhileRacingAndGoesWithTheActivity() throws Exception {
		assertEquals(View.VISIBLE, banner.getVisibility());
		load(0);
		touch(MotionEvent.ACTION_DOWN, 0.5f);
		// The starting tap hides the banner, and pausing shows it again.
		assertEquals(View.GONE, banner.getVisibility());
		velox.findViewById(R.id.ingamepause).performClick();
		assertEquals(View.VISIBLE, banner.getVisibility());
		controller.pause().stop().destroy();
		// Destroying the activity removes the banner from its parent.
		assertEquals(null, banner.getParent());
	}
}

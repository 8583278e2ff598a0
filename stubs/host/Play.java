package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bravalix.veloxfull.R;
import com.bravalix.veloxfull.Velox;
import com.bravalix.veloxfull.arch.Globals;
import com.bravalix.veloxfull.engine.Engine;
import com.bravalix.veloxfull.menu.GlobalsLevels;
import com.bravalix.veloxfull.menu.GlobalsMenu;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: Velox under Robolectric, the GL thread's part done here on RecordingGL. Taps
 * level -Dlevel in the grid, taps to start, steers toward the middle of the track ahead but for a
 * second off it, and prints what the screen shows once a second, for -Dframes frames.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws InterruptedException {
		int level = Integer.getInteger("level", 0), frames = Integer.getInteger("frames", 1500), started = 0;
		Velox velox = Robolectric.buildActivity(Velox.class).setup().get();
		RecordingGL gl = new RecordingGL();
		velox.renderer.onSurfaceCreated(gl.gl, null);
		velox.renderer.onSurfaceChanged(gl.gl, 480, 800);
		TextView feedback = velox.findViewById(R.id.ingame_action_feedback), speed = velox.findViewById(R.id.textcontainer);
		for (int frame = 0; frame < frames; frame++) {
			if (frame == 60) {
				((GridView) velox.findViewById(R.id.gridview)).performItemClick(null, level, level);
			}
			Engine engine = velox.renderer.getEngine();
			if (started == 0 && frame > 60 && feedback.getVisibility() == View.VISIBLE) {
				started = frame;
				touch(velox, MotionEvent.ACTION_DOWN, 0.5f);
			} else if (started > 0 && !GlobalsMenu.inGamePause) {
				float min = 99, max = 0, y = engine.avatar.pos.vy + 2;
				for (int x = 0; x < 20; x++) {
					if (engine.level.tile.kindAt(x, y) != 0) {
						min = Math.min(min, x);
						max = x + 1;
					}
				}
				float steer = Math.max(-1, Math.min(1, (min + max) / 2 - engine.avatar.pos.vx));
				touch(velox, MotionEvent.ACTION_MOVE, frame > started + 120 && frame <= started + 180 ? 1 : 0.5f + steer / 2);
			}
			velox.renderer.onDrawFrame(gl.gl);
			// Loading draws nothing and so does not pace the frames.
			Thread.sleep(GlobalsMenu.doNothingInOnDrawFrameDueToLoading ? 16 : 0);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 / Globals.FIXED_FRAMERATE));
			if (frame % Globals.FIXED_FRAMERATE == 0) {
				System.out.printf("%3d s  %-20s time %5d ms  speed %-8s %s%n", frame / Globals.FIXED_FRAMERATE,
						engine == Velox.menuTitleEngine ? "title" : GlobalsLevels.levelName[level], Globals.frameTimeCounter,
						speed.getText(), feedback.getVisibility() == View.VISIBLE ? feedback.getText() : "");
			}
		}
	}

	static void touch(Velox velox, int action, float fromLeft) {
		View surface = velox.findViewById(R.id.glsurfaceview);
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fromLeft * surface.getWidth(), 0, 0));
	}
}

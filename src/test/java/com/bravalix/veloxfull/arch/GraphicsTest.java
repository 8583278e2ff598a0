/*
 * Runs TrackRenderer and MyGL against a RecordingGL and checks the GL calls they leave in its log:
 * what surface setup binds and sets, the frustum and fog that reset sets, the draws of the render
 * helpers, and how speed widens the perspective angle. Each test reads the log through count,
 * which matches the start of each call's text, and through last, which parses one argument of the
 * latest matching call. MyGL is reached through static calls, so the later tests hand it the
 * recording GL with setGL before reset.
 */
package com.bravalix.veloxfull.arch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Handler;
import android.os.Looper;

import com.bravalix.veloxfull.engine.ActionElement;
import com.bravalix.veloxfull.graphics.Color;
import com.bravalix.veloxfull.graphics.Colors;
import com.bravalix.veloxfull.graphics.TextureAtlas;
import com.bravalix.veloxfull.math.Vector3;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import host.RecordingGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GraphicsTest {
	/**
	 * A fresh recorder for each test, since JUnit builds a new instance per test method, so every
	 * count starts from an empty log.
	 */
	final RecordingGL gl = new RecordingGL();

	/** The arguments of the last call of that name. */
	float last(String name, int argument) {
		// Keeps the latest call whose text starts with name; get throws when there is none, which
		// fails the test.
		String call = gl.calls.stream().filter(c -> c.startsWith(name)).reduce((first, second) -> second).get();
		// Drops the name and its opening bracket, then splits on brackets, commas and spaces; for
		// example "glFrustumf[-0.5, 0.5, -1.0, 1.0, 1.0, 100.0]" gives 0.5 at index 1 (right) and
		// 1.0 at index 3 (top).
		return Float.parseFloat(call.substring(name.length() + 1).split("[\\], ]+")[argument]);
	}

	@Test
	public void theSurfaceLoadsTheRasterTextureAndSetsViewportAndAspect() {
		TrackRenderer renderer = new TrackRenderer(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 480, 800);
		// The sprite text's digits are texture 1, the raster texture 2.
		assertEquals(2, TextureAtlas.getInstance().TextureID_Level);
		// 3553 is GL_TEXTURE_2D, so this counts binds of texture name 2.
		assertEquals(1, gl.count("glBindTexture[3553, 2]"));
		assertEquals(1, gl.count("glViewport[0, 0, 480, 800]"));
		// The frustum is read after this reset, so the ratio checked below comes from the 480 by
		// 800 surface.
		MyGL.reset();
		// gluPerspective: right over top is the aspect.
		assertEquals(480f / 800, last("glFrustumf", 1) / last("glFrustumf", 3), 1e-5);
	}

	@Test
	public void resetSetsPerspectiveFogAndBothCubes() {
		MyGL.setGL(gl.gl);
		MyGL.glViewport(0, 0, 100, 100);
		MyGL.reset();
		// On a square viewport the frustum's top is the near distance times tan(30°), which is a
		// 60 degree vertical field of view.
		assertEquals(Math.tan(Math.toRadians(30)) * Globals.cameraPerspectiveStart, last("glFrustumf", 3), 1e-6);
		Color fog = Colors.getColor(Colors.Presets.FOG);
		// 2918 is GL_FOG_COLOR; the text is how the recorder prints the fog preset's colour with
		// alpha 1.
		assertEquals(1, gl.count("glFogfv[2918, [" + fog.r + ", " + fog.g + ", " + fog.b + ", 1.0], 0]"));
		// 2917 is GL_FOG_MODE and 9729 is GL_LINEAR.
		assertEquals(1, gl.count("glFogx[2917, 9729]"));
		assertNotNull(MyGL.cube);
		assertNotNull(MyGL.cubeMap);
	}

	@Test
	public void drawingCallsDrawWhatTheyAreHanded() {
		MyGL.setGL(gl.gl);
		MyGL.reset();
		FloatBuffer floats = FloatBuffer.allocate(3);
		MyGL.renderUntil(floats, floats, floats, ShortBuffer.allocate(300), 500);
		// The empty index buffer leaves no draw of its own, since only four draws are counted
		// below.
		MyGL.render(floats, floats, floats, ShortBuffer.allocate(0));
		MyGL.renderAsLines(floats, floats, ShortBuffer.allocate(6));
		MyGL.renderCube(new Vector3(1, 2, 3), 0.5f, Colors.getColor(Colors.Presets.AVATAR));
		MyGL.renderCube(new Vector3(1, 2, 3), 2);
		// 4 is GL_TRIANGLES and 1 is GL_LINES; each cube is 36 indices, that is 12 triangles.
		assertEquals(4, gl.count("glDrawElements"));
		assertEquals(1, gl.count("glDrawElements[4, 300,"));
		assertEquals(1, gl.count("glDrawElements[1, 6,"));
		assertEquals(2, gl.count("glDrawElements[4, 36,"));
		assertEquals(2, gl.count("glTranslatef[1.0, 2.0, 3.0]"));
		assertEquals(1, gl.count("glScalef[0.5, 0.5, 0.5]"));
	}

	@Test
	public void speedEasesThePerspectiveWiderUpTo90Degrees() {
		MyGL.setGL(gl.gl);
		MyGL.glViewport(0, 0, 100, 100);
		MyGL.reset();
		MyGL.handleSpeedPerspective((Globals.velocityMax + ActionElement.velocitySpeedUp) / 2);
		assertEquals(61.05f, MyGL.actualPerspectiveAngle, 1e-4);
		MyGL.handleSpeedPerspective(100);
		// A second call moves 7% of the way left to 90: 61.05 + 28.95 × 0.07 ≈ 63.08 degrees.
		assertEquals(61.05f + (90 - 61.05f) * 0.07f, MyGL.actualPerspectiveAngle, 1e-4);
	}
}

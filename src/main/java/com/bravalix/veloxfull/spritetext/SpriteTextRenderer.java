/*
 * Makes a digit texture when the GL surface is created and records the surface size when it
 * changes. Each frame it draws two non-negative numbers from textured quads in a pixel projection.
 * onSurfaceCreated and onSurfaceChanged must run before onDrawFrame. The drawing saves and
 * restores both matrices and turns depth testing back on, so the 3D scene's state survives it.
 */
package com.bravalix.veloxfull.spritetext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bravalix.veloxfull.arch.MyGL;
import com.bravalix.veloxfull.arch.Texture;
import com.bravalix.veloxfull.graphics.Cube;
import com.bravalix.veloxfull.graphics.FastFloatBuffer;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Draws the time in ms and the speed over the scene, from a texture of digits that it makes. */
public class SpriteTextRenderer {
	// The texture is a row of 16 cells of CELL x 2 CELL pixels, cell d holding digit d.
	static final int CELL = 32;
	/**
	 * 16 density-independent pixels: at density 2 a digit is 32 pixels wide and 64 high.
	 */
	final float digitWidth;
	/**
	 * A unit square with corners (0,0), (1,0), (1,1), (0,1), scaled for each digit.
	 */
	final FloatBuffer quad = new FastFloatBuffer(new float[] { 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0 }).slice();
	/**
	 * White at all four corners, so the texture's own colours show.
	 */
	final FloatBuffer white = new FastFloatBuffer(new float[] { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 }).slice();
	final FloatBuffer[] digits = new FloatBuffer[10];
	final ShortBuffer indices = Cube.shortBuffer(Cube.QUAD);
	int textureID, width, height;

	public SpriteTextRenderer(Context context) {
		digitWidth = 16 * context.getResources().getDisplayMetrics().density;
		for (int d = 0; d < 10; d++) {
			float left = d / 16f, right = (d + 1) / 16f;
			// Digit d spans u from d/16 to (d+1)/16, so digit 3 runs from 0.1875 to 0.25. v is 1
			// at the quad's bottom because the bitmap's top row is uploaded as v 0.
			digits[d] = new FastFloatBuffer(new float[] { left, 1, right, 1, right, 0, left, 0 }).slice();
		}
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// 512 × 64 pixels, both powers of two; six of the sixteen cells stay empty.
		Bitmap bitmap = Bitmap.createBitmap(16 * CELL, 2 * CELL, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setTextSize(1.5f * CELL);
		paint.setColor(0xFFFFFFFF);
		for (int d = 0; d < 10; d++) {
			// Each digit starts 4 pixels into its cell, on a baseline 51.2 pixels down a 64-pixel
			// cell.
			canvas.drawText(Integer.toString(d), d * CELL + 4, 1.6f * CELL, paint);
		}
		textureID = Texture.upload(gl, bitmap);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The time top left, the speed below it, in screen pixels; the projection is restored after. */
	public void onDrawFrame(GL10 gl, int time, int v) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// Origin at the bottom left, one unit per pixel.
		gl.glOrthof(0, width, 0, height, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// Off so the digits draw over the scene; it is turned back on below.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Quads are 2 digitWidth high, so the time's top touches the top edge and the speed sits
		// right under it.
		drawNumber(gl, time, height - 2 * digitWidth);
		drawNumber(gl, v, height - 4 * digitWidth);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	private void drawNumber(GL10 gl, int value, float y) {
		// Negatives become 0, so every character indexes digits 0..9; 1500 draws four quads.
		String text = Integer.toString(Math.max(0, value));
		for (int i = 0; i < text.length(); i++) {
			gl.glPushMatrix();
			// Digit i sits at x = digitWidth × (i + 1), which leaves one digit's width as a left
			// margin.
			gl.glTranslatef(digitWidth * (i + 1), y, 0);
			gl.glScalef(digitWidth, 2 * digitWidth, 1);
			MyGL.render(quad, white, digits[text.charAt(i) - '0'], indices);
			gl.glPopMatrix();
		}
	}
}

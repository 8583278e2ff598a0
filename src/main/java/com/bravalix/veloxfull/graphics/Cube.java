/*
 * Builds a unit cube's corner, colour and index buffers once and draws them through MyGL.render in
 * the colour given. Colours are copied into the buffer only when a different Color object arrives.
 */
package com.bravalix.veloxfull.graphics;

import com.bravalix.veloxfull.arch.MyGL;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/** The unit cube around the origin, in one colour. The caller places and scales it. */
public class Cube {
	// The four corners of each face, corner i at x = bit 0, y = bit 1, z = bit 2.
	static final short[] FACES = { 0, 1, 3, 2, 4, 5, 7, 6, 0, 1, 5, 4, 2, 3, 7, 6, 0, 2, 6, 4, 1, 3, 7, 5 };
	// The two triangles of a quad, by its corners.
	public static final short[] QUAD = { 0, 1, 2, 0, 2, 3 };
	final float[] colorValues = new float[32];
	final FastFloatBuffer vertices;
	final FastFloatBuffer colors;
	final ShortBuffer indices;
	private Color actualColor;

	public Cube() {
		float[] corners = new float[24];
		for (int i = 0; i < 24; i++) {
			// i / 3 is the corner and i % 3 the axis, and the coordinate is that axis's bit minus
			// 0.5: corner 3 gets x 0.5, y 0.5, z -0.5.
			corners[i] = (i / 3 >> i % 3 & 1) - 0.5f;
		}
		vertices = new FastFloatBuffer(corners);
		colors = new FastFloatBuffer(colorValues);
		short[] triangles = new short[36];
		for (int i = 0; i < 36; i++) {
			// Index i belongs to face i / 6 and to corner QUAD[i % 6] of that face, so i = 7 takes
			// FACES[1 * 4 + 1] = 5.
			triangles[i] = FACES[i / 6 * 4 + QUAD[i % 6]];
		}
		indices = shortBuffer(triangles);
	}

	public static ShortBuffer shortBuffer(short[] values) {
		// GL reads these arrays from direct buffers in native byte order, starting at position 0.
		ShortBuffer buffer = ByteBuffer.allocateDirect(values.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		buffer.put(values).position(0);
		return buffer;
	}

	void setColor(Color color) {
		// Compared by identity, so changing the fields of the Color already set doesn't reach the
		// buffer.
		if (color != actualColor) {
			actualColor = color;
			for (int i = 0; i < 32; i += 4) {
				colorValues[i] = color.r;
				colorValues[i + 1] = color.g;
				colorValues[i + 2] = color.b;
				colorValues[i + 3] = color.a;
			}
			colors.put(colorValues);
		}
	}

	public void draw(Color color) {
		setColor(color);
		MyGL.gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		MyGL.gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		MyGL.render(vertices, colors, indices);
	}
}

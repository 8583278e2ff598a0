/*
 * Extends the cube with per-corner texture coordinates and a fixed sky colour. The newest instance
 * is kept in a static field, which the static draw uses.
 */
package com.bravalix.veloxfull.graphics;

import com.bravalix.veloxfull.arch.MyGL;

/**
 * The sky cube: the unit cube in the sky colour over the bound texture. MyGL.reset builds it, and
 * draw uses the one built last.
 */
public class CubeWithCubeMap extends Cube {
	static CubeWithCubeMap actual;
	final FastFloatBuffer texture;

	public CubeWithCubeMap() {
		float[] coordinates = new float[16];
		for (int i = 0; i < 8; i++) {
			// u is the corner's x bit and v its y bit, so corners that differ only in z share
			// coordinates.
			coordinates[i * 2] = i & 1;
			coordinates[i * 2 + 1] = i >> 1 & 1;
		}
		texture = new FastFloatBuffer(coordinates);
		setColor(Colors.getColor(Colors.Presets.SKY));
		actual = this;
	}

	public static void draw() {
		// A cube must have been built first, or actual is null.
		MyGL.render(actual.vertices.slice(), actual.colors.slice(), actual.texture.slice(), actual.indices);
	}
}

/*
 * A single shared instance, reached through getInstance, that holds texture names for other
 * classes.
 */
package com.bravalix.veloxfull.graphics;

public class TextureAtlas {
	private static final TextureAtlas instance = new TextureAtlas();
	// GL name of the raster texture that levels draw with, set on each surface creation.
	public int TextureID_Level;

	public static TextureAtlas getInstance() {
		return instance;
	}
}

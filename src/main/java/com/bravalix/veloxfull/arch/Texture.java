/*
 * Wraps GL textures. upload turns a bitmap into a linear-filtered 2D texture; loadTexture decodes
 * a resource through it and keeps the name for bindTexture.
 */
package com.bravalix.veloxfull.arch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class Texture {
	int textureID;

	public int loadTexture(GL10 gl, Context context, int resourceID) {
		textureID = upload(gl, BitmapFactory.decodeResource(context.getResources(), resourceID));
		return textureID;
	}

	/** Uploads the bitmap into a new GL texture, recycles it and returns the texture's name. */
	public static int upload(GL10 gl, Bitmap bitmap) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// GL now holds the pixels, so the bitmap is recycled and callers must not use it
		// afterwards. This has to run on the GL context's thread, as in onSurfaceCreated.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		return ids[0];
	}

	public void bindTexture(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
	}
}

/*
 * put clears the buffer and refills it from index 0, which is how Cube replaces its colours in
 * place. slice only rewinds and returns the same buffer, not a copy, so a later put changes what
 * an earlier slice sees.
 */
package com.bravalix.veloxfull.graphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** A direct float buffer in native order, filled from an array and handed to GL from index 0. */
public class FastFloatBuffer {
	private final FloatBuffer buffer;

	public FastFloatBuffer(float[] values) {
		buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		put(values);
	}

	public void put(float[] values) {
		buffer.clear();
		buffer.put(values);
	}

	public FloatBuffer slice() {
		buffer.position(0);
		return buffer;
	}
}

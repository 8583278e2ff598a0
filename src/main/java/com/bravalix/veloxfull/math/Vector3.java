/*
 * A mutable three-float vector. Every operation writes its result into this, so a.add(a, b) adds
 * in place, as Engine does with the avatar's position.
 */
package com.bravalix.veloxfull.math;

public class Vector3 {
	/**
	 * Shared: calling set on it changes it for every user.
	 */
	public static final Vector3 OneZ = new Vector3(0, 0, 1);
	public float vx, vy, vz;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public void set(float x, float y, float z) {
		vx = x;
		vy = y;
		vz = z;
	}

	public void copy(Vector3 v) {
		set(v.vx, v.vy, v.vz);
	}

	public void add(Vector3 a, Vector3 b) {
		set(a.vx + b.vx, a.vy + b.vy, a.vz + b.vz);
	}

	public void sub(Vector3 a, Vector3 b) {
		set(a.vx - b.vx, a.vy - b.vy, a.vz - b.vz);
	}

	public void scale(float s) {
		set(vx * s, vy * s, vz * s);
	}

	public float length() {
		return (float) Math.sqrt(vx * vx + vy * vy + vz * vz);
	}
}

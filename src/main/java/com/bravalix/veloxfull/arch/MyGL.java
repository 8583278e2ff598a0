/*
 * A static OpenGL ES 1.x helper shared by the renderer. It holds the current GL10 handle, the
 * viewport aspect ratio, the fog settings and a speed-dependent field of view, and it draws
 * buffers and cubes with them. setGL and glViewport must run before renderLevel. Each frame,
 * renderLevel may reset GL state, eases the projection angle, draws a camera-centred cube map and
 * then draws the level with fog. The render overloads rely on the vertex and colour client arrays
 * that renderLevel enables, and they take the index buffer's capacity as the draw count.
 */
package com.bravalix.veloxfull.arch;

import android.opengl.GLU;

import com.bravalix.veloxfull.engine.ActionElement;
import com.bravalix.veloxfull.engine.Avatar;
import com.bravalix.veloxfull.graphics.Color;
import com.bravalix.veloxfull.graphics.Colors;
import com.bravalix.veloxfull.graphics.Cube;
import com.bravalix.veloxfull.graphics.CubeWithCubeMap;
import com.bravalix.veloxfull.graphics.FastFloatBuffer;
import com.bravalix.veloxfull.level.Level;
import com.bravalix.veloxfull.math.Vector3;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class MyGL {
	/**
	 * Set through setGL by the renderer before drawing; every other method here dereferences it.
	 */
	public static GL10 gl;
	/**
	 * Created in reset, and drawn by renderCube(Vector3, float, Color), so that overload needs a
	 * reset first.
	 */
	public static Cube cube;
	public static CubeWithCubeMap cubeMap;
	
	public static int GL_LINES=1;
	public static GLU glu = new GLU();
	static float[] fogColor;
	/**
	 * Indexed by Globals.FogMode, so that value must be 0, 1 or 2, for exponential, squared
	 * exponential or linear fog.
	 */
	static final int[] fogMode = { GL10.GL_EXP, GL10.GL_EXP2, GL10.GL_LINEAR };
	
	public static float Width;
	public static float Height;
	/**
	 * Written by glViewport and read by setPerspective; it stays 0 until glViewport has run.
	 */
	private static float WidthDivHeight;
	
	public static void setGL(GL glIN) {
		gl=(GL10) glIN;
	}
	
	private static void setCamera(Vector3 position, Vector3 lookAt, Vector3 up) {
		glu.gluLookAt(gl, position.vx, position.vy, position.vz, lookAt.vx, lookAt.vy, lookAt.vz, up.vx, up.vy, up.vz);
	}
	
	private static void setPerspective(float _pdegrees) {
		glu.gluPerspective(gl, _pdegrees, WidthDivHeight, Globals.cameraPerspectiveStart, Globals.cameraPerspectiveEnd);
	}
	

	public final static void renderCube(Vector3 p, float w, Color color) {
		gl.glPushMatrix();
			gl.glTranslatef(p.vx, p.vy, p.vz);
			gl.glScalef(w, w, w);
			cube.draw(color);
		gl.glPopMatrix();
	}

	static void setFogColor() {
		Color fc = Colors.getColor(Colors.Presets.FOG);
		// The array is allocated once and then refilled in place, so setFog(false) reuses the
		// colour stored by an earlier setFog(true).
		if (fogColor == null) {
			fogColor = new float[4];
		}
		fogColor[0] = fc.r;
		fogColor[1] = fc.g;
		fogColor[2] = fc.b;
		fogColor[3] = fc.a;
	}

	/**
	 * Density only affects the exponential modes, and start and end only the linear mode, so all
	 * of them are set whichever mode is chosen.
	 */
	public static void setFog(boolean getFogColor) {
		if (getFogColor) {
			setFogColor();
		}
		gl.glFogx(GL10.GL_FOG_MODE, fogMode[Globals.FogMode]);
		gl.glFogfv(GL10.GL_FOG_COLOR, fogColor, 0);
		gl.glFogf(GL10.GL_FOG_DENSITY, Globals.FogDensity);
		gl.glHint(GL10.GL_FOG_HINT, GL10.GL_DONT_CARE);
		gl.glFogf(GL10.GL_FOG_START, Globals.FogStart);
		gl.glFogf(GL10.GL_FOG_END, Globals.FogEnd);
	}

	private static void checkTextureEditor() {
	}

	
	public static void render(FloatBuffer vertexbuffer,FloatBuffer colorbuffer,FloatBuffer texturebuffer, ShortBuffer indexbuffer) {
		// The number of indices drawn equals the buffer's capacity, three per triangle, and empty
		// buffers are skipped. Positions take 3 floats per vertex, colours 4 and texture
		// coordinates 2.
		int indexCapacity = indexbuffer.capacity();
		if (indexCapacity > 0) {
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexbuffer);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorbuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texturebuffer);
			gl.glDrawElements(GL10.GL_TRIANGLES, indexCapacity, GL10.GL_UNSIGNED_SHORT, indexbuffer);
		}
	}
	
	public static void renderUntil(FloatBuffer vertexbuffer,FloatBuffer colorbuffer,FloatBuffer texturebuffer, ShortBuffer indexbuffer,int indexUntil) {
		int indexCapacity = indexbuffer.capacity();
		// The count is clamped to the buffer, so asking for 900 indices of a 600-capacity buffer
		// draws 600; zero or negative draws nothing.
		if (indexUntil > indexCapacity) {indexUntil = indexCapacity;}
		if (indexUntil > 0) {
			// Colour arrays are turned on and texturing off only for this draw, and the colour
			// array is switched off again before returning.
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexbuffer);
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorbuffer);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texturebuffer);
			gl.glDrawElements(GL10.GL_TRIANGLES, indexUntil, GL10.GL_UNSIGNED_SHORT, indexbuffer);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		}
	}
	
    public static void render(FloatBuffer vertexbuffer, FloatBuffer colorbuffer, ShortBuffer indexbuffer) {
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexbuffer);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorbuffer);
        gl.glDrawElements(GL10.GL_TRIANGLES, indexbuffer.capacity(), GL10.GL_UNSIGNED_SHORT, indexbuffer);
    }
    
    public static void render(FastFloatBuffer vertexbuffer, FastFloatBuffer colorbuffer, ShortBuffer indexbuffer) {
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexbuffer.slice());
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorbuffer.slice());
        gl.glDrawElements(GL10.GL_TRIANGLES, indexbuffer.capacity(), GL10.GL_UNSIGNED_SHORT, indexbuffer);
    }
	
    public static void renderAsLines(FloatBuffer vertexbuffer,FloatBuffer colorbuffer, ShortBuffer indexbuffer) {
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexbuffer);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorbuffer);
        // Uses the same layout as render, but each pair of indices forms a line segment instead of
        // three forming a triangle.
        gl.glDrawElements(GL10.GL_LINES, indexbuffer.capacity(), GL10.GL_UNSIGNED_SHORT, indexbuffer);
    }
    
	public static void renderCube(Vector3 move, float scale) {
		gl.glPushMatrix();
			gl.glTranslatef(move.vx, move.vy, move.vz);
			gl.glScalef(scale, scale, scale);
			// Draws through the static CubeWithCubeMap.draw, not through the cube or cubeMap
			// fields.
			CubeWithCubeMap.draw();
		gl.glPopMatrix();
	}
	
	
	private static void refreshPerspective(float _pDegrees) {
		// The projection is rebuilt from identity each time, then the mode returns to modelview,
		// which the drawing code expects.
		gl.glMatrixMode(GL10.GL_PROJECTION);		
		gl.glLoadIdentity();		
		setPerspective(_pDegrees);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}
	
	public static void reset() {
		if (gl != null) {
			refreshPerspective(Globals.cameraPerspectiveAngle);
			// Recording the angle just applied makes speed easing restart from the base angle
			// after a reset.
			actualPerspectiveAngle=Globals.cameraPerspectiveAngle;
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			setFog(true);
			cubeMap = new CubeWithCubeMap();
			cube = new Cube();
		}
	}
	
	/**
	 * Counts frames still owed a reset. renderLevel resets and decrements while it is positive, so
	 * the default of 1 gives one reset on the first frame.
	 */
	public static int doResetOnNextFrame=1;
	static float actualPerspectiveAngle = Globals.cameraPerspectiveAngle; 
	
    // Widens the field of view as the avatar goes beyond its normal top speed
    static void handleSpeedPerspective(float _avatarVelocity) {
    	// Maps speed onto 0..1 between velocityMax and velocitySpeedUp. With a max of 1, a
    	// speed-up of 2, a speed of 1.5 and a base angle of 60, the factor is 0.5 and the goal is
    	// 60 + 30 * 0.5 = 75.
    	float _factor0to1 = (_avatarVelocity - Globals.velocityMax) / (ActionElement.velocitySpeedUp - Globals.velocityMax);
    	
    	if (_factor0to1 > 1) {
    		_factor0to1 = 1;
    	}
    	if (_factor0to1 < 0.0f) {
    		_factor0to1 = 0.0f;
    	}
    	
    	float goalPerspectiveAngle = Globals.cameraPerspectiveAngle + (90 -Globals.cameraPerspectiveAngle)*_factor0to1;
    	final float percentPerPeriod = 0.07f;
    	// Each call moves the angle 7% of the remaining gap, so from 60 toward 75 the next angle
    	// is 61.05, approaching without overshooting.
    	actualPerspectiveAngle = actualPerspectiveAngle + (goalPerspectiveAngle - actualPerspectiveAngle)*percentPerPeriod;
    	refreshPerspective(actualPerspectiveAngle);
	}

	

	public static void renderLevel(Vector3 _cPosActual, Vector3 _cLookAt, Vector3 _cUpVector,float rotation_actual,Level level,Avatar avatar) {

		if (doResetOnNextFrame > 0) {
			reset();
			doResetOnNextFrame--;
		}
		
		float _speedForPerspective = avatar.v.length();
		// Easing continues while the angle is over one degree above the base, even after slowing,
		// so the view narrows gradually; within that degree the angle is left as it is.
		if (actualPerspectiveAngle > Globals.cameraPerspectiveAngle+1 || _speedForPerspective > Globals.velocityMax) {
			handleSpeedPerspective(_speedForPerspective);
		}
		
		// Only depth is cleared per frame; the colour buffer is cleared in reset.
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
		
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		setCamera(_cPosActual, _cLookAt, _cUpVector);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		
		//Cubemap render
		gl.glPushMatrix();
			// Centring the cube map on the camera and drawing it with depth testing off keeps it
			// behind everything drawn afterwards.
			gl.glTranslatef(_cPosActual.vx, _cPosActual.vy, _cPosActual.vz);
			gl.glScalef(20,20, 20);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);				
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glRotatef(Globals.CubemapAngleZ, 0,0,1);
			gl.glRotatef(Globals.CubemapAngleX,0,1,0);
			CubeWithCubeMap.draw();
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glEnable(GL10.GL_BLEND);	
    	gl.glPopMatrix();
    	
		//in-Level render
		gl.glPushMatrix();

			// Translate, rotate, translate back rotates the level by rotation_actual degrees about
			// the look-at point, around the avatar's velocity direction.
			gl.glTranslatef(_cLookAt.vx, _cLookAt.vy, _cLookAt.vz);
			gl.glRotatef(rotation_actual, avatar.v.vx, avatar.v.vy, avatar.v.vz);
			gl.glTranslatef(-_cLookAt.vx, -_cLookAt.vy, -_cLookAt.vz);

	        gl.glEnable(GL10.GL_FOG);
			
			level.render();
			
			gl.glDisable(GL10.GL_FOG);
			
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		gl.glPopMatrix();
		        
	}
	
	public static void onSurfaceCreated() {		
        
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);				
	    
		// With culling disabled, the clockwise front-face setting removes no triangles.
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glFrontFace(GL10.GL_CW);
	}
	
	public static void glViewport(int x, int y, int width, int height) {
		Width = width;
		Height = height;
		// For a 1280 by 720 surface this is about 1.78, the aspect used by every later perspective
		// refresh.
		WidthDivHeight = Width / Height;
		gl.glViewport(x, y, width, height);
	}
}

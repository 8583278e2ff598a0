/*
 * A GLSurfaceView renderer that runs the game on the GL thread. Each frame it counts down
 * on-screen feedback and reacts to a menu level-load event. It then either advances and draws the
 * engine or animates a pause camera over the current level, and finally sleeps toward a fixed
 * frame rate. Level loading builds a new Engine, with its rival and personal-best recordings, on a
 * background thread and publishes it through the volatile actualEngine only when complete. Events
 * go back to the UI as message codes on the Handler passed to the constructor.
 */
package com.bravalix.veloxfull.arch;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Vibrator;

import com.bravalix.veloxfull.R;
import com.bravalix.veloxfull.Velox;
import com.bravalix.veloxfull.engine.CheckpointTimeStore;
import com.bravalix.veloxfull.engine.EnemyPositionStore;
import com.bravalix.veloxfull.engine.Engine;
import com.bravalix.veloxfull.engine.LoadSaveLevel;
import com.bravalix.veloxfull.graphics.TextureAtlas;
import com.bravalix.veloxfull.level.Tile;
import com.bravalix.veloxfull.math.Vector3;
import com.bravalix.veloxfull.menu.GlobalsLevels;
import com.bravalix.veloxfull.menu.GlobalsMenu;
import com.bravalix.veloxfull.menu.HighscoreHandle;
import com.bravalix.veloxfull.spritetext.SpriteTextRenderer;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TrackRenderer implements GLSurfaceView.Renderer {
	
	public static final boolean useSpriteTextRenderer = true;
	SpriteTextRenderer spriteTextRenderer;
	
	public Context context;
	public boolean slowDown;
	public float moveLeftRight;

	/**
	 * Number of frames the fly-through camera keeps following after
	 * GlobalsMenu.levelEngineFlyThroughLevel turns false; it is held at 10 while the flag is set.
	 */
	int flyThroughAnimationContinueForNFrames = 0;
	/**
	 * Countdown set to 60 or 120 frames by the two start methods; onDrawFrame posts message 29 on
	 * the frame it reaches zero.
	 */
	int showActionFeedbackForNFrames = 0;
	public void startActionFeedbackCounterForHiding() {
		showActionFeedbackForNFrames = 60;
	}

	public void startActionFeedbackCheckpointCounterForHiding() {
		showActionFeedbackForNFrames = 120;
	}

	/**
	 * Volatile because the loader thread replaces it through setEngine while the GL thread reads
	 * it every frame.
	 */
	private volatile Engine actualEngine;
	public Engine getEngine() {
		return actualEngine;
	}
	public void setEngine(Engine nextEngine) {
		actualEngine = nextEngine;
	}
	/**
	 * Returns a new Engine filled from the raw resource without installing it; the caller passes
	 * it to setEngine.
	 */
	public Engine loadLevel(Context context, int RawResourceID) {
		Engine nextEngine = new Engine(true);
		LoadSaveLevel.loadLevel(context.getResources().openRawResource(RawResourceID), nextEngine);
		return nextEngine;
	}
	public void resetAvatar() {
		actualEngine.avatar.resetStartPosition();
	}

	private Texture tex;

	/**
	 * Start of the current frame, in System.nanoTime units, used by the frame-rate sleep at the
	 * end of onDrawFrame.
	 */
	static 	long startTime;
	public int Width;
	public int Height;
	Handler globalHandler;
	public static int pauseAnimationCounter = 0;
	public static int pauseAnimationAvatarCounter = 0;
	Vector3 step = new Vector3();
	Vector3 pauseAnimationActualPos = new Vector3();
	Vector3 pauseAnimationGoalPos = new Vector3();
	Vector3 pauseAnimationLookAtGoalPos = new Vector3();
	Vector3 pauseAnimationLookAtActualPos = new Vector3();

	public TrackRenderer(Context context, Handler _globalHandler) {
		tex = new Texture();
		this.context = context;
		globalHandler = _globalHandler;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// MyVibrate's static Vibrate call depends on this assignment.
		MyVibrate.vibrator = vibrator;
    	actualEngine = new Engine(true);
    	if (useSpriteTextRenderer) {
    		spriteTextRenderer = new SpriteTextRenderer(context);
    	}
	}

	Vibrator vibrator;

	@Override
	public void onDrawFrame(GL10 gl) {
		
		
		if (showActionFeedbackForNFrames > 0) {
			showActionFeedbackForNFrames--;
			if (showActionFeedbackForNFrames==0) {
				globalHandler.sendEmptyMessage(29);
			}
		}
		
		if (GlobalsMenu.MenuEventHappened) {
			GlobalsMenu.MenuEventHappened = false;
			// The event is consumed once: the flag and event id are cleared before loading starts,
			// so the next frame does not launch a second loader.
			if (GlobalsMenu.MenuEvent == GlobalsMenu.EVENT_MenuEventLevelLoad) {
				GlobalsMenu.MenuEvent = -1;
				actualEngine = null;
				System.gc();

				new Thread(new Runnable() {

					@Override
					public void run() {

						// This local shadows the field and stays invisible to the GL thread until
						// setEngine at the end, so no frame draws a half-loaded level.
						Engine actualEngine = loadLevel(context, GlobalsMenu.MenuEventLevelToLoadRawID);
						
						actualEngine.checkpointTimeStoreToWin = new CheckpointTimeStore();
						actualEngine.enemyToWinPositionStore = new EnemyPositionStore();
						InputStream is = context.getResources().openRawResource(GlobalsMenu.MenuEventAvatarToLoadRawID);
						DataInputStream in =  new DataInputStream(
								new BufferedInputStream(is)
								);						
						actualEngine.enemyToWinPositionStore.loadFromFile(in,actualEngine.checkpointTimeStoreToWin,1.0f);

						int levelID = GlobalsMenu.getActualLevelID();
						int recordedLevelTime = actualEngine.checkpointTimeStoreToWin.getFinalTime();
						
						// Medal thresholds scale the rival's recorded final time per level. A time
						// of 50000 with a factor of 1.2 gives 60000, and the cast drops any
						// fraction.
						GlobalsLevels.timeNeededForBronze = (int) (recordedLevelTime * GlobalsLevels.getRivalTimeScaleFactorBronze(levelID));
						GlobalsLevels.timeNeededForSilver = (int) (recordedLevelTime * GlobalsLevels.getRivalTimeScaleFactorSilver(levelID));
						GlobalsLevels.timeNeededForGold = (int) (recordedLevelTime * GlobalsLevels.getRivalTimeScaleFactorGold(levelID));
						actualEngine.checkpointTimeStorePB = new CheckpointTimeStore();						
						actualEngine.enemyPBPositionStore = new EnemyPositionStore();
						//Load PB
						is = context.getResources().openRawResource(GlobalsMenu.MenuEventAvatarToLoadRawID);
						DataInputStream isPB =  new DataInputStream(
								new BufferedInputStream(is)
								);			
						actualEngine.enemyPBPositionStore.loadFromFile(isPB,actualEngine.checkpointTimeStorePB,1.0f);
						HighscoreHandle.getInstance().fillCheckpointsWithPBCheckpointsOfLevelNo(actualEngine.checkpointTimeStorePB, GlobalsMenu.MenuEventLevelToLoadNumber);						
					
						setEngine(actualEngine);
						// Message 8 is posted only after the new engine is installed.
						globalHandler.sendEmptyMessage(8);

					}
				}).start();
			}

		}



		if (!GlobalsMenu.doNothingInOnDrawFrameDueToLoading) {

			if (!GlobalsMenu.inGamePause) {
				// Speed shown as a percentage, where velocityMax reads as 80 and half that speed
				// as 40.
				GlobalsMenu.inGame_velocity = (int) ((actualEngine.avatar.v.length()/Globals.velocityMax)*0.8f*100);
				
				tex.bindTexture(gl);
					MyGL.setGL(gl);

					actualEngine.playStep(moveLeftRight,slowDown);
					
					// Leaving the z range from -2 to ms_z + 5 posts message 12, and the message
					// repeats on every frame the avatar stays outside.
					if (	
						actualEngine.avatar.oldpos.vz < -2 
						||
						actualEngine.avatar.oldpos.vz > actualEngine.level.tile.ms_z + 5
						) {
						globalHandler.sendEmptyMessage(12);
					}
					if (useSpriteTextRenderer) {
						spriteTextRenderer.onDrawFrame(gl,Globals.frameTimeCounter,(int) (actualEngine.avatar.v.length()*100));
					}
			} else {
				tex.bindTexture(gl);
				pauseAnimationCounter++;

				float cameraBehindAnimationSpeed;
				float cameraLookAtAnimationSpeed;
				
				if (Velox.menuTitleEngine == actualEngine) {
					
					// c grows by 0.003 per paused frame (1000 frames give c = 3), driving a fixed
					// sine and cosine orbit for the title-screen engine.
					float c = pauseAnimationCounter *  0.003f;

					pauseAnimationGoalPos.set(
							1 + (float) Math.sin(c*0.5f)*2,
							15 + (float) Math.cos(c*0.7f)*12,
							2.2f + (float) Math.sin(c*1f)*2
							);
					pauseAnimationLookAtGoalPos.set(
							5.5f + (float) Math.sin(c*0.3f)*0,
							15 + (float) Math.cos(c*0.4f)*5,
							1.5f + (float) Math.sin(c*0.5f)*1.5f
							);
					cameraBehindAnimationSpeed = 0.02f;
					cameraLookAtAnimationSpeed = 0.02f;
					
				} else {
					
					float c = pauseAnimationCounter *  0.003f;
					
					if (actualEngine==null) {
						return;
					}
					
					Tile t = actualEngine.level.tile;
					// The camera circles the level's centre, reaching 2 units beyond its x and y
					// edges and 5 above its top. x and y use different speeds, so the orbit drifts
					// instead of repeating one ellipse.
					float x_median = (t.level_max_x+t.level_min_x) * 0.5f;
					float y_median = (t.level_max_y+t.level_min_y) * 0.5f;
					float x_speed = 1.1359f;
					float y_speed = 1.0973f;		
					float xoffset = 2; 
					float yoffset = 2; 

					float x_distance = x_median - t.level_min_x + xoffset;
					float y_distance = y_median - t.level_min_y + yoffset;
					
					float height = 5.0f;
					pauseAnimationGoalPos.set(
							x_median + (float) Math.sin(c*x_speed)*x_distance,
							y_median + (float) Math.cos(c*y_speed)*y_distance,
							t.level_max_z + height
							);					 
					pauseAnimationLookAtGoalPos.copy(actualEngine.snakeEffectEnemyToWin3.getPositionOfAvatar(1));
					cameraBehindAnimationSpeed = 0.02f;
					cameraLookAtAnimationSpeed = 0.02f;
					
					if (flyThroughAnimationContinueForNFrames > 0) {
						flyThroughAnimationContinueForNFrames--;
					}
					// During a fly-through, the camera takes the positions getPositionOfAvatar
					// returns for 27 and 26, and the look-at point eases faster.
					if (GlobalsMenu.levelEngineFlyThroughLevel || flyThroughAnimationContinueForNFrames>0) {
						if (GlobalsMenu.levelEngineFlyThroughLevel) {
							flyThroughAnimationContinueForNFrames=10;
						} 
						
						pauseAnimationGoalPos.copy(actualEngine.snakeEffectEnemyToWin3.getPositionOfAvatar(27));
						pauseAnimationLookAtGoalPos.copy(actualEngine.snakeEffectEnemyToWin3.getPositionOfAvatar(26));
						cameraBehindAnimationSpeed = 0.028f;
						cameraLookAtAnimationSpeed = 0.12f;
					} 
				}
				// Both camera points move a fixed fraction of their remaining distance per frame:
				// at 0.02, a point 10 units away moves 0.2.
				step.sub(pauseAnimationGoalPos, pauseAnimationActualPos);
				step.scale(cameraBehindAnimationSpeed);
				pauseAnimationActualPos.add(pauseAnimationActualPos, step);
				
				step.sub(pauseAnimationLookAtGoalPos, pauseAnimationLookAtActualPos);	
				step.scale(cameraLookAtAnimationSpeed); //ANIMATION SPEED
				pauseAnimationLookAtActualPos.add(pauseAnimationLookAtActualPos, step);

				if (actualEngine != null) {
					MyGL.renderLevel(pauseAnimationActualPos, pauseAnimationLookAtActualPos, Vector3.OneZ, 0, actualEngine.level, actualEngine.avatar);
				}
				pauseAnimationAvatarCounter++;
				
				
				// The three trails replay the same recording offset by 0, 200 and 400 counter
				// steps.
				if (actualEngine.enemyToWinPositionStore != null) {
					actualEngine.snakeEffectEnemyToWin.renderEffect(actualEngine.enemyToWinPositionStore,pauseAnimationAvatarCounter,1.2f);
					actualEngine.snakeEffectEnemyToWin2.renderEffect(actualEngine.enemyToWinPositionStore,pauseAnimationAvatarCounter + 200,1.1f);
					actualEngine.snakeEffectEnemyToWin3.renderEffect(actualEngine.enemyToWinPositionStore,pauseAnimationAvatarCounter + 400,1);
				}
			}
			
			long endTime = System.nanoTime();
			// Remaining frame budget in ms. At a FIXED_FRAMERATE of 60 the budget is 16666666 ns,
			// so a 10 ms frame leaves 6 ms of sleep; values outside 1 to 19 skip the sleep.
			long delta= (1000000000/Globals.FIXED_FRAMERATE - (endTime - startTime))/1000000;
			if (delta > 0 && delta < 20) {
				try {
					Thread.sleep(delta);
				} catch (InterruptedException e) {
				}
			}
			// Taken after the sleep, so the next frame's measured time also includes the time
			// spent outside onDrawFrame between calls.
			startTime = System.nanoTime();
			
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Width=width;
		Height=height;
		MyGL.setGL(gl);
		// This also updates MyGL's aspect ratio for later perspective refreshes.
		MyGL.glViewport(0, 0, width, height);
		if (useSpriteTextRenderer) {
			spriteTextRenderer.onSurfaceChanged(gl, width, height);
		}
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		MyGL.setGL(gl);
		MyGL.onSurfaceCreated();
				
		if (useSpriteTextRenderer) {
			spriteTextRenderer.onSurfaceCreated(gl, config);
		}
		
		// Texture loading needs the current GL context, which this callback has; the resulting id
		// is stored in the shared TextureAtlas.
		TextureAtlas.getInstance().TextureID_Level = tex.loadTexture(gl, this.context, R.drawable.raster);
	}
}

/*
 * Hosts the game: a GL surface drawn by TrackRenderer, a grid of levels over it, an in-game
 * overlay and a banner overlay. The UI thread and the renderer talk only through GlobalsMenu's
 * static flags and through handler messages. A grid tap writes the chosen level and raises
 * MenuEventHappened, and numbered messages come back to onMessage on the main thread. A loaded
 * level waits in waitingForStart until a tap on the surface starts the run. After that, touches
 * steer and brake through the renderer's public fields.
 */
package com.bravalix.veloxfull;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravalix.veloxfull.arch.MyAdmob;
import com.bravalix.veloxfull.arch.MyVibrate;
import com.bravalix.veloxfull.arch.TrackRenderer;
import com.bravalix.veloxfull.engine.Engine;
import com.bravalix.veloxfull.menu.GlobalsLevels;
import com.bravalix.veloxfull.menu.GlobalsMenu;
import com.bravalix.veloxfull.menu.HighscoreHandle;

/** The launcher: the level grid over the track, the race, and the messages of renderer and engine. */
public class Velox extends Activity {
	public static Engine menuTitleEngine;
	/**
	 * Static so Engine can post its checkpoint and finish texts through Velox.handler; every
	 * message it gets runs onMessage on the main looper.
	 */
	public static Handler handler;
	public TrackRenderer renderer;
	GLSurfaceView glSurfaceView;
	View menu, inGame;
	TextView feedback, speed;
	// A level is loaded and waits for the tap that starts the run.
	boolean waitingForStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything can finish a run, since HighscoreHandle.storeIfFaster opens its
		// preferences through this context.
		HighscoreHandle.context = getApplicationContext();
		handler = new Handler(Looper.getMainLooper(), this::onMessage);
		setContentView(R.layout.main);
		glSurfaceView = findViewById(R.id.glsurfaceview);
		menu = findViewById(R.id.menucontainer);
		inGame = findViewById(R.id.ingamecontainer);
		feedback = findViewById(R.id.ingame_action_feedback);
		speed = findViewById(R.id.textcontainer);
		renderer = new TrackRenderer(this, handler);
		glSurfaceView.setRenderer(renderer);
		LinearLayout overlay = (LinearLayout) getLayoutInflater().inflate(R.layout.surface_view_overlay, null);
		addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		MyAdmob.init(this, overlay);

		// The title track is loaded at start and shown paused behind the menu, with loading off so
		// frames draw it.
		menuTitleEngine = renderer.loadLevel(this, R.raw.title11_lowres);
		renderer.setEngine(menuTitleEngine);
		GlobalsMenu.inGamePause = true;
		GlobalsMenu.levelEngineFlyThroughLevel = false;
		GlobalsMenu.doNothingInOnDrawFrameDueToLoading = false;

		GridView grid = findViewById(R.id.gridview);
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, GlobalsLevels.levelName));
		// The tap only records the request. The level's raw IDs and number are written first and
		// the volatile MenuEventHappened last, so a thread that sees the flag also sees them;
		// position indexes GlobalsLevels' parallel arrays.
		grid.setOnItemClickListener((parent, view, position, id) -> {
			GlobalsMenu.MenuEventLevelToLoadRawID = GlobalsLevels.levelRawID[position];
			GlobalsMenu.MenuEventAvatarToLoadRawID = GlobalsLevels.avatarRawID[position];
			GlobalsMenu.MenuEventLevelToLoadNumber = GlobalsLevels.levelNumber[position];
			GlobalsMenu.MenuEvent = GlobalsMenu.EVENT_MenuEventLevelLoad;
			GlobalsMenu.doNothingInOnDrawFrameDueToLoading = true;
			GlobalsMenu.MenuEventHappened = true;
		});
		glSurfaceView.setOnTouchListener(this::onTouchSurface);
		// A toggle: passing inGamePause resumes when paused and pauses when racing.
		findViewById(R.id.ingamepause).setOnClickListener(v -> setRacing(GlobalsMenu.inGamePause));
		// Starts the speed label, which reposts itself every 250 ms until onDestroy clears the
		// handler.
		showSpeed();
	}

	void showSpeed() {
		speed.setText(GlobalsMenu.inGamePause ? "" : GlobalsMenu.inGame_velocity + " km/h");
		handler.postDelayed(this::showSpeed, 250);
	}

	/** A tap starts a loaded level; racing, a finger steers by its distance from the centre, a second brakes. */
	boolean onTouchSurface(View v, MotionEvent event) {
		int action = event.getActionMasked();
		// The starting tap is consumed whole, so it never steers: the fly-through stops, the
		// avatar goes back to its start and the race unpauses.
		if (waitingForStart && action == MotionEvent.ACTION_DOWN) {
			waitingForStart = false;
			GlobalsMenu.levelEngineFlyThroughLevel = false;
			renderer.resetAvatar();
			feedback.setVisibility(View.GONE);
			setRacing(true);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			renderer.moveLeftRight = 0;
			renderer.slowDown = false;
		} else if (!GlobalsMenu.inGamePause) {
			// Steering runs from -1 at the left edge to 1 at the right: on a 480-pixel view a
			// finger at x 360 gives (360 - 240) / 240 = 0.5.
			float half = v.getWidth() / 2f;
			renderer.moveLeftRight = (event.getX() - half) / half;
			// A second finger anywhere brakes while the first still steers.
			renderer.slowDown = event.getPointerCount() > 1;
		}
		return true;
	}

	void setRacing(boolean racing) {
		GlobalsMenu.inGamePause = !racing;
		// The in-game overlay shows either way; the banner shows only while paused.
		inGame.setVisibility(View.VISIBLE);
		if (racing) {
			MyAdmob.inVisible();
		} else {
			MyAdmob.Visible();
		}
	}

	void showFeedback(Object text) {
		feedback.setText(text.toString());
		feedback.setVisibility(View.VISIBLE);
	}

	/**
	 * Code 8 ends loading, hides the menu and arms the start tap. Code 12 sets the avatar back
	 * with a vibration and a timed text, and code 29 hides the text. Checkpoint and finish texts
	 * arrive as obj.
	 */
	boolean onMessage(Message msg) {
		switch (msg.what) {
		case 8:
			GlobalsMenu.doNothingInOnDrawFrameDueToLoading = false;
			GlobalsMenu.levelEngineFlyThroughLevel = true;
			menu.setVisibility(View.GONE);
			waitingForStart = true;
			showFeedback("Tap to start");
			break;
		case 12:
			MyVibrate.Vibrate();
			renderer.resetAvatar();
			showFeedback("Off the track!");
			renderer.startActionFeedbackCounterForHiding();
			break;
		case 29:
			feedback.setVisibility(View.GONE);
			break;
		case Engine.MESSAGE_FINISH:
			inGame.setVisibility(View.GONE);
			menu.setVisibility(View.VISIBLE);
			MyAdmob.Visible();
			// and on, to show its text as a checkpoint's
		case Engine.MESSAGE_CHECKPOINT:
			showFeedback(msg.obj);
			renderer.startActionFeedbackCheckpointCounterForHiding();
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView has to be told of the activity's pause and resume.
		glSurfaceView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glSurfaceView.onResume();
	}

	@Override
	protected void onDestroy() {
		MyAdmob.onDestroy();
		// Drops pending messages and the speed loop, which would otherwise keep posting to this
		// activity's views through the static handler.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

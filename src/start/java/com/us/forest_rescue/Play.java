/*
 * Drives FloodRescue from the command line. play() builds the activity, splits the play property
 * into steps and hands each to run(), and after each step report() prints any new dialog and any
 * started intents. It stops early once the activity is finishing. Time passes only when the main
 * looper is idled, so only wait and drag move the engine's loop on; taps, keys and presses act at
 * the current instant. touch and find are static so that the tests reuse them.
 */
package com.us.forest_rescue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;

import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Node;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: FloodRescue under Robolectric, its Android host here, started as Android starts it
 * (create, start, resume) on a 480x320 landscape screen, its engine's main loop kept running.
 * The user's input comes as -Dplay="step; step; ...", each step one of:
 *   wait S            let S seconds pass
 *   tap X Y           touch down and up at (X, Y), screen pixels from the top left
 *   drag X1 Y1 X2 Y2  touch down at the first point, move in steps to the second, let go
 *   back              the back key
 *   press TEXT        press the button labelled TEXT on the dialog in front
 *   show              print what the screen shows, front last
 * Then -Dseconds (default 5) more pass. It prints what the game prints and logs, and what it
 * shows: each dialog's title, each ad, each started intent, the activity finishing.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	/**
	 * The one activity for the whole run; every step acts on controller.get().
	 */
	private ActivityController<FloodRescue> controller;
	/**
	 * The dialog report() saw last. A title is printed only when a different dialog appears, and
	 * press looks for its button here.
	 */
	private Dialog dialog;

	@Test
	public void play() {
		// Set before the activity is built, so the music player made during setup already gets the
		// day-long media info.
		soundsADayLong();
		ShadowLog.stream = System.out;
		// setup() runs create, start and resume, so the engine's loop is already posted when the
		// first step runs.
		controller = Robolectric.buildActivity(FloodRescue.class).setup();
		System.out.println("> started; music playing: " + FloodRescue.m_pMusicPlayer.isPlaying());
		// The closing wait is appended as a last step, so with play unset the run is just "wait
		// 5". Example: -Dplay="tap 100 100" -Dseconds=2 gives the steps "tap 100 100" and "wait
		// 2".
		String steps = System.getProperty("play", "") + ";wait " + System.getProperty("seconds", "5");
		for (String step : steps.split(";")) {
			step = step.trim();
			// Empty pieces come from a leading, trailing or doubled semicolon.
			if (step.isEmpty())
				continue;
			System.out.println("> " + step);
			String[] words = step.split("\\s+");
			// rest is the step without its first word, inner spaces kept, so a label such as "No,
			// thanks" is matched whole.
			run(words, step.substring(words[0].length()).trim());
			report();
			// Checked after every step, since back or a dialog button can finish the activity; the
			// remaining steps and the final show are then skipped.
			if (controller.get().isFinishing()) {
				System.out.println("> the activity finished");
				controller.pause().stop().destroy();
				return;
			}
		}
		show(Director.sharedDirector().getRunningScene());
	}

	/** Every sound a day long: Robolectric's MediaPlayer doubles its events each time a looping one wraps. */
	static void soundsADayLong() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86400000, 0));
	}

	private void run(String[] words, String rest) {
		switch (words[0]) {
		case "wait":
			// A missing or malformed number throws here and ends the run.
			idle(Float.parseFloat(words[1]));
			break;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, words[1], words[2]);
			touch(MotionEvent.ACTION_UP, words[1], words[2]);
			break;
		case "drag":
			float x1 = Float.parseFloat(words[1]), y1 = Float.parseFloat(words[2]);
			float x2 = Float.parseFloat(words[3]), y2 = Float.parseFloat(words[4]);
			touch(MotionEvent.ACTION_DOWN, x1, y1);
			// Twenty moves, 50 ms of looper time apart, so a drag lasts one second and the engine
			// ticks between moves. Example: drag 360 240 400 200 goes 2 px right and 2 px up per
			// move.
			for (int i = 1; i <= 20; i++) {
				touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 20, y1 + (y2 - y1) * i / 20);
				idle(0.05f);
			}
			touch(MotionEvent.ACTION_UP, x2, y2);
			break;
		case "back":
			controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		case "press":
			// A dialog dismissed since report() saw it counts as absent.
			Button button = dialog == null || !dialog.isShowing() ? null
					: find(dialog.getWindow().getDecorView(), rest);
			if (button == null)
				System.out.println("> no button \"" + rest + "\" on screen");
			else
				button.performClick();
			break;
		case "show":
			show(Director.sharedDirector().getRunningScene());
			break;
		default:
			System.out.println("> unknown step: " + words[0]);
		}
		// Runs whatever the step posted without moving the clock, so its effects are in place
		// before report().
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void idle(float seconds) {
		// Seconds become whole milliseconds, truncated: 0.0005 gives zero.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private void touch(int action, String x, String y) {
		touch(action, Float.parseFloat(x), Float.parseFloat(y));
	}

	private void touch(int action, float x, float y) {
		touch(controller.get(), action, x, y);
	}

	/** A touch on the activity's screen; also the tests' way to touch it. */
	static void touch(Activity activity, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now; the last argument is the meta state. Dispatching
		// through the activity sends the touch down the same path a real one takes to the view.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		// Returned to the pool once dispatched; nothing here keeps it.
		event.recycle();
	}

	/** The button labelled text in the view or below it; also the tests' way to a dialog's button. */
	static Button find(View view, String text) {
		// Depth first, in child order, so the first matching button wins; contentEquals compares
		// with the CharSequence without converting it.
		if (view instanceof Button && text.contentEquals(((Button) view).getText()))
			return (Button) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button button = find(((ViewGroup) view).getChildAt(i), text);
				if (button != null)
					return button;
			}
		}
		return null;
	}

	private void report() {
		Dialog latest = ShadowDialog.getLatestDialog();
		// latest stays non-null after a dialog closes, so the same dialog is not printed twice.
		if (latest != dialog && latest != null)
			System.out.println("> dialog: " + shadowOf(latest).getTitle());
		dialog = latest;
		Intent intent;
		// Drains every intent started since the last step, so each one is printed once.
		while ((intent = shadowOf(controller.get()).getNextStartedActivity()) != null)
			System.out.println("> started: " + intent.getAction() + " " + intent.getDataString());
	}

	/** The visible pictures, labels and buttons, back to front; what a sprite carries is left out. */
	private static void show(Node node) {
		if (!node.isVisible())
			return;
		// A node with a width, or with no children, is printed as one picture by its toString. A
		// widthless node with children is only a holder, so its children are shown instead. An
		// invisible node hides its whole subtree.
		if (node.getWidth() > 0 || node.getChildren().isEmpty())
			System.out.printf("  %s at (%.0f, %.0f)%s%n", node, node.getPositionX(), node.getPositionY(),
					node.getRotation() == 0 ? "" : String.format(", turned %.0f", node.getRotation()));
		else
			for (Node child : node.getChildren())
				show(child);
	}
}

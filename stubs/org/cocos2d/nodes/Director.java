// Stand-in for the cocos2d-android engine's Director. It draws nothing: a main loop on the main
// looper ticks the scheduled selectors and the running actions of the running scene, and the
// view's touches go first to a visible menu item under them, else to the touch-enabled layers.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.ActionManager;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CCPoint;

public class Director {
	private static final long FRAME_MILLIS = 16;
	private static final Director shared = new Director();

	private Activity activity;
	private CCGLSurfaceView view;
	private Handler handler;
	private Scene runningScene;
	private boolean ticking;
	private long lastTick;
	private final List<Timer> timers = new ArrayList<Timer>();
	private Node touchedItem;

	private final Runnable loop = new Runnable() {
		public void run() {
			handler.postDelayed(this, FRAME_MILLIS);
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000.0f;
			lastTick = now;
			for (Timer timer : new ArrayList<Timer>(timers)) {
				if (timer.cancelled)
					continue;
				timer.elapsed += dt;
				if (timer.elapsed >= timer.interval) {
					float elapsed = timer.elapsed;
					timer.elapsed = 0;
					perform(timer.target, timer.selector, elapsed);
				}
			}
			ActionManager.sharedManager().tick(dt);
		}
	};

	private static class Timer {
		final Object target;
		final String selector;
		final float interval;
		float elapsed;
		boolean cancelled;

		Timer(Object target, String selector, float interval) {
			this.target = target;
			this.selector = selector;
			this.interval = interval;
		}
	}

	public static Director sharedDirector() {
		return shared;
	}

	/** A new view starts the engine afresh for its activity. */
	public void setActivity(Activity activity) {
		pause();
		this.activity = activity;
		handler = new Handler(Looper.getMainLooper());
		runningScene = null;
		touchedItem = null;
		timers.clear();
		ActionManager.sharedManager().removeAllActions();
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * In this stub the view is kept only for convertToGL and nothing is rendered, whereas
	 * cocos2d's attachInView sets up GL drawing in the view.
	 */
	public void attachInView(CCGLSurfaceView view) {
		this.view = view;
	}

	public void runWithScene(Scene scene) {
		runningScene = scene;
		resume();
	}

	public Scene getRunningScene() {
		return runningScene;
	}

	public void pause() {
		ticking = false;
		if (handler != null)
			handler.removeCallbacks(loop);
	}

	public void resume() {
		if (ticking || runningScene == null)
			return;
		ticking = true;
		lastTick = SystemClock.uptimeMillis();
		handler.postDelayed(loop, FRAME_MILLIS);
	}

	/** From the view's coordinates (y down) to the scene's (y up). */
	public CCPoint convertToGL(float x, float y) {
		return CCPoint.ccp(x, view.getHeight() - y);
	}

	void schedule(Object target, String selector, float interval) {
		unschedule(target, selector);
		timers.add(new Timer(target, selector, interval));
	}

	void unschedule(Object target, String selector) {
		for (Timer timer : new ArrayList<Timer>(timers)) {
			if (timer.target == target && timer.selector.equals(selector)) {
				timer.cancelled = true;
				timers.remove(timer);
			}
		}
	}

	/** The view's touch: a menu item takes it when it goes down on one, else the layers get it. */
	public boolean onTouch(MotionEvent event) {
		if (runningScene == null)
			return false;
		CCPoint point = convertToGL(event.getX(), event.getY());
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN)
			touchedItem = runningScene.itemAt(point.x, point.y);
		if (touchedItem == null) {
			runningScene.touch(event);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			Node item = touchedItem;
			touchedItem = null;
			if (action == MotionEvent.ACTION_UP && item == runningScene.itemAt(point.x, point.y))
				item.activate();
		}
		return true;
	}

	/** Calls the target's public method selector(float dt), or selector() when dt is null. */
	public static void perform(Object target, String selector, Float dt) {
		try {
			Method method = dt == null ? target.getClass().getMethod(selector)
					: target.getClass().getMethod(selector, float.class);
			method.setAccessible(true);
			if (dt == null)
				method.invoke(target);
			else
				method.invoke(target, dt);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no selector " + selector + " on " + target, e);
		}
	}
}

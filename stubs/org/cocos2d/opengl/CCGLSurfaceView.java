// Stand-in for the cocos2d-android engine: the content view. It renders nothing; it hands the
// Director its activity as soon as it is made, and its touches.
package org.cocos2d.opengl;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import org.cocos2d.nodes.Director;

public class CCGLSurfaceView extends GLSurfaceView {
	public CCGLSurfaceView(Context context) {
		super(context);
		// This stub needs the context to be an Activity, or the cast throws ClassCastException;
		// the engine's view, like GLSurfaceView, accepts any Context.
		Director.sharedDirector().setActivity((Activity) context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return Director.sharedDirector().onTouch(event);
	}
}

// Stand-in for the cocos2d-android engine: a node that takes the view's touches when enabled.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.Node;

public class Layer extends Node {
	protected boolean isTouchEnabled_;

	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		return false;
	}

	@Override
	protected void touch(MotionEvent event) {
		if (isTouchEnabled_) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				ccTouchesBegan(event);
				break;
			case MotionEvent.ACTION_MOVE:
				ccTouchesMoved(event);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				ccTouchesEnded(event);
				break;
			}
		}
		super.touch(event);
	}
}

// Stand-in for the cocos2d-android engine: a scene that leads into another over a duration.
package org.cocos2d.transitions;

import org.cocos2d.nodes.Scene;

public class TransitionScene extends Scene {
	protected final float duration;
	protected final Scene inScene;

	public TransitionScene(float duration, Scene scene) {
		this.duration = duration;
		inScene = scene;
	}
}

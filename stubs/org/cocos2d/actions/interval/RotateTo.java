// Stand-in for the cocos2d-android engine: turns its node to an angle over a duration, the short way.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.Node;

public class RotateTo {
	private final float duration, angle;
	private Node target;
	private float startAngle, delta, elapsed;

	private RotateTo(float duration, float angle) {
		this.duration = duration;
		this.angle = angle;
	}

	public static RotateTo action(float duration, float angle) {
		return new RotateTo(duration, angle);
	}

	public void start(Node node) {
		target = node;
		startAngle = node.getRotation();
		delta = (angle - startAngle) % 360;
		if (delta > 180)
			delta -= 360;
		else if (delta < -180)
			delta += 360;
	}

	/** Turns the node on by dt seconds; true once it stands at the angle. */
	public boolean step(float dt) {
		elapsed += dt;
		if (elapsed >= duration) {
			target.setRotation(angle);
			return true;
		}
		target.setRotation(startAngle + delta * elapsed / duration);
		return false;
	}
}

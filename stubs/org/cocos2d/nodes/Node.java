// Stand-in for the cocos2d-android engine (no registry serves it): the scene-graph node that
// Scene, Layer, Sprite, Label, Menu and MenuItemImage share. It keeps the state; it draws nothing.
package org.cocos2d.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2d.actions.ActionManager;
import org.cocos2d.actions.interval.RotateTo;

public class Node {
	protected float positionX, positionY, rotation;
	protected float scaleX = 1, scaleY = 1;
	protected float width, height;
	protected boolean visible = true;
	private int zOrder;
	private final List<Node> children = new ArrayList<Node>();

	public void setPosition(float x, float y) {
		positionX = x;
		positionY = y;
	}

	public float getPositionX() {
		return positionX;
	}

	public float getPositionY() {
		return positionY;
	}

	public void setScaleX(float scale) {
		scaleX = scale;
	}

	public void setScaleY(float scale) {
		scaleY = scale;
	}

	public void setRotation(float angle) {
		rotation = angle;
	}

	public float getRotation() {
		return rotation;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	/** The texture's size in pixels, unscaled. */
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** The children from back to front; what the host reads to show the scene. */
	public List<Node> getChildren() {
		return Collections.unmodifiableList(children);
	}

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int z) {
		child.zOrder = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z)
			i--;
		children.add(i, child);
	}

	/** A null child, or one that is not this node's, is left alone. */
	public void removeChild(Node child, boolean cleanup) {
		// The cleanup flag is ignored in this stub, which only drops the child from the list; in
		// cocos2d, passing true also stops the child's running actions and scheduled selectors.
		children.remove(child);
	}

	/** Calls the public method selector(float dt) every interval seconds (0: every frame). */
	public void schedule(String selector, float interval) {
		Director.sharedDirector().schedule(this, selector, interval);
	}

	public void unschedule(String selector) {
		Director.sharedDirector().unschedule(this, selector);
	}

	/**
	 * This stub takes only a RotateTo; the engine's runAction accepts any action.
	 */
	public void runAction(RotateTo action) {
		ActionManager.sharedManager().addAction(action, this);
	}

	/** The visible menu item under (x, y), given in the parent's space, front first; or null. */
	protected Node itemAt(float x, float y) {
		if (!visible)
			return null;
		for (int i = children.size() - 1; i >= 0; i--) {
			Node item = children.get(i).itemAt(x - positionX, y - positionY);
			if (item != null)
				return item;
		}
		return null;
	}

	/** Hands a touch on to the touch-enabled layers below this node. */
	protected void touch(MotionEvent event) {
		for (Node child : new ArrayList<Node>(children))
			child.touch(event);
	}

	/** A menu item calls its target's selector. */
	protected void activate() {
	}
}

// Stand-in for the cocos2d-android engine: a button picture that, tapped, calls its target's
// public no-argument method of the selector's name.
package org.cocos2d.menus;

import android.graphics.Bitmap;

import org.cocos2d.nodes.Director;
import org.cocos2d.nodes.Node;
import org.cocos2d.nodes.TextureManager;

public class MenuItemImage extends Node {
	private final String image;
	private final Object target;
	private final String selector;

	private MenuItemImage(String image, Object target, String selector) {
		Bitmap normal = TextureManager.sharedTextureManager().addImage(image);
		width = normal.getWidth();
		height = normal.getHeight();
		this.image = image;
		this.target = target;
		this.selector = selector;
	}

	/**
	 * selectedImage is ignored in this stub, so the picture never changes; a real cocos2d item
	 * shows the selected image while it is pressed.
	 */
	public static MenuItemImage item(String normalImage, String selectedImage, Object target, String selector) {
		return new MenuItemImage(normalImage, target, selector);
	}

	@Override
	protected Node itemAt(float x, float y) {
		boolean hit = Math.abs(x - positionX) <= width * scaleX / 2
				&& Math.abs(y - positionY) <= height * scaleY / 2;
		return visible && hit ? this : null;
	}

	@Override
	protected void activate() {
		Director.perform(target, selector, null);
	}

	@Override
	public String toString() {
		return image;
	}
}

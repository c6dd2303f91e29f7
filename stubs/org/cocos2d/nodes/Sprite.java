// Stand-in for the cocos2d-android engine: a picture node whose size is its texture's pixels.
package org.cocos2d.nodes;

import android.graphics.Bitmap;

public class Sprite extends Node {
	private final String name;
	private int opacity = 255;

	private Sprite(String name, Bitmap texture) {
		this.name = name;
		width = texture.getWidth();
		height = texture.getHeight();
	}

	/** A picture from the assets, such as "gfx/boat.png". */
	public static Sprite sprite(String path) {
		return new Sprite(path, TextureManager.sharedTextureManager().addImage(path));
	}

	public static Sprite sprite(Bitmap image) {
		return new Sprite("bitmap", image);
	}

	public void setOpacity(int opacity) {
		// The opacity is only stored in this stub and changes nothing, since nothing is drawn; in
		// the engine it sets how transparent the sprite is drawn, from 0 to 255.
		this.opacity = opacity;
	}

	@Override
	public String toString() {
		return name;
	}
}

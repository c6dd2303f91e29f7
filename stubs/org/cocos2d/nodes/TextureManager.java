// Stand-in for the cocos2d-android engine: keeps each asset picture decoded once.
package org.cocos2d.nodes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TextureManager {
	private static final TextureManager shared = new TextureManager();
	private final Map<String, Bitmap> textures = new HashMap<String, Bitmap>();

	public static TextureManager sharedTextureManager() {
		return shared;
	}

	/**
	 * This stub gives a decoded Bitmap, unlike cocos2d, whose addImage gives a texture object.
	 */
	public Bitmap addImage(String path) {
		Bitmap texture = textures.get(path);
		if (texture == null) {
			try (InputStream in = Director.sharedDirector().getActivity().getAssets().open(path)) {
				texture = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				throw new IllegalArgumentException("no picture " + path, e);
			}
			textures.put(path, texture);
		}
		return texture;
	}

	public void removeAllTextures() {
		textures.clear();
	}
}

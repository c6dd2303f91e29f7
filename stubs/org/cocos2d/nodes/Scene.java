// Stand-in for the cocos2d-android engine: the root of what the Director runs.
package org.cocos2d.nodes;

public class Scene extends Node {
	public static Scene node() {
		return new Scene();
	}
}

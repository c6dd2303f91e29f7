// Stand-in for the cocos2d-android engine: a rectangle from its lower left corner; edges count.
package org.cocos2d.types;

public class CCRect {
	private final float x, y, width, height;

	private CCRect(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public static CCRect make(float x, float y, float width, float height) {
		return new CCRect(x, y, width, height);
	}

	public static boolean intersectsRect(CCRect a, CCRect b) {
		return a.x <= b.x + b.width && b.x <= a.x + a.width
				&& a.y <= b.y + b.height && b.y <= a.y + a.height;
	}

	public static boolean containsPoint(CCRect rect, CCPoint point) {
		return point.x >= rect.x && point.x <= rect.x + rect.width
				&& point.y >= rect.y && point.y <= rect.y + rect.height;
	}
}

// Stand-in for the cocos2d-android engine: a text node; it keeps the text and draws nothing.
package org.cocos2d.nodes;

public class Label extends Node {
	private String text;

	/**
	 * fontName and fontSize are ignored in this stub; the engine's label renders its text with
	 * that font and size.
	 */
	public static Label label(String text, String fontName, float fontSize) {
		Label label = new Label();
		label.text = text;
		return label;
	}

	public void setString(String text) {
		this.text = text;
	}

	public String getString() {
		return text;
	}

	@Override
	public String toString() {
		return "label \"" + text + "\"";
	}
}

// Stand-in for the cocos2d-android engine: a node holding menu items; a touch that goes down on
// one of its visible items is the menu's, not the layers'.
package org.cocos2d.menus;

import org.cocos2d.nodes.Node;

public class Menu extends Node {
	public static Menu menu(MenuItemImage... items) {
		Menu menu = new Menu();
		for (MenuItemImage item : items)
			menu.addChild(item);
		return menu;
	}
}

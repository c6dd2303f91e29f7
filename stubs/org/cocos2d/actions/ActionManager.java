// Stand-in for the cocos2d-android engine: keeps the running actions; the Director steps them.
package org.cocos2d.actions;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.interval.RotateTo;
import org.cocos2d.nodes.Node;

public class ActionManager {
	private static final ActionManager shared = new ActionManager();
	/**
	 * This stub keeps only RotateTo actions, unlike cocos2d, whose manager takes any action.
	 */
	private final List<RotateTo> actions = new ArrayList<RotateTo>();

	public static ActionManager sharedManager() {
		return shared;
	}

	public void addAction(RotateTo action, Node target) {
		action.start(target);
		actions.add(action);
	}

	public void tick(float dt) {
		for (RotateTo action : new ArrayList<RotateTo>(actions)) {
			if (action.step(dt))
				actions.remove(action);
		}
	}

	public void removeAllActions() {
		actions.clear();
	}
}

package com.cmcc.migusso.sdk.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the SDK's open screens, newest on top. BaseActivity adds itself in onCreate and
 * removes itself in onDestroy.
 */
public class MiguActivityManager {

	private static MiguActivityManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private MiguActivityManager() {
	}

	public static synchronized MiguActivityManager getInstance() {
		if (instance == null) {
			instance = new MiguActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * The top screen, or null when none is open.
	 */
	public Activity currentActivity() {
		synchronized (activityStack) {
			return activityStack.isEmpty() ? null : activityStack.lastElement();
		}
	}

	/**
	 * Finishes the top screen; it leaves the stack in its onDestroy.
	 */
	public void finishActivity() {
		Activity activity = currentActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	/**
	 * Finishes every screen. Works on a copy, since a screen may leave the stack (onDestroy)
	 * while the loop runs.
	 */
	public void finishAllActivity() {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
	}
}

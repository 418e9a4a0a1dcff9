/*
 * Callback with one no-argument hook that implementers run when an action is triggered.
 */
package com.zennoza.teacher.view;

public abstract interface ActionCallback{

	public abstract void onActionTriggered();
}

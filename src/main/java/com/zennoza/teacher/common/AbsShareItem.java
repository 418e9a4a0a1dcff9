/*
 * Abstract share entry: subclasses supply its name, icon id and item id.
 */
package com.zennoza.teacher.common;

public abstract class AbsShareItem {

	public abstract String getItemName();

	public abstract int getItemIconId();

	public abstract int getItemId();

}

/*
 * Callback with a single method that receives an integer index.
 */
package com.zennoza.teacher.common;

public interface PictureIndexCallback {
	void onCurrentIndex(int index);
}

/*
 * Single-method callback that takes no arguments and returns a boolean to its caller.
 */
package com.zennoza.teacher.common;

public interface PenBoardTouchCallback {
    boolean onTouchCallback();
}

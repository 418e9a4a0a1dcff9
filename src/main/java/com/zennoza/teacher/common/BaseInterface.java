/*
 * Empty interface with no methods, usable only as a common type.
 */
package com.zennoza.teacher.common;

public abstract interface BaseInterface {
}

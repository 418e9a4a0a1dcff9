/*
 * A marker annotation with no members; SOURCE retention means it is dropped at compile time.
 */
package com.zennoza.teacher.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface UserType {
}

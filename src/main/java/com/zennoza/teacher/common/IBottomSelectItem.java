/*
 * Contract for an entry that supplies a name, an integer id and an extra string.
 */
package com.zennoza.teacher.common;

public interface IBottomSelectItem {
    String getName();
    int getItemId();
    String getExt();
}

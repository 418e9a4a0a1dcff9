/*
 * Declares no members, so it only adds a distinct type over BaseInfo.
 */
package com.zennoza.teacher.common;

public class ATestReportItem extends BaseInfo {
}

/*
 * Holds the fields parsed from the server's versionInfo JSON object.
 */
package com.zennoza.teacher.version;

final public class VersionInfo {

	String description;
	String downloadUrl;
	String apkSizeText;
	String apkSize;
	String versionCode;
	String version;
	
}

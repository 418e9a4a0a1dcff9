/*
 * Stand-in for the bokecc video SDK's download task information (no registry serves the SDK): only
 * the type that DownloadCallback.onSuccess names; the app's downloads run on the downex engine.
 */
package com.bokecc.sdk.mobile.download;

public class TaskInfo {
}

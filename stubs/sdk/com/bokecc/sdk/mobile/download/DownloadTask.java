/*
 * Stand-in for the bokecc video SDK's download task (no registry serves the SDK). The app only
 * keeps these by video id (MicroCourseDescriptionFragment.downloadTasks); its downloads run on the
 * downex engine (com.unicorn.downex).
 */
package com.bokecc.sdk.mobile.download;

public class DownloadTask {
}

/*
 * Pushes the activity's current course into its description fragment, which must already be set
 * when this runs.
 */
package com.zennoza.teacher.player;

/**
 * 播放器视频简介更新Runnable
 */
final class PlayerUpdateRunnable implements Runnable {
  private final MediaPlayActivityForMicroCourse activity;

  PlayerUpdateRunnable(MediaPlayActivityForMicroCourse activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.descriptionFragment.setMicroCourse(activity.currentCourse);
  }
}

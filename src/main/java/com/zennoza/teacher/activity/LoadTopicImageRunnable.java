package com.zennoza.teacher.activity;

/**
 * 加载题干图片
 */
final class LoadTopicImageRunnable implements Runnable {

	private final MiaoJiangActivity activity;

	/**
	 * Wraps loadMosaicImage so it can be posted as a Runnable.
	 */
	LoadTopicImageRunnable(MiaoJiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loadMosaicImage();
	}
}

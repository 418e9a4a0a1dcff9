package com.zennoza.teacher.utils;

/**
 * The Class LowSDCardFreeSpace.
 */
class LowSDCardFreeSpace extends Exception {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 8136744458017179380L;

	/**
	 * Instantiates a new low sd card free space.
	 * 
	 * @param message
	 *            the message
	 */
	public LowSDCardFreeSpace(String message) {
		// Checked exception, so callers must catch or declare it. It carries only a message.
		super(message);
	}
}

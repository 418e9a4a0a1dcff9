/*
 * Checked exception that carries only a message, raised when a context is null.
 */
package com.zennoza.teacher.net;

/**
 * context为空时抛出的自定义异常
 */
public class ContextIsNull extends Exception {
	
	private static final long serialVersionUID = 9199642104820530989L;

	public ContextIsNull(String detailMessage) {
		super(detailMessage);
	}
}

/*
 * Stand-in for the bokecc video SDK's DreamwinException (no registry serves the SDK): a failure
 * of the video cloud SDK with its ErrorCode.
 */
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {
	private final ErrorCode errorCode;

	public DreamwinException(ErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}

/*
 * Stand-in for the bokecc video SDK's ErrorCode (no registry serves the SDK): the kinds of failure
 * its uploader and player report, as the int codes the app compares.
 */
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
	NETWORK_ERROR(101), PROCESS_FAIL(102), INVALID_REQUEST(103);

	private final int value;

	ErrorCode(int value) {
		this.value = value;
	}

	public int Value() {
		return value;
	}
}

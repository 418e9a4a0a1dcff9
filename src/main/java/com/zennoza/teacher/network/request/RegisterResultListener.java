/*
 * Turns the end of the subjects request started by RegisterRequest into that request's
 * EVENT_REGISTER_SUCCESS, whether subjects loading succeeded or failed; every other result code is
 * ignored.
 */
package com.zennoza.teacher.network.request;

import com.zennoza.teacher.common.Event;

final class RegisterResultListener implements RequestCallback2 {

	final RegisterRequest registerRequest;

	RegisterResultListener(RegisterRequest registerRequest) {
		this.registerRequest = registerRequest;
	}

	@Override
	public final void onRequestFinished(int resultCode, ProtocolRequest request) {
		switch (resultCode) {
		case Event.EVENT_GET_SUBJECTS_SUCCESS:
		case Event.EVENT_GET_SUBJECTS_FAIL:
			registerRequest.notifyListeners(Event.EVENT_REGISTER_SUCCESS, registerRequest);
			break;
		default:
			break;
		}
	}
}

/*
 * Callback receiving a result code and the ProtocolRequest that finished.
 */
package com.zennoza.teacher.network.request;

public interface RequestCallback2 {
	void onRequestFinished(int resultCode, ProtocolRequest request);
}

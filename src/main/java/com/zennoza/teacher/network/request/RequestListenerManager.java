/*
 * Keeps the listeners of a request as weak references and calls each live one with a message ID
 * and the request. Entries whose listener has been garbage-collected are dropped whenever the list
 * is walked. Both methods walk the list under one shared lock. A listener must be held strongly
 * somewhere else, or it may vanish before it is notified.
 */
package com.zennoza.teacher.network.request;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * 网络请求监听管理器
 *
 * 
 */
public class RequestListenerManager {
	
	// 以弱引用保存监听器
	private Vector<WeakReference<RequestCallback2>> listeners;
	
	private boolean disabled = false;

	/**
	 * Guards the walk-and-remove loops in both methods, so a purge and an add never interleave.
	 */
	private Object lock = new Object();
	
	public RequestListenerManager(){
		listeners = new Vector<WeakReference<RequestCallback2>>(2);
	}
	
	/**
	 * 给每一个监听事件发送通知
	 *
	 * @param messageID	Message ID
	 * @param request	Request
	 */
	public final void notifyListeners(int messageID, ProtocolRequest request){
		// Checked before taking the lock; when set, no listener is called.
		if (disabled){
			return;
		}
		
		synchronized (lock) {
			if (listeners != null && listeners.size() != 0) {
				// Walks from the end so that removing dead entries does not shift the indexes
				// still to be visited. As a result, listeners are called newest first.
				for (int i = listeners.size() - 1; i >= 0; i--) {
					RequestCallback2 listener = listeners.elementAt(i).get();
					if (listener == null) {
						listeners.removeElementAt(i);
						continue;
					}
					// Runs while the lock is held, so a callback that adds a listener from another
					// thread waits until every listener has been notified.
					listener.onRequestFinished(messageID, request);
				}
			}
		}
	}
	
	/**
	 * 添加监听器
	 * @param listener
	 */
	public final void addListener(RequestCallback2 listener){
		if (listener != null){
			if (listeners == null) {
				listeners = new Vector<WeakReference<RequestCallback2>>(
						2);
			}
			synchronized (lock) {
				// Purges dead entries while scanning. It returns early if the same listener object
				// is already registered, so duplicates are ignored.
				for (int i = listeners.size() - 1; i >= 0; --i) {
					RequestCallback2 cb = listeners.elementAt(i).get();
					if (cb == null) {
						listeners.removeElementAt(i);
					} else if (cb == listener) {
						return;
					}
				}
				listeners.add(new WeakReference<RequestCallback2>(listener));
			}
		}
	}
}

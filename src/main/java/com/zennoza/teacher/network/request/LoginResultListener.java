/*
 * Passes the end of a subjects request on to the owning LoginRequest as its login success event,
 * whether the subjects fetch succeeded or failed. Any other event is ignored.
 */
package com.zennoza.teacher.network.request;

import com.zennoza.teacher.common.Event;

final class LoginResultListener
  implements RequestCallback2
{
  final LoginRequest owner;

  LoginResultListener(LoginRequest request)
  {
    this.owner = request;
  }

  @Override
  public final void onRequestFinished(int event, ProtocolRequest request) {
    switch (event) {
    case Event.EVENT_GET_SUBJECTS_SUCCESS:
    case Event.EVENT_GET_SUBJECTS_FAIL:
      this.owner.notifyListeners(Event.EVENT_LOGIN_SUCCESS, this.owner);
      break;
    default:
      break;
    }
  }
}

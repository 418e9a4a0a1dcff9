/*
 * Base class that the shown requests extend: a Runnable holding a target URL, a body, a result
 * code and a message, with listener notification inherited from RequestListenerManager. Its run
 * does nothing, so each subclass does its work by overriding it. resultCode and flag start at -1
 * and the strings at null.
 */
package com.zennoza.teacher.network.request;

public class ProtocolRequest extends RequestListenerManager
  implements Runnable
{
  private String url;
  private String body;
  private int resultCode;
  private int flag;
  private String message;

  public ProtocolRequest()
  {
    this.url = null;
    this.body = null;
    this.resultCode = -1;
    this.flag = -1;
    this.message = null;
  }

  public ProtocolRequest(String url)
  {
    this.url = null;
    this.body = null;
    this.resultCode = -1;
    this.flag = -1;
    this.message = null;
    this.url = url;
  }

  public final void setResultCode(int resultCode)
  {
    this.resultCode = resultCode;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final String setBody(String body) {
    return this.body = body;
  }

  public final String getUrl() {
    return this.url;
  }

  public void run()
  {
  }

  public final void setMessage(String message) {
    this.message = message;
  }
}

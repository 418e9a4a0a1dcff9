// Stand-in for the QQ SDK's UiError (the SDK is not served by a registry): why a QQ share failed.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
}

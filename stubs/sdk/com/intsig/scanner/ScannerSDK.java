// Stand-in for intsig's ScannerSDK (the SDK is not served by a registry). The SDK only runs for
// apps it holds a licence for; like any licence check here, this one always refuses.
package com.intsig.scanner;

import android.content.Context;

public class ScannerSDK {

    public static class IllegalAppException extends Exception {
        public IllegalAppException(String message) {
            super(message);
        }
    }

    public ScannerSDK(Context context) throws IllegalAppException {
        throw new IllegalAppException("no scanner licence for " + context.getPackageName());
    }
}

/*
 * Callback for the end of mosaic processing, with or without a success flag.
 */
package com.zennoza.teacher.promosaic;

interface MosaicListener {

    public void onFinished(final boolean result);

    public void onFinished();
}

/*
 * Reads an input stream to its end into a byte array.
 */
package com.zennoza.teacher.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamUtils {

    /**
     * 将输入流转化为byte数组
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException
    {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Copies 1 KB chunks until read returns -1; an empty stream yields an empty array. The
        // input stream is left open for the caller to close.
        while((len=inputStream.read(buffer)) != -1){
            outputStream.write(buffer, 0, len);
        }
        outputStream.close();
        return outputStream.toByteArray();
    }
}

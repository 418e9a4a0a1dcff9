/*
 * Copies the body of an OkHttp ResponseBody into a file in the activity image directory and emits
 * true once the whole stream is written. On an IOException the file is deleted and the exception
 * is rethrown, so the error reaches the caller.
 */
package com.zennoza.teacher.view;

import com.zennoza.teacher.common.Event;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class ImageSaveFunction implements Function {
    final ActivityView activityView;
    final String fileName;

    ImageSaveFunction(ActivityView activityView, String fileName) {
        this.activityView = activityView;
        this.fileName = fileName;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(@NonNull Object obj) throws IOException {
        InputStream byteStream = ((okhttp3.ResponseBody) obj).source().inputStream();
        // The file name is appended straight onto the path constant, with no separator added.
        File file = new File(Event.SCHOOL_ACTIVITY_IMAGE_PATH + this.fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                // Copies at most 10240 bytes per read, so a body of 25000 bytes takes at least
                // three reads (10240, 10240, 4520).
                byte[] buffer = new byte[10240];
                while (true) {
                    int read = byteStream.read(buffer);
                    // A read of -1 marks the end of the stream, so the file is flushed and both
                    // streams are closed before success is returned.
                    if (read == -1) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        byteStream.close();
                        // Returns a boxed Boolean, because the Function result type is Object.
                        return true;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            // A partial file would be taken as the saved image, so it is removed.
            file.delete();
            throw e;
        } finally {
            byteStream.close();
        }
    }
}

/*
 * Classifies a path as audio or video by the lowercased text after its last dot, checked against
 * fixed extension lists; a null path or one without a dot is neither.
 */
package com.zennoza.teacher.utils;

import java.util.Locale;

/**
 * 按扩展名判断文件是不是音频或视频。
 */
public final class MediaFileChecker {

    private static final String[] AUDIO = {"mp3", "amr", "wav", "aac", "m4a", "ogg", "wma", "flac", "mid", "awb"};
    private static final String[] VIDEO = {"mp4", "3gp", "3gpp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "rm", "mpeg", "mpg", "webm", "ts", "m4v", "asf"};

    public static boolean isAudioFile(String path) {
        return hasExtension(path, AUDIO);
    }

    public static boolean isVideoFile(String path) {
        return hasExtension(path, VIDEO);
    }

    private static boolean hasExtension(String path, String[] extensions) {
        // The last dot anywhere in the path counts, so "/a.b/file" gives "b/file" and matches
        // nothing, while "clip.MP4" matches video.
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        for (String e : extensions) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }
}

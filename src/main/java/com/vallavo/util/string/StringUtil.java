package com.vallavo.util.string;

/**
 * Text helpers of the IM screens.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /** The length as it shows: a character beyond ASCII (a Chinese one) counts twice. */
    public static int length(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) > 0x7f ? 2 : 1;
        }
        return length;
    }

    /** "/a/b/clip.mp4" gives "clip". */
    public static String getBaseName(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? name : name.substring(0, dot);
    }

    /** A share from 0 to 1 as a percentage: 0.5 gives "50%". */
    public static String formatProgress(float progress) {
        return (int) (progress * 100) + "%";
    }
}

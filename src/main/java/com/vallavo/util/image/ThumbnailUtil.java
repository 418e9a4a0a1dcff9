package com.vallavo.util.image;

/**
 * The size a picture shows at in a message: its own ratio within the bounds.
 */
public final class ThumbnailUtil {

    public static final class Size {
        public final int width;
        public final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private ThumbnailUtil() {
    }

    /**
     * The larger of the two fits within maxWidth x maxHeight; one that is smaller on both sides
     * keeps its size. An unknown size gives the bounds.
     */
    public static Size getThumbnailSize(int width, int height, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0) {
            return new Size(maxWidth, maxHeight);
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        return new Size(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)));
    }
}

/*
 * Starts either the camera or a gallery picker, turns every returned picture into a local file,
 * and hands each file to the subclass's onPicked. onClick chooses the intent by requestCode and
 * launches it through makeRequestCode. onActivityResult drops foreign, cancelled or empty results,
 * then writes the camera bitmap as a JPEG or copies each chosen uri with keep. keep is static and
 * shared: VideoAction uses it for videos.
 */
package com.vallavo.session.actions;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.zennoza.teacher.log.AppLogger;
import com.vallavo.util.storage.StorageType;
import com.vallavo.util.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An action that sends pictures: the camera's (request code TAKE_PHOTO) or ones chosen from the
 * gallery, one or several. Each picture is first kept as a file of its own.
 */
public abstract class PickImageAction extends BaseAction {

    /** The request code that takes a photo instead of choosing pictures. */
    private static final int TAKE_PHOTO = 11;

    private final boolean multiSelect;

    /**
     * Equal to TAKE_PHOTO means the camera, and any other value opens the gallery picker;
     * onActivityResult only accepts results carrying this code.
     */
    private final int requestCode;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect, int requestCode) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
        this.requestCode = requestCode;
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        Intent intent;
        if (requestCode == TAKE_PHOTO) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // With multiSelect false the picker returns a single item.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
        }
        getActivity().startActivityForResult(intent, makeRequestCode(requestCode));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == TAKE_PHOTO) {
            // Without an output uri the camera app returns a small Bitmap under the "data" extra.
            Bitmap photo = data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
            File file = new File(StorageUtil.getWritePath("IMG_" + System.currentTimeMillis() + ".jpg", StorageType.TYPE_IMAGE));
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    // JPEG at quality 90; the stream is closed in finally before onPicked sees the
                    // file.
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
                onPicked(file);
            } catch (Exception e) {
                AppLogger.error("keep photo", e);
            }
            return;
        }
        // Several picks arrive as ClipData with one uri per item, while a single pick may come
        // only as getData.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                pick(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            pick(data.getData());
        }
    }

    private void pick(Uri uri) {
        File file = keep(getActivity(), uri, StorageType.TYPE_IMAGE, ".jpg");
        if (file != null) {
            onPicked(file);
        }
    }

    /** A copy of what the uri holds in the kind's folder (a file uri is taken as it is); null when it cannot be read. */
    static File keep(Context context, Uri uri, StorageType type, String extension) {
        // A file uri already points at a readable file, so it is used in place with no copy.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        // The enum name without its first five characters starts the file name, e.g. TYPE_IMAGE
        // gives IMAGE_<nanoTime>.jpg; nanoTime keeps names apart when one result holds several
        // items.
        File file = new File(StorageUtil.getWritePath(type.name().substring(5) + "_" + System.nanoTime() + extension, type));
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read reports no more bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return file;
        } catch (Exception e) {
            // Any open, read or write failure is logged and yields null, which pick skips.
            AppLogger.error("keep " + uri, e);
            return null;
        }
    }
}

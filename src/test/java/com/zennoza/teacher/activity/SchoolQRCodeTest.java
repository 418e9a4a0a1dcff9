/*
 * Opens the school QR screen as the head master and checks the school's name and code text. It
 * then decodes the shown QR bitmap with ZXing to check its payload. Finally it taps download and
 * checks that the toast names a non-empty saved file.
 */
package com.zennoza.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J10: the head master's school QR code, from the me tab: it reads as the school's join code and saves to the album. */
@RunWith(DeviceRunner.class)
// The device decodes the saved picture when the album takes it in.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolQRCodeTest {

    @Test
    public void showsAndSavesTheSchoolsCode() throws Exception {
        MainActivity main = SchoolManager.headMaster();
        SchoolQRCodeActivity qr = SchoolManager.open(main, R.string.text_school_qr_code, SchoolQRCodeActivity.class);
        assertTrue(Screens.texts(qr).toString(), Screens.texts(qr).containsAll(java.util.Arrays.asList("名称：育才中学", "学校代码：SC250")));

        // The code image is read straight from the ImageView's BitmapDrawable, and its ARGB pixels
        // are copied row by row into the array that ZXing's luminance source reads.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.my_person_qr_code_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded text must be the bind-school path carrying id 250.
        assertEquals("/apply_for_bind_school/scloolId/250", read);

        Screens.tap(qr, R.id.my_person_qr_code_download_tv);
        // String.valueOf turns a missing toast into "null", so the assertion below fails with a
        // message instead of a NullPointerException.
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        assertTrue(toast, toast.startsWith("图片已经保存到!") && toast.contains("育才中学_"));
        // Everything after the fixed prefix is the saved file's path; a length above zero shows
        // the picture was actually written.
        assertTrue(new File(toast.substring("图片已经保存到!".length())).length() > 0);
    }
}

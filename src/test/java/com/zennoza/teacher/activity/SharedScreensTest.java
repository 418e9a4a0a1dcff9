package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.opened;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.TestServer;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** M4: the shared screens other screens open: big pictures, a web page, text input, a tip. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedScreensTest {

    private static int upload(int color) throws Exception {
        File picture = Screens.picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + color + ".jpg"), color);
        return CommonUtils.uploadFile(picture, ProtocolAddressManager.FILE_UPLOAD);
    }

    @Test
    public void bigPicturesPageThroughTheServersFiles() throws Exception {
        TestServer.start();
        String ids = upload(Color.RED) + "," + upload(Color.BLUE);
        Activity caller = SignedIn.caller();
        ViewBigImageActivity.startByFileIds(caller, ids, 1);
        ViewBigImageActivity big = Screens.start(ViewBigImageActivity.class, opened(caller));
        TextView counter = big.findViewById(R.id.very_image_viewpager_text);
        assertEquals("2 / 2", counter.getText().toString());
        ViewPager pager = big.findViewById(R.id.very_image_viewpager);
        Screens.waitFor("the picture loads", () -> {
            ImageView shown = pager.getChildAt(0).findViewById(R.id.zoom_image_view);
            return shown.getDrawable() != null;
        });
        pager.setCurrentItem(0);
        assertEquals("1 / 2", counter.getText().toString());
    }

    @Test
    public void webPageLoadsItsUrl() {
        String url = TestServer.start() + "/LoginServer/resources/topic/print.html?topicIds=31";
        Activity caller = SignedIn.caller();
        WebViewLoadUrlActivity.start(caller, url);
        WebViewLoadUrlActivity page = Screens.start(WebViewLoadUrlActivity.class, opened(caller));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view_load_url)).getLastLoadedUrl());
        assertEquals(android.view.View.GONE, page.findViewById(R.id.btn_common).getVisibility());
    }

    @Test
    public void textInputComesBackToItsCaller() {
        Activity caller = SignedIn.caller();
        EditTextActivity.startForResult(caller, 7, "课堂小结", "写下本节课的要点", null, null, true);
        EditTextActivity edit = Screens.start(EditTextActivity.class, opened(caller));
        assertEquals("课堂小结", ((TextView) edit.findViewById(R.id.toolbar_title)).getText().toString());
        tap(edit, R.id.toolbar_confirm);
        Screens.waitForToast(edit.getString(R.string.please_input_content));
        type(edit, R.id.edit_text, "  分数加法要先通分  ");
        tap(edit, R.id.toolbar_confirm);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("分数加法要先通分", shadowOf(edit).getResultIntent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void textWithPicturesComesBackToItsCaller() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        Activity caller = SignedIn.caller();
        EditTextActivity.startForResult(caller, 7, "课堂小结", null, null, null, false);
        EditTextActivity edit = Screens.start(EditTextActivity.class, opened(caller));
        tap(edit, R.id.toolbar_confirm);
        Screens.waitForToast("请输入内容或添加图片");
        int[] colors = {Color.YELLOW, Color.GREEN};
        for (int n = 1; n <= 2; n++) {
            // From the album, marked up on the mosaic screen; the screen shows it.
            Screens.texts(edit);
            tap(edit, R.id.item_image_add_root);
            android.widget.ListView menu = Screens.first(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.ListView.class);
            menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
            Intent pick = opened(edit);
            File album = Screens.picture(new File(com.zennoza.teacher.common.Event.IMG_TEMP_PATH, "album" + n + ".jpg"), colors[n - 1]);
            shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(album)));
            com.zennoza.teacher.Flows.markUp(edit);
            assertEquals(n + 1, ((android.support.v7.widget.RecyclerView) edit.findViewById(R.id.recycleview_edit)).getAdapter().getItemCount());
            Thread.sleep(1100);
        }
        tap(edit, R.id.toolbar_confirm);
        java.util.ArrayList<android.net.Uri> pictures = shadowOf(edit).getResultIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, pictures.size());
        for (int i = 0; i < 2; i++) {
            Bitmap picture = android.graphics.BitmapFactory.decodeFile(pictures.get(i).getPath());
            int shown = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
            assertTrue(Integer.toHexString(shown), Math.abs(Color.red(shown) - Color.red(colors[i])) + Math.abs(Color.green(shown) - Color.green(colors[i])) + Math.abs(Color.blue(shown) - Color.blue(colors[i])) < 60);
        }
    }

    @Test
    public void tipShowsWhatWasPublished() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonTipsActivity.class)
                .putExtra("first_label", "发布成功").putExtra("second_label", "12");
        CommonTipsActivity tips = Screens.start(CommonTipsActivity.class, intent);
        assertTrue(Screens.texts(tips).containsAll(java.util.Arrays.asList("发布成功", "已成功推送给了12名学生")));
        assertEquals(android.view.View.GONE, tips.findViewById(R.id.thrid_label).getVisibility());
        tap(tips, R.id.btn_close);
        assertTrue(tips.isFinishing());
    }
}

/*
 * Drives the share dialogs of two screens and checks what each choice hands to the WeChat and QQ
 * SDK classes. Each step taps a share button and takes the dialog Robolectric showed last. It
 * clicks one cell of that dialog's GridView, then reads the newest entry of
 * WXAPIFactory.sentRequests or Tencent.sharedBundles. So each assertion looks only at what the
 * latest pick added to those shared lists. The QR-code test also follows the app's WeChat entry
 * screen to check how an answer from WeChat is handled.
 */
package com.zennoza.teacher.view;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.activity.SchoolQRCodeActivity;
import com.zennoza.teacher.activity.WebViewLoadUrlActivity;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.wxapi.WXEntryActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** M1: a share hands WeChat and QQ what the screen built; WeChat's answer comes back to the app. */
@RunWith(DeviceRunner.class)
public class ShareTest {

    /**
     * The tap must leave the latest dialog showing, and an older dialog that is already closed
     * fails the assertion. The positions picked later are cells of the first GridView under that
     * dialog's decor view.
     */
    private static GridView openShare(android.app.Activity screen, int button) {
        tap(screen, button);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        return Screens.first(share.getWindow().getDecorView(), GridView.class);
    }

    private static void pick(GridView grid, int position) {
        // The adapter builds a new cell view just for this click, and the position is also passed
        // as the item id, so a listener that reads either one sees the same number.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Screens.pass(10);
    }

    /**
     * Reads only the newest request, so each check sees what its own last pick sent. The cast
     * throws ClassCastException if that entry is some other request type.
     */
    private static SendMessageToWX.Req lastWeChat() {
        return (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
    }

    @Test
    public void schoolQrCodeFromTheMeTab() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        MeTabTest.tapText(MeTabTest.open(main).getView(), main.getString(R.string.text_school_qr_code));
        SchoolQRCodeActivity qr = follow(main, SchoolQRCodeActivity.class);

        // On this screen's dialog, cell 0 sends an image to a WeChat chat, and the thumbnail must
        // not be empty.
        pick(openShare(qr, R.id.my_person_qr_code_share_tv), 0);
        SendMessageToWX.Req sent = lastWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent.scene);
        assertNotNull(((WXImageObject) sent.message.mediaObject).bitmap);
        assertTrue(sent.message.thumbData.length > 0);
        // WeChat answers that the user went back: the app's entry screen says so and closes.
        WXEntryActivity answer = follow(qr, WXEntryActivity.class);
        Screens.waitForToast(answer.getString(R.string.errcode_cancel));
        assertTrue(answer.isFinishing());

        // On this screen, cell 2 goes to QQ, and the bundle must name a local image file that
        // already holds bytes.
        pick(openShare(qr, R.id.my_person_qr_code_share_tv), 2);
        Bundle toQq = Tencent.sharedBundles.get(Tencent.sharedBundles.size() - 1);
        assertEquals(5, toQq.getInt("req_type"));
        assertTrue(new File(toQq.getString("imageLocalUrl")).length() > 0);
    }

    @Test
    public void webPageLinkTitleAndPicture() {
        String url = "http://127.0.0.1/LoginServer/resources/topic/print.html?topicIds=31,32";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewLoadUrlActivity.class)
                .putExtra("loadUrl", url).putExtra("type", 1).putExtra("rightTitle", "分享");
        WebViewLoadUrlActivity page = Screens.start(WebViewLoadUrlActivity.class, intent);

        // Here cell 2 posts to the WeChat timeline and cell 1 goes to QQ, so the cell order
        // differs from the QR-code screen's dialog.
        pick(openShare(page, R.id.btn_common), 2);
        SendMessageToWX.Req sent = lastWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene);
        assertEquals(url, ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
        // The title must equal the text_print string resource, while the description must equal a
        // fixed literal.
        assertEquals(page.getString(R.string.text_print), sent.message.title);
        assertEquals("错题打印", sent.message.description);
        assertTrue(sent.message.thumbData.length > 0);

        pick(openShare(page, R.id.btn_common), 1);
        Bundle toQq = Tencent.sharedBundles.get(Tencent.sharedBundles.size() - 1);
        assertEquals(url, toQq.getString("targetUrl"));
        assertEquals(page.getString(R.string.text_print), toQq.getString("title"));
        assertEquals(2, toQq.getInt("cflag"));
    }
}

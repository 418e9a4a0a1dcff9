package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.texts;
import static com.zennoza.teacher.Screens.type;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.Screens.waitForToast;
import static com.zennoza.teacher.SignedIn.rows;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.zxing.camera.CameraManager;
import com.zennoza.teacher.zxing.camera.CaptureActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * J1: a teacher without a school scans the school's QR code (the camera's frame is a picture of the
 * code made here with zxing; the app's decode thread reads it) and applies to join it.
 */
@RunWith(DeviceRunner.class)
public class JoinSchoolTest {

    /**
     * The camera the screen opened shows the code: one preview frame (NV21, of the camera's preview
     * size) with the code in its middle, handed to the preview callback the screen asked for.
     */
    private static void show(CaptureActivity scan, String text) throws Exception {
        Field opened = CameraManager.class.getDeclaredField("camera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(scan.getCameraManager());
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height,
                java.util.Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        int left = (width - height) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < height; x++) {
                frame[y * width + left + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // A one-shot request: the next frame goes out only when the screen asks again.
        camera.setOneShotPreviewCallback(null);
    }

    @Test
    public void aTeacherScansTheSchoolsCodeAndApplies() throws Exception {
        Flows.newTeacher(Flows.newPhone());
        int teacherId = DatabaseController.getUserInfo(RuntimeEnvironment.getApplication()).userId;
        ContactActivity contacts = Screens.start(ContactActivity.class);
        tap(contacts, R.id.txt_add);
        AddFriendActivity add = follow(contacts, AddFriendActivity.class);
        ListView list = (ListView) add.findViewById(R.id.contact_list_view);
        list.performItemClick(null, rows(list).indexOf("扫码加好友"), 0);
        CaptureActivity scan = follow(add, CaptureActivity.class);
        // The preview's surface comes up: the screen opens the camera and asks it for a frame.
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf((SurfaceView) scan.findViewById(R.id.preview_view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) {
            callback.surfaceCreated(surface);
        }

        // A code that is neither a card nor a school's: its text is shown, and scanning goes on.
        show(scan, "阳光实验学校");
        waitFor("the scanned text shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("阳光实验学校"));
        Dialog shown = ShadowDialog.getLatestDialog();
        tap(shown.findViewById(R.id.button1));
        assertTrue(!shown.isShowing() && !scan.isFinishing());

        // The code SchoolQRCodeActivity shows for the school.
        show(scan, "/apply_for_bind_school/scloolId/1");
        Intent apply = Screens.opened(scan);
        assertEquals(ScanAddSchoolConfirmActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(String.valueOf(teacherId), apply.getStringExtra("teacherId"));
        assertTrue(scan.isFinishing());
        ScanAddSchoolConfirmActivity confirm = Screens.start(ScanAddSchoolConfirmActivity.class, apply);
        waitFor("the school shown", () -> texts(confirm).containsAll(Arrays.asList("阳光实验学校", "河滨路1号", "2017.9.1")));
        assertTrue(texts(confirm).toString(), texts(confirm).stream().anyMatch(t -> t.matches("教师：\\d+人")));
        type(confirm, R.id.join_reason, "我教小学数学三年，想加入贵校");
        tap(confirm, R.id.scan_add_confirm_tv);
        // "Your classes will be deleted": confirmed.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        waitForToast("已提交申请等待审核");
        assertTrue(confirm.isFinishing());
        String waiting = stub("/LoginServer/px.json", "dataType", "find_binding_school_list", "school_id", "1", "binding_flag", "0");
        assertTrue(waiting, waiting.contains("\"teacherId\":" + teacherId) && waiting.contains("我教小学数学三年，想加入贵校"));

        // Applying again while the first waits: the server's answer is shown and nothing is added.
        ScanAddSchoolConfirmActivity again = Screens.start(ScanAddSchoolConfirmActivity.class, apply);
        tap(again, R.id.scan_add_confirm_tv);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        waitForToast("已提交过申请，请等待审核");
        String after = stub("/LoginServer/px.json", "dataType", "find_binding_school_list", "school_id", "1", "binding_flag", "0");
        assertTrue(after.indexOf("\"teacherId\":" + teacherId) == after.lastIndexOf("\"teacherId\":" + teacherId));
    }
}

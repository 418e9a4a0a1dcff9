/*
 * Runs the head master's campus-activity center. get reads a URL's whole body as UTF-8, so the
 * HTML a WebView was told to load, and the server's JSON, can be checked as text. touch selects an
 * element of an ActivityView page by sending a press just inside its point. point returns the
 * first element of a given type on the editor's first page. The first test builds an activity from
 * a template, edits its title text and colour, replaces its picture, previews, saves, checks the
 * server and deletes it from the user's own list. The second deletes one activity from two
 * screens, the second time from a sheet that is already stale. The third deletes content, resets
 * it and deletes pages.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.opened;
import static com.zennoza.teacher.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.Flows;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.TestServer;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.common.CoordinatePoint;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.view.ActivityView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** J11: a head master builds a campus activity from a template, edits its text and picture, previews and saves it. */
@RunWith(DeviceRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CampusActivityTest {

    private static String get(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails; readAllBytes reads the
        // whole body at once.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A tap on the page where the point is drawn. */
    private static void touch(ActivityView page, CoordinatePoint point) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent. Adding 2 to x and y puts the press just inside the element's
        // top-left corner instead of on its edge.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x + 2, point.y + 2, 0));
    }

    private static CoordinatePoint point(CreateActionActivity editor, int type) {
        // Only the first page is searched, and the first point of the type is returned; a type not
        // on the page throws AssertionError.
        for (CoordinatePoint p : editor.pages.get(0)) {
            if (p.type == type) {
                return p;
            }
        }
        throw new AssertionError("no point of type " + type);
    }

    @Test
    public void buildEditPreviewAndSaveAnActivity() throws Exception {
        MainActivity main = SchoolManager.headMaster(SchoolHomePageTest.HEAD_MASTER, SchoolHomePageTest.HEAD_MASTER_PHONE);
        ActionCenterActivity center = SchoolManager.open(main, R.string.text_school_activities, ActionCenterActivity.class);
        RecyclerView templates = center.findViewById(R.id.recycler_view);
        // The seed has exactly two templates, so the count must be 2 before the first laid-out
        // child is tapped.
        Screens.waitFor("the templates show", () -> templates.getAdapter() != null && templates.getAdapter().getItemCount() == 2);
        assertTrue(Screens.texts(center).contains("秋季运动会"));
        tap(templates.getChildAt(0));

        PreviewSchoolActionActivity template = follow(center, PreviewSchoolActionActivity.class);
        // getLastLoadedUrl gives the URL the template WebView was asked to load; get fetches that
        // URL so its HTML can be checked.
        String templateUrl = shadowOf((WebView) template.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(get(templateUrl).contains("时间：十月十日 地点：学校操场"));
        tap(template, R.id.iv_create_activity);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        // Confirming an empty name shows the toast and leaves the dialog open, so the name is then
        // set in the same dialog and confirmed again.
        tap(nameDialog.findViewById(R.id.tv_sure));
        Screens.waitForToast("请输入活动名称");
        ((EditText) nameDialog.findViewById(R.id.et_input_act_name)).setText("明德秋季运动会");
        tap(nameDialog.findViewById(R.id.tv_sure));

        CreateActionActivity editor = follow(template, CreateActionActivity.class);
        // A non-null pagerAdapter marks the template's pages as loaded; this template has two.
        Screens.waitFor("the template's pages show", () -> editor.pagerAdapter != null);
        assertEquals(2, editor.viewPager.getAdapter().getCount());
        ActivityView page = (ActivityView) editor.activityViews.get(0);
        // touch uses laid-out coordinates, so the page must have a width and the type-1 point a
        // size before any element is pressed.
        Screens.waitFor("the page has its size", () -> page.getWidth() > 0 && point(editor, 1).width > 0);

        // The title's text: new words in blue.
        touch(page, point(editor, 1));
        tap(editor, R.id.tv_update_content);
        Intent textIntent = opened(editor);
        EditActionTextActivity text = Screens.start(EditActionTextActivity.class, textIntent);
        ((EditText) text.findViewById(R.id.et_input_text)).setText("明德秋季运动会开幕");
        // cb_check_0999ff selects the colour that the preview must carry as color:#0999FF.
        tap(text, R.id.cb_check_0999ff);
        tap(text, R.id.toolbar_confirm);
        // The text editor was started by hand, so its result code and intent are delivered to the
        // editor with the intent the editor had started.
        shadowOf(editor).receiveResult(textIntent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

        // The picture: a photo, cropped.
        touch(page, point(editor, 2));
        tap(editor, R.id.tv_update_content);
        // Flows.crop supplies a solid image in that colour through the pick-and-crop step.
        Flows.crop(editor, Color.rgb(200, 60, 60));

        tap(editor, R.id.tv_preview);
        PreviewSchoolActionActivity preview = follow(editor, PreviewSchoolActionActivity.class);
        String previewUrl = shadowOf((WebView) preview.findViewById(R.id.webView)).getLastLoadedUrl();
        String html = get(previewUrl);
        // The new title, the chosen colour and a file_id= picture URL must all appear in the
        // preview's HTML.
        assertTrue(html, html.contains("明德秋季运动会开幕") && html.contains("color:#0999FF") && html.contains("file_id="));
        // Template text that was not edited is kept in the preview.
        assertTrue(html, html.contains("欢迎家长到场为孩子加油"));

        tap(preview, R.id.iv_create_activity);
        CompleteActionActivity done = follow(preview, CompleteActionActivity.class);
        assertEquals("明德秋季运动会", ((TextView) done.findViewById(R.id.tv_act_name)).getText().toString());

        JSONArray mine = JSON.parseObject(get(TestServer.start() + "/LoginServer/act/activities/" + SchoolHomePageTest.HEAD_MASTER)).getJSONArray("data");
        // The last activity in the server's list is taken as the one just saved.
        JSONObject saved = mine.getJSONObject(mine.size() - 1);
        assertEquals("明德秋季运动会", saved.getString("activityName"));
        assertTrue(saved.getString("coverImg").contains("file_id="));
        // The detail's data field is itself a URL, which is fetched again to read the saved page.
        String detail = JSON.parseObject(get(TestServer.start() + "/LoginServer/act/activityDetail/" + saved.getIntValue("id"))).getString("data");
        assertTrue(get(detail).contains("明德秋季运动会开幕"));

        // The activity among the user's own, shared from its "more" sheet, and deleted there.
        tap(center, R.id.tv_tab_my_action);
        RecyclerView mine2 = center.findViewById(R.id.recycler_view);
        // The adapter count must equal the server's count, so the list is fully loaded and not
        // only showing the new row.
        Screens.waitFor("my activities show", () -> mine2.getAdapter() != null && mine2.getAdapter().getItemCount() == mine.size()
                && MeTabTest.find(mine2, "明德秋季运动会") != null);
        View row = MeTabTest.find(mine2, "明德秋季运动会");
        // Climbs from the name to item_act_container, so the more button is found inside that same
        // row.
        while (row.getId() != R.id.item_act_container) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.more_layout));
        Screens.waitFor("the share sheet shows", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bottom_select_gridview) != null);
        GridView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_select_gridview);
        // Delete is the sheet's last item; its label is checked before it is clicked.
        int delete = sheet.getAdapter().getCount() - 1;
        View deleteItem = sheet.getAdapter().getView(delete, null, sheet);
        assertEquals(center.getString(R.string.text_delete), ((TextView) deleteItem.findViewById(R.id.item_bottom_select_content)).getText().toString());
        sheet.performItemClick(deleteItem, delete, delete);
        Screens.waitForToast("删除成功");
        // Both the shown list and the server's list shrink by one.
        assertEquals(mine.size() - 1, mine2.getAdapter().getItemCount());
        assertEquals(mine.size() - 1, JSON.parseObject(get(TestServer.start() + "/LoginServer/act/activities/" + SchoolHomePageTest.HEAD_MASTER)).getJSONArray("data").size());
    }

    /** The row of this activity among the user's own, once listed. */
    private static View mine(ActionCenterActivity center, String name) {
        // Switches to the user's own tab on each call, then waits until the name is listed.
        tap(center, R.id.tv_tab_my_action);
        RecyclerView mine = center.findViewById(R.id.recycler_view);
        Screens.waitFor("my activities show", () -> mine.getAdapter() != null && MeTabTest.find(mine, name) != null);
        View row = MeTabTest.find(mine, name);
        while (row.getId() != R.id.item_act_container) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The row's "more" sheet, once it shows. */
    private static GridView sheet(View row) {
        tap(row.findViewById(R.id.more_layout));
        // The wait needs a showing dialog that holds bottom_select_gridview, so a dialog that is
        // only the latest does not count.
        Screens.waitFor("the share sheet shows", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bottom_select_gridview) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.bottom_select_gridview);
    }

    /** The sheet's last item, delete, tapped. */
    private static void tapDelete(GridView sheet) {
        int delete = sheet.getAdapter().getCount() - 1;
        // The position is passed as both position and id when the click is performed.
        sheet.performItemClick(sheet.getAdapter().getView(delete, null, sheet), delete, delete);
    }

    /** An activity deleted on one screen, then on another that still lists it: the server refuses and the app says so. */
    @Test
    public void deletingAnActivityAlreadyDeletedFails() {
        MainActivity main = SchoolManager.headMaster(SchoolHomePageTest.HEAD_MASTER, SchoolHomePageTest.HEAD_MASTER_PHONE);
        ActionCenterActivity center = SchoolManager.open(main, R.string.text_school_activities, ActionCenterActivity.class);
        RecyclerView templates = center.findViewById(R.id.recycler_view);
        Screens.waitFor("the templates show", () -> templates.getAdapter() != null && templates.getAdapter().getItemCount() == 2);
        tap(templates.getChildAt(0));
        PreviewSchoolActionActivity template = follow(center, PreviewSchoolActionActivity.class);
        tap(template, R.id.iv_create_activity);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_input_act_name)).setText("冬季长跑");
        tap(nameDialog.findViewById(R.id.tv_sure));
        CreateActionActivity editor = follow(template, CreateActionActivity.class);
        Screens.waitFor("the template's pages show", () -> editor.pagerAdapter != null);
        Screens.waitFor("the page has its size", () -> editor.activityViews.get(0).getWidth() > 0);
        tap(editor, R.id.tv_preview);
        PreviewSchoolActionActivity preview = follow(editor, PreviewSchoolActionActivity.class);
        tap(preview, R.id.iv_create_activity);
        follow(preview, CompleteActionActivity.class);

        // A second center screen lists the same activity. Its sheet is opened first and kept, so
        // it is stale once the first screen deletes the activity.
        ActionCenterActivity other = SchoolManager.open(main, R.string.text_school_activities, ActionCenterActivity.class);
        GridView stale = sheet(mine(other, "冬季长跑"));
        tapDelete(sheet(mine(center, "冬季长跑")));
        Screens.waitForToast("删除成功");
        tapDelete(stale);
        // Deleting an activity the server no longer has shows the failure toast.
        Screens.waitForToast("删除失败");
    }

    /** The editor deletes pages down to one and keeps that one; a page's deleted text comes back with "reset". */
    @Test
    public void pagesAreDeletedButTheLastStaysAndAPageResets() {
        SchoolManager.headMaster(SchoolHomePageTest.HEAD_MASTER, SchoolHomePageTest.HEAD_MASTER_PHONE);
        // The editor is started straight from an ActTemplateInfo for template 330, skipping the
        // center and the preview.
        ActTemplateInfo info = new ActTemplateInfo();
        info.actId = 330;
        info.actName = "期中家长会";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateActionActivity.class);
        intent.putExtra("templateInfo", info);
        CreateActionActivity editor = Screens.start(CreateActionActivity.class, intent);
        Screens.waitFor("the template's pages show", () -> editor.pagerAdapter != null);
        ActivityView page = (ActivityView) editor.activityViews.get(0);
        Screens.waitFor("the page has its size", () -> page.getWidth() > 0 && point(editor, 1).width > 0);

        tap(editor, R.id.tv_del_content);
        // With no element selected, delete only shows a toast and removes nothing.
        Screens.waitForToast("请选择删除的内容");
        // The element count before deleting: for example 5, then 4 after the delete, then 5 again
        // after reset.
        int points = editor.pages.get(0).size();
        touch(page, point(editor, 1));
        tap(editor, R.id.tv_del_content);
        // button1 confirms each of the delete, reset and page-delete dialogs.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        assertEquals(points - 1, editor.pages.get(0).size());
        tap(editor, R.id.tv_reset);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        assertEquals(points, editor.pages.get(0).size());

        tap(editor, R.id.iv_del_page);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        assertEquals(1, editor.viewPager.getAdapter().getCount());
        // The page dots follow the page count: two pages drop to one page and one dot.
        assertEquals(1, editor.llDotContainer.getChildCount());
        tap(editor, R.id.iv_del_page);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        // Deleting the last page is refused with a toast, and the single page stays.
        Screens.waitForToast("活动模版需至少保留一页");
        assertEquals(1, editor.pages.size());
    }
}

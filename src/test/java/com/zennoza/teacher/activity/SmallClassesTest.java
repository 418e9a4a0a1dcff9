package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.Stub;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;
import com.zennoza.teacher.network.request.GradeListRequest;
import com.zennoza.teacher.view.CustomWebView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * K5-K9: the school's small classes (stub server seed: 450 数学思维小班 and 451 英语口语小班 selling,
 * 452 ended, 453 and 454 waiting for a head teacher), managed, sold, listed and completed on the
 * app's own screens.
 */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SmallClassesTest {

    static String server(String path, String... params) {
        try {
            return SignedIn.stub(path, params);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String px(String... params) {
        return server("/LoginServer/px.json", params);
    }

    /** The seeded head master 91, paid (the test's own payment), as a sign-in stored him. */
    private static void headMaster() {
        Stub.markPaid(91);
        BasePreference.getInstance().setIsFirstLogin(false);
        UserInfo user = new UserInfo();
        user.userId = 91;
        user.userType = "head_master";
        user.realName = "周校长";
        user.phoneNumber = "13900000091";
        user.schoolId = 1;
        DatabaseController.replaceUserInfo(RuntimeEnvironment.getApplication(), user);
        new GradeListRequest(RuntimeEnvironment.getApplication()).run();
    }

    /** The me tab's entry with this text, tapped on the main screen; the screen it opens. */
    private static <T extends Activity> T fromMeTab(String entry, Class<T> screen) {
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), entry);
        return follow(main, screen);
    }

    /** The shown view with this text, under root; null if none. */
    private static View shown(View root, String text) {
        Screens.texts(root);
        return MeTabTest.find(root, text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row of the first shown recycler list that shows this text. */
    private static View recyclerRow(Activity screen, String text) {
        View[] row = new View[1];
        waitFor("a row " + text, () -> {
            View found = shown(screen.getWindow().getDecorView(), text);
            while (found != null && !(found.getParent() instanceof RecyclerView)) {
                found = (View) found.getParent();
            }
            return (row[0] = found) != null;
        });
        return row[0];
    }

    /** K5, K9: the classes a teacher teaches, one managed: its shop page, lesson playbacks, details, help. */
    @Test
    public void teacherManagesHisSmallClass() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        SmallClassListActivity list = fromMeTab("教室", SmallClassListActivity.class);
        tap(recyclerRow(list, "数学思维小班"));
        SmallClassManageDetailActivity manage = follow(list, SmallClassManageDetailActivity.class);
        waitFor("the class's details", () -> "数学思维小班".equals(text(manage, R.id.name)));
        assertEquals("￥1200", text(manage, R.id.school_name));
        assertTrue(text(manage, R.id.course_id), text(manage, R.id.course_id).contains("room-450"));
        assertTrue(text(manage, R.id.course_time), text(manage, R.id.course_time).contains("周六"));

        // 回放: the room's two recorded lessons; one opens in the web screen.
        tap(recyclerRow(manage, "回放"));
        VideoRecardListActivity playback = follow(manage, VideoRecardListActivity.class);
        ListView lessons = playback.findViewById(R.id.listview);
        waitFor("the lessons", () -> lessons.getAdapter().getCount() == 2);
        assertEquals(java.util.Arrays.asList("课程1", "课程2"), SignedIn.rows(lessons));
        lessons.performItemClick(SignedIn.row(lessons, 1), 1, 1);
        Intent web = Screens.opened(playback);
        assertEquals(WebViewLoadUrlActivity.class.getName(), web.getComponent().getClassName());
        String page = server(web.getStringExtra("loadUrl").substring(web.getStringExtra("loadUrl").indexOf("/SmallClass/")));
        assertTrue(page, page.contains("数学思维小班 第2课"));

        // 展示页: the class's page in the shop, served from the class the server holds.
        tap(recyclerRow(manage, "展示页"));
        SubClassShopActivity shop = follow(manage, SubClassShopActivity.class);
        String loaded = shadowOf((android.webkit.WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/SmallClass/smallClass/particulars.html") && loaded.contains("ip=450"));
        String shopPage = server(loaded.substring(loaded.indexOf("/SmallClass/")));
        assertTrue(shopPage, shopPage.contains("数学思维小班") && shopPage.contains("￥1200") && shopPage.contains("李老师"));

        tap(manage, R.id.look_detail);
        SmallClassDetailActivity detail = follow(manage, SmallClassDetailActivity.class);
        waitFor("the course and its teacher", () -> shown(detail.getWindow().getDecorView(), "阳光实验学校") != null);
        assertEquals("数学思维小班", text(detail, R.id.name));

        tap(recyclerRow(manage, "帮助"));
        follow(manage, SmallClassHelpActivity.class);
    }
}

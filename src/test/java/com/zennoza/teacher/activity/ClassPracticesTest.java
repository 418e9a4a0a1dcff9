package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * E1-E5: the class practices of the seeded teacher (stub server seed: practices 401 running, 402
 * and 403 waiting to be published, 404 to mark, 405 finished), browsed, published, deleted,
 * created, watched, ended, reviewed and marked on the app's own screens.
 */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ClassPracticesTest {

    @Before
    public void setUp() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
    }

    /** What the stub server answers (as the app's own calls would read it). */
    static String server(String path, String... params) {
        try {
            return SignedIn.stub(path, params);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static ClassPracticesActivity practices() {
        Activity caller = SignedIn.caller();
        ClassPracticesActivity.start(caller);
        return follow(caller, ClassPracticesActivity.class);
    }

    /** The row of the shown practice list whose name is this. */
    private static View row(Activity screen, String name) {
        Screens.texts(screen);
        for (RecyclerView list : lists(screen.getWindow().getDecorView(), new java.util.ArrayList<>())) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.practices_name);
                if (title != null && name.equals(title.getText().toString()) && title.getGlobalVisibleRect(new android.graphics.Rect())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Lets the screen's animations (the pager's scroll to a tab) run their frames to the end. */
    static void settle(Activity screen) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(720, 1280, android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            Screens.pass(50);
            Screens.texts(screen);
            screen.getWindow().getDecorView().draw(canvas);
        }
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                lists(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void practicesAreListedPublishedAndDeleted() throws Exception {
        ClassPracticesActivity screen = practices();
        waitFor("the unfinished practices", () -> row(screen, "古诗默写") != null);
        List<String> shown = Screens.texts(screen);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("分数加法随堂练", "进行中", "乘法口诀练习", "待发布", "三年级二班/阳光实验学校")));
        assertFalse(shown.contains("单位换算"));

        tap(row(screen, "乘法口诀练习").findViewById(R.id.practices_send_now));
        waitFor("the published practice shown running", () -> row(screen, "乘法口诀练习") != null
                && "进行中".equals(((TextView) row(screen, "乘法口诀练习").findViewById(R.id.practices_status)).getText().toString()));
        assertTrue(server("/LoginServer/scp/practiceDetail", "practiceId", "402").contains("\"status\":0"));
        tap(row(screen, "古诗默写").findViewById(R.id.practices_del));
        waitFor("the deleted practice gone", () -> row(screen, "古诗默写") == null);
        assertTrue(server("/LoginServer/scp/practiceDetail", "practiceId", "403").contains("\"flag\":1"));

        TabLayout tabs = screen.findViewById(R.id.tablayout);
        tabs.getTabAt(1).select();
        settle(screen);
        waitFor("the finished practices", () -> row(screen, "单位换算") != null);
        shown = Screens.texts(screen);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("小数大小比较", "待批改", "正确率：75%")));
    }
}

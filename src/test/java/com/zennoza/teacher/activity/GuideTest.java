/*
 * Drives the first-run guide to its last page and checks that both of its buttons clear the stored
 * first-login flag and open their own screen. The shared helper lastPage does the paging and
 * checks that the login button is visible before either test taps.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.common.BasePreference;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A2: the first-run guide's pages end in log in / register, and the guide is not shown again. */
@RunWith(DeviceRunner.class)
public class GuideTest {

    @Test
    public void lastPageLogsIn() {
        GuideActivity guide = lastPage();
        Screens.tap(guide.findViewById(R.id.tv_login));
        // The flag is read right after the tap and before the next screen is followed, so the tap
        // itself has to clear it.
        assertFalse(BasePreference.getInstance().getIsFirstLogin());
        follow(guide, LoginActivity.class);
    }

    @Test
    public void lastPageRegisters() {
        GuideActivity guide = lastPage();
        Screens.tap(guide.findViewById(R.id.tv_register));
        assertFalse(BasePreference.getInstance().getIsFirstLogin());
        follow(guide, RegisterNewActivity.class);
    }

    /**
     * Five pages are expected, so index 4 is the last. Passing false to setCurrentItem jumps there
     * without the smooth scroll, and a visible login button shows that the last page is in place.
     */
    private static GuideActivity lastPage() {
        GuideActivity guide = Screens.start(GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.whatsnew_viewpager);
        assertEquals(5, pages.getAdapter().getCount());
        pages.setCurrentItem(4, false);
        Screens.pass(100);
        View shown = guide.findViewById(R.id.tv_login);
        assertEquals(View.VISIBLE, shown.getVisibility());
        return guide;
    }
}

package com.zennoza.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.TestServer;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** B1's shop tab: the school's class shop, the stub server's page of the classes it holds (the fee classes among them). */
@RunWith(DeviceRunner.class)
public class ClassShopTest {

    /** A user (the server's school answer keeps his school) of the given school, as a sign-in stored him, on the main screen's shop tab. */
    static ClassShopFragment openShop(int userId, int schoolId) {
        TestServer.start();
        BasePreference.getInstance().setIsFirstLogin(false);
        UserInfo user = new UserInfo();
        user.userId = userId;
        user.userType = "teacher";
        user.realName = "李老师";
        user.phoneNumber = "13900000011";
        user.schoolId = schoolId;
        DatabaseController.replaceUserInfo(RuntimeEnvironment.getApplication(), user);
        MainActivity main = Screens.start(MainActivity.class);
        Screens.tap(main, R.id.rb_tab_store);
        ClassShopFragment shop = (ClassShopFragment) main.getFragmentManager().findFragmentById(R.id.fl_main_content);
        Screens.waitFor("the shop tab shows", () -> shop != null && shop.isVisible());
        return shop;
    }

    @Test
    public void shopTabShowsTheSchoolsOnlineFeeClasses() throws Exception {
        ClassShopFragment shop = openShop(11, 1);
        WebView page = shop.getView().findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(TestServer.start() + "/SmallClass/smallClass/list.html?schoolId=1", url);
        assertEquals(View.GONE, shop.getView().findViewById(R.id.no_shop_view).getVisibility());

        String html = NetworkUtils.httpPost(new ProtocolRequest(url), new HashMap<>());
        assertTrue(html, html.contains("暑期数学提高班") && html.contains("书法兴趣班"));
        // Not yet audited: not for sale.
        assertFalse(html, html.contains("英语口语班"));
    }

    @Test
    public void noSchoolNoShop() {
        // A user in no school (the server knows none of his).
        ClassShopFragment shop = openShop(9999, 0);
        assertEquals(View.VISIBLE, shop.getView().findViewById(R.id.no_shop_view).getVisibility());
        assertEquals(View.GONE, shop.getView().findViewById(R.id.swipeRefreshLayout).getVisibility());
    }
}

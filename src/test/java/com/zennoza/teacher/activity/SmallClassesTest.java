/*
 * Drives the app's small-class screens end to end against the stub server, then checks both what
 * the screens show and what the server now holds. Each test seeds or signs in a user, opens a
 * screen from the me tab, the home tab's tip or the shop tab, and taps through it. The checks read
 * data back through the server's px.json, order and page endpoints. The helpers find and tap rows:
 * recyclerRow for recycler lists, rowOf and tapRow for list views, and pick for a picker opened
 * for a result. Pickers and editors are started by hand from the Intent the calling screen
 * recorded, and their answers are handed back with Screens.returnTo, so each step must follow the
 * one that opened it.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.text;
import static com.zennoza.teacher.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.zennoza.teacher.fragment.ClassShopTest;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;
import com.zennoza.teacher.fragment.SmallClassStuListFragment;
import com.zennoza.teacher.network.request.GradeListRequest;

import java.util.Arrays;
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

    /**
     * Wraps SignedIn.stub so the test methods need no throws clause; any failure of the stub call
     * becomes an AssertionError that carries its cause and fails the test.
     */
    static String server(String path, String... params) {
        try {
            return SignedIn.stub(path, params);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Queries the stub's px.json endpoint; the tests pass a dataType such as
     * get_small_class_detail to read back what the server holds.
     */
    static String px(String... params) {
        return server("/LoginServer/px.json", params);
    }

    /** The seeded head master 91, paid (the test's own payment), as a sign-in stored him. */
    static void headMaster() {
        // The stub is told user 91 has paid before the user row is stored, so screens opened later
        // find a paid head master.
        Stub.markPaid(91);
        // With the first-login flag cleared and the user row replaced, the device holds what a
        // finished sign-in leaves; the grade list request is then run before any screen opens.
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
        // Starts a new MainActivity on every call, so a test that calls this twice works with two
        // separate main screens.
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), entry);
        return follow(main, screen);
    }

    /** The shown view with this text, under root; null if none. */
    private static View shown(View root, String text) {
        // The list Screens.texts returns is dropped; the answer comes from MeTabTest.find alone,
        // which is null when no view under root shows the text.
        Screens.texts(root);
        return MeTabTest.find(root, text);
    }

    /** The row showing this text of the screen's recycler lists, scrolled into view. */
    private static View recyclerRow(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        // A one-element array lets the waitFor lambda hand the found row back to this method.
        View[] row = new View[1];
        // Polls until a row is found. Each pass scrolls every recycler list under the window one
        // position at a time, so a row far down the list gets a view before the text search runs.
        waitFor("a row " + text, () -> {
            for (RecyclerView list : ClassPracticesTest.lists(root, new java.util.ArrayList<>())) {
                // Lists with no adapter yet are skipped. The item count is read again at each
                // step, so rows that arrive while polling are still seen.
                for (int at = 0; list.getAdapter() != null && at < list.getAdapter().getItemCount(); at++) {
                    list.scrollToPosition(at);
                    View found = shown(root, text);
                    // Climbs from the matching view (say, a TextView inside a row's layout) up to
                    // the direct child of the RecyclerView, so the whole row is returned. A parent
                    // that is not a View ends the climb with null.
                    while (found != null && !(found.getParent() instanceof RecyclerView)) {
                        found = found.getParent() instanceof View ? (View) found.getParent() : null;
                    }
                    // The assignment stores the row; returning true ends the wait, and the method
                    // returns row[0].
                    if ((row[0] = found) != null) {
                        return true;
                    }
                }
            }
            // Returning false makes waitFor try again, scrolling every list afresh.
            return false;
        });
        return row[0];
    }

    /**
     * K5: the school's classes, a new one completed from the list (its teacher, its introduction),
     * then managed: its page in the shop, its details, its help.
     */
    @Test
    public void headMasterCompletesAndManagesASmallClass() {
        headMaster();
        // Creates a new class on the stub server. Its JSON answer carries the new class id after
        // "data":.
        String opened = server("/stub/newSmallClass", "schoolId", "1", "className", "书法小班", "price", "700");
        // The regex keeps only those digits. An answer such as {"data":455} gives "room-455", the
        // ip the server's class detail is looked up by.
        String ip = "room-" + opened.replaceAll(".*\"data\":(\\d+).*", "$1");
        SmallClassListActivity list = fromMeTab("教室", SmallClassListActivity.class);
        // The seeded class is waited for first, so the list has loaded before the new class's row
        // is searched for.
        recyclerRow(list, "数学思维小班");
        tap(recyclerRow(list, "书法小班"));
        // The list records the Intent for its teacher picker; starting the picker from it gives
        // the picker the same extras.
        Intent teacherAsked = Screens.opened(list);
        SelectOrSearchTeacherActivity teachers = Screens.start(SelectOrSearchTeacherActivity.class, teacherAsked);
        ListView teacherList = teachers.findViewById(R.id.lsv_teacher_list);
        waitFor("the school's teachers", () -> teacherList.getAdapter().getCount() > 0 && rowOf(teacherList, "钱老师") >= 0);
        // Confirming with no teacher chosen must only raise the toast, not leave the picker.
        tap(teachers, R.id.toolbar_confirm);
        Screens.waitForToast("请选择教师");
        tapRow(teacherList, rowOf(teacherList, "钱老师"));
        tap(teachers, R.id.toolbar_confirm);
        // Handing the picker's result back makes the list go on to the introduction editor, whose
        // Intent is read next.
        Screens.returnTo(list, teachers);
        Intent introAsked = Screens.opened(list);
        EditTextActivity intro = Screens.start(EditTextActivity.class, introAsked);
        Screens.type(intro, R.id.edit_text, "每周两次硬笔书法练习");
        tap(intro, R.id.toolbar_confirm);
        Screens.returnTo(list, intro);
        // The update toast comes only after both answers have been handed back to the list.
        Screens.waitForToast("更新成功");
        SmallClassManageDetailActivity manage = follow(list, SmallClassManageDetailActivity.class);
        waitFor("the class's details", () -> "书法小班".equals(text(manage, R.id.name)));
        // The price of 700 given at creation shows as ￥700 in the view with id school_name.
        assertEquals("￥700", text(manage, R.id.school_name));
        assertTrue(text(manage, R.id.course_id), text(manage, R.id.course_id).contains(ip));
        // The server's copy must hold the picked teacher (id 93), the typed introduction and
        // status ONLINE.
        String held = px("dataType", "get_small_class_detail", "ip", ip, "ipFlag", "true");
        assertTrue(held, held.contains("\"teacherIds\":[93]") && held.contains("\"description\":\"每周两次硬笔书法练习\"")
                && held.contains("\"status\":\"ONLINE\""));

        // 展示页: the class's page in the shop, served from the class the server holds.
        tap(recyclerRow(manage, "展示页"));
        SubClassShopActivity shop = follow(manage, SubClassShopActivity.class);
        String loaded = shadowOf((android.webkit.WebView) shop.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/SmallClass/smallClass/particulars.html"));
        // The path from /SmallClass/ on is fetched from the stub, so the check reads the page the
        // server would serve for the loaded URL.
        String shopPage = server(loaded.substring(loaded.indexOf("/SmallClass/")));
        assertTrue(shopPage, shopPage.contains("书法小班") && shopPage.contains("￥700") && shopPage.contains("钱老师") && shopPage.contains("每周两次硬笔书法练习"));
        // The web view's part: the page has loaded. Shared with the class's cover as its picture.
        android.webkit.WebView web = shop.findViewById(R.id.webView);
        // The web view's client is told the page has finished loading; the test waits for the
        // cover bitmap after this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded);
        waitFor("the class's cover", () -> shop.coverBitmap != null);
        // The share dialog takes its title from the class name and its target URL from the loaded
        // page URL.
        tap(shop, R.id.toolbar_confirm);
        com.zennoza.teacher.view.ShareDialog share = (com.zennoza.teacher.view.ShareDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals("书法小班", share.getShareInfo().title);
        assertEquals(loaded, share.getShareInfo().targetUrl);
        share.dismiss();

        tap(manage, R.id.look_detail);
        SmallClassDetailActivity detail = follow(manage, SmallClassDetailActivity.class);
        // The detail screen counts as loaded once the school's name appears under its window.
        waitFor("the course and its teacher", () -> shown(detail.getWindow().getDecorView(), "阳光实验学校") != null);
        assertEquals("书法小班", text(detail, R.id.name));

        tap(recyclerRow(manage, "帮助"));
        follow(manage, SmallClassHelpActivity.class);
    }

    /** K9: a teacher's class's recorded lessons, one played in the web screen. */
    @Test
    public void teacherWatchesALessonPlayback() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        SmallClassListActivity list = fromMeTab("教室", SmallClassListActivity.class);
        // The seeded class is used because the teacher signed in by SignedIn.teacher sees it in
        // the list.
        tap(recyclerRow(list, "数学思维小班"));
        SmallClassManageDetailActivity manage = follow(list, SmallClassManageDetailActivity.class);
        waitFor("the class's details", () -> "数学思维小班".equals(text(manage, R.id.name)));
        tap(recyclerRow(manage, "回放"));
        VideoRecardListActivity playback = follow(manage, VideoRecardListActivity.class);
        ListView lessons = playback.findViewById(R.id.listview);
        // The stub seed gives this class exactly two recorded lessons.
        waitFor("the lessons", () -> lessons.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("课程1", "课程2"), SignedIn.rows(lessons));
        // Row 1 is the second lesson, so the page served for its URL must name lesson 2 of the
        // class.
        tapRow(lessons, 1);
        Intent web = Screens.opened(playback);
        assertEquals(WebViewLoadUrlActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("loadUrl");
        // The URL from /SmallClass/ on is fetched from the stub to check what the web screen would
        // show.
        String page = server(url.substring(url.indexOf("/SmallClass/")));
        assertTrue(page, page.contains("数学思维小班 第2课"));
    }

    /** Row i of a list tapped, as a finger does. */
    private static void tapRow(ListView list, int i) {
        // Clicks with the row's view, position i and id i. The main looper is then idled so work
        // the click posted has run before the caller goes on.
        list.performItemClick(SignedIn.row(list, i), i, i);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** The index of the list's row that shows this text; -1 if none. */
    private static int rowOf(ListView list, String text) {
        // Each row is built through SignedIn.row and searched for the text. The first match wins,
        // and an empty adapter gives -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (MeTabTest.find(SignedIn.row(list, i), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The picker `from` opened (for a result), its row with this text chosen; its answer handed back. */
    private static void pick(Activity from, Class<? extends Activity> picker, String row, Integer confirm) {
        // Checks that the Intent the calling screen recorded targets the expected picker class,
        // then starts the picker from it.
        Intent asked = Screens.opened(from);
        assertEquals(picker.getName(), asked.getComponent().getClassName());
        Activity screen = Screens.start(picker, asked);
        ListView list = screen.findViewById(R.id.listview);
        // A one-element array carries the row index out of the waitFor lambda.
        int[] at = {-1};
        // Waits for the adapter and for the row; the index is stored inside the condition.
        waitFor("the row " + row, () -> list.getAdapter() != null && (at[0] = rowOf(list, row)) >= 0);
        tapRow(list, at[0]);
        // A null confirm is for pickers that close when a row is tapped, such as the grade list;
        // the others need their confirm button tapped.
        if (confirm != null) {
            tap(screen, confirm);
        }
        // The picker must have finished before its result is handed back to the calling screen.
        assertTrue(screen.isFinishing());
        Screens.returnTo(from, screen);
    }

    /**
     * The shop screen of 数学思维小班, opened from the main screen: the shop tab tapped, then the class's
     * link on its page of the school's classes followed, as the tab's web view hands it to its client.
     */
    private static SubClassShopActivity shopOfMathClass() {
        MainActivity main = Screens.start(MainActivity.class);
        // ClassShopTest.open returns the shop tab's fragment; the web view's last loaded URL is
        // the page of the school's classes.
        android.webkit.WebView page = ClassShopTest.open(main).getView().findViewById(R.id.webView);
        String pageUrl = shadowOf(page).getLastLoadedUrl();
        String shopList = server(pageUrl.substring(pageUrl.indexOf("/SmallClass/")));
        // Extracts the href of the link whose text is 数学思维小班. When no such link exists, replaceAll
        // returns the whole page unchanged, which the next check catches.
        String link = shopList.replaceAll("(?s).*href=\"(particulars\\.html[^\"]*)\">数学思维小班.*", "$1");
        assertTrue(shopList, !link.equals(shopList));
        // The link is relative, so it is resolved against the page URL (for example, a
        // particulars.html link beside the list page).
        String url = java.net.URI.create(pageUrl).resolve(link).toString();
        // The client must claim the URL, returning true, and open the shop screen itself instead
        // of loading the link in the tab.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
        SubClassShopActivity shop = follow(main, SubClassShopActivity.class);
        // The screen is ready once its class has arrived with price 1200.
        waitFor("the class of the page", () -> shop.smallCourse != null && "1200".equals(shop.smallCourse.price));
        return shop;
    }

    /** K6: a pupil enrolled in a class from its shop page; the QR code of an order that stays unpaid. */
    @Test
    public void pupilIsEnrolledAndPaysByQrCode() {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        SubClassShopActivity shop = shopOfMathClass();
        // The class's poster: its ad with the QR code of the shop page, saved for sharing.
        // The device's part: the screen's first frame is laid out before the ad picture arrives.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().pause();
        tap(shop, R.id.zone_ad);
        ZoneAdActivity poster = follow(shop, ZoneAdActivity.class);
        Screens.texts(poster);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().resume();
        // The expected poster file sits in Event.PICTURE_SAVE_DIR, and its name carries 450, the
        // seeded id of this class.
        java.io.File saved = new java.io.File(com.zennoza.teacher.common.Event.PICTURE_SAVE_DIR, "1_450_ad.png");
        waitFor("the poster saved", () -> poster.adSaved && saved.exists());
        // Choosing the share menu item must show a dialog.
        shadowOf(poster).clickMenuItem(R.id.action_share_ad);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        tap(shop, R.id.pay_join_class);
        SmallClassPayInputActivity pay = follow(shop, SmallClassPayInputActivity.class);
        assertEquals("数学思维小班", text(pay, R.id.small_class_name));
        // The class's lesson days and times: the last of each is offered first.
        waitFor("the lesson times", () -> "周日".equals(text(pay, R.id.tv_date)) && "14:00-15:30".equals(text(pay, R.id.tv_time)));

        tap(pay, R.id.date_layout);
        // Each time and grade picker is opened by tapping its row on the form; the form shows the
        // choices afterwards.
        pick(pay, SmallClassTimeListActivity.class, "周六", R.id.toolbar_confirm);
        tap(pay, R.id.time_layout);
        pick(pay, SmallClassTimeListActivity.class, "09:00-10:30", R.id.toolbar_confirm);
        tap(pay, R.id.class_layout);
        // The grade picker closes on a row tap, so no confirm button is passed.
        pick(pay, GradeListActivity.class, "四年级", null);
        tap(pay, R.id.gender_layout);
        android.support.v7.app.AlertDialog gender = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Row 1 of the gender dialog is 女, as the next check confirms.
        tapRow(gender.getListView(), 1);
        assertEquals(Arrays.asList("周六", "09:00-10:30", "四年级", "女"),
                Arrays.asList(text(pay, R.id.tv_date), text(pay, R.id.tv_time), text(pay, R.id.tv_class), text(pay, R.id.tv_gender)));

        Screens.type(pay, R.id.et_stu_phonenumber, "13812345678");
        tap(pay, R.id.confirm_pay);
        // A phone number alone is not enough; without a real name the form only shows the toast.
        Screens.waitForToast("请输入真实姓名");
        Screens.type(pay, R.id.et_stu_name, "林小雨");
        // A referrer's phone the school does not know: no QR code and no order, the form stays with the code's message.
        Screens.type(pay, R.id.et_stu_presenterPhone, "13700000000");
        tap(pay, R.id.confirm_pay);
        // The QR screen is started by hand so its refusal can be seen. It finishes itself, and its
        // result is delivered to the form by receiveResult.
        Intent qrAsked = Screens.opened(pay);
        SmallClassPayQrCodeActivity refused = Screens.start(SmallClassPayQrCodeActivity.class, qrAsked);
        waitFor("the refusal", refused::isFinishing);
        shadowOf(pay).receiveResult(qrAsked, shadowOf(refused).getResultCode(), shadowOf(refused).getResultIntent());
        android.support.v7.app.AlertDialog refusal = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The form answers the refusal with a dialog holding the presenter_phone_incorrect message
        // and stays open.
        assertEquals(pay.getString(R.string.presenter_phone_incorrect), ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        assertTrue(!pay.isFinishing());
        tap(refusal.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        // With the referrer cleared, the same form gets an order and its QR screen.
        Screens.type(pay, R.id.et_stu_presenterPhone, "");
        tap(pay, R.id.confirm_pay);
        SmallClassPayQrCodeActivity qr = follow(pay, SmallClassPayQrCodeActivity.class);
        waitFor("the payment QR code", () -> qr.alipayQrContent != null && ((android.widget.ImageView) qr.findViewById(R.id.qr_image)).getDrawable() != null);
        assertEquals("￥1200", text(qr, R.id.pay_money));
        // The greedy .* strips everything up to the last "/SC", so content ending in ".../SC1234"
        // gives order id "1234".
        String orderId = qr.alipayQrContent.replaceAll(".*/SC", "");
        String order = server("/LoginServer/order/findOne", "orderId", orderId);
        // The order the server holds carries every form choice, with time and day joined as "周六
        // 09:00-10:30", and stays NOT_PAY until paid.
        assertTrue(order, order.contains("\"username\":\"林小雨\"") && order.contains("\"grade\":\"四年级\"")
                && order.contains("\"smallClassTime\":\"周六 09:00-10:30\"") && order.contains("\"userGender\":\"女\"")
                && order.contains("\"orderStatus\":\"NOT_PAY\""));

        // Paid (the test's own payment): the orderer's chat tells the screen, which shows the order.
        assertEquals("ok", server("/stub/payOrder?orderId=" + orderId));
        FeeClassOrderDetailActivity paid = follow(qr, FeeClassOrderDetailActivity.class);
        waitFor("the paid order", () -> shown(paid.getWindow().getDecorView(), "林小雨") != null);
        assertTrue(Screens.texts(paid).containsAll(Arrays.asList("四年级", "周六 09:00-10:30", "数学思维小班")));
        assertTrue(qr.isFinishing());
    }

    /** An order for a pupil of the class, as the payment QR screen asks for one; its id. */
    private static String order(int classId, String pupil, String phone) {
        // Places an order through the same endpoint the payment QR screen uses, with head master
        // 91 as the orderer and fixed grade, time and gender.
        String made = server("/LoginServer/payment/smallClass/getOrder", "appName", "JINGZHUNKETANG", "paymentMethod", "alipay",
                "deviceType", "Android", "smallClassId", String.valueOf(classId), "orderUserId", "91", "orderUserType", "head_master",
                "username", pupil, "userPhone", phone, "identityCard", "", "grade", "三年级", "time", "周六 09:00-10:30",
                "presenterPhone", "", "userGender", "男");
        // Keeps only the digits after "orderId": in the answer.
        return made.replaceAll(".*\"orderId\":(\\d+).*", "$1");
    }

    /** K7: a manager's small-class orders (the paid ones), the people who asked about the classes, the pupils placed in each. */
    @Test
    public void managerSeesOrdersConsultsAndPlacedPupils() {
        headMaster();
        assertEquals("ok", server("/stub/payOrder?orderId=" + order(451, "高远", "13811110001")));
        assertEquals("ok", server("/stub/payOrder?orderId=" + order(451, "林木", "13811110002")));
        order(451, "周洋", "13811110003");

        SmallClassListSimpleActivity classes = fromMeTab("小班课程", SmallClassListSimpleActivity.class);
        ListView classList = classes.findViewById(R.id.listview);
        waitFor("the school's selling classes", () -> classList.getAdapter() != null);
        assertTrue(SignedIn.rows(classList).toString(), SignedIn.rows(classList).containsAll(Arrays.asList("数学思维小班", "英语口语小班", "物理实验小班")));
        tapRow(classList, rowOf(classList, "英语口语小班"));
        SmallClassOrderListActivity orders = follow(classes, SmallClassOrderListActivity.class);
        waitFor("the class's paid orders", () -> shown(orders.getWindow().getDecorView(), "高远") != null && shown(orders.getWindow().getDecorView(), "林木") != null);
        assertTrue(shown(orders.getWindow().getDecorView(), "周洋") == null);
        // The total income line covers the two paid orders only.
        assertTrue(Screens.texts(orders).toString(), Screens.texts(orders).contains("总收入￥1960.00"));

        SmallClassConsultStuListActivity consults = fromMeTab("学员咨询", SmallClassConsultStuListActivity.class);
        ListView asked = consults.findViewById(R.id.listview);
        // The stub seed gives three consult rows.
        waitFor("the people who asked", () -> asked.getAdapter() != null && asked.getAdapter().getCount() == 3);
        List<String> shownConsults = SignedIn.rows(asked);
        // Rows are formatted with consult_stu_name_and_phonenumber, so the expected text is built
        // with the same resource.
        assertTrue(shownConsults.toString(), shownConsults.contains(consults.getString(R.string.consult_stu_name_and_phonenumber, "刘妈妈", "13800000470")));
        tapRow(asked, 0);
        Intent call = Screens.opened(consults);
        // Tapping a consult with a valid number places a call intent with a tel: URI.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000470", call.getDataString());
        // The third row's number is refused with a toast instead of a call.
        tapRow(asked, 2);
        Screens.waitForToast("无效的号码");
        // Four more parents ask: a page of six, then the seventh on load-more, each once.
        for (String name : new String[] {"甲", "乙", "丙", "丁"}) {
            server("/stub/consult", "className", "数学思维小班", "consultantName", name + "妈妈", "phoneNumber", "13800000480");
        }
        // The list fragment sits in content_layout. onRefresh reloads the first page, and
        // onLoadMore2 fetches the next.
        SmallClassStuListFragment askedList = (SmallClassStuListFragment) consults.getFragmentManager().findFragmentById(R.id.content_layout);
        askedList.onRefresh();
        waitFor("a page of six", () -> asked.getAdapter().getCount() == 6);
        askedList.onLoadMore2();
        waitFor("the next page", () -> asked.getAdapter().getCount() > 6);
        // Exactly seven rows after loading more means no row was repeated or lost across the two
        // pages.
        assertEquals(SignedIn.rows(asked).toString(), 7, asked.getAdapter().getCount());

        SmallClassAssignClassListActivity placed = fromMeTab("小班作业", SmallClassAssignClassListActivity.class);
        ListView placedClasses = placed.findViewById(R.id.listview);
        // Only the two classes with placed pupils are listed.
        waitFor("the classes with pupils", () -> placedClasses.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("数学思维小班", "英语口语小班"), SignedIn.rows(placedClasses));
        tapRow(placedClasses, rowOf(placedClasses, "数学思维小班"));
        SmallClassConsultedStuListActivity pupils = follow(placed, SmallClassConsultedStuListActivity.class);
        ListView pupilList = pupils.findViewById(R.id.listview);
        List<String> names = SignedIn.rows(pupilList);
        assertTrue(names.toString(), names.contains("王小明") && names.contains("赵小红"));
        // Tapping a pupil opens the chat-side pupil profile screen.
        tapRow(pupilList, 1);
        Intent profile = Screens.opened(pupils);
        assertEquals(IMStudentDetailActivity.class.getName(), profile.getComponent().getClassName());
    }

    /** K8: new small classes given a head teacher, from the home tab's tip that the shop's message brings. */
    @Test
    public void headMasterGivesNewClassesAHeadTeacher() {
        MainActivity main = SchoolManager.headMaster(91, "13900000091");
        String opened = server("/stub/newSmallClass", "schoolId", "1", "className", "生物观察小班", "price", "600");
        // The stub's answer for the new class must carry flag 0.
        assertTrue(opened, opened.contains("\"flag\":0"));
        View[] tip = new View[1];
        // The tip view is kept in an array so it can be tapped once it exists and is shown.
        waitFor("the tip of the new class", () -> (tip[0] = main.findViewById(R.id.new_small_class_complete)) != null && tip[0].isShown());
        tap(tip[0]);
        CompleteSmallClassListActivity complete = follow(main, CompleteSmallClassListActivity.class);
        RecyclerView classes = complete.findViewById(R.id.recycle_view);
        // The new class is waited for before the count is taken, so the two later drops are
        // measured from a full list.
        recyclerRow(complete, "生物观察小班");
        int before = classes.getAdapter().getItemCount();

        // 语文阅读小班, delegated: its subject; the head master heads it.
        View reading = recyclerRow(complete, "语文阅读小班");
        // The delegate button on the row asks only for a subject.
        tap(reading.findViewById(R.id.manage_delegate));
        Intent subjectAsked = Screens.opened(complete);
        SubjectListActivity subjects = Screens.start(SubjectListActivity.class, subjectAsked);
        tap(subjects, R.id.toolbar_confirm);
        // Confirming with no subject chosen must only raise the toast.
        Screens.waitForToast("请选择学科");
        ListView subjectList = subjects.findViewById(R.id.listview);
        tapRow(subjectList, rowOf(subjectList, "语文"));
        tap(subjects, R.id.toolbar_confirm);
        Screens.returnTo(complete, subjects);
        // Delegating ends on the success screen and takes the class off the list.
        follow(complete, CompleteSmallClassSuccessActivity.class);
        waitFor("the class has left the list", () -> classes.getAdapter().getItemCount() == before - 1);

        // 化学启蒙小班, managed by the school: its subject, then its teacher.
        tap(recyclerRow(complete, "化学启蒙小班").findViewById(R.id.manage_by_self));
        subjectAsked = Screens.opened(complete);
        subjects = Screens.start(SubjectListActivity.class, subjectAsked);
        subjectList = subjects.findViewById(R.id.listview);
        tapRow(subjectList, rowOf(subjectList, "化学"));
        tap(subjects, R.id.toolbar_confirm);
        Intent teacherAsked = Screens.opened(subjects);
        SelectOrSearchTeacherActivity teachers = Screens.start(SelectOrSearchTeacherActivity.class, teacherAsked);
        ListView teacherList = teachers.findViewById(R.id.lsv_teacher_list);
        waitFor("the school's teachers", () -> teacherList.getAdapter().getCount() > 0 && rowOf(teacherList, "赵老师") >= 0);
        tapRow(teacherList, rowOf(teacherList, "赵老师"));
        tap(teachers, R.id.toolbar_confirm);
        // Results go back in reverse order: the teacher picker's answer to the subject picker,
        // then the subject picker's answer to the list.
        Screens.returnTo(subjects, teachers);
        Screens.returnTo(complete, subjects);
        waitFor("the second class has left the list", () -> classes.getAdapter().getItemCount() == before - 2);
        // Only the completed class has gone; the new, still incomplete class stays listed.
        assertTrue(shown(complete.getWindow().getDecorView(), "化学启蒙小班") == null && recyclerRow(complete, "生物观察小班") != null);

        // The delegated class (room-453) is headed by the head master himself, id 91, and is
        // online. The school-managed one (room-454) has the picked teacher, id 92.
        String reading453 = px("dataType", "get_small_class_detail", "ip", "room-453", "ipFlag", "true");
        assertTrue(reading453, reading453.contains("\"teacherId\":91") && reading453.contains("\"subjectType\":\"chinese\"") && reading453.contains("\"status\":\"ONLINE\""));
        String chemistry = px("dataType", "get_small_class_detail", "ip", "room-454", "ipFlag", "true");
        assertTrue(chemistry, chemistry.contains("\"teacherId\":92") && chemistry.contains("\"subjectType\":\"chemistry\""));
    }
}

package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.texts;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.Screens.waitForToast;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertTrue;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** J13: a teacher signs in for the day from the me tab; the education admin sees the school's teachers ranked by their sign-ins. */
@RunWith(DeviceRunner.class)
public class SignTest {

    @Test
    public void teachersSignInAndTheAdminSeesWhoDid() throws Exception {
        SignedIn.teacher(RuntimeEnvironment.getApplication());
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.text_sign));
        SignActivity sign = follow(main, SignActivity.class);
        waitFor("the week's sign-ins", () -> sign.weekSignInfo != null);

        // Today: the day it is before the tap or, past midnight meanwhile, after the answer.
        SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.US);
        String before = dayName.format(new Date());
        tap(sign, R.id.sign_btn);
        waitForToast("签到成功");
        waitFor("today signed", () -> sign.weekSignInfo.isSignedIn());
        String after = dayName.format(new Date());
        assertTrue(sign.signDays.stream().anyMatch(day -> day.isSign && (day.day.equals(before) || day.day.equals(after))));
        assertTrue(texts(sign).toString(), texts(sign).stream().anyMatch(t -> t.matches("累计签到\\d+天")));
        assertTrue(stub("/LoginServer/signin/info", "userId", "11", "userType", "1").contains("\"signedIn\":true"));
        // Once a day: the second tap is answered on the screen.
        tap(sign, R.id.sign_btn);
        waitForToast("无需重复签到");

        // 王老师 signs in on his own phone.
        stub("/LoginServer/signin/save", "userId", "12", "userType", "1");

        // The school's education admin (seed) gets a password as the retrieve-password screen gives one, and signs in.
        MainActivity admin = SchoolManager.withNewPassword("13900000203");
        SignTypeActivity types = SchoolManager.open(admin, R.string.text_sign, SignTypeActivity.class);
        texts(types);
        MeTabTest.tapText(types.getWindow().getDecorView(), "教师");
        SignStatusListActivity ranking = follow(types, SignStatusListActivity.class);
        waitFor("the teachers who signed in this week", () -> texts(ranking).containsAll(java.util.Arrays.asList("李老师", "王老师", "未达标老师")));
        // The two who signed in lead, a day each; the others follow with none.
        java.util.List<String> rows = texts(ranking);
        java.util.List<String> ahead = rows.subList(0, rows.indexOf("0天"));
        assertTrue(rows.toString(), java.util.Collections.frequency(ahead, "1天") == 2 && ahead.containsAll(java.util.Arrays.asList("李老师", "王老师")));
    }
}

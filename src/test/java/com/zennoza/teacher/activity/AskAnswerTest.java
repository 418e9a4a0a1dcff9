package com.zennoza.teacher.activity;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.fragment.AnswerTabTest;
import com.zennoza.teacher.fragment.MeTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * H6: from the me tab, the questions the pupils of the teacher's classes asked, not yet answered and answered.
 * On the 720x1280 screen that Screens lays out: in the default 320x470 window the second answered row
 * lies below the bottom once the topic pictures have loaded.
 */
@RunWith(DeviceRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AskAnswerTest {

    @Test
    public void unansweredAndAnsweredQuestionsOfMyPupils() {
        // Seed: 王小明 and 赵小红 (class 101) had their questions answered, 孙乐凯 and 周甜甜 (class 103) wait.
        AnswerTabTest.teacher(11);
        MainActivity main = Screens.start(MainActivity.class);
        MeTabTest.tapText(MeTabTest.open(main).getView(), main.getString(R.string.text_ask_answer));
        AskAnswerActivity ask = Screens.follow(main, AskAnswerActivity.class);
        Screens.waitFor("the unanswered questions", () -> Screens.texts(ask).contains("孙乐凯") && Screens.texts(ask).contains("周甜甜"));

        ((ViewPager) ask.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        Screens.waitFor("the answered questions", () -> Screens.texts(ask).contains("王小明") && Screens.texts(ask).contains("赵小红"));
        assertTrue(Screens.texts(ask).contains(ask.getString(R.string.text_look_micro_course)));
        // the answer of the seed has no video yet
        Screens.tap(AnswerQuestionTest.withText(ask.getWindow().getDecorView(), ask.getString(R.string.text_look_micro_course)));
        Screens.waitForToast(ask.getString(R.string.text_no_micro_course));
    }
}

package com.zennoza.teacher.activity;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.AnswerTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;

/** H5: from the square's menu, the stages and subjects the teacher answers; none chosen is refused. */
@RunWith(DeviceRunner.class)
public class SettingAnswerSubjectsTest {

    @Test
    public void addAPrimarySchoolSubject() throws Exception {
        // Seed teacher 141 answers primary-school maths; a pupil asks an English question.
        String point = "现在进行时" + System.nanoTime() % 100000;
        AnswerTabTest.ask(26, "english", point);
        AnswerTabTest.teacher(141);
        AnswerSquareActivity square = UnFinishedAnswerTest.square();
        Screens.waitFor("the square", () -> square.findViewById(R.id.toolbar) != null
                && ((Toolbar) square.findViewById(R.id.toolbar)).getMenu().findItem(R.id.setting) != null);
        ((Toolbar) square.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.setting, 0);
        SettingAnswerSubjectsActivity setting = Screens.follow(square, SettingAnswerSubjectsActivity.class);
        Screens.waitFor("the stages and subjects", () -> Screens.texts(setting).contains("小学"));
        View root = setting.getWindow().getDecorView();

        // 小学 comes first: its 数学 is ticked, as the server keeps it; without it nothing is chosen
        Screens.tap(AnswerQuestionTest.withText(root, "数学"));
        Screens.tap(setting, R.id.toolbar_confirm);
        Screens.waitForToast(setting.getString(R.string.text_not_select_subject));

        Screens.texts(setting);
        Screens.tap(AnswerQuestionTest.withText(root, "数学"));
        Screens.texts(setting);
        Screens.tap(AnswerQuestionTest.withText(root, "英语"));
        Screens.tap(setting, R.id.toolbar_confirm);
        Screens.waitForToast(setting.getString(R.string.text_setting_success));
        assertTrue(setting.isFinishing());
        String info = SignedIn.stub("/LoginServer/aq/teacher/findAnswerInfo.json", "teacherId", "141");
        assertTrue(info, info.contains("小学:数学,英语"));

        // back on the square, the English question is listed too
        Screens.returnTo(square, setting);
        AnswerQuestionTest.row(square, point);
    }
}

package com.zennoza.teacher.activity;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.fragment.AnswerTabTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** H4: from the square's header, the teacher's answered questions with his totals, then his answer record by month. */
@RunWith(DeviceRunner.class)
public class MyAnswerListTest {

    @Test
    public void myAnswersAndTheirRecord() {
        // Seed teacher 12 answered two questions, in October (125 s, score 5) and November 2017 (70 s, score 4).
        AnswerTabTest.teacher(12);
        MainActivity main = Screens.start(MainActivity.class);
        Screens.tap(main, R.id.rb_tab_answer);
        String thisMonth = main.getString(R.string.text_answer_number, 0);
        Screens.waitFor("the square's header", () -> Screens.texts(main).contains(thisMonth));
        Screens.tap((View) AnswerQuestionTest.withText(main.getWindow().getDecorView(), thisMonth).getParent());

        MyAnswerListActivity mine = Screens.follow(main, MyAnswerListActivity.class);
        Screens.waitFor("both answers are listed", () -> Screens.texts(mine).contains("古诗朗读") && Screens.texts(mine).contains("识字"));
        // The totals come with their own answer.
        Screens.waitFor("his totals", () -> "9".equals(((TextView) mine.findViewById(R.id.answer_score)).getText().toString()));
        List<String> texts = Screens.texts(mine);
        assertTrue(texts.toString(), texts.contains("3分15秒") && texts.contains(mine.getString(R.string.text_answer_total_number, 2)));

        Screens.tap(mine.findViewById(R.id.answer_record_header));
        AnswerRecordActivity record = Screens.follow(mine, AnswerRecordActivity.class);
        Screens.waitFor("the record by month", () -> Screens.texts(record).contains("2017年11月") && Screens.texts(record).contains("2017年10月"));
        assertTrue(Screens.texts(record).contains("答题1道，用时2分5秒，评分5"));
        // The header's totals come with their own answer.
        Screens.waitFor("his total time", () -> Screens.texts(record).contains("3分15秒"));
    }
}

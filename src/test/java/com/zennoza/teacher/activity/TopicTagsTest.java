/*
 * Checks that picking tags for a new mistake brings them back to the create screen and that a
 * teacher's own tag reaches the server. The test opens CreateTopicActivity, follows its intent
 * into TagActivity, and picks a source and an error cause. It then adds a custom tag through a
 * dialog, polls the server until that tag is stored, and hands TagActivity's result back to the
 * create screen by hand.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.opened;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** F6: the tags of a new mistake: a source and an error cause of the subject's picked, one of the teacher's own kept for later. */
@RunWith(DeviceRunner.class)
public class TopicTagsTest {

    @Test
    public void tagsPickedComeBackAndHisOwnTagIsKept() throws Exception {
        CreateTopicActivity create = CreateTopicTest.openForPupil("赵小红");
        tap(create, R.id.topic_tag_title_layout);
        // The intent the create screen fired is reused twice: to start TagActivity, and later as
        // the request key in receiveResult.
        Intent picker = opened(create);
        assertEquals(TagActivity.class.getName(), picker.getComponent().getClassName());
        TagActivity tags = Screens.start(TagActivity.class, picker);
        ViewGroup sources = tags.findViewById(R.id.tipic_source_rg);
        // The subject's tags load after the screen starts, so the test waits until the source
        // group holds its two buttons before tapping one.
        waitFor("the subject's tags", () -> sources.getChildCount() == 2);
        tap(com.zennoza.teacher.fragment.MeTabTest.find(sources, "单元测验"));
        tap(com.zennoza.teacher.fragment.MeTabTest.find(tags.findViewById(R.id.error_analyse_rg), "计算错误"));

        // One of his own, typed in the add dialog.
        tap(tags, R.id.add_custom_tag);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_tag_et)).setText("粗心");
        // button1 is the dialog's confirm button; the new tag then shows up in topic_tag_rg.
        tap(add.findViewById(R.id.button1));
        ViewGroup own = tags.findViewById(R.id.topic_tag_rg);
        waitFor("his tag", () -> own.getChildCount() == 1);
        tap(com.zennoza.teacher.fragment.MeTabTest.find(own, "粗心"));
        tap(tags, R.id.btn_common);
        // Saving the tag happens off the test thread, so this polls the tag list for subject math
        // and user li_teacher until 粗心 is in it. A failed request counts as not yet saved, so
        // polling continues.
        waitFor("his tag kept", () -> {
            try {
                return stub("/LoginServer/appServlet", "params", "{\"dataType\":\"getTagInfos\",\"subjectType\":\"math\",\"userName\":\"li_teacher\"}").contains("粗心");
            } catch (Exception e) {
                return false;
            }
        });
        // Robolectric does not pass TagActivity's result on by itself, so the code, result intent
        // and original request are delivered to the create screen here.
        shadowOf(create).receiveResult(picker, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());
        List<String> shown = Screens.texts(create);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("单元测验", "计算错误")));
    }
}

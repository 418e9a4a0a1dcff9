/*
 * Exercises discussion groups against the IM server. setUp makes two accounts friends of the
 * teacher before sign-in, and those two are the members both tests expect. One test creates a
 * group through the name checks and the contact picker, sends a message and finds the group in the
 * list. The other creates a group on the server, then walks its info screen through announcements,
 * nickname, removing a member, the member grid, renaming, invite mode and disbanding. After each
 * step it reads the server's state through stub.
 */
package com.zennoza.teacher.activity;

import static com.zennoza.teacher.Screens.follow;
import static com.zennoza.teacher.Screens.tap;
import static com.zennoza.teacher.Screens.type;
import static com.zennoza.teacher.Screens.waitFor;
import static com.zennoza.teacher.SignedIn.indexOf;
import static com.zennoza.teacher.SignedIn.rows;
import static com.zennoza.teacher.SignedIn.stub;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallavo.contact_selector.activity.ContactSelectActivity;
import com.vallavo.session.activity.TeamMessageActivity;
import com.vallavo.team.activity.AdvancedTeamAnnounceActivity;
import com.vallavo.team.activity.AdvancedTeamInfoActivity;
import com.vallavo.team.activity.AdvancedTeamMemberActivity;
import com.vallavo.team.activity.AdvancedTeamNicknameActivity;
import com.vallavo.team.activity.TeamPropertySettingActivity;
import com.zennoza.teacher.DeviceRunner;
import com.zennoza.teacher.R;
import com.zennoza.teacher.Screens;
import com.zennoza.teacher.SignedIn;
import com.zennoza.teacher.fragment.MeTabTest;
import com.zennoza.teacher.fragment.NewPersonalFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * L4: discussion groups: the list from the main screen's "me" tab, a new group with two friends and its chat,
 * and a group's info (announcements, my nickname, members removed, the member grid, its name and
 * who may invite, disbanding).
 */
@RunWith(DeviceRunner.class)
public class TeamsTest {

    @Before
    public void setUp() throws Exception {
        // Both friendships are added before the teacher signs in; student_22 and teacher_12 are
        // the accounts later checked in the member lists.
        stub("/im/friend/add", "accid", SignedIn.TEACHER, "friend", "student_22");
        stub("/im/friend/add", "accid", SignedIn.TEACHER, "friend", "teacher_12");
        SignedIn.teacher(RuntimeEnvironment.getApplication());
    }

    /** The texts of a grid's cells as its adapter draws them. */
    private static java.util.List<String> cells(GridView grid) {
        // Each cell is built fresh from the adapter with no convert view, so cells off screen are
        // read too, and the list keeps adapter order.
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            out.addAll(Screens.texts(grid.getAdapter().getView(i, null, grid)));
        }
        return out;
    }

    private static String teamHistory(String tid) throws Exception {
        // Returns the raw history of the team session for the signed-in teacher, which callers
        // search for message text.
        return stub("/im/history", "accid", SignedIn.TEACHER, "session", tid, "sessionType", "Team");
    }

    @Test
    public void aGroupIsCreatedWithTwoFriendsAndChatsAndIsListed() throws Exception {
        MainActivity main = Screens.start(MainActivity.class);
        NewPersonalFragment me = MeTabTest.open(main);
        MeTabTest.tapText(me.getView(), main.getString(R.string.text_message_box));
        TeamListActivity teams = follow(main, TeamListActivity.class);

        tap(teams, R.id.txt_add);
        CreateTeamActivity create = follow(teams, CreateTeamActivity.class);
        // An empty name is refused first, then a name with a space; both attempts leave the create
        // screen open.
        tap(create, R.id.create_team_confirm);
        Screens.waitForToast("讨论组名称不能为空");
        type(create, R.id.create_team_et_name, "数学 组");
        tap(create, R.id.create_team_confirm);
        Screens.waitForToast("讨论组名称不能包含空格");
        // The whole name selected, and a new one pasted over it.
        EditText teamName = create.findViewById(R.id.create_team_et_name);
        // Selecting all and replacing the text stands for pasting over the rejected name; type
        // then enters the valid name again.
        teamName.selectAll();
        teamName.getText().replace(0, teamName.length(), "数学组");
        type(create, R.id.create_team_et_name, "数学组");
        tap(create, R.id.create_team_confirm);
        ContactSelectActivity select = follow(create, ContactSelectActivity.class);
        ListView friends = (ListView) select.findViewById(R.id.contact_list_view);
        for (String name : new String[]{"赵小红", "王老师"}) {
            // performItemClick with a null view toggles the row that indexOf finds by its text.
            friends.performItemClick(null, indexOf(friends, name), 0);
        }
        tap(select, R.id.btn_confirm);
        Screens.returnTo(create, select);
        TeamMessageActivity chat = follow(create, TeamMessageActivity.class);
        // The title counts three: the creator plus the two picked friends.
        assertEquals("数学组(3人)", ((TextView) chat.findViewById(R.id.txt_title)).getText().toString());

        type(chat, R.id.editTextMessage, "明天交数学作业");
        tap(chat, R.id.buttonSendMessage);
        // The group id comes from the chat's account extra and is used for every later server
        // check.
        String tid = chat.getIntent().getStringExtra("account");
        waitFor("the message kept", () -> {
            try {
                return teamHistory(tid).contains("明天交数学作业");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        String members = stub("/im/team/members", "tid", tid);
        // The creator is stored with the Owner type, alongside both friends.
        assertTrue(members.contains("student_22") && members.contains("teacher_12") && members.contains("\"Owner\""));

        ListView groups = (ListView) teams.findViewById(R.id.group_list);
        waitFor("the group listed", () -> rows(groups).contains("数学组"));
        groups.performItemClick(null, indexOf(groups, "数学组"), 0);
        // Tapping the listed group opens a chat for the same id.
        assertEquals(tid, Screens.opened(teams).getStringExtra("account"));
    }

    @Test
    public void aGroupsInfoTakesAnnouncementsANicknameAndLosesAMemberThenIsDisbanded() throws Exception {
        // The group is made directly on the server, so this test starts at its chat instead of the
        // create screen.
        String tid = JSON.parseObject(stub("/im/team/create", "accid", SignedIn.TEACHER, "name", "语文组",
                "members", "student_22,teacher_12")).getJSONObject("data").getString("id");
        Activity caller = SignedIn.caller();
        // SignedIn.caller supplies an activity to launch from, and follow picks up the chat it
        // started.
        TeamMessageActivity.start(caller, tid);
        TeamMessageActivity chat = follow(caller, TeamMessageActivity.class);
        tap(chat, R.id.iv_user_profile);
        AdvancedTeamInfoActivity info = follow(chat, AdvancedTeamInfoActivity.class);
        GridView grid = (GridView) info.findViewById(R.id.team_member_grid);
        // The grid shows the owner with an owner label, both members and a final add-member cell.
        waitFor("the members", () -> cells(grid).containsAll(Arrays.asList("李老师", "组长", "赵小红", "王老师", "添加成员")));
        assertTrue(Screens.texts(info).contains("语文组（3人）"));

        tap(info, R.id.team_announcement_layout);
        AdvancedTeamAnnounceActivity announce = follow(info, AdvancedTeamAnnounceActivity.class);
        // The publish controls show only once the announcement screen has loaded, so the
        // empty-content check waits for them.
        waitFor("the publish row", () -> announce.findViewById(R.id.announce_input).isShown());
        tap(announce, R.id.announce_publish);
        Screens.waitForToast("公告内容不能为空");
        for (String text : new String[]{"周五下午开会", "请带上作文本"}) {
            type(announce, R.id.announce_edit, text);
            tap(announce, R.id.announce_publish);
        }
        ListView announcements = (ListView) announce.findViewById(R.id.announce_list);
        // The newest announcement is listed first, so the second text typed is the first row.
        waitFor("both announcements", () -> rows(announcements).equals(Arrays.asList("请带上作文本", "周五下午开会")));
        String team = stub("/im/team", "accid", SignedIn.TEACHER, "tid", tid);
        assertTrue(team.contains("周五下午开会") && team.contains("请带上作文本"));

        tap(info, R.id.team_nickname_layout);
        AdvancedTeamNicknameActivity nickname = follow(info, AdvancedTeamNicknameActivity.class);
        EditText edit = (EditText) nickname.findViewById(R.id.regular_team_nickname);
        edit.setText("");
        // The nickname is submitted with the keyboard's done action; an empty one raises a toast
        // and keeps the screen open.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screens.waitForToast("昵称不能为空");
        edit.setText("李组长");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // After a valid nickname the screen returns to info, which must show it, and the server's
        // member list must hold it too.
        Screens.returnTo(info, nickname);
        waitFor("the nickname", () -> "李组长".equals(((TextView) info.findViewById(R.id.team_nickname)).getText().toString()));
        assertTrue(stub("/im/team/members", "tid", tid).contains("李组长"));

        // Remove mode is switched on, then every cell is scanned for the member's name; the last
        // match wins, and -1 stays if none matches.
        tap(info, R.id.team_remove_members);
        int teacher = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (Screens.texts(grid.getAdapter().getView(i, null, grid)).contains("王老师")) {
                teacher = i;
            }
        }
        tap(grid.getAdapter().getView(teacher, null, grid));
        // button1 of the latest dialog confirms the removal, and the count in the title drops from
        // 3 to 2.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        waitFor("the member removed", () -> Screens.texts(info).contains("语文组（2人）"));
        assertFalse(stub("/im/team/members", "tid", tid).contains("teacher_12"));

        tap(info, R.id.team_members_layout);
        AdvancedTeamMemberActivity members = follow(info, AdvancedTeamMemberActivity.class);
        GridView memberGrid = (GridView) members.findViewById(R.id.team_member_grid);
        // The member grid shows the two who remain, the owner under the new nickname.
        waitFor("the member grid", () -> cells(memberGrid).containsAll(Arrays.asList("李组长", "赵小红")));
        assertTrue(Screens.texts(members).contains("语文组"));

        tap(info, R.id.team_name);
        TeamPropertySettingActivity setting = follow(info, TeamPropertySettingActivity.class);
        type(setting, R.id.team_property_edit, "语文教研组");
        tap(setting, R.id.btn_save);
        // Saving the name finishes the setting screen; after returning, the info title carries the
        // new name and the count of 2.
        waitFor("the name saved", () -> setting.isFinishing());
        Screens.returnTo(info, setting);
        waitFor("the new name", () -> Screens.texts(info).contains("语文教研组（2人）"));

        // Invite mode opens a list dialog whose item 1 lets everyone invite; the server then
        // stores inviteMode as All.
        tap(info, R.id.team_invite_mode_layout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        waitFor("the invite mode", () -> "所有人可邀请".equals(((TextView) info.findViewById(R.id.team_invite_mode)).getText().toString()));
        assertTrue(stub("/im/team", "accid", SignedIn.TEACHER, "tid", tid).contains("\"inviteMode\":\"All\""));

        // As owner, quitting disbands the group after confirmation; the info screen finishes and
        // the server then answers 404 for the team.
        tap(info, R.id.btn_quit_team);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        Screens.waitForToast("讨论组已解散");
        assertTrue(info.isFinishing());
        assertTrue(stub("/im/team", "accid", SignedIn.TEACHER, "tid", tid).contains("404"));
    }
}

/*
 * Builds and manages discussion groups through the NIM TeamService, and shows a short toast for
 * each outcome. createAdvancedTeam sends the name and the picked accounts, and on success opens
 * the new team's chat. dismissTeam and quitTeam share LeaveCallback, which closes the calling
 * screen with RESULT_OK once the server agrees. MEMBER_COMPARATOR sorts members for display, and
 * createTeamOption sets up the contact picker that supplies the accounts.
 */
package com.vallavo.team.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMemberType;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.vallavo.contact_selector.activity.ContactSelectActivity;
import com.vallavo.datacache.DataCacheManager;
import com.vallavo.session.activity.TeamMessageActivity;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Discussion groups (advanced teams): creating one, choosing its members, ordering members.
 */
public final class TeamHelper {

    /** The owner first, then the managers, then the others; each kind in account order. */
    public static final Comparator<TeamMember> MEMBER_COMPARATOR = new Comparator<TeamMember>() {
        @Override
        public int compare(TeamMember a, TeamMember b) {
            // Type rank decides first, so an owner with account "z" still sorts before a manager
            // with account "a"; accounts are compared only within one rank.
            int rank = Integer.compare(rank(a), rank(b));
            return rank != 0 ? rank : a.getAccount().compareTo(b.getAccount());
        }

        // Owner maps to 0, Manager to 1 and every other member type to 2, so a smaller rank sorts
        // earlier.
        private int rank(TeamMember member) {
            return member.getType() == TeamMemberType.Owner ? 0 : member.getType() == TeamMemberType.Manager ? 1 : 2;
        }
    };

    /**
     * Static helpers only; no instance is made.
     */
    private TeamHelper() {
    }

    /** How the new group's members are picked: several friends. */
    public static ContactSelectActivity.Option createTeamOption() {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "选择讨论组成员";
        option.multi = true;
        return option;
    }

    /** Creates the group with the signed-in account as owner and opens its chat. */
    public static void createAdvancedTeam(final Context context, String name, List<String> accounts) {
        // Only the Name field is sent; no other team field is set here.
        Map<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name, name);
        NIMClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "", accounts)
                .setCallback(new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team team) {
                        // Looks the new team up in DataCacheManager by the id the server assigned,
                        // before the toast and the chat.
                        DataCacheManager.getInstance().getTeamById(team.getId());
                        Toast.makeText(context, R.string.create_team_success, Toast.LENGTH_SHORT).show();
                        TeamMessageActivity.start(context, team.getId());
                    }

                    @Override
                    public void onFailed(int code) {
                        // The error code is not shown; a failure and an exception give the same
                        // toast.
                        Toast.makeText(context, R.string.create_team_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(context, R.string.create_team_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** Disbands the group (its owner only); the screen closes when it is gone. */
    public static void dismissTeam(Activity activity, String teamId) {
        NIMClient.getService(TeamService.class).dismissTeam(teamId).setCallback(new LeaveCallback(activity, R.string.team_dismissed));
    }

    /** Leaves the group (anyone but its owner); the screen closes when it is left. */
    public static void quitTeam(Activity activity, String teamId) {
        NIMClient.getService(TeamService.class).quitTeam(teamId).setCallback(new LeaveCallback(activity, R.string.team_quitted));
    }

    /**
     * Shared by dismissTeam and quitTeam; only the success text differs, so both close the screen
     * the same way.
     */
    private static final class LeaveCallback implements RequestCallback<Void> {
        private final Activity activity;
        /**
         * String resource id of the toast shown on success.
         */
        private final int doneText;

        LeaveCallback(Activity activity, int doneText) {
            this.activity = activity;
            this.doneText = doneText;
        }

        @Override
        public void onSuccess(Void result) {
            Toast.makeText(activity, doneText, Toast.LENGTH_SHORT).show();
            // RESULT_OK lets a screen that started this one for a result learn the team is gone
            // before this screen finishes.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        @Override
        public void onFailed(int code) {
            Toast.makeText(activity, activity.getString(R.string.update_failed, code), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onException(Throwable exception) {
            // An exception carries no server code, so -1 fills the code slot of the same failure
            // text.
            Toast.makeText(activity, activity.getString(R.string.update_failed, -1), Toast.LENGTH_SHORT).show();
        }
    }
}

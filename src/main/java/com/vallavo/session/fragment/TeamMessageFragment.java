/*
 * Team chat screen that allows a send only when a team has been set and isMyTeam holds; otherwise
 * it shows a toast and refuses.
 */
package com.vallavo.session.fragment;

import android.widget.Toast;

import com.zennoza.teacher.R;
import com.netease.nimlib.sdk.team.model.Team;

/**
 * 群组聊天界面
 */
public class TeamMessageFragment extends MessageFragment {

    // context
    private Team team;

    @Override
    public final boolean canSendMessage() {
        if (team != null && team.isMyTeam()) {
            return true;
        }
        Toast.makeText(getActivity(), R.string.team_send_message_not_allow, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * Until this is called team is null and every send is refused.
     */
    public final void setTeam(Team team) {
        this.team = team;
    }
}

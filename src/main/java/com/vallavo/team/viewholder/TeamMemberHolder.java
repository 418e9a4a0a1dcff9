/*
 * Renders one TeamMemberAdapter item and handles taps on the whole cell, reading the mode and
 * every callback from the adapter at the time of use. refresh stores the item and onClick reads
 * it, so a cell must be refreshed before it can be tapped. The owner, marked by the desc "owner",
 * is never offered for removal: delete mode neither tags it for removal nor passes it to the
 * remove callback.
 */
package com.vallavo.team.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.vallavo.common.adapter.BaseViewHolder;
import com.vallavo.datacache.DataCacheManager;
import com.vallavo.datacache.UserInfoCache;
import com.vallavo.team.adapter.TeamMemberAdapter;

/**
 * One cell of the member grid: the member's team nickname (else display name) and tag. A tap
 * opens the member (or, in delete mode, asks to remove it); the "add" cell adds members.
 */
public class TeamMemberHolder extends BaseViewHolder implements View.OnClickListener {

    public interface TeamMemberHolderEventListener {
        void onAddMember();

        void onHeadImageViewClick(String account);
    }

    private View headView;
    private TextView nameView;
    private TextView tagView;
    private TeamMemberAdapter.TeamMemberItem item;

    @Override
    protected int getResId() {
        return R.layout.nim_team_member_item;
    }

    @Override
    protected void inflate() {
        headView = view.findViewById(R.id.imageViewHeader);
        nameView = (TextView) view.findViewById(R.id.textViewName);
        tagView = (TextView) view.findViewById(R.id.textViewTag);
        // The whole cell takes the tap, not only the head view.
        view.setOnClickListener(this);
    }

    @Override
    protected void refresh(Object object) {
        item = (TeamMemberAdapter.TeamMemberItem) object;
        // The add cell returns early, so the member branch below never overwrites its group icon
        // or hidden tag.
        if (item.getTag() == TeamMemberAdapter.TeamMemberItemTag.ADD) {
            headView.setBackgroundResource(R.drawable.message_group);
            nameView.setText(R.string.team_add_member);
            tagView.setVisibility(View.GONE);
            return;
        }
        headView.setBackgroundResource(R.drawable.avatar_def);
        String nick = DataCacheManager.getInstance().getTeamNick(item.getTid(), item.getAccount());
        // A blank team nickname falls back to the account's display name from UserInfoCache.
        nameView.setText(TextUtils.isEmpty(nick) ? UserInfoCache.getInstance().getUserDisplayName(item.getAccount()) : nick);
        boolean deleting = ((TeamMemberAdapter) getAdapter()).getMode() == TeamMemberAdapter.Mode.DELETE && !"owner".equals(item.getDesc());
        // Precedence is remove, then creator, then admin; a plain member in normal mode gets null,
        // which hides the tag view.
        String tag = deleting ? context.getString(R.string.team_remove_member) : "owner".equals(item.getDesc())
                ? context.getString(R.string.team_creator) : "admin".equals(item.getDesc()) ? context.getString(R.string.team_admin) : null;
        tagView.setVisibility(tag == null ? View.GONE : View.VISIBLE);
        tagView.setText(tag);
    }

    @Override
    public void onClick(View v) {
        TeamMemberAdapter adapter = (TeamMemberAdapter) getAdapter();
        if (item.getTag() == TeamMemberAdapter.TeamMemberItemTag.ADD) {
            if (adapter.getAddMemberCallback() != null) {
                adapter.getAddMemberCallback().onAddMember();
            }
        } else if (adapter.getMode() == TeamMemberAdapter.Mode.DELETE) {
            // A tap on the owner in delete mode does nothing at all, not even opening the member.
            if (!"owner".equals(item.getDesc()) && adapter.getRemoveMemberCallback() != null) {
                adapter.getRemoveMemberCallback().onRemoveMember(item.getAccount());
            }
        } else if (adapter.getEventListener() != null) {
            adapter.getEventListener().onHeadImageViewClick(item.getAccount());
        }
    }
}

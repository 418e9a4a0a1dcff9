package com.vallavo.team.adapter;

import android.content.Context;

import com.vallavo.common.adapter.BaseListAdapter;
import com.vallavo.common.adapter.ViewHolderFactory;
import com.vallavo.team.viewholder.TeamMemberHolder;

import java.util.List;

/**
 * The grid of a team's members: each member's picture and name (its tag, owner or admin, beside
 * it), and an "add" cell where the screen offers one. In DELETE mode a tap on a member other than
 * the owner asks to remove it.
 */
public class TeamMemberAdapter extends BaseListAdapter {

    public enum TeamMemberItemTag {
        NORMAL, ADD
    }

    public enum Mode {
        NORMAL, DELETE
    }

    /** The "add" cell was tapped. */
    public interface AddMemberCallback {
        void onAddMember();
    }

    /** A member is to be removed; a screen that offers no removal keeps the default. */
    public interface RemoveMemberCallback {
        default void onRemoveMember(String account) {
        }
    }

    public static final class TeamMemberItem {
        private final TeamMemberItemTag tag;
        private final String tid;
        private final String account;
        /** "owner", "admin" or null. */
        private final String desc;

        public TeamMemberItem(TeamMemberItemTag tag, String tid, String account, String desc) {
            this.tag = tag;
            this.tid = tid;
            this.account = account;
            this.desc = desc;
        }

        public TeamMemberItemTag getTag() {
            return tag;
        }

        public String getTid() {
            return tid;
        }

        public String getAccount() {
            return account;
        }

        public String getDesc() {
            return desc;
        }
    }

    private final RemoveMemberCallback removeMemberCallback;
    private final AddMemberCallback addMemberCallback;
    private TeamMemberHolder.TeamMemberHolderEventListener eventListener;
    private Mode mode = Mode.NORMAL;

    public TeamMemberAdapter(Context context, List<TeamMemberItem> items, ViewHolderFactory factory,
                             RemoveMemberCallback removeMemberCallback, AddMemberCallback addMemberCallback) {
        super(context, items, factory);
        this.removeMemberCallback = removeMemberCallback;
        this.addMemberCallback = addMemberCallback;
    }

    public final void setEventListener(TeamMemberHolder.TeamMemberHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public final TeamMemberHolder.TeamMemberHolderEventListener getEventListener() {
        return eventListener;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public final Mode getMode() {
        return mode;
    }

    public final RemoveMemberCallback getRemoveMemberCallback() {
        return removeMemberCallback;
    }

    public final AddMemberCallback getAddMemberCallback() {
        return addMemberCallback;
    }
}

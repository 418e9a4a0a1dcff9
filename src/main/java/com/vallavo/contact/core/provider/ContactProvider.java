/*
 * Builds contact-list rows on demand from two sources. It walks the requested kinds in the order
 * given to the constructor, so rows come out grouped by kind in that order. Friend rows wrap the
 * app's registered contacts. Team rows wrap teams from the IM service's team list, kept only when
 * they are of the requested type and the signed-in account belongs to them. Every candidate passes
 * through one search filter before a row is made.
 */
package com.vallavo.contact.core.provider;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.vallavo.contact.ContactDataProvider;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.ContactItem2;
import com.vallavo.contact.core.model.ContactInfo;
import com.vallavo.contact.core.pinyin.ItemBuilder;
import com.vallavo.contact.core.pinyin.PinyinMatcher;
import com.vallavo.contact.core.pinyin.SearchKey;
import com.vallavo.datacache.DataCacheConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the kinds asked for: ContactItem.FRIEND gives the app's contacts (its
 * ContactDataProvider), 0x20002 the signed-in account's advanced teams, 0x20001 its normal teams.
 * With a search key only the names that match it (by letters or pinyin) are given.
 */
public final class ContactProvider implements ItemBuilder {

    public static final int ADVANCED_TEAMS = 0x20002;

    public static final int NORMAL_TEAMS = 0x20001;

    private final int[] itemTypes;

    /**
     * Kinds other than FRIEND and the two team constants are skipped; a kind given twice yields
     * its rows twice.
     */
    public ContactProvider(int... itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public List<ContactItem> buildItems(SearchKey key) {
        List<ContactItem> items = new ArrayList<>();
        for (int type : itemTypes) {
            if (type == ContactItem.FRIEND) {
                ContactDataProvider contacts = DataCacheConfig.getContactProvider();
                // Before the app registers a contact provider, the friend kind adds nothing.
                if (contacts != null) {
                    for (UserInfoProvider.UserInfo user : contacts.getContacts()) {
                        add(items, key, ContactFactory.wrap(user), ContactItem.FRIEND);
                    }
                }
            } else if (type == ADVANCED_TEAMS || type == NORMAL_TEAMS) {
                TeamTypeEnum teamType = type == ADVANCED_TEAMS ? TeamTypeEnum.Advanced : TeamTypeEnum.Normal;
                // The team list is queried again for each team kind asked for, and the call blocks
                // the calling thread until it returns.
                for (Team team : NIMClient.getService(TeamService.class).queryTeamListBlock()) {
                    if (team.getType() == teamType && team.isMyTeam()) {
                        add(items, key, new TeamContact(team), ContactItem.TEAM);
                    }
                }
            }
        }
        return items;
    }

    private static void add(List<ContactItem> items, SearchKey key, ContactInfo contact, int itemType) {
        // A null key keeps every contact; otherwise PinyinMatcher decides from the key's allDigits
        // flag, its text and the display name.
        if (key == null || PinyinMatcher.match(key.allDigits, contact.getDisplayName(), key.text)) {
            items.add(new ContactItem2(contact, itemType));
        }
    }

    /** A team as a contact: its id and name. */
    private static final class TeamContact implements ContactInfo {
        private final Team team;

        TeamContact(Team team) {
            this.team = team;
        }

        @Override
        public String getContactId() {
            return team.getId();
        }

        @Override
        public int getContactType() {
            // Every team row reports the TEAM kind, whatever the team's own type.
            return ContactItem.TEAM;
        }

        @Override
        public String getDisplayName() {
            return team.getName();
        }
    }
}

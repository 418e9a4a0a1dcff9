/*
 * Keeps in memory a map of teams by id and a map of member lists by team id, filled from the IM
 * service's team service and shared through one process-wide instance. build loads the whole team
 * list, getTeamById fills single misses on demand, and fetchTeamMemberList fills one team's
 * members asynchronously; clear empties both maps. Each fill reports to its own set of listeners:
 * team changes go to DataChangeListener and member lists to MemberChangeListener.
 */
package com.vallavo.datacache;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in account's teams and their members, as last fetched from the IM service. Listeners
 * hear of teams and member lists that were fetched.
 */
public class DataCacheManager {

    public interface DataChangeListener {
        void onTeamUpdated(Team team);

        void onTeamsUpdated(List<Team> teams);
    }

    public interface MemberChangeListener {
        void onMemberUpdated(TeamMember member);

        void onMembersUpdated(List<TeamMember> members);
    }

    private static final DataCacheManager instance = new DataCacheManager();

    private final Map<String, Team> teams = new ConcurrentHashMap<>();

    private final Map<String, List<TeamMember>> members = new ConcurrentHashMap<>();

    /**
     * Copy-on-write lists let a listener unregister during a callback; the loop keeps iterating
     * the snapshot it started with.
     */
    private final List<DataChangeListener> teamListeners = new CopyOnWriteArrayList<>();

    private final List<MemberChangeListener> memberListeners = new CopyOnWriteArrayList<>();

    public static DataCacheManager getInstance() {
        return instance;
    }

    void build() {
        // Entries are only added or replaced here; teams from an earlier build stay in the map
        // until clear.
        List<Team> list = NIMClient.getService(TeamService.class).queryTeamListBlock();
        for (Team team : list) {
            teams.put(team.getId(), team);
        }
        // Listeners get the full fetched list once, not a call per team.
        for (DataChangeListener l : teamListeners) {
            l.onTeamsUpdated(list);
        }
    }

    void clear() {
        teams.clear();
        members.clear();
    }

    public Team getTeamById(String teamId) {
        Team team = teams.get(teamId);
        // A miss asks the service synchronously; a team it returns is cached and announced with
        // onTeamUpdated, and when the service has none, null is returned without caching.
        if (team == null && teamId != null) {
            team = NIMClient.getService(TeamService.class).queryTeamBlock(teamId);
            if (team != null) {
                teams.put(teamId, team);
                for (DataChangeListener l : teamListeners) {
                    l.onTeamUpdated(team);
                }
            }
        }
        return team;
    }

    /** The team's name, or its id while it has none. */
    public String getTeamName(String teamId) {
        Team team = getTeamById(teamId);
        // An empty name also falls back to the id, e.g. a team t1 without a name yields "t1".
        return team == null || TextUtils.isEmpty(team.getName()) ? teamId : team.getName();
    }

    /** The member's nickname in the team, null while the members are not fetched or it has none. */
    public String getTeamNick(String teamId, String account) {
        List<TeamMember> list = members.get(teamId);
        if (list != null) {
            for (TeamMember m : list) {
                // Accounts are compared exactly; the first member with this account decides.
                if (m.getAccount().equals(account)) {
                    return m.getTeamNick();
                }
            }
        }
        return null;
    }

    public void fetchTeamMemberList(final String teamId, final ResultCallback<List<TeamMember>> callback) {
        NIMClient.getService(TeamService.class).queryMemberList(teamId).setCallback(new RequestCallback<List<TeamMember>>() {
            @Override
            public void onSuccess(List<TeamMember> list) {
                // The cache holds a read-only view of the fetched list, replacing any earlier list
                // for that team; listeners and the callback get the list itself.
                members.put(teamId, Collections.unmodifiableList(list));
                for (MemberChangeListener l : memberListeners) {
                    l.onMembersUpdated(list);
                }
                callback.onResult(true, list);
            }

            @Override
            public void onFailed(int code) {
                // On failure the cached members for the team stay as they were and the callback
                // gets null.
                callback.onResult(false, null);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onResult(false, null);
            }
        });
    }

    public void registerListener(DataChangeListener listener) {
        teamListeners.add(listener);
    }

    public void unregisterListener(DataChangeListener listener) {
        teamListeners.remove(listener);
    }

    public void registerListener(MemberChangeListener listener) {
        memberListeners.add(listener);
    }

    public void unregisterListener(MemberChangeListener listener) {
        memberListeners.remove(listener);
    }
}

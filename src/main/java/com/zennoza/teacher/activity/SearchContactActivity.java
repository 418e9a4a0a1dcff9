/*
 * Searches for pupils and teachers by keyword and opens a profile for the contact tapped. The
 * search button sends a GetSearchFriendListRequest for keyword. onRequestFinished stores the pupil
 * and teacher lists from a success and passes the event code to resultHandler. buildContactGroup
 * and fillContactGroup turn those lists into one ContactDataList, pupils first and then teachers.
 * Taps in the contacts fragment arrive through ContactCallback at onContactClick, which picks the
 * profile screen from the account string.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.StudentInfo2ImInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.common.UserInfo2ImInfo;
import com.zennoza.teacher.network.request.GetSearchFriendListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.vallavo.contact.CommonContactsFragment;
import com.vallavo.contact.ContactCallback;
import com.vallavo.contact.core.adapter.ContactDataList;
import com.vallavo.contact.core.adapter.TitleProvider;
import com.vallavo.contact.core.helper.ContactHelper;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.ContactItem2;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索用户：按用户名或手机号找学生和老师，点一人打开其资料页（在那里加好友）。
 */
public class SearchContactActivity extends BaseActivity implements ContactCallback {

    /**
     * The only scope is ALL.
     */
    public enum SearchScope {
        ALL
    }

    /** 搜索范围，经 "EXTRA_DATA" 传入 */
    public static class SearchOption implements Serializable {
        public SearchScope searchScope = SearchScope.ALL;
    }

    /**
     * Stays null when the layout's fragment is not a CommonContactsFragment.
     */
    CommonContactsFragment contactsFragment;
    View emptyTip;
    /**
     * Read when the search button is pressed. A null or empty keyword sends nothing.
     */
    String keyword;
    /**
     * students and teachers keep their previous values when a search fails.
     */
    List<StudentInfo> students;
    List<UserInfo> teachers;

    private EditText searchEdit;
    /**
     * Bound to this activity. It receives the request's event code as the message what.
     */
    private final Handler resultHandler = new SearchContactHandler(this);

    /**
     * The option is serialized into the Intent under "EXTRA_DATA".
     */
    public static void start(Activity activity, SearchOption option) {
        Intent intent = new Intent(activity, SearchContactActivity.class);
        intent.putExtra("EXTRA_DATA", option);
        activity.startActivity(intent);
    }

    /** The pupils found, each drawn from its own record. */
    static ContactDataList buildContactGroup(List<StudentInfo> pupils) {
        TitleProvider titles = new TitleProvider();
        titles.addLetterSections(0);
        ContactDataList group = new ContactDataList(titles);
        // A null list still gives a group with its titles and no items.
        if (pupils != null) {
            for (StudentInfo pupil : pupils) {
                // Each pupil is converted through StudentInfo2ImInfo into a contact marked FRIEND,
                // and the item keeps the source record in item.pupil.
                ContactItem2 item = new ContactItem2(ContactHelper.makeContact(new StudentInfo2ImInfo(pupil)), ContactItem.FRIEND);
                item.pupil = pupil;
                group.add(item);
            }
        }
        return group;
    }

    /** Adds the teachers found to the pupils' list. */
    static void fillContactGroup(ContactDataList group, List<UserInfo> users) {
        // Appends after any items already in the group, so the teachers follow the pupils. A null
        // list leaves the group unchanged.
        if (users != null) {
            for (UserInfo user : users) {
                ContactItem2 item = new ContactItem2(ContactHelper.makeContact(new UserInfo2ImInfo(user)), ContactItem.FRIEND);
                item.userInfo = user;
                group.add(item);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        TextView titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(R.string.search_contact_title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        emptyTip = findViewById(R.id.search_empty_tip);
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new SearchContactWatcher(this));

        // The fragment comes from the layout. Registering the callback routes its contact taps to
        // onContactClick.
        Fragment fragment = getFragmentManager().findFragmentById(R.id.search_contact_fragment);
        if (fragment instanceof CommonContactsFragment) {
            contactsFragment = (CommonContactsFragment) fragment;
            contactsFragment.setContactCallback(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                // TextUtils.isEmpty covers both null and "", so a toast appears and no request is
                // sent.
                if (TextUtils.isEmpty(keyword)) {
                    showToast(getString(R.string.search_contact_empty_keyword));
                    return;
                }
                // The keyboard is hidden and loading shown before sending, and onRequestFinished
                // hides loading again.
                toggleKeyboard(false);
                showLoading(true);
                sendRequest(new GetSearchFriendListRequest(keyword));
                break;
        }
    }

    @Override
    public final void onRequestFinished(int requestType, ProtocolRequest request) {
        // Only the success and failure codes go on. Any other code returns early, without hiding
        // loading or messaging the handler.
        switch (requestType) {
            case Event.EVENT_GET_SEARCH_FRIEND_LIST_SUCCESS:
                students = ((GetSearchFriendListRequest) request).getPupilList();
                teachers = ((GetSearchFriendListRequest) request).getTeacherList();
                break;
            // On failure, students and teachers keep their earlier values.
            case Event.EVENT_GET_SEARCH_FRIEND_EAM_LIST_FAIL:
                break;
            default:
                return;
        }
        // The runnable and the message go to the same queue in this order, so loading is hidden
        // before the handler handles the code.
        resultHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoading(false);
            }
        });
        resultHandler.sendEmptyMessage(requestType);
    }

    /** A pupil opens the pupil's profile, anyone else the teacher's. */
    @Override
    public final void onContactClick(Context context, String account) {
        // Matches "student" anywhere in the account. For example, "student_12" opens the pupil
        // page, while any other non-empty account opens the teacher page with userType "teacher".
        if (TextUtils.isEmpty(account)) {
            showToast(getString(R.string.text_userinfo_invalid));
        } else if (account.contains("student")) {
            Intent intent = new Intent(context, IMStudentDetailActivity.class);
            intent.putExtra("account", account);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, IMTeacherDetailActivity.class);
            intent.putExtra("account", account);
            intent.putExtra("userType", "teacher");
            context.startActivity(intent);
        }
    }
}

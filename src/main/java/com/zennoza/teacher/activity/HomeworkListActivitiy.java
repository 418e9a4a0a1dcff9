/*
 * Lists homework in two tabs, unsubmitted and submitted; each tab is a HomeworkListFragment
 * created by HomeworkPagerAdapter, and a TabLayout is tied to the ViewPager. The toolbar button
 * works as a class filter. While classNames is empty, a tap fetches the classes through
 * GetAllClassInfoRequest; later taps show a ListPopupWindow, built once, over classNames.
 * onRequestFinished fills classNames and relays each outcome to resultHandler. The handler, the
 * popup listeners and the selection runnable are separate classes that each receive this activity.
 * A "curItem" extra, given at launch or through onNewIntent, picks the starting tab.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.fragment.HomeworkListFragment;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.GetAllClassInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.ArrayList;
import java.util.List;

public class HomeworkListActivitiy extends BaseActivity implements AdapterView.OnItemClickListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeworkListActivitiy.class));
    }

    /**
     * Opens the list on pager index 1, the second tab.
     */
    public static void startOnSubmitted(Context context) {
        Intent intent = new Intent(context, HomeworkListActivitiy.class);
        intent.putExtra("curItem", 1);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.fab)
    ImageView fab;

    /**
     * 查看班级的时候需要的变量
     */
    List<String> classNames = new ArrayList<>();

    /**
     * 管理子线程回调之后的消息
     */
    private Handler resultHandler = new HomeworkListMessageHandler(this);
    // 下拉列表作为popup window弹出
    ListPopupWindow filterPopup;
    /**
     * -1 means no class is selected. It is reset whenever a class list arrives, because an older
     * index may not match the new list.
     */
    int selectedClassIndex = -1;
    View rootView;
    /**
     * Each of these is reassigned whenever the pager calls getItem for its position.
     */
    HomeworkListFragment submittedFragment;
    HomeworkListFragment unsubmittedFragment;

    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {
        switch (requestId) {
            // classNames is replaced only when the list is non-empty, and it gets an extra first
            // entry. Popup positions are therefore one ahead of the ClassInfo list: 3 classes give
            // 4 names, and position 1 is the first class.
            case Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS:
                List<ClassInfo> list = ((GetAllClassInfoRequest) request).getClassList();
                if (list != null && !list.isEmpty()) {
                    classNames.clear();
                    classNames.add("全部");
                    for (ClassInfo classInfo : list) {
                        classNames.add(classInfo.className);
                    }
                }
                selectedClassIndex = -1;
                resultHandler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_SUCCEESS);
                break;
            case Event.EVENT_GET_ALL_CLASS_INFO_FAILD:
                resultHandler.sendEmptyMessage(Event.EVENT_GET_ALL_CLASS_INFO_FAILD);
                break;
            case Event.EVENT_GET_CLASS_LIST_IS_EMPTY:
                resultHandler.sendEmptyMessage(Event.EVENT_GET_CLASS_LIST_IS_EMPTY);
                break;
            default:
                break;
        }

    }

    @OnClick(R.id.toolbar_confirm)
    public void onViewClicked() {
        // An empty classNames means the classes are not loaded yet, so the tap requests them
        // instead of showing the popup.
        if (classNames.isEmpty()) {
            if (!NetworkUtils.isNetworkAvailable(this)) {
                showToast(this.getString(R.string.no_network));
            } else {
                showLoading(true);
                UserInfo user = getCurrentUser();
                sendRequest(new GetAllClassInfoRequest(user.userId));
            }
        } else {
            // The popup is built only on the first tap. The ArrayAdapter wraps the classNames list
            // itself, so later clears and adds change what it shows without rebuilding the popup.
            if (filterPopup == null) {
                filterPopup = new ListPopupWindow(this);
                filterPopup.setModal(true);
                filterPopup.setAnchorView(toolbar);
                Drawable drawable =
                        ContextCompat.getDrawable(this, R.drawable.nim_list_item_selector);
                filterPopup.setListSelector(drawable);
                ArrayAdapter<String> adapter =
                        new ArrayAdapter<>(this, R.layout.item_homwork_filter, classNames);
                filterPopup.setAdapter(adapter);
                filterPopup.setOnDismissListener(
                        new HomeworkListFilterDismissListener(this));
                filterPopup.setOnItemClickListener(
                        new HomeworkListItemClickListener(this));
            }
            filterPopup.show();
            toolbarConfirm.setText(R.string.cancel);
            // The earlier selection is restored only when the index still fits the current list.
            // Posting the runnable to rootView runs it after show() has returned.
            if (selectedClassIndex != -1 && selectedClassIndex < classNames.size()) {
                rootView.post(new HomeworkListSelectionRunnable(this));
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.homework);
        toolbarConfirm.setText(R.string.text_micro_course_filter);
        toolbarConfirm.setVisibility(View.VISIBLE);
        toolbar.setNavigationOnClickListener(new HomeworkListFinishClickListener(this));
        fab.setOnClickListener(this);
        tablayout.setupWithViewPager(viewpager);
        HomeworkPagerAdapter homeworkPagerAdapter = new HomeworkPagerAdapter(getFragmentManager());
        viewpager.setAdapter(homeworkPagerAdapter);
        // The default of -1 means no tab is requested. % 2 folds any non-negative value onto the
        // two pages, so 3 selects page 1.
        int curItem = getIntent().getIntExtra("curItem", -1);
        if (curItem >= 0) {
            viewpager.setCurrentItem(curItem % 2);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Applies the same tab choice when an Intent is delivered to the existing instance.
        int curItem = intent.getIntExtra("curItem", -1);
        if (curItem >= 0) {
            viewpager.setCurrentItem(curItem % 2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                CreateHomeworkActivity.start(this);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Closes the modal popup when the activity stops, so it is not left open over a hidden window.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
    }

    /**
     * Position 0 creates the unsubmitted fragment (flag false), and any other position creates the
     * submitted one (flag true). Each new fragment is stored in the matching activity field.
     */
    private final class HomeworkPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = {"未收作业", "已收作业"};
        UserInfo userInfo;

        public HomeworkPagerAdapter(FragmentManager fm) {
            super(fm);
            // The current user is read once, when the pager is constructed, and the same object is
            // passed to both fragments.
            userInfo = getCurrentUser();
        }

        @Override
        public final Fragment getItem(int position) {
            if (position == 0) {
                unsubmittedFragment = HomeworkListFragment.newInstance(false, userInfo);
                return unsubmittedFragment;
            } else {
                submittedFragment = HomeworkListFragment.newInstance(true, userInfo);
                return submittedFragment;
            }
        }

        @Override
        public final int getCount() {
            // Fixed at 2, which matches the titles array and the curItem % 2 mapping.
            return 2;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}

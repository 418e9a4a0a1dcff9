/*
 * Lists consult students for the user's school page by page, with pull-to-refresh and load-more,
 * and dials a student's number when a row is tapped. onRefresh resets to page 1, and onLoadMore2
 * advances the page through the handler before calling loadStudents. loadStudents checks the class
 * id, the network and the user before making a request. Results are added to consultStus, the list
 * the adapter was built on, and a short page ends paging. Each request is held in disposables so
 * that onDestroyView can cancel it.
 */
package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SmallClassStuListAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.SmallClassConsultStu;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.net.NetworkUtils;
import com.alibaba.fastjson.JSON;
import com.zennoza.teacher.view.SwipeRefreshLayout;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class SmallClassStuListFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.input_new_score)
    View inputNewScore;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_view_layout)
    View emptyView;
    Unbinder unbinder;
    SmallClassStuListAdapter adapter;
    /**
     * Starts at -1 until onActivityCreated reads "classId"; Bundle.getInt returns 0 for a missing
     * key, and newInstance stores none, so after that point the check in loadStudents passes.
     */
    private int classId = -1;
    private UserInfo mUserInfo;

    /**
     * Server page number, starting at 1; load-more raises it before the request, and a failed
     * later page lowers it again.
     */
    private int page = 1;
    boolean noMoreData = false;

    public static SmallClassStuListFragment newInstance() {
        Bundle bundle = new Bundle();
        SmallClassStuListFragment fragment = new SmallClassStuListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private Handler handler = new Handler();
    /**
     * Given to the adapter, so rows change only when this list is changed and notifyDataSetChanged
     * is called.
     */
    List<SmallClassConsultStu> consultStus = new ArrayList<>();
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Each early return clears both indicators itself, because no request callback will do it. The
     * request carries the school id and page; page 1 replaces the list.
     */
    final void loadStudents() {
        if (classId < 0) {
            showToast(getString(R.string.something_wrong));
            swipeRefreshLayout.setLoading(false);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(getString(R.string.no_network));
            swipeRefreshLayout.setLoading(false);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        if (mUserInfo != null) {
            disposables.add(ApiClient.getInstance().getConsultPerson(mUserInfo.schoolId, page).map(new SmallClassConsultStuParser(this)).subscribe(new Consumer<List<SmallClassConsultStu>>() {
                @Override
                public void accept(@NonNull List<SmallClassConsultStu> smallClassConsultStuList) throws Exception {
                    swipeRefreshLayout.setLoading(false);
                    swipeRefreshLayout.setRefreshing(false);
                    // The empty view is hidden on every successful reply, even one that has no
                    // rows.
                    emptyView.setVisibility(View.GONE);
                    // The page size is taken to be 6: a page of 6 keeps paging open, while 4, 0 or
                    // even 7 items marks the end.
                    if (smallClassConsultStuList.size() != 6) {
                        noMoreData = true;
                    }
                    // The list is cleared only once the reply arrives, so old rows stay on screen
                    // while a refresh is running.
                    if (page == 1) {
                        consultStus.clear();
                    }
                    consultStus.addAll(smallClassConsultStuList);
                    adapter.notifyDataSetChanged();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    swipeRefreshLayout.setLoading(false);
                    swipeRefreshLayout.setRefreshing(false);
                    // A failed later page is asked for again on the next load-more.
                    if (page > 1) {
                        page--;
                    }
                }
            }));
        } else {
            swipeRefreshLayout.setLoading(false);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public final void onRefresh() {
        page = 1;
        noMoreData = false;
        loadStudents();
    }

    @Override
    public final void onLoadMore2() {
        if (noMoreData) {
            showToast(getString(R.string.text_no_data_to_load));
            swipeRefreshLayout.setLoading(false);
            swipeRefreshLayout.setRefreshing(false);
        } else {
            // Posting moves the page increment and the request to the handler's queue, so they run
            // after the layout's callback has returned.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    page++;
                    loadStudents();
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        swipeRefreshLayout.setOnRefreshListener(this);

        swipeRefreshLayout.setOnLoadListener(this);
        swipeRefreshLayout.setLoadWithoutScrollable(true);
        swipeRefreshLayout.setColorSchemeColors(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, R.color.app_color,
                android.R.color.holo_orange_light);

        listview.setOnItemClickListener(this);
        adapter = new SmallClassStuListAdapter(getActivity(), consultStus);
        listview.setAdapter(adapter);
        final Bundle b = getArguments();

        final int subjectId = b.getInt(Intent.EXTRA_SUBJECT);
        classId = b.getInt("classId");
        mUserInfo = getUserInfo();
        // Without user info no request is made, and the list stays empty.
        if (mUserInfo != null) {
            loadStudents();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_report_category, container, false);
        // The Unbinder is kept so that onDestroyView can clear the bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Clearing disposes the running requests but keeps the composite usable when the view is
     * created again.
     */
    @Override
    public void onDestroyView() {
        unbinder.unbind();
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        final String phone = consultStus.get(position).getPhoneNumber();
        // Only non-empty, all-digit numbers are dialled; a number containing a plus sign, spaces
        // or dashes is refused with a toast.
        if (!TextUtils.isEmpty(phone) && TextUtils.isDigitsOnly(phone)) {
            // ACTION_CALL places the call without a dialer step and needs the CALL_PHONE
            // permission at run time.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        } else {
            showToast("无效的号码");
        }
    }

}

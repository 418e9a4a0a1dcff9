/*
 * Shows one small course: header text, a three-column grid of action tiles and a detail link. The
 * course arrives in the intent and is reloaded from the server by its ip. Each tile's click
 * reaches onClick, which picks the screen to open from the tile's drawable id. A result with
 * request code 11 from the text editor sends the new description to the server. Pending
 * subscriptions are disposed in onDestroy.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.SimpleItemInfo;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.DividerItemDecoration2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SmallClassManageDetailActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.school_name)
    TextView orgName;
    @BindView(R.id.course_subject)
    TextView courseSubject;
    @BindView(R.id.course_id)
    TextView courseId;
    @BindView(R.id.course_time)
    TextView courseTime;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.course_url)
    TextView mCourseUrl;
    @BindView(R.id.look_detail)
    TextView mLookDetail;

    /**
     * initialCourse is the course read from the intent. onClick, onViewClicked and
     * onActivityResult act only when course is not null.
     */
    SmallCourse course, initialCourse;
    private UserInfo user;

    public static void start(Context context, SmallCourse smallCourse) {
        Intent starter = new Intent(context, SmallClassManageDetailActivity.class);
        starter.putExtra("smallCourse", smallCourse);
        context.startActivity(starter);
    }

    // Fills the header views with the loaded course
    static void showCourse(SmallClassManageDetailActivity activity, SmallCourse smallCourse) {
        activity.name.setText(smallCourse.getClassName());
        if (TextUtils.isEmpty(smallCourse.price)) {
            activity.orgName.setText("");
        } else {
            activity.orgName.setText("￥" + smallCourse.price);
        }
        activity.courseSubject.setText(smallCourse.getGradeName() + " "
                + CommonUtils.codeToSubject(smallCourse.getSubjectType()));
        // One format string shows both the course ip and the teacher password.
        activity.courseId.setText(activity.getString(R.string.small_class_ip, smallCourse.getIp(),
                smallCourse.teacherPassword));
        activity.mCourseUrl.setText(activity.getString(R.string.small_class_url, smallCourse.teacherUrl));
        activity.courseTime.setText(CommonUtils.formatCoursePeriods(smallCourse));
    }

    /**
     * An inner (non-static) class; its text field is filled by ButterKnife from R.id.text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text)
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Builds three fixed tiles. Each tile's drawable id also acts as its action key in onClick.
     */
    final class ManageItemAdapter extends RecyclerView.Adapter {
        private View.OnClickListener itemClickListener;

        public final void setItemClickListener(View.OnClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        /**
         * The capacity of 4 leaves one spare slot beyond the three tiles added below.
         */
        private List<SimpleItemInfo> items = new ArrayList<>(4);

        public ManageItemAdapter() {
            SimpleItemInfo course = new SimpleItemInfo("展示页");
            course.resId = R.drawable.class_course_details;
            SimpleItemInfo recard = new SimpleItemInfo("回放");
            recard.resId = R.drawable.class_course_recard;
            SimpleItemInfo help = new SimpleItemInfo("帮助");
            help.resId = R.drawable.class_course_help;

            items.add(course);
            items.add(recard);
            items.add(help);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder mHolder = (ViewHolder) holder;
            SimpleItemInfo i = items.get(position);
            mHolder.text.setText(i.getItemName());
            // The argument order is left, top, right, bottom, so the icon sits above the label.
            mHolder.text.setCompoundDrawablesWithIntrinsicBounds(0, i.resId, 0, 0);
            // The tag carries the item, so the shared click listener can read its resId.
            mHolder.itemView.setTag(i);
            mHolder.itemView.setOnClickListener(itemClickListener);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root's layout params from the item XML are not
            // applied.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_small_class, null);
            return new ViewHolder(v);
        }
    }

    CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_class_manage);
        ButterKnife.bind(this);
        toolbarTitle.setText(R.string.title_course);
        toolbar.setNavigationOnClickListener(new SmallClassManageDetailCloseClick(this));
        // Three columns, so the three tiles fill exactly one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recycleView.setLayoutManager(gridLayoutManager);
        recycleView.addItemDecoration(new DividerItemDecoration2(this));
        ManageItemAdapter manageItemAdapter = new ManageItemAdapter();
        // The activity is the listener, so every tile's click goes to onClick below.
        manageItemAdapter.setItemClickListener(this);
        recycleView.setAdapter(manageItemAdapter);
        user = getCurrentUser();
        initialCourse = (SmallCourse) getIntent().getSerializableExtra("smallCourse");
        if (initialCourse != null) {
            // Reloads the course detail by the ip of the course from the intent. Nothing loads if
            // the extra is missing.
            ApiClient.getInstance().getSmallClassDetail(initialCourse.getIp(), true)
                    .map(new SmallClassManageDetailCourseParser(this))
                    .subscribe(new SmallClassManageDetailCourseObserver(this));
        }
    }

    Disposable loadDisposable;

    @Override
    public final void onRequestFinished(int responseCode, ProtocolRequest request) {

    }

    @Override
    protected void onDestroy() {
        // Both the composite and the single load handle are disposed if still active, so no
        // pending callback reaches the views after teardown.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 11 matches the request code passed to EditTextActivity.startForResult in
                // onClick.
                case 11:
                    if (data != null) {

                        String text = data.getStringExtra(Intent.EXTRA_TEXT);

                        // An empty or missing text is ignored, and no request is sent.
                        if (!TextUtils.isEmpty(text)) {
                            if (course != null) {
                                // Shows the loading state before the request. The new text goes to
                                // the observer together with the response.
                                showLoading(true);
                                ApiClient.getInstance().editDescription(course.getClassId(), text).
                                        map(new SmallClassManageDetailFlagParser(this)).
                                        subscribe(new SmallClassManageDetailUpdateObserver(this, text));
                            }
                        }
                    }
                    break;

            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only views with id root_item_manage are handled, so any other click does nothing.
        switch (v.getId()) {
            case R.id.root_item_manage:
                SimpleItemInfo info = null;
                if (v.getTag() instanceof SimpleItemInfo) {
                    info = (SimpleItemInfo) v.getTag();
                }
                if (info != null && course != null) {
                    // The adapter only builds tiles for details, replay and help. The other cases
                    // are reached only if tiles with those drawables are added.
                    switch (info.resId) {
                        case R.drawable.class_course_bill:
                            SmallClassOrderListActivity.start(this, course.getClassId());
                            break;
                        case R.drawable.class_course_details:// 详情
                            if (user != null) {
                                StringBuilder urlBuilder = new StringBuilder();
                                // The server base comes from the system property "teacher.server"
                                // and falls back to the default shown.
                                urlBuilder.append(System.getProperty("teacher.server", "http://school.example"));
                                urlBuilder.append("/SmallClass/smallClass/particulars.html");
                                urlBuilder.append("?schoolId=" + user.schoolId);

                                // Both the ip and the classId query parameters take their value
                                // from getGoodsId().
                                urlBuilder.append("&ip=" + course.getGoodsId() + "");// 商品ID
                                // The class name is URI-encoded, so spaces and non-ASCII
                                // characters are kept intact in the query string.
                                urlBuilder.append("&shop=" + Uri.encode(course.getClassName()));// 课程名字
                                urlBuilder.append("&classId=" + course.getGoodsId() + "");// 课程Id

                                AppLogger.debug("urlBuilder=" + urlBuilder.toString());
                                SubClassShopActivity.start(this, urlBuilder.toString(), "", true);
                            }
                            break;
                        case R.drawable.class_course_recard:// 回放
                            VideoRecardListActivity.start(this, course.getIp());
                            break;
                        case R.drawable.class_course_add:
                            SmallClassPayInputActivity.start(this, course);
                            break;
                        case R.drawable.class_course_help:// 帮助
                            SmallClassHelpActivity.start(this, course.getTeacherId());
                            break;
                        case R.drawable.class_course_introduce:// 介绍
                            // Opens the editor with the current description, and waits for a
                            // result with request code 11.
                            EditTextActivity.startForResult(this, 11, "编辑介绍", "点击输入课程简介(不多于1000字)", course.description, null, true);
                            break;
                        case R.drawable.ic_qr_code:
                            SmallClassQRCodeActivity.start(this, course);
                            break;
                        case R.drawable.ic_student_manager:
                            //学生管理
                            StuListActivity.start(this, course.getClassId());
                            break;
                        case R.drawable.ic_teacher_manager:
                            //助教管理
                            SmallClassManageTeacherListActivity.start(this, course);
                            break;
                    }
                }
                break;
        }
    }

    @OnClick(R.id.look_detail)
    public void onViewClicked() {
        // Does nothing until the course is set.
        if (course != null) {
            SmallClassDetailActivity.start(this, course);
        }
    }
}

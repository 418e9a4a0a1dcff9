/*
 * Shows one pupil's learning report: a header with name, grade and avatar, an exam score summary
 * loaded asynchronously, and two tabs of fragments. start() puts a ReportItemInfo and a
 * ReportPupilInfo into the Intent under "reportInfo" and "reportPupilInfo", and onCreate reads
 * them back into fields. onCreate then fills the header and requests exam info through ApiClient,
 * with results delivered on the main thread. Last, it attaches ReportPagerAdapter to the ViewPager
 * and TabLayout. The adapter reads both fields when it builds pages, so they must be set before
 * setAdapter.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.ReportItemInfo;
import com.zennoza.teacher.common.ReportPupilInfo;
import com.zennoza.teacher.fragment.BaseFragment;
import com.zennoza.teacher.fragment.LearnReportFragment;
import com.zennoza.teacher.fragment.LearnReportTopicFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LearnReportActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.iv_header_icon)
    CircleImageView ivHeader;
    @BindView(R.id.tv_stu_name)
    TextView tvStuName;
    @BindView(R.id.tv_stu_grade)
    TextView tvStuGrade;
    @BindView(R.id.tv_exam_score)
    TextView tvExamScore;
    @BindView(R.id.tv_class_rank)
    TextView tvClassRank;
    @BindView(R.id.tv_all_score)
    TextView tvAllScore;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * 报告详情
     */
    private ReportItemInfo reportInfo;
    /**
     * 学生信息
     */
    private ReportPupilInfo pupilInfo;

    // Title on the first line, value on the second line at 15dp
    static CharSequence buildScoreText(String title, String value) {
        // Example: ("总分", "95") gives "总分\n95" with the span covering "\n95" at 15dp.
        // INCLUSIVE_EXCLUSIVE means text later inserted at the span start also takes that size.
        // title must be non-null because its length is read.
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        builder.append("\n").append(String.valueOf(value));
        builder.setSpan(new AbsoluteSizeSpan(15, true), title.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }
 
    @Override
    public void onClick(View v) {

    }

    @Override
    public final void onRequestFinished(int reqType, ProtocolRequest request) {

    }

    /**
     * Page count and tab titles both come from titles, so adding a page means adding a title and a
     * matching case in getItem.
     */
    final class ReportPagerAdapter extends FragmentPagerAdapter {
        String[] titles = new String[]{"学情记录", "学生错题"};

        public ReportPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 1:
                    // Position 1 builds the mistakes page from the pupil and the subject code
                    // converted from the report's subject name; unlike page 0, it gets no class
                    // id.
                    fragment = LearnReportTopicFragment.newInstance(pupilInfo, CommonUtils.subjectToCode(reportInfo.getSubjectName()));
                    break;
                case 0:
                default:
                    // Position 0, and any position outside the switch, builds the record page from
                    // the pupil, the class id and the subject code.
                    fragment = LearnReportFragment.newInstance(pupilInfo, reportInfo.getClassId(), CommonUtils.subjectToCode(reportInfo.getSubjectName()));
                    break;
            }
            return fragment;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // position must lie in 0..titles.length-1, or the array access throws.
            return titles[position];
        }

        @Override
        public final int getCount() {
            return titles.length;
        }
    }

    /**
     * Both objects are stored as Serializable extras, matching the getSerializableExtra casts in
     * onCreate.
     */
    public static void start(Context context, ReportItemInfo itemInfo, ReportPupilInfo pupilInfo) {
        Intent intent = new Intent(context, LearnReportActivity.class);
        intent.putExtra("reportInfo", itemInfo);
        intent.putExtra("reportPupilInfo", pupilInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_report);
        ButterKnife.bind(this);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("学情记录");
        toolbar.setNavigationOnClickListener(new LearnReportCloseListener(this));

        ivHeader.reset();
        Intent intent = getIntent();

        if (intent != null) {
            reportInfo = (ReportItemInfo) intent.getSerializableExtra("reportInfo");
            pupilInfo = (ReportPupilInfo) intent.getSerializableExtra("reportPupilInfo");
            // pupilInfo is dereferenced directly, so the extra must be present. The avatar URL is
            // COVER_DOWNLOAD_ADDRESS plus FileUtils.getFileName of the header picture, decoded at
            // a scaled 60×60 target size.
            tvStuName.setText(pupilInfo.getPupilName());
            tvStuGrade.setText(pupilInfo.getGrade());
            String strImgUrl = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(pupilInfo.getPupilHeaderPic());
            ImageLoader.getInstance().displayImage(strImgUrl, ivHeader, new ImageSize(CommonUtils.scaleValue(60), CommonUtils.scaleValue(60)));
        }

        // The response is transformed by LearnReportRecordFunction and then observed on the main
        // thread, so both consumers run where they can touch views; errors go to
        // ExamScoreErrorConsumer2.
        ApiClient.getInstance().getPupilExamInfo(reportInfo.getClassId(), pupilInfo.getPupilId())
                .map(new LearnReportRecordFunction(LearnReportActivity.this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LearnReportScoreConsumer(this), new ExamScoreErrorConsumer2(this));


        // Uses the framework FragmentManager because the adapter is the v13 FragmentPagerAdapter,
        // which works with android.app.Fragment.
        ReportPagerAdapter adapter = new ReportPagerAdapter(getFragmentManager());
        viewPager.setAdapter(adapter);

        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so this must run
        // after setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }
}

/*
 * Shows class analysis report fragments in a ViewPager, with the layout chosen by a show_type
 * extra. Types 1, 2, 4 and 5 hide the tabs and show one page; type 3 shows two tabs titled from
 * the report_category array, with the toolbar titled by the class name. startWithType and
 * startWithClass build the launching intents. onCreate reads the extras into showType, classId and
 * classInfo, which CategoryPagerAdapter then reads to size the pager and build each fragment. An
 * OK result for request code 200 closes the screen.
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
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.fragment.AnalysisReportScoreFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class AnalysisReportCategoryActivity extends BaseActivity
{
    /**
     * Comes from show_type and defaults to 3; any value outside 1 to 5 makes onCreate throw.
     */
    private int showType;
    /**
     * -1 when no class_id extra is given; it is replaced by classInfo.classId when a ClassInfo was
     * passed.
     */
    private int classId;
    private ClassInfo classInfo;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewpager_category)
    ViewPager viewpagerCategory;

    public static void startWithType( Context context, int type, int classId)
    {
        Intent intent = new Intent(context, AnalysisReportCategoryActivity.class);
        intent.putExtra("show_type", type);
        intent.putExtra("class_id", classId);
        context.startActivity(intent);
    }

    public static void startWithClass( Context context, ClassInfo classInfo)
    {
        Intent intent = new Intent(context, AnalysisReportCategoryActivity.class);
        // Always type 3, so the screen shows both tabs, titled with the class name.
        intent.putExtra("show_type", 3);
        intent.putExtra("classInfo", classInfo);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestFinished( int resultCode, ProtocolRequest request )
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_analysis_report_category );
        ButterKnife.bind(this);
        
        toolbar.setNavigationOnClickListener(new AnalysisReportCategoryCloseListener(this));

        Intent intent = getIntent();
        showType = intent.getIntExtra("show_type", 3);
        classId = intent.getIntExtra("class_id", -1);
        classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");
        // A passed ClassInfo takes precedence over the class_id extra.
        if(classInfo != null) {
            classId = classInfo.classId;
        }

        switch (showType) {
            case 1:    //分数界面，隐藏tablayout
                toolbarTitle.setText(R.string.title_score);
                tablayout.setVisibility(View.GONE);
                break;
            case 2:    //报告界面，隐藏tablayout
                tablayout.setVisibility(View.GONE);
                toolbarTitle.setText(R.string.title_report);
                break;
            case 3:
                if(classInfo != null) {
                    toolbarTitle.setText(classInfo.className);
                }
                break;
            case 4:
                toolbarTitle.setText(R.string.title_score);
                tablayout.setVisibility(View.GONE);
                break;
            case 5:
                toolbarTitle.setText(R.string.title_score);
                tablayout.setVisibility(View.GONE);
                break;
            default:
                // An unknown type stops onCreate with an exception before the pager is built.
                throw new IllegalArgumentException("未定义的类型！");
        }

        // Type 3 without a ClassInfo (for example startWithType(ctx, 3, id)) gets no adapter and
        // no toolbar title; every other type always gets the pager.
        if(showType != 3 || classInfo != null) {
            tablayout.setupWithViewPager(viewpagerCategory);
            CategoryPagerAdapter adapter = new CategoryPagerAdapter(getFragmentManager());
            viewpagerCategory.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Other result codes, or other request codes with RESULT_OK, leave the screen open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private final class CategoryPagerAdapter extends FragmentPagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Example: showType 3 gives 2 pages; types 1, 2, 4 and 5 give 1.
            return showType == 3 ? 2 : 1;
        }

        @Override
        public Fragment getItem(int position) {
            switch (showType) {
                case 1:
                case 4:
                case 5:
                    // Types 1, 4 and 5 pass 0 as the first argument and type 2 passes 1; type 3
                    // passes the tab position, so tab 0 gets 0 and tab 1 gets 1.
                    return AnalysisReportScoreFragment.newInstance(0, classId, showType);
                case 2:
                    return AnalysisReportScoreFragment.newInstance(1, classId, showType);
                default:
                    return AnalysisReportScoreFragment.newInstance(position, classId, showType);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String []titles = getResources().getStringArray(R.array.report_category);

            // The modulo keeps the index in range if the array has fewer entries than pages; for
            // example, with one entry, position 1 reads index 0.
            return titles[position % titles.length];
        }
    }
}

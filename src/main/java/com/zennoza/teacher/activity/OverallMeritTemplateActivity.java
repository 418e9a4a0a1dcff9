/*
 * Shows the comment templates for one subject as swipeable pages and returns the text of the
 * chosen page to the caller. The static start method launches the screen for a result with request
 * code 1 and puts the subject under the "subjectName" extra. onCreate picks a string array
 * resource by subject, inflates one page per string for TemplatePagerAdapter, and adds one
 * indicator dot per page, with updateDots highlighting the current one. Page index, array index
 * and dot index stay aligned, so the select button can read the current pager item straight into
 * templateContents and return that string under "templateContent".
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/** 综合评价模板列表 */
public class OverallMeritTemplateActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binding class; these fields are
     * null before that call and after unbind.
     */
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_title) TextView tvTitle;
    @BindView(R.id.btn_select_template) Button btnSelectTemplate;
    @BindView(R.id.ll_dot_layout_container) LinearLayout llDotContainer;
    @BindView(R.id.viewPager) ViewPager viewPager;
    /* 左右滑动View容器 */
    private List<View> pageViews = new ArrayList<>();
    /**
     * Holds one entry per page, in page order, so templateContents[i] is the text shown on pager
     * page i.
     */
    private String[] templateContents;
    private String subject;

    
    /**
     * Built when the field is initialised, but only registered at the end of onCreate, after the
     * dots exist.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new TemplatePageChangeListener(this);

    /**
     * 更新dots
     */
    void updateDots(int index) {
        // Resets every dot to the white shape and then highlights the dot at index; index must be
        // below the dot count, because getChildAt returns null for positions outside the children.
        int childCount = llDotContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            llDotContainer.getChildAt(i).setBackgroundResource(R.drawable.bg_shape_circle_11_white);
        }
        llDotContainer.getChildAt(index).setBackgroundResource(R.drawable.bg_shape_circle_11_fea53d);
    }

    /**
     * This screen sends no protocol requests, so there is nothing to handle here.
     */
    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {}

    @Override
    @OnClick({ R.id.btn_select_template })
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_select_template:
            // Pages were built in array order, so the current item is also the index of its
            // template string; for example, the third page gives templateContents[2].
            int currposition = viewPager.getCurrentItem();
            Intent data = new Intent();
            data.putExtra("templateContent", templateContents[currposition]);
            setResult(Activity.RESULT_OK, data);
            finish();
            break;
        }
    }

    /**
     * Serves the views already built in pageViews instead of inflating pages on demand; each
     * page's key object is the view itself, so isViewFromObject compares by identity.
     */
    final class TemplatePagerAdapter extends PagerAdapter {
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager and keeps it in pageViews, so instantiateItem
            // can add the same instance again when the page comes back.
            container.removeView((View) object);
        }

        @Override
        public final int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The view can be added here because destroyItem detached it from its parent when it
            // last left the pager.
            View v = pageViews.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overall_merit_template);
        // Must run before any bound field is touched, including the toolbar and title just below.
        ButterKnife.bind(this);
        tvTitle.setText("综合评价");
        toolbar.setNavigationOnClickListener(new TemplateBackListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            subject = intent.getStringExtra("subjectName");

        }

        // A switch on a String compares with equals; any subject name not listed falls back to the
        // Chinese template array.
        switch (subject) {
            case "语文":
                templateContents = getResources().getStringArray(R.array.overall_chinese_template);
                break;
            case "数学":
                templateContents = getResources().getStringArray(R.array.overall_math_template);
                break;
            case "英语":
                templateContents = getResources().getStringArray(R.array.overall_english_template);

                break;
            case "物理":
                templateContents = getResources().getStringArray(R.array.overall_physics_template);

                break;
            case "化学":
                templateContents = getResources().getStringArray(R.array.overall_chemistry_template);

                break;
            case "生物":
                templateContents = getResources().getStringArray(R.array.overall_biology_template);

                break;
            case "政治":
                templateContents = getResources().getStringArray(R.array.overall_politics_template);

                break;
            case "历史":
                templateContents = getResources().getStringArray(R.array.overall_history_template);

                break;
            case "地理":
                templateContents = getResources().getStringArray(R.array.overall_geography_template);

                break;
            default:
                templateContents = getResources().getStringArray(R.array.overall_chinese_template);

                break;
        }

        if (pageViews == null) {
            pageViews = new ArrayList<>();
        }
        LayoutInflater lf = LayoutInflater.from(this);
        for (String str : templateContents) {
            // Inflated with no parent, so the view gets no layout params from a root; the adapter
            // attaches it to the pager later.
            View v = lf.inflate(R.layout.item_ovearall_template_layout, null);
            TextView tvTemplateContent = (TextView) v.findViewById(R.id.tv_template_content);
            tvTemplateContent.setText(str);
            pageViews.add(v);
        }

        // The adapter is set only after pageViews is filled, so the pager sees the full page count
        // from the start.
        viewPager.setAdapter(new TemplatePagerAdapter());

        // Adds one dot per page, each 11 by 11 scaled units with a 10-unit right margin, so dot
        // indexes match page indexes.
        for (int i = 0; i < pageViews.size(); i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.scaleValue(11), CommonUtils.scaleValue(11));
            layoutParams.rightMargin = CommonUtils.scaleValue(10);
            iv.setLayoutParams(layoutParams);
            llDotContainer.addView(iv);
        }
        // The pager starts on page 0, so the first dot is highlighted to match.
        updateDots(0);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }


    /**
     * Request code 1 is the code the calling activity receives with the selected template in
     * onActivityResult.
     */
    public static void start(Activity activity, String subjectName) {
        Intent it = new Intent(activity, OverallMeritTemplateActivity.class);
        it.putExtra("subjectName", subjectName);
        activity.startActivityForResult(it, 1);
    }
}

/*
 * Lets a teacher browse micro-courses by knowledge point, either their own or those of their
 * school, chosen by the "searchType" extra. onCreate requests per-subject course counts and lists
 * them through SubjectMicNumberAdapter. Tapping a subject that has courses starts
 * SelectFilterKnowledgeActivity with request code 5 and switches to course mode. The returned
 * knowledge points and stage then drive a MicCourseQueryRequest. onRequestFinished stores each
 * result or error text in fields and then re-sends the event code to handler. MicroCourseAdapter
 * renders course rows, and back presses in course mode return to the subject list instead of
 * closing the screen.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.SubjectMicNumberAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SubjectAndMicNumber;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.MicCourseQueryRequest;
import com.zennoza.teacher.network.request.MicroCourseListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.SubjectMicNumberRequest;
import com.zennoza.teacher.player.MediaPlayActivityForMicroCourse;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.utils.DialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class SearchKnowledgeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Read from the "searchType" extra in onCreate, defaulting to 0. A value of 1 keys requests by
     * the user's id and 2 by the school id. Only 2 makes course rows show the teacher's name.
     */
    int searchType;

    private TextView backButton;
    private TextView titleView;
    private EditText searchEditText;
    ListView microCourseList;
    RelativeLayout searchLayout;
    LinearLayout filterLayout;
    
    /** 加载对话框 **/
    private Dialog loadingDialog;
    /**
     * Built with a reference to this activity; it receives the same event codes that
     * onRequestFinished gets, after the related fields are written.
     */
    private Handler handler = new SearchKnowledgeHandler(this);
    SubjectMicNumberAdapter adapter;
    /**
     * Replaced by a successful subject-count response; in subject mode onItemClick reads it by
     * list position.
     */
    List<SubjectAndMicNumber> subjectList;
    MicroCourseAdapter courseAdapter;
    
    String hintMessage;
    UserInfo userInfo;
    private View emptyView;

    /**
     * Decides what a list row means: onItemClick, onBackPressed and the back button all branch on
     * it. It flips to course mode as soon as a subject opens the filter screen.
     */
    int currentShowType = CURRENT_SHOW_TYPE_SUBJECT;

    private static final int CURRENT_SHOW_TYPE_SUBJECT = 0x00000003; // 显示学科知识点
    private static final int CURRENT_SHOW_TYPE_COURSE = 0x00000004; // 显示知识点下的微课信息

    /**
     * Each successful course response replaces this reference rather than appending to it. In
     * course mode, list positions index into it, and the whole list is handed to the player.
     */
    List<MicroCourseInfo> microCourses = new ArrayList<MicroCourseInfo>();

    /** 文本监听器 **/
    private TextWatcher textWatcher = new SearchKnowledgeWatcher(this);

    /**
     * 显示学科下的知识点
     */
    final void showSubjectList() {
        // Returns to subject mode: shows the search and filter bars again and swaps the subject
        // adapter back in with its 1dp divider.
        currentShowType = CURRENT_SHOW_TYPE_SUBJECT;
        searchLayout.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.VISIBLE);
        microCourseList.setDividerHeight(getDividerHeight(CURRENT_SHOW_TYPE_SUBJECT));
        microCourseList.setAdapter(adapter);
    }

    /**
     * Creates and shows a dialog only when none is held, so repeated calls while a request runs
     * don't stack dialogs. dismissLoading nulls the field so the next call builds a fresh one.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(this);
            loadingDialog.show();
        }
    }

    /**
     * Called when a request completes. Each branch stores the payload or error text first, then
     * sends the same event code to handler, so whatever handles the message sees the updated
     * fields.
     */
    @Override
    public final void onRequestFinished(int what, ProtocolRequest protocol) {
        switch (what) {
        case Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS: { // 获取最新录制的微课
            // The current list is emptied before the new one is taken. If the protocol is not the
            // expected request type, the message goes out with an empty list instead of stale
            // courses.
            if (microCourses.size() > 0) {
                microCourses.clear();
            }
            if (protocol instanceof MicroCourseListRequest) {
                MicroCourseListRequest courseListRequest = (MicroCourseListRequest) protocol;
                microCourses = courseListRequest.getCourseList();
            }
            handler.sendEmptyMessage(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_SUCCESS);
            break;
        }
        case Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED:
            handler.sendEmptyMessage(Event.EVENT_GET_MICROCOURSE_BY_TEACHER_ID_FAILED);
            break;
        case Event.EVENT_GET_MIC_BY_CONDITION_SUCCESS: { // 获取指定知识点下的微课
            if (microCourses.size() > 0) {
                microCourses.clear();
            }
            if (protocol instanceof MicCourseQueryRequest) {
                MicCourseQueryRequest queryRequest = (MicCourseQueryRequest) protocol;
                microCourses = queryRequest.getCourses();
            }
            handler.sendEmptyMessage(Event.EVENT_GET_MIC_BY_CONDITION_SUCCESS);
            break;
        }
        case Event.EVENT_GET_MIC_BY_CONDITION_FAILD:
            if (protocol instanceof MicCourseQueryRequest) {
                hintMessage = ((MicCourseQueryRequest) protocol).getErrorMsg();
            }
            handler.sendEmptyMessage(Event.EVENT_GET_MIC_BY_CONDITION_FAILD);
            break;
        case Event.EVENT_GET_SUBJECT_MIC_NUMBER_SUCCESS: { // 获取知识点和个数列表
            if (protocol instanceof SubjectMicNumberRequest) {
                SubjectMicNumberRequest numberRequest = (SubjectMicNumberRequest) protocol;
                subjectList = numberRequest.getSubjectNumbers();
            }

            // An empty subject list counts as a failure: a fixed hint text is set, and the FAILD
            // event is sent instead of SUCCESS.
            if (subjectList.size() > 0) {
                handler.sendEmptyMessage(Event.EVENT_GET_SUBJECT_MIC_NUMBER_SUCCESS);
            } else {
                hintMessage = "暂未相关知识点的微课信息";
                handler.sendEmptyMessage(Event.EVENT_GET_SUBJECT_MIC_NUMBER_FAILD);
            }
            break;
        }

        case Event.EVENT_GET_SUBJECT_MIC_NUMBER_FAILD: { // 获取知识点和个数列表失败
            if (protocol instanceof SubjectMicNumberRequest) {
                SubjectMicNumberRequest numberRequest = (SubjectMicNumberRequest) protocol;
                hintMessage = numberRequest.getErrorMessage();
            }
            handler.sendEmptyMessage(Event.EVENT_GET_SUBJECT_MIC_NUMBER_FAILD);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Reorders microCourses in place with MicroCourseTimeComparator. It affects only the list most
     * recently stored by onRequestFinished.
     */
    public final void sortMicroCourses() {
        Collections.sort(microCourses, new MicroCourseTimeComparator(this));
    }

    /**
     * Dismisses only a dialog that is showing, then drops the reference. A dialog that exists but
     * is not showing stays in the field, and showLoading will not create another while it does.
     */
    public final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     *  不同的类型需要设置不同的分隔线高度
     */
    public final int getDividerHeight(int showType) {
        // Converts a dp height to pixels with the screen density, truncating toward zero: subject
        // mode gets 1dp, course mode 8dp, and any other type 0. At density 2.75, 1dp gives 2px and
        // 8dp gives 22px.
        int dividerHeight = 0;
        float density = getResources().getDisplayMetrics().density;
        switch (showType) {
        case CURRENT_SHOW_TYPE_SUBJECT:
            dividerHeight = (int) (1.0f * density);
            break;
        case CURRENT_SHOW_TYPE_COURSE:
            dividerHeight = (int) (8.0f * density);
            break;
        default:
            break;
        }
        return dividerHeight;
    }

    /**
     * Looks up the included empty view and sets its fixed text on the first call only; later calls
     * return the cached view.
     */
    public final View getEmptyView() {
        if (emptyView == null) {
            emptyView = findViewById(R.id.include_empty_view);
            ((TextView) emptyView.findViewById(R.id.empty_view_text)).setText("未搜索到相关数据");
        }
        return emptyView;
    }

    /**
     * Acts only on RESULT_OK for request code 5, the filter screen. The filter's back button
     * returns no intent, which restores subject mode. Its confirm button returns "knowledge" and
     * "stage" extras, which start a course query.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 5:
                AppLogger.debug("----------mCurShowType 1= " + currentShowType);
                if (data == null) {
                    AppLogger.debug("----------mCurShowType 2= " + currentShowType);
                    currentShowType = CURRENT_SHOW_TYPE_SUBJECT;
                    searchLayout.setVisibility(View.VISIBLE);
                    filterLayout.setVisibility(View.VISIBLE);
                } else {
                    AppLogger.debug("----------mCurShowType 3= " + currentShowType);
                    final String knowledge = data.getStringExtra("knowledge");
                    final String stage = data.getStringExtra("stage");
                    // 显示加载指定知识点的微课
                    showLoading();
                    MicCourseQueryRequest microCourseQueryReq = null;
                    // Search type 2 sends query code 1 with the school id, and search type 1 sends
                    // query code 2 with the user id; the fourth argument is null in both. The
                    // chosen knowledge points arrive as one comma-joined string.
                    switch (searchType) {
                    // 搜索同校老师的微课
                    case 2:
                        microCourseQueryReq = new MicCourseQueryRequest(1, String.valueOf(userInfo.schoolId), stage, null, knowledge);
                        break;
                    // 搜索自己的微课
                    case 1:
                        microCourseQueryReq = new MicCourseQueryRequest(2, String.valueOf(userInfo.userId), stage, null, knowledge);
                        break;
                    }
                    sendRequest(microCourseQueryReq);
                }

                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In course mode, the system back key clears the search text and shows the subject list
        // again instead of leaving.
        if (currentShowType == CURRENT_SHOW_TYPE_COURSE) {
            searchEditText.setText("");
            showSubjectList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back: // 返回
            AppLogger.debug("---------mCurShowType 4= " + currentShowType);
            if (currentShowType == CURRENT_SHOW_TYPE_COURSE) {
                searchEditText.setText("");
                showSubjectList();
            } else {
                // Hides the soft keyboard before finishing only when the window's soft-input mode
                // equals SOFT_INPUT_STATE_VISIBLE.
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                finish();
            }
            break;
        case R.id.btn_cancel: // 清除关键字
            // Clears the field only when its trimmed text is non-empty, so a field holding only
            // spaces is left unchanged.
            String keyword = searchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(keyword)) {
                searchEditText.setText("");
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_content);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(getString(R.string.text_search_by_knowledge));
        titleView.setVisibility(View.VISIBLE);
        titleView.setOnClickListener(this);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_search_layout);
        filterLayout = (LinearLayout) findViewById(R.id.ll_filter_layout);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.et_search_by_keyword);
        searchEditText.addTextChangedListener(textWatcher);
        microCourseList = (ListView) findViewById(R.id.lsv_micro_course);
        microCourseList.setOnItemClickListener(this);

        // The user must be known here, because the request below reads its schoolId or userId.
        userInfo = getCurrentUser();
        Intent intent = getIntent();
        if (intent != null) {
            searchType = intent.getIntExtra("searchType", 0);
        }
        // The subject request is sent before the adapter is built. The adapter is given
        // subjectList as it stands at this moment, before any response has been stored.
        showLoading();
        SubjectMicNumberRequest subjectMicNumberReq = null;
        switch (searchType) {
        case 2:             // 如果是同校老师的微课，传递scholId
            subjectMicNumberReq = new SubjectMicNumberRequest(userInfo.schoolId);
            break;
        case 1:                // 如果是我的微课，传递teacheId
            subjectMicNumberReq = new SubjectMicNumberRequest(String.valueOf(userInfo.userId));
            break;
        }
        sendRequest(subjectMicNumberReq);

        adapter = new SubjectMicNumberAdapter(this,subjectList);
        microCourseList.setDividerHeight(getDividerHeight(CURRENT_SHOW_TYPE_SUBJECT));
        microCourseList.setAdapter(adapter);

        // Created once here but not attached to the list in this method.
        courseAdapter = new MicroCourseAdapter(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (currentShowType) {
        case CURRENT_SHOW_TYPE_SUBJECT: // 当前是学科列表
            SubjectAndMicNumber model = subjectList.get(position);
            // A subject with zero or fewer courses only shows a toast and does not open the filter
            // screen.
            if (model.micNumber <= 0) {
                showToast("您还未创建该学科知识点的微课");
                return;
            } else {
                Intent i = new Intent(this, SelectFilterKnowledgeActivity.class);
                i.putExtra("searchType", searchType);
                i.putExtra("currentSubject", model.subjectName);
                // Request code 5 matches the case handled in onActivityResult. The mode changes to
                // course right after the start call, and SearchKnowledgeHideRunnable is posted
                // with a 100 ms delay.
                startActivityForResult(i, 5);
                currentShowType = CURRENT_SHOW_TYPE_COURSE;
                handler.postDelayed(new SearchKnowledgeHideRunnable(this), 100);
            }
            break;
        case CURRENT_SHOW_TYPE_COURSE: // 指定知识点下的微课信息
            // The tapped position indexes microCourses directly, so the rows on screen must come
            // from this same list in the same order. The player receives the course id, the
            // course, the whole list and the position.
            MicroCourseInfo courseInfo = microCourses.get(position);
            Intent intent = new Intent(this, MediaPlayActivityForMicroCourse.class);
            intent.putExtra("course_id", courseInfo.courseId);
            intent.putExtra("courseInfo", courseInfo);
            intent.putExtra("micro_infos", (Serializable) microCourses);
            intent.putExtra("curPosition", position);
            startActivity(intent);
            break;
        }
    }

    /**
     *  图片加载完成后按屏幕宽度调整图片的宽高
     */
    private static final class CoverImageListener extends SimpleImageLoadingListener {
    	/**
    	 * Fits a loaded cover to the screen width minus 31dp and scales its height to keep the
    	 * bitmap's aspect ratio. Example: a 1080px screen at density 3 with a 600x400 bitmap gives
    	 * width 1080-93=987 and height 987/600*400=658.
    	 */
    	@Override
    	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    		if(bitmap != null){
    			ImageView iv = (ImageView) view;
    			if(iv != null){
    				ViewGroup.LayoutParams params = iv.getLayoutParams();
    				params.width = CommonUtils.screenWidth -(int)(CommonUtils.density * 31);
    				params.height = (int)( ( (float) params.width/(float) bitmap.getWidth()) * (float)bitmap.getHeight());
    				iv.setLayoutParams(params);
    			}
    		}
    	}
    }
    /**
     * One listener instance is shared by every cover image load in the adapter.
     */
    private ImageLoadingListener imageLoadListener = new CoverImageListener();
    
    /**
     * 计算平均评分，投票数为0时返回0，避免除零
     */
    private static float calcRatio(float totalScore, int numberOfVotes) {
        // Average score per vote, or 0 when there are no votes: 9 points over 3 votes gives 3.0.
        return numberOfVotes == 0 ? 0 : 1.0f * totalScore / numberOfVotes;
    }

    /**
     * 逛逛微课结果列表
     * 
     */
    public final class MicroCourseAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        /**
         * Set through setCourses; null and empty both yield zero rows.
         */
        private List<MicroCourseInfo> courses;

        private DisplayImageOptions imageOptions;

        /**
         * Formats creation times as year-month-day hour:minute; the adapter keeps one formatter
         * and reuses it.
         */
        private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        public MicroCourseAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // Covers are cached in memory only, never on disk, and EXIF orientation is applied
            // when they are decoded.
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).build();
        }

        /**
         * 设置数据源并通知更新列表
         * 
         * @param courses
         *            数据源
         */
        public final void setCourses(List<MicroCourseInfo> courses) {
            this.courses = courses;
            notifyDataSetChanged();
        }

        @Override
        public final int getCount() {
            return courses != null && courses.size() > 0 ? courses.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            return courses == null ? null : courses.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, but its child views are looked up again on every
            // call; the holder is not attached to the view.
            MicroCourseInfo courseInfo = courses.get(position);
            View view;
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_micro_course_list, parent, false);
            } else {
                view = convertView;
            }

            ViewHolder holder = new ViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.video_title);
            holder.createTimeText = (TextView) view.findViewById(R.id.create_time);
            holder.syncText = (TextView) view.findViewById(R.id.is_synchronized);
            holder.teacherText = (TextView) view.findViewById(R.id.teacher_name);
            holder.noScoreText = (TextView) view.findViewById(R.id.tv_show_no_score);
            holder.scoreLayout = (LinearLayout) view.findViewById(R.id.ll_ratingbar_layout);
            holder.subjectText = (TextView) view.findViewById(R.id.subject_name_and_knowledge);

            // Builds the subject line from the optional stage, the subject name and each
            // comma-separated knowledge point. Stage and subject are joined with no separator, so
            // stage "Junior", subject "Math" and points "A,B" give "JuniorMath / A / B".
            StringBuilder builder = new StringBuilder();
            String stage = courseInfo.stage;
            if (!TextUtils.isEmpty(stage)) {
                builder.append(stage);
            }
            builder.append(courseInfo.subjectName);
            String knowledgePoints = courseInfo.knowledgePoint;
            if (!TextUtils.isEmpty(knowledgePoints)) {
	            Pattern commaPattern = Pattern.compile(",");
	            String[] points = commaPattern.split(knowledgePoints);
	            for(int i=0;i<points.length;i++){
	            	builder.append(" / ").append(points[i]);
	            }
            }
            holder.subjectText.setText(builder.toString());

            holder.scoreBar = (RatingBar) view.findViewById(R.id.item_score_bar);
            holder.cover1 = (ImageView) view.findViewById(R.id.iv_video_image);
            holder.cover2 = (ImageView) view.findViewById(R.id.iv_video_image1);
            holder.cover3 = (ImageView) view.findViewById(R.id.iv_video_image2);
            holder.describeText = (TextView) view.findViewById(R.id.item_tv_describe);
            //判断是否有题目
            if(!TextUtils.isEmpty(courseInfo.questionIds)){
            	// Question ids become cover images loaded from the file download address with a
            	// file_id parameter. At most three are used, ids beyond the third are ignored, and
            	// unused covers are hidden. For "a,b", covers one and two load a and b, and cover
            	// three is hidden.
            	String[] questionIds = courseInfo.questionIds.split(",");
            	//有一个题目
            	if(questionIds.length==1){
            		//显示第一题
	                	String image_url = ProtocolAddressManager.FILE_DOWNLOAD+"?file_id="+questionIds[0];
	                	ImageLoader.getInstance().displayImage(image_url,holder.cover1,imageOptions, imageLoadListener);
	                	holder.cover1.setVisibility(View.VISIBLE);
	                //隐藏第二题 第三题	
	            		holder.cover2.setVisibility(View.GONE);
	            		holder.cover3.setVisibility(View.GONE);
            		
            	}else if(questionIds.length == 2){
            		//显示题1，题2
            		//隐藏题3
            		//第一个图
            		String image_url1 = ProtocolAddressManager.FILE_DOWNLOAD+"?file_id="+questionIds[0];
                	ImageLoader.getInstance().displayImage(image_url1,holder.cover1,imageOptions, imageLoadListener);
                	holder.cover1.setVisibility(View.VISIBLE);
                	//第二个图
            		String image_url2 = ProtocolAddressManager.FILE_DOWNLOAD+"?file_id="+questionIds[1];
                	ImageLoader.getInstance().displayImage(image_url2,holder.cover2,imageOptions, imageLoadListener);
                	holder.cover2.setVisibility(View.VISIBLE);
            		holder.cover3.setVisibility(View.GONE);
            		
            	}else if(questionIds.length >= 3){
            		//显示题1，题2，题3
            		//设置第一个图
            		String image_url1 = ProtocolAddressManager.FILE_DOWNLOAD+"?file_id="+questionIds[0];
                	ImageLoader.getInstance().displayImage(image_url1,holder.cover1,imageOptions, imageLoadListener);
                	holder.cover1.setVisibility(View.VISIBLE);
                	//设置第二个图
            		String image_url2 = ProtocolAddressManager.FILE_DOWNLOAD+"?file_id="+questionIds[1];
                	ImageLoader.getInstance().displayImage(image_url2,holder.cover2,imageOptions, imageLoadListener);
                	holder.cover2.setVisibility(View.VISIBLE);
                	//设置第三个图
            		String image_url3 = ProtocolAddressManager.FILE_DOWNLOAD+"?file_id="+questionIds[2];
	            	ImageLoader.getInstance().displayImage(image_url3,holder.cover3,imageOptions, imageLoadListener);
	            	holder.cover3.setVisibility(View.VISIBLE);
            		
            	}
            	// With questions, the description is hidden; without them, the description shows
            	// and all three covers are hidden. Every visibility is set on each call, so a
            	// recycled row never keeps old state.
            	holder.describeText.setVisibility(View.GONE);
            }else{
            	// 当没有题目的时候，就显示文字
            	holder.describeText.setText(courseInfo.description);
            	holder.describeText.setVisibility(View.VISIBLE);
        		holder.cover1.setVisibility(View.GONE);
        		holder.cover2.setVisibility(View.GONE);
        		holder.cover3.setVisibility(View.GONE);
            	
            }
            // The bar is first set to the raw total, then to the average when that is positive. A
            // zero or negative average hides the rating row and shows the no-score text instead.
            // For example, 9 points over 2 votes shows 4.5.
            holder.scoreBar.setRating(courseInfo.totalScore);
            float ratio = (float) calcRatio(courseInfo.totalScore, courseInfo.numberOfVotes);
            if (ratio <= 0) {
                holder.scoreLayout.setVisibility(View.GONE);
                holder.noScoreText.setVisibility(View.VISIBLE);
            } else {
                holder.scoreLayout.setVisibility(View.VISIBLE);
                holder.noScoreText.setVisibility(View.GONE);
                holder.scoreBar.setRating(ratio);
            }

            // 搜索同校老师的微课，需要显示老师姓名
            if (searchType == 2) {
                holder.teacherText.setVisibility(View.VISIBLE);
                holder.teacherText.setText(courseInfo.username);
            } else {
                holder.teacherText.setVisibility(View.GONE);
            }

            holder.titleText.setText(courseInfo.title);
            // createTime is read as epoch milliseconds. Zero or negative values clear the text, so
            // a recycled row does not keep a previous course's time.
            if (courseInfo.createTime > 0) {
                String createTime = timeFormat.format(new Date(courseInfo.createTime));
                holder.createTimeText.setText(createTime);
            } else {
                holder.createTimeText.setText("");
            }

            return view;
        }

        /**
         * A new holder is filled on every getView call; it only groups the lookups.
         */
        final class ViewHolder {
            public TextView titleText;
            public TextView createTimeText;
            public TextView syncText;
            public TextView teacherText;
            TextView noScoreText;
            RatingBar scoreBar;
            LinearLayout scoreLayout;
            public TextView subjectText;
            ImageView cover1;
            ImageView cover2;
            ImageView cover3;
            public TextView describeText;
        }
    }
}

/*
 * Builds the personal tab: onActivityCreated reads the user info, fills the name, identity and
 * avatar header, and fills up to five four-column grids of FunctionType entries whose contents
 * depend on userType and on whether schoolId is positive. All grids share one click listener,
 * PersonalMenuClickListener, built from this fragment. A broadcast receiver registered on the host
 * activity reacts to upload-completed actions by sending user-update or school-home-page requests.
 * onRequestFinished stores any result fields and forwards the request code to
 * NewPersonalFragmentHandler. onAttach must run first, because activity is the context for
 * everything else, and the receiver is unregistered in onDestroy.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BasicUserInfoActivity;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.adapter.FunctionAdapter;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.FunctionType;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.SchoolHomePageInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.network.request.GetSchoolHomePageInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.ReqGetAnswerPermission;
import com.zennoza.teacher.network.request.UpdateTeacherInfoRequest;
import com.zennoza.teacher.network.request.UpdateUserInfoRequest;
import com.zennoza.teacher.utils.CommonUtils;
import com.zennoza.teacher.view.DividerItemDecoration2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.List;

public class NewPersonalFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Created and registered in onActivityCreated; onDestroy unregisters it only when it is
     * non-null, which covers a fragment destroyed before that point.
     */
    private ActionReceiver actionReceiver;
    /**
     * Set in onAttach and used as the context for layout managers, adapters, requests and receiver
     * registration.
     */
    Activity activity;
    private LinearLayout adminLayout;
    private RecyclerView otherToolsRecycler;
    private FunctionAdapter otherToolsAdapter;
    private RecyclerView commonToolsRecycler;
    private FunctionAdapter commonToolsAdapter;
    private RecyclerView teacherRecycler;
    private RecyclerView smallClassRecycler;
    public TextView identityText;
    private RelativeLayout basicInfoLayout;
    
    private FunctionAdapter smallClassAdapter;
    
    FunctionAdapter teacherAdapter;
    
    private RecyclerView schoolRecycler;
    private FunctionAdapter schoolAdapter;
    /**
     * Created only for users whose userType is not teacher; it stays null for teachers.
     */
    private List<FunctionType> schoolFunctions;
    /**
     * Feeds teacherRecycler through teacherAdapter, whatever the field name says.
     */
    private List<FunctionType> headMasterFunctions = new ArrayList<FunctionType>(); 
    private List<FunctionType> otherToolFunctions = new ArrayList<FunctionType>(); 
    /**
     * Feeds smallClassRecycler through smallClassAdapter.
     */
    private List<FunctionType> teacherFunctions = new ArrayList<FunctionType>(); 
    private List<FunctionType> commonToolFunctions = new ArrayList<FunctionType>(); // 常用工具
    private View rootView;
    private DisplayImageOptions headerDisplayOptions;
    private ImageView headerImage;
    UserInfo userInfo;
    private TextView userNameText;
    /**
     * Written from the finished GetSchoolHomePageInfoRequest before the success message is sent,
     * so the handler can read it when that message runs.
     */
    SchoolHomePageInfo schoolHomePageInfo;
    /**
     * Holds the message text of ReqGetAnswerPermission once request code 31000 finishes.
     */
    String schoolVideoDescId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_new_personal, container, false);
        // Only a MainActivity host gets top padding. It is the status bar height (read only on
        // Lollipop and later, else 0) plus 50 scaled units; for example, a height of 60 gives 60 +
        // CommonUtils.scaleValue(50).
        if(activity instanceof MainActivity) {
            int statusBarHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusBarHeight = ((MainActivity)activity).getStatusBarHeight();
            }
            rootView.setPadding(0, statusBarHeight + CommonUtils.scaleValue(50), 0, 0);
        }
        return rootView;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    }
    /**学校视频id*/
    String videoDescId;
    /**
     * Handles the three actions added to the filter in onActivityCreated and runs on the main
     * thread of the activity it is registered with.
     */
    private final class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.zennoza.teacher.submit.video.desc.completed".equals(action)) {//上传视频
                if (userInfo != null && !TextUtils.isEmpty(userInfo.videoDescription)) {
                    // 视频上传成功
                    if (!TextUtils.isEmpty(userInfo.teachingFeature)) {
                        // 简介提交成功
                    }
                }
            } else if("com.zennoza.teacher.upload.videodesc.to.cc.completed".equals(action)) {
            	// A local, so the videoDescId field is not changed here; an empty or missing extra
            	// stops this branch.
            	String videoDescId = intent.getStringExtra("videoDescId");
            	if(!TextUtils.isEmpty(videoDescId)) {
            		getDatabase();
            		// Reads the stored user from DatabaseController instead of the userInfo field,
            		// so the request carries the stored record with only videoDescription
            		// replaced.
            		UserInfo userInfo = DatabaseController.getUserInfo(activity);
            		userInfo.videoDescription = videoDescId;
            		// Teachers go through UpdateTeacherInfoRequest and every other userType
            		// through UpdateUserInfoRequest, both with update type 2001; the outcome comes
            		// back as EVENT_UPDATE_USER_INFO_SUCCESS or _FAILD in onRequestFinished.
            		if("teacher".equals(userInfo.userType)) {
            			UpdateTeacherInfoRequest request = new UpdateTeacherInfoRequest(activity, userInfo);
            			request.setUpdateType(2001);
            			sendRequest(request);
            		} else {
            			UpdateUserInfoRequest request = new UpdateUserInfoRequest(activity, userInfo);
            			request.setUpdateType(2001);
            			sendRequest(request);
            		}
            	}
            } else if("com.zennoza.teacher.upload.school.home.page.to.cc.completed".equals(action)) {
            	// Needs a loaded user with a positive schoolId, because that id, as a string, is
            	// the argument of the home page request.
            	if(userInfo != null && userInfo.schoolId > 0) {
	            	videoDescId = intent.getStringExtra("videoDescId");
	            	if(!TextUtils.isEmpty(videoDescId)) {
	            		GetSchoolHomePageInfoRequest request = new GetSchoolHomePageInfoRequest(String.valueOf(userInfo.schoolId));
	            		sendRequest(request);
	            	}
            	}
            }
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
        // userInfo may be null. The views and grids below are still set up, but no text, avatar or
        // adapters are filled after the early return further down.
        userInfo = getUserInfo();
        
        userNameText = (TextView) rootView.findViewById(R.id.user_name);
        identityText = (TextView) rootView.findViewById(R.id.user_identity);
        headerImage = (ImageView) rootView.findViewById(R.id.user_header_pic);
        adminLayout = (LinearLayout) rootView.findViewById(R.id.ll_administrator);
        if(userInfo != null) {
        	//只有老师角色看不到管理
        	if(!"teacher".equals(userInfo.userType)) {
        		adminLayout.setVisibility(View.VISIBLE);
        	} else {
        		adminLayout.setVisibility(View.GONE);
        	}
        }
        basicInfoLayout = (RelativeLayout) rootView.findViewById(R.id.user_basic_info_layout);
        basicInfoLayout.setOnClickListener(this);
        headerDisplayOptions = DisplayImageOptions.createSimple();
        // 小班
		GridLayoutManager smallClassLayoutManager = new GridLayoutManager(activity, 4);
        smallClassRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view_small_class);
        smallClassRecycler.setLayoutManager(smallClassLayoutManager);
        smallClassRecycler.setHasFixedSize(true);
        smallClassRecycler.setItemAnimator(new DefaultItemAnimator());
		smallClassRecycler.addItemDecoration(new DividerItemDecoration2(activity));

        // 老师
        GridLayoutManager teacherLayoutManager = new GridLayoutManager(activity, 4);
        teacherRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_tea_container);
        teacherRecycler.setLayoutManager(teacherLayoutManager);
        teacherRecycler.setHasFixedSize(true);
        teacherRecycler.setItemAnimator(new DefaultItemAnimator());
        teacherRecycler.addItemDecoration(new DividerItemDecoration2(activity));
        
        // 常用
        GridLayoutManager commonToolLayoutManager = new GridLayoutManager(activity, 4);
        commonToolsRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_common_tools);
        commonToolsRecycler.setLayoutManager(commonToolLayoutManager);
        commonToolsRecycler.setHasFixedSize(true);
        commonToolsRecycler.setItemAnimator(new DefaultItemAnimator());
        commonToolsRecycler.addItemDecoration(new DividerItemDecoration2(activity));
        
        // 其他
        GridLayoutManager otherToolLayoutManager = new GridLayoutManager(activity, 4);
        otherToolsRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_other_tools);
        otherToolsRecycler.setLayoutManager(otherToolLayoutManager);
        otherToolsRecycler.setHasFixedSize(true);
        otherToolsRecycler.setItemAnimator(new DefaultItemAnimator());
        otherToolsRecycler.addItemDecoration(new DividerItemDecoration2(activity));
        
        if(userInfo != null && !"teacher".equals(userInfo.userType)) {
	        // 学校
	        GridLayoutManager schoolLayoutManager = new GridLayoutManager(activity, 4);
	        schoolRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_school_container);
	        
	        schoolRecycler.setLayoutManager(schoolLayoutManager);
	        schoolRecycler.setHasFixedSize(false);
	        schoolRecycler.setItemAnimator(new DefaultItemAnimator());
	        schoolRecycler.addItemDecoration(new DividerItemDecoration2(activity));
        }
        if (userInfo != null) {
            userNameText.setText(userInfo.realName);
            // Maps teacher, head_master and edu_admin to their string resources; any other
            // userType shows the prefix followed by an empty name.
            identityText.setText("身份 : " + ("teacher"
                    .equals(userInfo.userType) ? getResources().getString(
                    R.string.text_teacher) : "head_master".equals(userInfo.userType) ? getResources()
                    .getString(R.string.text_head_master) : "edu_admin".equals(userInfo.userType) ? 
					getResources().getString(R.string.text_edu_admin) : ""));
            // Get user header
            if (userInfo.headerUrlId > 0) {
                String headerUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="
                        + userInfo.headerUrlId;
                ImageLoader.getInstance().displayImage(headerUrl, new ImageViewAware(headerImage),
                        headerDisplayOptions, new ImageSize(CommonUtils.scaleValue(40),
                                CommonUtils.scaleValue(40)), null, null);
            } else {
                // A non-empty gender other than "男" gets default_header; an empty gender or "男"
                // gets default_icon_admin.
                if (!TextUtils.isEmpty(userInfo.gender) && !"男".equals(userInfo.gender)) {
                    headerImage.setImageResource(R.drawable.default_header);
                } else {
                    headerImage.setImageResource(R.drawable.default_icon_admin);
                }
            }
        }
        // Registered before the null check below, so the receiver exists and is unregistered in
        // onDestroy even when no user is loaded.
        actionReceiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter("com.zennoza.teacher.submit.video.desc.completed");
        filter.addAction("com.zennoza.teacher.upload.videodesc.to.cc.completed");
        filter.addAction("com.zennoza.teacher.upload.school.home.page.to.cc.completed");
        activity.registerReceiver(actionReceiver, filter);
        if (userInfo == null) {
            return;
        }
        
        // 小班
        if("head_master".equals(userInfo.userType) ||
          "edu_admin".equals(userInfo.userType)) {
        	teacherFunctions.add(new FunctionType(39,R.drawable.my_pay_class_course,getString(R.string.my_pay_class_course)));
        	teacherFunctions.add(new FunctionType(40,R.drawable.my_student_consult,getString(R.string.my_student_consult)));
        	teacherFunctions.add(new FunctionType(41,R.drawable.my_class_course_student,getString(R.string.my_class_course_student)));
         }
        teacherFunctions.add(new FunctionType(33,R.drawable.my_classroom,"教室"));
        teacherFunctions.add(new FunctionType(37,R.drawable.my_exercise,getResources().getString(R.string.title_class_practice)));
        smallClassAdapter = new FunctionAdapter(activity, teacherFunctions);
        smallClassAdapter.setOnTypeSelectedListener(functionClickListener);
        smallClassRecycler.setAdapter(smallClassAdapter);
        
        
        // 老师
        
        headMasterFunctions.add(new FunctionType(36,R.drawable.my_attendance_teacher, getString(R.string.text_sign)));
        headMasterFunctions.add(new FunctionType(35,R.drawable.my_topic_library,"题库"));
        headMasterFunctions.add(new FunctionType(32,R.drawable.my_class_admin,getResources().getString(R.string.class_manage_title)));
        headMasterFunctions.add(new FunctionType(31,R.drawable.my_activity,getResources().getString(R.string.text_school_activities)));
        headMasterFunctions.add(new FunctionType(7,R.drawable.ic_video_desc,getResources().getString(R.string.text_teacher_desc_)));
        
        teacherAdapter = new FunctionAdapter(activity, headMasterFunctions);
        teacherAdapter.setOnTypeSelectedListener(functionClickListener);
        teacherRecycler.setAdapter(teacherAdapter);
 

        // 常用
        if(userInfo.schoolId > 0) {
        //公开课
        commonToolFunctions.add(new FunctionType(10,R.drawable.my_open_course,getResources().getString(R.string.text_public_class)));
        }
        //收费课
        commonToolFunctions.add(new FunctionType(12,R.drawable.my_pay_class,getResources().getString(R.string.text_charge_class)));
        //分析报告
        commonToolFunctions.add(new FunctionType(29,R.drawable.my_study_report,getResources().getString(R.string.text_analysis_report)));
        if(userInfo.schoolId > 0) {
        //问答服务
        commonToolFunctions.add(new FunctionType(28,R.drawable.my_answer_service,getResources().getString(R.string.text_ask_answer)));
        }
        commonToolsAdapter = new FunctionAdapter(activity, commonToolFunctions);
        commonToolsAdapter.setOnTypeSelectedListener(functionClickListener);
        commonToolsRecycler.setAdapter(commonToolsAdapter);
        
        // 其他
        // 资源库
        otherToolFunctions.add(new FunctionType(1,R.drawable.ic_micro_course,getResources().getString(R.string.text_micro_course_library)));
        // 微课
        otherToolFunctions.add(new FunctionType(30,R.drawable.my_create_micro_course,getResources().getString(R.string.text_create_micro_course)));
        // 作业
        otherToolFunctions.add(new FunctionType(3,R.drawable.ic_study_plan,getResources().getString(R.string.homework)));
        // 留言板
        otherToolFunctions.add(new FunctionType(4,R.drawable.ic_message_board,getResources().getString(R.string.text_message_box)));
        // Entries 9 and 8 need a positive schoolId; without one, 8 of the 10 other-tool tiles
        // remain.
        if(userInfo.schoolId > 0) {
        // 校园主页
        otherToolFunctions.add(new FunctionType(9,R.drawable.my_school,getResources().getString(R.string.text_school_home_page)));
        }
        // 咨询课
        otherToolFunctions.add(new FunctionType(11,R.drawable.my_consult_class,getResources().getString(R.string.text_consult_class)));
        if(userInfo.schoolId > 0) {
        // 学校二维码
        otherToolFunctions.add(new FunctionType(8,R.drawable.ic_qr_code,getResources().getString(R.string.text_school_qr_code)));
        }

        // 上传列表
        otherToolFunctions.add(new FunctionType(6,R.drawable.upload_list,getResources().getString(R.string.text_upload_list)));
     // 信箱
        otherToolFunctions.add(new FunctionType(5,R.drawable.ic_mail_box,getResources().getString(R.string.text_mail_box)));
        //答疑
        otherToolFunctions.add(new FunctionType(38,R.drawable.my_answer,getResources().getString(R.string.text_answer_question)));
        otherToolsAdapter = new FunctionAdapter(activity, otherToolFunctions);
        otherToolsAdapter.setOnTypeSelectedListener(functionClickListener);
        otherToolsRecycler.setAdapter(otherToolsAdapter);

        // Matches the schoolRecycler setup condition, which guarantees schoolRecycler is non-null
        // here. A head_master gets 6 tiles (including 26 and 24), an edu_admin 4 (neither), and
        // any other non-teacher type 5 (26 but not 24).
        if(!"teacher".equals(userInfo.userType)) {
        // 学校
        schoolFunctions = new ArrayList<FunctionType>();
        if(!"edu_admin".equals(userInfo.userType)){
        schoolFunctions.add(new FunctionType(26, R.drawable.ic_school_account, getResources()
                .getString(R.string.text_school_account)));
        }
        schoolFunctions.add(new FunctionType(21, R.drawable.ic_student_manager, getResources()
                .getString(R.string.text_student_manager)));
        schoolFunctions.add(new FunctionType(22, R.drawable.ic_teacher_manager, getResources()
                .getString(R.string.text_teacher_manager)));
        if("head_master".equals(userInfo.userType)){
        schoolFunctions.add(new FunctionType(24, R.drawable.ic_admin_manager, getResources()
                .getString(R.string.text_admin_manager)));
        }
        schoolFunctions.add(new FunctionType(23, R.drawable.ic_approve,  getResources()
                .getString(R.string.text_approve)));
		//权限管理
		schoolFunctions.add(new FunctionType(34,R.drawable.my_permission,getResources().getString(R.string.text_permission_manage)));
    

        schoolAdapter = new FunctionAdapter(activity, schoolFunctions);
        schoolAdapter.setOnTypeSelectedListener(functionClickListener);
        schoolRecycler.setAdapter(schoolAdapter);
        }

    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_basic_info_layout:
			// Request code 0 is the one onActivityResult matches to refresh the avatar.
			Intent intent = new Intent(activity, BasicUserInfoActivity.class);
			startActivityForResult(intent, 0);
			break;

		default:
			break;
		}
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 0 is handled. A headerId of -1, or no extra, keeps the
        // current image; otherwise the image reloads from the same FILE_DOWNLOAD file_id form,
        // without the 40-unit target size.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    int key = data.getIntExtra("headerId", -1);
                    if (key != -1) {
                        String headerUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id="
                                + key;
                        ImageLoader.getInstance().displayImage(headerUrl, headerImage, headerDisplayOptions);
                    }
                    break;
            }
        }
    }
    @Override
    public void onDestroy() {
        if (actionReceiver != null) {
            // Uses the same activity the receiver was registered on in onActivityCreated.
            activity.unregisterReceiver(actionReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    /**
     * Built with this fragment so it can read schoolVideoDescId and schoolHomePageInfo, which are
     * set just before each message.
     */
    private Handler handler = new NewPersonalFragmentHandler(this);

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
        super.onRequestFinished(requestCode, request);
        switch (requestCode) {
        case 31000:
            ReqGetAnswerPermission getAnswerPermission = (ReqGetAnswerPermission) request;
            schoolVideoDescId = getAnswerPermission.getMessage();
            handler.sendEmptyMessage(31000);
            break;
        case 30900:
        	handler.sendEmptyMessage(30900);
        	break;
        case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
        	handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_SUCCESS);
            break;
        case Event.EVENT_UPDATE_USER_INFO_FAILD:
        	handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_FAILD);
            break;
        case Event.EVENT_GET_SCHOOL_HOME_PAGE_SUCCESS: {
        	schoolHomePageInfo = ((GetSchoolHomePageInfoRequest) request).getSchoolHomePageInfo();
        	handler.sendEmptyMessage(Event.EVENT_GET_SCHOOL_HOME_PAGE_SUCCESS);
            break;
        }
        case Event.EVENT_GET_SCHOOL_HOME_PAGE_FAIL: {
        	handler.sendEmptyMessage(Event.EVENT_GET_SCHOOL_HOME_PAGE_FAIL);
        	break;
        }
        }
    }
	/**
	 * A field initializer, so it exists when onActivityCreated attaches it to each adapter.
	 */
	private FunctionAdapter.FunctionAdapterListener functionClickListener = new PersonalMenuClickListener(this);
}

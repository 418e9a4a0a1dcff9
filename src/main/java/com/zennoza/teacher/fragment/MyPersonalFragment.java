/*
 * Builds a profile screen: the user's name, role label and avatar, plus grids of function
 * shortcuts whose entries depend on userType and schoolId. onAttach stores the activity, and
 * onCreateView inflates and pads the layout. onActivityCreated binds the views, fills the function
 * lists, and registers an UploadResultReceiver on that activity for three upload-completion
 * broadcasts. onRequestFinished copies any result payload into a field before posting the event id
 * to handler, so the handler can read homePageInfo or answerErrorMsg. onDestroy unregisters the
 * receiver.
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
import com.zennoza.teacher.log.AppLogger;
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

@Deprecated
public class MyPersonalFragment extends BaseFragment
  implements View.OnClickListener
{
  public TextView identityView;
  UserInfo userInfo;
  FunctionAdapter teacherAdapter;
  SchoolHomePageInfo homePageInfo;
  Activity activity;
  /**
   * Overwritten by each school-home-page upload broadcast that arrives while userInfo has a
   * positive schoolId, even when the extra is empty.
   */
  String videoDescId;
  /**
   * Message from the latest ReqGetAnswerPermission result, written before event 31000 is posted to
   * handler.
   */
  String answerErrorMsg;
  private DisplayImageOptions displayOptions;
  private View rootView;
  private ImageView headerView;
  private RecyclerView teacherRecycler;
  private TextView userNameView;
  private RecyclerView schoolRecycler;
  private List<FunctionType> schoolFunctions;
  private FunctionAdapter schoolAdapter;
  /**
   * Backs teacherRecycler. It is cleared and rebuilt on each onActivityCreated, so a re-created
   * view does not collect duplicate entries.
   */
  private List<FunctionType> functions = new ArrayList();
  /**
   * onActivityCreated unregisters the previous instance before it registers a new one, so at most
   * one is registered.
   */
  private UploadResultReceiver receiver;
  private LinearLayout adminLayout;
  private RelativeLayout basicInfoLayout;
  private Handler handler = new PersonalFragmentHandler(this);
  private FunctionAdapter.FunctionAdapterListener adapterListener = new PersonalMenuItemClickListener(this);

  static void checkVideoDescription(MyPersonalFragment fragment)
  {
    if ((fragment.userInfo != null) && (!TextUtils.isEmpty(fragment.userInfo.videoDescription)))
      TextUtils.isEmpty(fragment.userInfo.teachingFeature);
  }

  @Override
  public final void onRequestFinished(int proId, ProtocolRequest request)
  {
    // The switch only relays results: events that carry a payload store it in a field first, then
    // each handled id is posted to handler as the same value, and unknown ids are ignored.
    super.onRequestFinished(proId, request);
    switch (proId)
    {
    case Event.EVENT_UPDATE_USER_INFO_FAILD:
      this.handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_FAILD);
      break;
    case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
      this.handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_SUCCESS);
      break;
    case Event.EVENT_GET_SCHOOL_HOME_PAGE_SUCCESS:
      // The cast expects a GetSchoolHomePageInfoRequest for this id; any other request type throws
      // ClassCastException.
      this.homePageInfo = ((GetSchoolHomePageInfoRequest)request).getSchoolHomePageInfo();
      this.handler.sendEmptyMessage(Event.EVENT_GET_SCHOOL_HOME_PAGE_SUCCESS);
      break;
    case Event.EVENT_GET_SCHOOL_HOME_PAGE_FAIL:
      this.handler.sendEmptyMessage(Event.EVENT_GET_SCHOOL_HOME_PAGE_FAIL);
      break;
    case 30900:
      this.handler.sendEmptyMessage(30900);
      break;
    case 31000:
      AppLogger.debug("-----------------ReqGetAnswerPermission---");
      // Stored before the message is posted, so the handler sees the new value.
      this.answerErrorMsg = ((ReqGetAnswerPermission)request).getMessage();
      AppLogger.debug("-----------------ReqGetAnswerPermission---errorMsgAnswer=" + this.answerErrorMsg);
      this.handler.sendEmptyMessage(31000);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // userInfo may be null. In that case only the views, the basic-info click and the teacher
    // grid's layout are set up before the early return below. No receiver or adapter is created,
    // and the admin layout keeps its layout-defined visibility.
    this.userInfo = getUserInfo();
    this.userNameView = ((TextView)this.rootView.findViewById(R.id.user_name));
    this.identityView = ((TextView)this.rootView.findViewById(R.id.user_identity));
    this.headerView = ((ImageView)this.rootView.findViewById(R.id.user_header_pic));
    this.adminLayout = ((LinearLayout)this.rootView.findViewById(R.id.ll_administrator));
    // Only teachers lose the administrator section; any other userType, including an unknown one,
    // shows it.
    if (this.userInfo != null)
      if ("teacher".equals(this.userInfo.userType))
        this.adminLayout.setVisibility(View.GONE);
      else
        this.adminLayout.setVisibility(View.VISIBLE);
    this.basicInfoLayout = ((RelativeLayout)this.rootView.findViewById(R.id.user_basic_info_layout));
    this.basicInfoLayout.setOnClickListener(this);
    this.displayOptions = DisplayImageOptions.createSimple();
    GridLayoutManager teacherLayoutManager = new GridLayoutManager(this.activity, 4);
    this.teacherRecycler = ((RecyclerView)this.rootView.findViewById(R.id.recycler_tea_container));
    this.teacherRecycler.setLayoutManager(teacherLayoutManager);
    this.teacherRecycler.setHasFixedSize(true);
    this.teacherRecycler.setItemAnimator(new DefaultItemAnimator());
    this.teacherRecycler.addItemDecoration(new DividerItemDecoration2(this.activity));
    if (this.userInfo == null)
      return;
    // schoolRecycler is configured only for non-teachers, and later code touches it only under the
    // same test, so it stays null for teachers.
    if (!"teacher".equals(this.userInfo.userType))
    {
      GridLayoutManager schoolLayoutManager = new GridLayoutManager(this.activity, 4);
      this.schoolRecycler = ((RecyclerView)this.rootView.findViewById(R.id.recycler_school_container));
      this.schoolRecycler.setLayoutManager(schoolLayoutManager);
      this.schoolRecycler.setHasFixedSize(false);
      this.schoolRecycler.setItemAnimator(new DefaultItemAnimator());
      this.schoolRecycler.addItemDecoration(new DividerItemDecoration2(this.activity));
    }
    if (this.userInfo != null)
    {
      this.userNameView.setText(this.userInfo.realName);
      // Maps the three known userType values to string resources after a fixed prefix; any other
      // type gets an empty label.
      this.identityView.setText("\u8eab\u4efd : " + ("teacher".equals(this.userInfo.userType) ? getResources().getString(R.string.text_teacher) : "head_master".equals(this.userInfo.userType) ? getResources().getString(R.string.text_head_master) : "edu_admin".equals(this.userInfo.userType) ? getResources().getString(R.string.text_edu_admin) : ""));
      // A positive headerUrlId takes precedence: the avatar is downloaded from FILE_DOWNLOAD with
      // that file_id at a square target size of scaleValue(40). Otherwise a bundled drawable is
      // chosen by gender, and an empty gender is treated like the literal compared here.
      if (this.userInfo.headerUrlId > 0)
      {
        String headerUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + this.userInfo.headerUrlId;
        ImageLoader.getInstance().displayImage(headerUrl, new ImageViewAware(this.headerView), this.displayOptions, new ImageSize(CommonUtils.scaleValue(40), CommonUtils.scaleValue(40)), null, null);
      }
      else if ((TextUtils.isEmpty(this.userInfo.gender)) || ("\u7537".equals(this.userInfo.gender)))
      {
        this.headerView.setImageResource(R.drawable.default_icon_admin);
      }
      else
      {
        this.headerView.setImageResource(R.drawable.default_header);
      }
    }
    // Dropping any earlier receiver keeps a single registration when the view is created again.
    // Registering on activity matches the unregister call in onDestroy.
    if (this.receiver != null)
      this.activity.unregisterReceiver(this.receiver);
    this.receiver = new UploadResultReceiver();
    IntentFilter filter = new IntentFilter("com.zennoza.teacher.submit.video.desc.completed");
    filter.addAction("com.zennoza.teacher.upload.videodesc.to.cc.completed");
    filter.addAction("com.zennoza.teacher.upload.school.home.page.to.cc.completed");
    this.activity.registerReceiver(this.receiver, filter);
    // Rebuilt from scratch each time; the order of the add calls below is the list order.
    this.functions.clear();
    this.functions.add(new FunctionType(33, R.drawable.my_class_course_teacher, "\u5c0f\u73ed\u8bfe"));
    this.functions.add(new FunctionType(1, R.drawable.ic_micro_course, getResources().getString(R.string.text_micro_course_library)));
    this.functions.add(new FunctionType(3, R.drawable.ic_study_plan, getResources().getString(R.string.homework)));
    this.functions.add(new FunctionType(4, R.drawable.ic_message_board, getResources().getString(R.string.text_message_box)));
    this.functions.add(new FunctionType(5, R.drawable.ic_mail_box, getResources().getString(R.string.text_mail_box)));
    this.functions.add(new FunctionType(6, R.drawable.upload_list, getResources().getString(R.string.text_upload_list)));
    this.functions.add(new FunctionType(11, R.drawable.my_consult_class, getResources().getString(R.string.text_consult_class)));
    this.functions.add(new FunctionType(12, R.drawable.my_pay_class, getResources().getString(R.string.text_charge_class)));
    this.functions.add(new FunctionType(7, R.drawable.ic_video_desc, getResources().getString(R.string.text_teacher_desc_)));
    // For example, a head_master with schoolId 5 gets the nine base entries, then 10, 8 and 28,
    // then 29 and 30, then 31 and 32, sixteen in all. A teacher at the same school also gets 9,
    // making seventeen. With schoolId 0 the school entries are skipped.
    if (this.userInfo.schoolId > 0)
      this.functions.add(new FunctionType(10, R.drawable.my_open_course, getResources().getString(R.string.text_public_class)));
    if (this.userInfo.schoolId > 0)
      this.functions.add(new FunctionType(8, R.drawable.ic_qr_code, getResources().getString(R.string.text_school_qr_code)));
    if (this.userInfo.schoolId > 0)
      this.functions.add(new FunctionType(28, R.drawable.my_answer, getResources().getString(R.string.text_ask_answer)));
    // Teachers at a school reach the school home page (id 9) from their own grid; other roles get
    // id 9 in the school grid instead.
    if (("teacher".equals(this.userInfo.userType)) && (this.userInfo.schoolId > 0))
      this.functions.add(new FunctionType(9, R.drawable.my_school, getResources().getString(R.string.text_school_home_page)));
    this.functions.add(new FunctionType(29, R.drawable.my_study_report, getResources().getString(R.string.text_analysis_report)));
    this.functions.add(new FunctionType(30, R.drawable.my_create_micro_course, getResources().getString(R.string.text_create_micro_course)));
    // Head masters get 26, 9, 21, 22, 23, 24 and 34, seven entries. edu_admin skips 26 and has no
    // 24 or 34, leaving four. Any other non-teacher type gets five.
    if (!"teacher".equals(this.userInfo.userType))
    {
      this.schoolFunctions = new ArrayList();
      if (!"edu_admin".equals(this.userInfo.userType))
        this.schoolFunctions.add(new FunctionType(26, R.drawable.ic_school_account, getResources().getString(R.string.text_school_account)));
      this.schoolFunctions.add(new FunctionType(9, R.drawable.my_school, getResources().getString(R.string.text_school_home_page)));
      this.schoolFunctions.add(new FunctionType(21, R.drawable.ic_student_manager, getResources().getString(R.string.text_student_manager)));
      this.schoolFunctions.add(new FunctionType(22, R.drawable.ic_teacher_manager, getResources().getString(R.string.text_teacher_manager)));
      this.schoolFunctions.add(new FunctionType(23, R.drawable.ic_approve, getResources().getString(R.string.text_approve)));
      if ("head_master".equals(this.userInfo.userType))
      {
        this.schoolFunctions.add(new FunctionType(24, R.drawable.ic_admin_manager, getResources().getString(R.string.text_admin_manager)));
        this.schoolFunctions.add(new FunctionType(34, R.drawable.my_permission, getResources().getString(R.string.text_permission_manage)));
      }
    }
    this.functions.add(new FunctionType(31, R.drawable.my_activity, getResources().getString(R.string.text_school_activities)));
    this.functions.add(new FunctionType(32, R.drawable.my_class_admin, getResources().getString(R.string.my_class_title)));
    // Both adapters share adapterListener, so a single listener handles selections from either
    // grid.
    this.teacherAdapter = new FunctionAdapter(this.activity, this.functions);
    this.teacherAdapter.setOnTypeSelectedListener(this.adapterListener);
    this.teacherRecycler.setAdapter(this.teacherAdapter);
    if (!"teacher".equals(this.userInfo.userType))
    {
      this.schoolAdapter = new FunctionAdapter(this.activity, this.schoolFunctions);
      this.schoolAdapter.setOnTypeSelectedListener(this.adapterListener);
      this.schoolRecycler.setAdapter(this.schoolAdapter);
    }
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.activity = activity;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.rootView = inflater.inflate(R.layout.fragment_my_person, container, false);
    if ((this.activity instanceof MainActivity))
    {
      // Below Lollipop the status bar height counts as 0 and only the scaled 50 pads the top.
      // Hosts other than MainActivity get no padding here.
      int statusBarHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? ((MainActivity)this.activity).getStatusBarHeight() : 0;
      this.rootView.setPadding(0, statusBarHeight + CommonUtils.scaleValue(50), 0, 0);
    }
    return this.rootView;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 0 is the one onClick uses for BasicUserInfoActivity. A missing headerId extra
    // yields -1, which leaves the avatar unchanged.
    if ((resultCode == Activity.RESULT_OK) && (requestCode == 0))
    {
      int headerId = data.getIntExtra("headerId", -1);
      if (headerId != -1)
      {
        String headerUrl = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + headerId;
        ImageLoader.getInstance().displayImage(headerUrl, this.headerView, this.displayOptions);
      }
    }
  }

  @Override
  public void onClick(View v)
  {
    // Only the basic-info row is handled; its result comes back to onActivityResult with request
    // code 0.
    switch (v.getId())
    {
    default:
      break;
    case R.id.user_basic_info_layout:
      startActivityForResult(new Intent(this.activity, BasicUserInfoActivity.class), 0);
    }
  }

  @Override
  public void onDestroy()
  {
    // Unregisters from the same activity it was registered on. The null check covers an
    // onActivityCreated that returned before registering.
    if (this.receiver != null)
      this.activity.unregisterReceiver(this.receiver);
    super.onDestroy();
  }

  @Override
  public void onHiddenChanged(boolean hidden)
  {
    super.onHiddenChanged(hidden);
  }

  /**
   * An inner class, so onReceive can read and write the enclosing fragment's userInfo, activity
   * and videoDescId.
   */
  private final class UploadResultReceiver extends BroadcastReceiver
  {
    private UploadResultReceiver()
    {
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
      // Dispatches on the three actions registered in onActivityCreated; any other action is
      // ignored.
      String action = intent.getAction();
      if ("com.zennoza.teacher.submit.video.desc.completed".equals(action))
      {
        MyPersonalFragment.checkVideoDescription(MyPersonalFragment.this);
      }
      else if ("com.zennoza.teacher.upload.videodesc.to.cc.completed".equals(action))
      {
        // An empty or absent videoDescId does nothing. Otherwise the stored user record, not the
        // in-memory userInfo, gets the new videoDescription and is sent with update type 2001, as
        // a teacher update or a general user update depending on its userType.
        String videoId = intent.getStringExtra("videoDescId");
        if (!TextUtils.isEmpty(videoId))
        {
          MyPersonalFragment.getDatabase();
          UserInfo storedUser = DatabaseController.getUserInfo(MyPersonalFragment.this.activity);
          storedUser.videoDescription = videoId;
          if ("teacher".equals(storedUser.userType))
          {
            UpdateTeacherInfoRequest request = new UpdateTeacherInfoRequest(MyPersonalFragment.this.activity, storedUser);
            request.setUpdateType(2001);
            MyPersonalFragment.this.sendRequest(request);
          }
          else
          {
            UpdateUserInfoRequest request = new UpdateUserInfoRequest(MyPersonalFragment.this.activity, storedUser);
            request.setUpdateType(2001);
            MyPersonalFragment.this.sendRequest(request);
          }
        }
      }
      else if ("com.zennoza.teacher.upload.school.home.page.to.cc.completed".equals(action))
      {
        // Needs a positive schoolId in the in-memory userInfo. The home page info is requested
        // only for a non-empty id, and onRequestFinished stores the successful reply in
        // homePageInfo.
        if ((MyPersonalFragment.this.userInfo != null) && (MyPersonalFragment.this.userInfo.schoolId > 0))
        {
          MyPersonalFragment.this.videoDescId = intent.getStringExtra("videoDescId");
          if (!TextUtils.isEmpty(MyPersonalFragment.this.videoDescId))
          {
            MyPersonalFragment.this.sendRequest(new GetSchoolHomePageInfoRequest(String.valueOf(MyPersonalFragment.this.userInfo.schoolId)));
          }
        }
      }
    }
  }
}

/*
 * Shows a list of students whose source is chosen by the string extra "newAddStu" in the launching
 * intent, and lets the user act on a student through two menus that fade in and out. onCreate
 * sends one network request, and its outcome comes back through onRequestFinished. That method
 * stores the loaded list in students and posts an event to handler; the adapter reads the new list
 * only when refreshData is called. Menu actions use the student in studentInfo to start other
 * screens or send a remove request, and their results return through onActivityResult. The back
 * button closes an open menu first and otherwise returns isDataChanged to the caller.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.GradeInfo;
import com.zennoza.teacher.common.MicroCourseInfo;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.common.StudentInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ClassStudentListRequest;
import com.zennoza.teacher.network.request.ImUserInfoRequest;
import com.zennoza.teacher.network.request.NewStudentListRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.RemoveStudentsFromClassRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.zennoza.teacher.view.CircleImageView;
import com.zennoza.teacher.view.CustomAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the list's item click listener and, because setOnClickListener(this)
 * compiles, BaseActivity must supply the view click listener; onClick dispatches by view id.
 */
public class StudentListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private UserInfo currentUser;
    private TextView titleView;
    private TextView backView;
    ListView listView;
    StudentAdapter adapter;
    /**
     * Replaced as a whole when a load succeeds, not updated in place; the adapter keeps its own
     * reference, so it shows the new list only after refreshData.
     */
    List<StudentInfo> students = new ArrayList<StudentInfo>();
    private DatabaseController dbManager;
    /**
     * The value of the "newAddStu" intent extra. It picks the request sent in onCreate, whether
     * row actions are shown, and what an item tap does.
     */
    private String showType;
    View emptyView;
    /**
     * Set only from the result of the move screen (request code 2000), and handed back to the
     * caller by setDataChangedResult.
     */
    boolean isDataChanged;
    /**
     * The student the menu actions apply to. No method of this class assigns it, and the micro
     * course and library actions do nothing while it is null.
     */
    StudentInfo studentInfo;
    LinearLayout rightMenuLayout;
    RelativeLayout rightBottomMenu;
    private TextView cancelRightMenuView;
    private TextView removeClassView;
    private TextView moveToView;
    private TextView messageView;
    RelativeLayout bottomSelectMenu;
    LinearLayout bottomSelectMenuLayout;
    private TextView studyPlanView;
    private TextView microCourseView;
    private TextView fromLibView;
    private TextView cancelView;

    /**
     * Non-null from showLoadingDialog until dismissLoadingDialog clears it, so repeated show calls
     * do not stack dialogs.
     */
    private Dialog loadingDialog;
    /**
     * Built by the adapter's constructor and read in getView for each header image.
     */
    private DisplayImageOptions displayOptions;
	private ClassInfo classInfo;
	/**
	 * The courses picked in the library screen, kept from the last result with request code 1.
	 */
	private ArrayList<MicroCourseInfo> microCourses;
    /**
     * Receives the events posted by onRequestFinished; what each event does is decided in the
     * handler's own class.
     */
    private Handler handler = new StudentListHandler(this);

    /**
     * Holds one row's child views so a recycled row is not searched again; it is stored on the row
     * under tag_first.
     */
    private final class ViewHolder {
        TextView sortView;
        TextView moreView;
        CircleImageView headerView;
		TextView nameView;
        TextView loyalView;
        ImageView sendInfoView;
    }

    /**
     * Reads from its own students reference. That reference starts as the list passed in and is
     * switched to the activity's current list only by refreshData.
     */
    final class StudentAdapter extends BaseAdapter {
        final StudentListActivity activity = StudentListActivity.this;
        private Context context;
        private LayoutInflater inflater;
        private List<StudentInfo> students;

        /**
         * Also builds the activity's shared image options: loading and failure drawables, memory
         * and disk caching, and EXIF orientation handling.
         */
        public StudentAdapter(Context context, List<StudentInfo> studentsList) {
            students = studentsList;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.topic_load_fail)
            .showImageOnLoading(R.drawable.topic_loading)  
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
        }
        
        /**
         * Must be called after the activity replaces its students list; otherwise the adapter
         * keeps drawing the old list.
         */
        public final void refreshData() {
			students = StudentListActivity.this.students ;
			notifyDataSetChanged();
		}
        
        @Override
        public final int getCount() {
			// A null list and an empty list both count as zero rows, so the list can be shown
			// before any data arrives.
			return students != null && students.size() > 0 ? students.size() : 0;
        }

        @Override
        public final Object getItem(int position) {
            // Has no bounds check; the list only asks for positions below getCount.
            return students.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the id, so an id follows the row's place rather than the
            // student.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when given and reads its holder back from tag_first. Otherwise it
            // inflates a row and makes the grade text visible once, since nothing below hides it
            // again.
            final StudentInfo itemEntity = (StudentInfo) getItem(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_all_student, null);
                holder.sortView = (TextView) convertView.findViewById(R.id.item_all_student_sort_tv);
                holder.moreView = (TextView) convertView.findViewById(R.id.item_all_student_more_tv);
                holder.headerView = (CircleImageView) convertView.findViewById(R.id.item_all_student_header_iv);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_all_student_name_tv);
				holder.loyalView = (TextView) convertView.findViewById(R.id.item_all_student_loyal_tv);
				holder.loyalView.setVisibility(View.VISIBLE);
				holder.sendInfoView = (ImageView) convertView.findViewById(R.id.item_send_info);
                convertView.setTag(R.id.tag_first, holder);
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            }

            // Row actions show only for a teacher user outside the "getAllStudentByTeaOrSchool"
            // mode. When currentUser is null the visibility stays as the recycled row had it.
            if (currentUser != null) {
                if ("teacher".equals(currentUser.userType) && !"getAllStudentByTeaOrSchool".equals(showType)) {
                    holder.moreView.setVisibility(View.VISIBLE);
					holder.sendInfoView.setVisibility(View.VISIBLE);
                } else {
                    holder.moreView.setVisibility(View.INVISIBLE);
					holder.sendInfoView.setVisibility(View.INVISIBLE);
                }
            }

            if (itemEntity != null) {

                // Falls back to the account name when the real name is empty.
                String name = itemEntity.realName;
                if (TextUtils.isEmpty(name)) {
                    name = itemEntity.pupilUserName;
                }
                holder.nameView.setText(name);
				// Uses the student's own grade first, then the grade of the class from the
				// database. When neither exists, the text is cleared.
				if (!TextUtils.isEmpty(itemEntity.grade)) {
					holder.loyalView.setText(itemEntity.grade);
				} else {
					holder.loyalView.setText("");
					if (null != classInfo) {
						GradeInfo gradeInfo = DatabaseController.getGradeInfo(StudentListActivity.this,
								classInfo.gradeId);
						if (null != gradeInfo) {
							holder.loyalView.setText(gradeInfo.name);
						}
					}
				}
                // Only the file name of the stored path is used, appended to the cover download
                // address. An empty path shows the default drawable instead, which also replaces
                // any image left on a recycled row.
                String pupilHeaderPicUrl = itemEntity.pupilHeaderPic;
                if (!TextUtils.isEmpty(pupilHeaderPicUrl)) {
                    String uri = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(pupilHeaderPicUrl);
                    ImageLoader.getInstance().displayImage(uri, holder.headerView, displayOptions);
                }else {
                	holder.headerView.setImageResource(R.drawable.studentself);
                }
            }
            // The shown number is one-based: position 0 shows "1".
            holder.sortView.setText("" + (position + 1));
			// New listeners are attached on every bind so a recycled row acts on its current
			// student, not the one it first showed.
			holder.sendInfoView.setOnClickListener(new StudentListItemClickListener(this, itemEntity));
            holder.moreView.setOnClickListener(new StudentListItemActionListener(this, itemEntity));
            // onItemClick reads the student back from this tag.
            convertView.setTag(R.id.tag_second, itemEntity);
            return convertView;
        }
    }

    /**
     * Wires every menu view to onClick before reading the intent, so the menus respond whatever
     * mode is chosen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_student);

        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText("学生");
        titleView.setVisibility(View.VISIBLE);
        backView = (TextView) findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.all_student_listview);
        emptyView = findViewById(R.id.empty_view_layout);
        listView.setOnItemClickListener(this);
        rightMenuLayout = (LinearLayout) findViewById(R.id.ll_right_bottom_menu);
        rightBottomMenu = (RelativeLayout) findViewById(R.id.rl_right_bottom_menu);
        rightBottomMenu.setOnClickListener(this);
		// Of the three right-menu actions only the remove action starts visible; move and message
		// stay hidden.
		removeClassView = (TextView) findViewById(R.id.tv_right_view01);
		removeClassView.setText("移出该班");
		removeClassView.setVisibility(View.VISIBLE);
		removeClassView.setOnClickListener(this);
		moveToView = (TextView) findViewById(R.id.tv_right_view02);
		moveToView.setText("移动到");
		moveToView.setOnClickListener(this);
		moveToView.setVisibility(View.GONE);
		messageView = (TextView) findViewById(R.id.tv_right_view03);
		messageView.setText("留言");
		messageView.setVisibility(View.GONE);
		messageView.setOnClickListener(this);
        cancelRightMenuView = (TextView) findViewById(R.id.tv_cancel_right_bottom_menu);
        cancelRightMenuView.setOnClickListener(this);

        bottomSelectMenu = (RelativeLayout) findViewById(R.id.bottom_select_menu_rl);
        bottomSelectMenu.setOnClickListener(this);
        bottomSelectMenuLayout = (LinearLayout) findViewById(R.id.bottom_select_menu_ll);

        studyPlanView = (TextView) findViewById(R.id.bottom_select_menu_study_plan_tv);
        studyPlanView.setOnClickListener(this);
        studyPlanView.setVisibility(View.VISIBLE);

        microCourseView = (TextView) findViewById(R.id.bottom_select_menu_micro_cource_tv);
        microCourseView.setVisibility(View.VISIBLE);
        microCourseView .setOnClickListener(this);
        
        fromLibView = (TextView) findViewById(R.id.bottom_select_menu_from_lib_tv);
        fromLibView.setOnClickListener(this);

        cancelView = (TextView) findViewById(R.id.bottom_select_menu_cancel_tv);
        cancelView.setOnClickListener(this);

        // currentUser decides both whether anything is loaded and which id the teacher-wide or
        // school-wide requests use.
        dbManager = DatabaseController.getInstance();
        currentUser = DatabaseController.getUserInfo(this);

        Intent intent = getIntent();
        if (intent != null) {

            String stuTitle = intent.getStringExtra("stuTitle");
            if (!TextUtils.isEmpty(stuTitle)) {
                titleView.setText(stuTitle);
            }

            showType = intent.getStringExtra("newAddStu");
            classInfo = (ClassInfo) intent.getSerializableExtra("classInfo");

            AppLogger.debug("------mShowType------------mShowType=" + showType);
            // Without a current user no request is sent, no loading dialog appears and no adapter
            // is set.
            if (currentUser != null) {
                showLoadingDialog();
                // Each mode maps to one request. For example, "newAddStuList" asks for the class's
                // students with the last flag true, while "classAllStuList" sends the same class
                // id with false. The three class modes dereference classInfo, so they need the
                // "classInfo" extra.
                if ("newAddStu".equals(showType)) {
                    sendRequest(new ClassStudentListRequest(classInfo.classId,1));
                } else if ("newAddStuList".equals(showType)) {
                    sendRequest(new NewStudentListRequest(classInfo.classId + "", null, null, true));
                } else if ("classAllStuList".equals(showType)) {
                    sendRequest(new NewStudentListRequest(classInfo.classId + "", null, null, false));
                } else if ("teacherNewAddAllStuList".equals(showType)) {
                    // A teacher is queried by user id, and any other user type by school id.
                    if ("teacher".equals(currentUser.userType)) {
                        sendRequest(new NewStudentListRequest(null, currentUser.userId + "", null, true));
                    } else {
                        sendRequest(new NewStudentListRequest(null, null, currentUser.schoolId + "", true));
                    }
                } else if ("getAllStudentByTeaOrSchool".equals(showType)) {
                    if ("teacher".equals(currentUser.userType)) {
                        sendRequest(new NewStudentListRequest(null, currentUser.userId + "", null, false));
                    } else {
                        sendRequest(new NewStudentListRequest(null, null, currentUser.schoolId + "", false));
                    }
                }
                // Created with the still-empty list; the loaded data reaches it only through
                // refreshData.
                adapter = new StudentAdapter(this, students);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onClick(View view) {
    	Intent intent;
        switch (view.getId()) {
		case R.id.bottom_select_menu_study_plan_tv:
			// Passes studentInfo through as it is, null included.
			CreateHomeworkActivity.startForStudent(this, classInfo, studentInfo);
			break;
		case R.id.bottom_select_menu_micro_cource_tv:
			if (studentInfo != null) {
				intent = new Intent(this, MicroCourseActivity.class);
				intent.putExtra("stuInfo", studentInfo);
				startActivity(intent);
			}
			break;
		case R.id.bottom_select_menu_cancel_tv :
			hideBottomMenu();
			break;
        case R.id.btn_back:
            // The result is set before finish so the caller receives the flag.
            setDataChangedResult();
            finish();
            break;
        case R.id.rl_right_bottom_menu:
        case R.id.tv_cancel_right_bottom_menu:
            hideRightMenu();
            break;
        case R.id.tv_right_view01:
        	// Removal proceeds only through the dialog's confirm listener, whose class decides
        	// what follows.
        	new CustomAlertDialog.Builder(this).setTitle("提示").setMessage("确认移除该同学")
            .setPositiveButton(R.string.buttonOK, new StudentListConfirmListener(this))
            .setNegativeButton(R.string.buttonCancle, new StudentListDismissListener(this)).create().show();
            break;
        case R.id.tv_right_view02:
        	intent = new Intent(this, AdminAddClassActivity.class);
			intent.putExtra("student_info", studentInfo);
			intent.putExtra("is_multiple_choice", false);
			// Its result is handled in onActivityResult under the same code, 2000.
			startActivityForResult(intent, 2000);
        	break;
        case R.id.tv_right_view03:
        	intent = new Intent(this,MessageBoardActivity.class);
        	if (classInfo != null){
				intent.putExtra("clsId", classInfo.classId);
			}
        	startActivity(intent);
        	break;
		case R.id.bottom_select_menu_from_lib_tv:
			if (studentInfo != null) {
				intent = new Intent(this, MicroCourseLibraryActivity.class);
				intent.putExtra("selectMicroCourse", "selectMicroCourse");
				// The chosen courses come back under request code 1.
				startActivityForResult(intent, 1);
			}
			break;
        case R.id.bottom_select_menu_rl:
            hideBottomMenu();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In the teacher-wide or school-wide mode a tap first fetches the student's IM user info.
        // The reply arrives as EVENT_GET_IM_USER_INFO_SUCCESS with the account in the message.
        // Other modes open the detail screen directly.
        if ("getAllStudentByTeaOrSchool".equals(showType)) {
            showLoadingDialog();
            StudentInfo stuInfo = students.get(position);
            sendRequest(new ImUserInfoRequest(stuInfo.pupilId, "student"));
        } else {
            Intent intent = new Intent(this, StudentDetailActivity.class);
            // Read from the row's tag rather than from students, so the detail screen gets the
            // student that row is drawing.
            Object pop = view.getTag(R.id.tag_second);
            if (pop instanceof StudentInfo) {
                intent.putExtra("stuInfo", (StudentInfo) pop);
            }
            intent.putExtra("classInfo", classInfo);
            startActivity(intent);
        }
    }

    @Override
	protected void onStop() {
		super.onStop();
		// Closes both menus so neither is still open when the screen comes back.
		hideBottomMenu();
		hideRightMenu();
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled child screen changes nothing.
		if (RESULT_OK == resultCode) {
			if (2000 == requestCode) {
				// A successful move sets the flag returned to the caller, then sends the remove
				// request for the selected student.
				isDataChanged = data.getBooleanExtra("remove_stu_success", false);
				if (isDataChanged) {
					removeStudentFromClass();
				}
				hideBottomMenu();
				hideRightMenu();
			}
			switch (requestCode) {
			case 1:
				// Builds two comma lists: course ids for every course, and knowledge points for
				// the non-empty ones only. For courses 5, 9 and 12 with points "", "A" and "B",
				// courseIds becomes "5,9,12" and the points become "A,B".
				microCourses = (ArrayList<MicroCourseInfo>) data.getSerializableExtra("micList");
				// A missing or empty selection opens nothing.
				if (microCourses != null && microCourses.size() > 0) {
					String courseIds = "";
					String konwledgePoints = "";
					Intent intent = new Intent(this, MicroCourseConfirmActivity.class);
					intent.putExtra("action", "send_exist");
					for (int i = 0, size = microCourses.size(); i < size; i++) {
						MicroCourseInfo info = microCourses.get(i);
						if (i == 0) {
							courseIds = String.valueOf(info.courseId);
						} else {
							courseIds += ("," + info.courseId);
						}
						if (TextUtils.isEmpty(konwledgePoints)) {
							if (!TextUtils.isEmpty(info.knowledgePoint)) {
								konwledgePoints = info.knowledgePoint;
							}
						} else {
							if (!TextUtils.isEmpty(info.knowledgePoint)) {
								konwledgePoints += ("," + info.knowledgePoint);
							}
						}
					}
						intent.putExtra("knowledgePoints", konwledgePoints);
						intent.putExtra("courseIds", courseIds);
						intent.putExtra("student_info", studentInfo);
					startActivityForResult(intent, 2);
				}
				break;
			}
		}
	}
    
    /**
     * Always reports RESULT_OK; the caller can tell a change only by the isDataChanged extra.
     */
    private void setDataChangedResult() {
        Intent intent = new Intent();
        intent.putExtra("isDataChanged", isDataChanged);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // One press closes one layer: the bottom menu first, then the right menu. Only when both
        // are hidden does it set the result and leave.
        if (bottomSelectMenu.getVisibility() == View.VISIBLE) {
            hideBottomMenu();
        } else if (rightBottomMenu.getVisibility() == View.VISIBLE) {
            hideRightMenu();
        } else {
            setDataChangedResult();
            super.onBackPressed();
        }
    }

    /**
     * Needs studentInfo and classInfo to be set; it sends a single id, the selected student's.
     */
    protected final void removeStudentFromClass() {
        StringBuilder pupilIds = new StringBuilder();
        pupilIds.append(studentInfo.pupilId);
        AppLogger.debug("-studentlist--removeStudentFromClass--mClassInfo =" + classInfo + " stuIds=" + pupilIds);
        sendRequest(new RemoveStudentsFromClassRequest(this, classInfo, pupilIds.toString()));
    }
    
	/**
	 * Does nothing while a dialog reference is held.
	 */
	final void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = DialogUtils.createLoadingDialog(this);
			loadingDialog.show();
		}
	}

	public final void dismissLoadingDialog() {
		// The reference is dropped only after dismissing, which lets the next showLoadingDialog
		// create a fresh dialog.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	public final void onRequestFinished(int type, ProtocolRequest request) {
		switch (type) {
		// Both list request types report success under the same event, so the request's class
		// decides which getter supplies the list.
		case Event.EVENT_GET_ONE_CLASS_STU_SUCCESS:
			if (request instanceof ClassStudentListRequest) {
				ClassStudentListRequest classStudentListRequest = (ClassStudentListRequest) request;
				// Replaces the activity's list reference; the adapter is not told here.
				students = classStudentListRequest.getStudents();
			} else if (request instanceof NewStudentListRequest) {
				NewStudentListRequest newStudentListRequest = (NewStudentListRequest) request;
				students = newStudentListRequest.getStudents();
			}
			
			AppLogger.debug("--StudentListActivity--EVENT_GET_ONE_CLASS_STU_SUCCESS--");
			handler.sendEmptyMessage(Event.EVENT_GET_ONE_CLASS_STU_SUCCESS);
			break;
		case Event.EVENT_GET_ONE_CLASS_STU_FAILD:
			AppLogger.debug("--StudentListActivity--EVENT_GET_ONE_CLASS_STU_FAILD--");
			handler.sendEmptyMessage(Event.EVENT_GET_ONE_CLASS_STU_FAILD);
			break;
		case Event.EVENT_REMOVE_STU_FROM_CLASS_SUCCESS:
			handler.sendEmptyMessage(Event.EVENT_REMOVE_STU_FROM_CLASS_SUCCESS);
			break;
		case Event.EVENT_REMOVE_STU_FROM_CLASS_FAILD:
			handler.sendEmptyMessage(Event.EVENT_REMOVE_STU_FROM_CLASS_FAILD);
			break;
		case Event.EVENT_GET_IM_USER_INFO_SUCCESS:
			if (request instanceof ImUserInfoRequest) {
				ImUserInfoRequest roomRequest = (ImUserInfoRequest) request;
				// The account travels in message.obj; a success event from any other request type
				// posts nothing.
				String targetId = roomRequest.getAccount();
				Message message = Message.obtain();
				message.obj = targetId;
				message.what = Event.EVENT_GET_IM_USER_INFO_SUCCESS;
				handler.sendMessage(message);
			}
			break;
		case Event.EVENT_GET_IM_USER_INFO_FAIL:
			handler.sendEmptyMessage(Event.EVENT_GET_IM_USER_INFO_FAIL);
			break;
		default:
			break;
		}
	}

	/**
	 * Acts only when the menu is visible, so a call on a hidden menu does nothing. The fade-out is
	 * started on the inner layout while both views are set gone.
	 */
	public final void hideRightMenu() {
		if (rightBottomMenu.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
			rightMenuLayout.startAnimation(anim);
			rightBottomMenu.setVisibility(View.GONE);
			rightMenuLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Works like hideRightMenu but on the bottom menu, and the animation is only attached with
	 * setAnimation instead of being started.
	 */
	private void hideBottomMenu() {
		if (bottomSelectMenu.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
			bottomSelectMenuLayout.setAnimation(anim);
			bottomSelectMenu.setVisibility(View.GONE);
			bottomSelectMenuLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only when the menu is gone. The views are made visible before the fade-in is attached,
	 * so the animation runs on a shown view.
	 */
	final void showBottomMenu() {
		if (bottomSelectMenu.getVisibility() == View.GONE) {
			bottomSelectMenu.setVisibility(View.VISIBLE);
			bottomSelectMenuLayout.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
			bottomSelectMenuLayout.setAnimation(anim);
		}
	}

	/**
	 * Right-menu counterpart of showBottomMenu, which starts the fade-in at once with
	 * startAnimation.
	 */
	final void showRightMenu() {
		if (rightBottomMenu.getVisibility() == View.GONE) {
			rightBottomMenu.setVisibility(View.VISIBLE);
			rightMenuLayout.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
			rightMenuLayout.startAnimation(anim);
		}
	}
}

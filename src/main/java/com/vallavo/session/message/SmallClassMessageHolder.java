/*
 * Shows a new small-class notice whose wording and tap target depend on the current user. The user
 * is loaded lazily from DatabaseController on the first bind or click and then cached in the
 * holder. A user whose id equals the course creator's id gets head-teacher wording. Other teachers
 * see the class name, and other user types get a prompt to complete its information. On tap, the
 * creating teacher opens their own class list and other teachers open the class detail. Everyone
 * else, including when no user is stored, goes to the general small-class list.
 */
package com.vallavo.session.message;

import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MyClassListActivity;
import com.zennoza.teacher.activity.SmallClassDetailActivity;
import com.zennoza.teacher.activity.SmallClassListActivity;
import com.zennoza.teacher.common.SmallCourse;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.vallavo.session.extension.SmallClassAttachment;

/**
 * 含小班课的消息
 */
public class SmallClassMessageHolder extends BaseMessageHolder {

	private TextView titleView;
	private ImageView iconView;
	private TextView tipContent;
	private UserInfo currentUser;
	private SmallCourse smallCourse;

	@Override
	protected final int getLayoutId() {
		return R.layout.nim_message_item_class_mic;
	}

	@Override
	protected final void findViews() {
		titleView = findView(R.id.tv_report_title);
		iconView = findView(R.id.iv_tip_icon);
		tipContent = findView(R.id.tv_tip_content);
	}

	@Override
	protected final void bindContent() {
		SmallClassAttachment payAttachment = (SmallClassAttachment) message.getAttachment();
		smallCourse = payAttachment.mSmallCourse;
		// When the attachment carries no course, nothing is bound, and a recycled holder keeps its
		// previous content.
		if(smallCourse != null){
			if(currentUser == null){
				currentUser = DatabaseController.getInstance().getUserInfo(context);
			}
			if(currentUser != null){
				// The creator check comes before the user-type check, so the creator sees the
				// head-teacher text whatever their userType.
				if(currentUser.userId == smallCourse.getCreateUserId()){
					titleView.setText("您已成为" + smallCourse.getClassName() + "的小班课班主任。");
					tipContent.setText(smallCourse.getClassName());
				}else {
					titleView.setText(R.string.new_small_course_tips);
					// Teachers see the class name as the tip; any other user type sees a prompt to
					// complete the class information.
					if(currentUser.userType.equals("teacher")){
						tipContent.setText(smallCourse.getClassName());
					}else{
						tipContent.setText("赶快为其完善信息吧!");
					}
				}
			}else{
				titleView.setText(R.string.new_small_course_tips);
				tipContent.setText(smallCourse.getClassName());
			}
			iconView.setImageResource(R.drawable.my_class_course_teacher);
		}
	}

	@Override
	protected final void onContentClick() {
		AppLogger.debug("MsgViewHolderSmallClass--mSmallCourse=" + smallCourse);
		if(smallCourse != null){
			if(currentUser == null){
				currentUser = DatabaseController.getInstance().getUserInfo(context);
			}
			// Here the user-type check comes first, so a creator who is not a teacher is sent to
			// the general list.
			if(currentUser != null && currentUser.userType.equals("teacher")){
				if(currentUser.userId == smallCourse.getCreateUserId()){
					MyClassListActivity.start(context);
				}else{
					SmallClassDetailActivity.start(context, smallCourse);
				}
			}else{
				SmallClassListActivity.start(context);
			}
		}
	}

	@Override
	protected final boolean isBubbleVisible() {
		return true;
	}
}

/*
 * Lets a user pick and manage tags in four groups (source, type, error analysis, custom) for one
 * subject and user, and hands the picks back through a result intent. onCreate copies the incoming
 * picks into resultIntent, binds the views and calls loadTags. loadTags reads cached tags from
 * DatabaseController and splits and dedups them by type id, or asks the server once; messages to
 * TagActivityHandler then lead to fillTagGroups. The add and edit buttons in onClick set the
 * shared current/previous group, action view, tag list and pending list fields, which
 * showAddTagDialog, toggleEditMode and the helper listener classes then work on. Confirm writes
 * the result, uploads tags that have an empty id and sends one deletion request per pending tag;
 * request completions come back through onRequestFinished into the handler.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.TagInfo;
import com.zennoza.teacher.common.TopicInfoCallback;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.database.DatabaseController;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.net.NetworkUtils;
import com.zennoza.teacher.network.request.AddTagsRequest;
import com.zennoza.teacher.network.request.DelTagInfoRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.network.request.TagsInfoRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.view.AutoLineRadioGroup;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class TagActivity extends BaseActivity {
	/**
	 * Each group holds inflated tag_edit_view rows. The tag_content CheckBox of each row carries
	 * its TagInfo as its view tag, which the result and edit code read back.
	 */
	AutoLineRadioGroup topicSourceGroup, errorAnalyseGroup,
			topicTypeGroup, customTagGroup; // 标签的分组
	/**
	 * Set in onClick to whatever group was current before the latest add or edit click; on the
	 * first click it is the same group as currentGroup.
	 */
	private AutoLineRadioGroup previousGroup; // 上一次选择的分组
	/**
	 * The group the latest add or edit click targeted; toggleEditMode marks its rows, and
	 * showAddTagDialog compares it with previousGroup.
	 */
	AutoLineRadioGroup currentGroup; // 当前要操作的分组
	/**
	 * previousActionView and currentActionView shift in the same way as the group fields, so
	 * toggleEditMode and showAddTagDialog can reset the "编辑"/"完成" label on the right button.
	 */
	private TextView backButton, confirmButton, addCustomTagButton,
			editTopicSourceButton, editTopicTypeButton,
			editErrorAnalyseButton, editCustomTagButton,
			previousActionView, // 上一次要操作的"编辑"按钮
			currentActionView;// 当前要操作的"编辑"按钮

	private LinearLayout importanceLayout; // 重要程度层
	/**
	 * Hidden by fillTagGroups when there are no custom tags, and shown otherwise.
	 */
	RelativeLayout topicTagLayout; // 话题的标签层

	/**
	 * 来源选择的checkbox,如果为null,则没有来源标签
	 */
	CheckBox topicSourceBox;
	/**
	 * 类型选择的checkbox,如果为null,则没有类型标签
	 */
	CheckBox topicTypeBox;

	/** 标签数据库 */
	private DatabaseController tagDatabase;
	/**
	 * Built in onCreate from the launching intent's extras; fillTagGroups reads it for the initial
	 * checks, and setTagResult/putTagResult overwrite it before setResult.
	 */
	Intent resultIntent;
	/**
	 * 加载中动画层
	 */
	Dialog progressDialog;
	public boolean tagsDirty = false;
	/**
	 * Raw result of the database query, before it is split into the four per-type lists below.
	 */
	private ArrayList<TagInfo> allTags = new ArrayList<TagInfo>();

	/** 当前分组的标签信息 */
	List<TagInfo> currentTags;
	/** 上一次分组的标签信息 */
	private List<TagInfo> previousTags;

	/** 当前层标签的类型 */
	String currentTagType;

	/** 当前缩视图类型：编辑状态与非编辑状态 */
	private boolean editing = false;

	/** 课程名称 */
	String subject;
	/** 用户信息 */
	UserInfo userInfo;
	/**
	 * Broadcast action that onCreate registers tagsChangedReceiver for, and that onDestroy
	 * unregisters.
	 */
	private static final String ADD_TAG_RECEIVER_ACTION = "com.yangment.cuotiben.tagschanged";

	/**
	 * Filled by loadTags by tagTypeId: "9" source, "10" type, "12" error analysis, "11" custom. On
	 * confirm, entries with an empty id are the ones uploaded as new tags.
	 */
	List<TagInfo> topicSourceTags = new ArrayList<TagInfo>();
	List<TagInfo> topicTypeTags = new ArrayList<TagInfo>();
	List<TagInfo> errorAnalyseTags = new ArrayList<TagInfo>();
	List<TagInfo> customTags = new ArrayList<TagInfo>();

	/** 待删除的自定义标签 */
	ArrayList<TagInfo> pendingCustomTags = new ArrayList<TagInfo>();
	/** 待删除的标签列表 */
	ArrayList<TagInfo> pendingUpdateList;
	/** 最终操作的列表 */
	ArrayList<TagInfo> pendingTopicSourceTags = new ArrayList<TagInfo>();
	/**
	 * These, together with pendingCustomTags, each get one DelTagInfoRequest per entry on confirm.
	 * If any of them is non-empty, isNeedUpdateTopics in the result becomes true.
	 */
	ArrayList<TagInfo> pendingTopicTypeTags = new ArrayList<TagInfo>();
	ArrayList<TagInfo> pendingErrorAnalyseTags = new ArrayList<TagInfo>();

	String selectedTagType = null;
	boolean topicTagsChanged = false;

	/**
	 * 标签更新的广播接收器
	 */
	private BroadcastReceiver tagsChangedReceiver = new TagChangedReceiver(
			this);

	/**
	 * 请求回调接口
	 */
	private TopicInfoCallback topicInfoCallback = new TopicTagSyncCallback(this);

	/**
	 * 初始化标签数据
	 */
	final void loadTags() {
		// Does nothing unless userInfo is known, since both the query and the server request need
		// the user name.
		AppLogger.debug("---T-getTagInfoFromDataBase-----mUserInfo="
				+ userInfo);
		if (null != userInfo) {
			allTags = DatabaseController.getTagInfos(this,
					subject, userInfo.userName);
			topicSourceTags.clear();
			topicTypeTags.clear();
			errorAnalyseTags.clear();
			customTags.clear();

			// Uses the cache only if it is non-empty and its first entry belongs to this subject
			// and user; only that first entry is compared.
			if (null != allTags && allTags.size() > 0
					&& subject.equals(allTags.get(0).category)
					&& userInfo.userName.equals(allTags.get(0).categoryUsername)) {
				String topicTag;
				String tagTypeId;
				TagInfo info;
				int i, position;
				for (i = 0; i < allTags.size(); i++) {
					info = allTags.get(i);
					tagTypeId = info.tagTypeId;
					topicTag = info.topicTag;
					// Every type branch appends the tag, then scans the earlier entries from
					// size-2 down and drops the just-added one on a matching topicTag, so the
					// first copy wins. Example for type "9" with tags A, B, A: after the third add
					// the list is [A, B, A]; the scan finds A at index 0 and removes the last
					// entry, leaving [A, B].
					if ("9".equals(tagTypeId)) {
						topicSourceTags.add(info);
						position = topicSourceTags.size() - 2;
						for (; position >= 0; position--) {
							if (topicSourceTags.get(position).topicTag
									.equals(topicTag)) {
								topicSourceTags.remove(topicSourceTags.size() - 1);
								break;
							}
						}
					}
					if ("10".equals(tagTypeId)) {
						topicTypeTags.add(info);
						position = topicTypeTags.size() - 2;
						for (; position >= 0; position--) {
							if (topicTypeTags.get(position).topicTag
									.equals(topicTag)) {
								topicTypeTags.remove(topicTypeTags.size() - 1);
								break;
							}
						}
					}
					if ("12".equals(tagTypeId)) {
						errorAnalyseTags.add(info);
						position = errorAnalyseTags.size() - 2;
						for (; position >= 0; position--) {
							if (errorAnalyseTags.get(position).topicTag
									.equals(topicTag)) {
								errorAnalyseTags
										.remove(errorAnalyseTags.size() - 1);
								break;
							}
						}
					}
					if ("11".equals(tagTypeId)) {
						customTags.add(info);
						position = customTags.size() - 2;
						for (; position >= 0; position--) {
							if (customTags.get(position).topicTag.equals(topicTag)) {
								customTags.remove(customTags.size() - 1);
								break;
							}
						}
					}
				}

				// Hands the filled lists to the handler on the UI thread.
				handler.sendEmptyMessage(3);
			} else if (!tagsRequested) {
				tagsRequested = true;
				String name = userInfo.userName;
				TagsInfoRequest request = new TagsInfoRequest(this,
						subject, name);
				sendRequest(request);
				progressDialog = DialogUtils.createLoadingDialog(this);
				progressDialog.show();
			} else {
				// A second miss after a fetch sends the same message that error code 294 maps to
				// in onRequestFinished.
				handler.sendEmptyMessage(7);
			}
		}
	}

	/**
	 * 根据标签列表填充各个标签分组，并勾选已选中的标签
	 */
	static void fillTagGroups(TagActivity activity) {
		// Each group is cleared and rebuilt from its list. Source and type boxes get check
		// listeners; error-analysis and custom boxes get none here.
		activity.topicSourceGroup.removeAllViews();
		for (int i = 0; i < activity.topicSourceTags.size(); i++) {
			TagInfo info = activity.topicSourceTags.get(i);
			View view = activity.getLayoutInflater().inflate(R.layout.tag_edit_view, null);
			CheckBox box = (CheckBox) view.findViewById(R.id.tag_content);
			box.setText(info.topicTag);
			box.setTag(info);
			box.setOnCheckedChangeListener(activity.topicSourceCheckListener);
			// The listener is attached before setChecked, so checking the preselected source tag
			// also notifies topicSourceCheckListener. The box is remembered as the single selected
			// source.
			if (activity.resultIntent != null
					&& activity.resultIntent.getStringExtra("topicSource") != null
					&& activity.resultIntent.getStringExtra("topicSource").equals(info.topicTag)) {
				box.setChecked(true);
				activity.topicSourceBox = box;
			}
			activity.topicSourceGroup.addView(view);
		}
		activity.topicTypeGroup.removeAllViews();
		for (int i = 0; i < activity.topicTypeTags.size(); i++) {
			View view = activity.getLayoutInflater().inflate(R.layout.tag_edit_view, null);
			CheckBox box = (CheckBox) view.findViewById(R.id.tag_content);
			box.setText(activity.topicTypeTags.get(i).topicTag);
			box.setTag(activity.topicTypeTags.get(i));
			box.setOnCheckedChangeListener(activity.topicTypeCheckListener);
			if (activity.resultIntent != null
					&& activity.resultIntent.getStringExtra("topicType") != null) {
				String topicType = activity.resultIntent.getStringExtra("topicType");
				// Preselects a type only when the stored value is non-empty, contains no comma and
				// equals this tag exactly. A value such as "a,b" checks no type box.
				if ((TextUtils.isEmpty(topicType) || !topicType.contains(","))
						&& !TextUtils.isEmpty(topicType)
						&& topicType.equals(activity.topicTypeTags.get(i).topicTag)) {
					box.setChecked(true);
					activity.topicTypeBox = box;
				}
			}
			activity.topicTypeGroup.addView(view);
		}
		activity.errorAnalyseGroup.removeAllViews();
		for (int i = 0; i < activity.errorAnalyseTags.size(); i++) {
			View view = activity.getLayoutInflater().inflate(R.layout.tag_edit_view, null);
			CheckBox box = (CheckBox) view.findViewById(R.id.tag_content);
			box.setText(activity.errorAnalyseTags.get(i).topicTag);
			box.setTag(activity.errorAnalyseTags.get(i));
			if (activity.resultIntent != null
					&& activity.resultIntent.getStringExtra("errorAnalyse") != null) {
				String errorAnalyse = activity.resultIntent.getStringExtra("errorAnalyse");
				// Multi-select groups split the stored value on commas. Example: "x,y" checks the
				// boxes whose text is x or y; a value with no comma must match a tag exactly.
				if (!TextUtils.isEmpty(errorAnalyse) && errorAnalyse.contains(",")) {
					String[] errorAnalyses = errorAnalyse.split(",");
					for (int j = 0; j < errorAnalyses.length; j++) {
						if (errorAnalyses[j].equals(activity.errorAnalyseTags.get(i).topicTag)) {
							box.setChecked(true);
							break;
						}
					}
				} else if (!TextUtils.isEmpty(errorAnalyse)
						&& errorAnalyse.equals(activity.errorAnalyseTags.get(i).topicTag)) {
					box.setChecked(true);
				}
			}
			activity.errorAnalyseGroup.addView(view);
		}
		activity.customTagGroup.removeAllViews();
		// With no custom tags the whole custom section is hidden rather than shown empty.
		if (activity.customTags.size() == 0) {
			activity.topicTagLayout.setVisibility(View.GONE);
		} else {
			activity.topicTagLayout.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < activity.customTags.size(); i++) {
			View view = activity.getLayoutInflater().inflate(R.layout.tag_edit_view, null);
			CheckBox box = (CheckBox) view.findViewById(R.id.tag_content);
			box.setText(activity.customTags.get(i).topicTag);
			box.setTag(activity.customTags.get(i));
			if (activity.resultIntent != null
					&& activity.resultIntent.getStringExtra("custom_tag") != null) {
				String customTag = activity.resultIntent.getStringExtra("custom_tag");
				if (!TextUtils.isEmpty(customTag) && customTag.contains(",")) {
					String[] selectedTags = customTag.split(",");
					for (int j = 0; j < selectedTags.length; j++) {
						if (selectedTags[j].equals(activity.customTags.get(i).topicTag)) {
							box.setChecked(true);
							break;
						}
					}
				} else if (!TextUtils.isEmpty(customTag)
						&& customTag.equals(activity.customTags.get(i).topicTag)) {
					box.setChecked(true);
				}
			}
			activity.customTagGroup.addView(view);
		}
	}

	/**
	 * 设置选中标签结果（不检查标签id）
	 */
	static void putTagResult(TagActivity activity) {
		// Builds the same result as setTagResult but without checking tag ids, so tags not yet
		// saved on the server (empty id) are included too.
		if (activity.topicSourceBox != null && activity.topicSourceBox.isChecked()) {
			activity.resultIntent.putExtra("topicSource", activity.topicSourceBox
					.getText().toString());
		} else
			activity.resultIntent.putExtra("topicSource", "");
		// Checked boxes are joined in group order with commas and no trailing separator. Example:
		// checked "a" and "c" give "a,c"; none checked gives "".
		String errorAnalyseStr = "";
		for (int i = 0; i < activity.errorAnalyseGroup.getChildCount(); i++) {
			CheckBox tv = (CheckBox) activity.errorAnalyseGroup.getChildAt(i)
					.findViewById(R.id.tag_content);
			if (tv.isChecked()) {
				if ("".equals(errorAnalyseStr)) {
					errorAnalyseStr = errorAnalyseStr + tv.getText().toString();
				} else {
					errorAnalyseStr = errorAnalyseStr + ","
							+ tv.getText().toString();
				}
			}
		}
		activity.resultIntent.putExtra("errorAnalyse", errorAnalyseStr);

		if (activity.topicTypeBox != null && activity.topicTypeBox.isChecked()) {
			activity.resultIntent.putExtra("topicType", activity.topicTypeBox
					.getText().toString());
		} else
			activity.resultIntent.putExtra("topicType", "");

		String topicTagStr = "";
		for (int i = 0; i < activity.customTagGroup.getChildCount(); i++) {
			CheckBox tv = (CheckBox) activity.customTagGroup.getChildAt(i)
					.findViewById(R.id.tag_content);
			if (tv.isChecked()) {
				if ("".equals(topicTagStr)) {
					topicTagStr = topicTagStr + tv.getText().toString();
				} else {
					topicTagStr = topicTagStr + "," + tv.getText().toString();
				}
			}
		}
		activity.resultIntent.putExtra("custom_tag", topicTagStr);

		if (activity.pendingTopicSourceTags.size() > 0
				|| activity.pendingTopicTypeTags.size() > 0
				|| activity.pendingErrorAnalyseTags.size() > 0
				|| activity.pendingCustomTags.size() > 0) {
			activity.resultIntent.putExtra("isNeedUpdateTopics", true);
		} else {
			activity.resultIntent.putExtra("isNeedUpdateTopics", false);
		}

		// Only sets the result; it does not finish the activity.
		activity.setResult(RESULT_OK, activity.resultIntent);
	}

	/**
	 * 重置已编辑的标签层的状态
	 */
	private void resetTagGroup(AutoLineRadioGroup group) {
		View convertView;
		View btnEdit, tagView;
		// Leaves edit mode for one group. It hides every delete button and removes the row click
		// handler that toggleEditMode installed.
		int count = group.getChildCount();
		int i = 0;
		for (; i < count; i++) {
			convertView = group.getChildAt(i);
			tagView = convertView.findViewById(R.id.tag_content);
			btnEdit = convertView.findViewById(R.id.tag_del);
			btnEdit.setVisibility(View.INVISIBLE);
			convertView.setOnClickListener(null);

			// Groups are matched by identity before the instanceof checks. The source and type
			// groups also drop their remembered single box and get their check listener back.
			if (topicSourceGroup == group) {
				topicSourceBox = null;
				((CheckBox) tagView).setChecked(false);
				((CheckBox) tagView).setClickable(true);
				((CheckBox) tagView).setOnCheckedChangeListener(topicSourceCheckListener);
				((CheckBox) tagView).setBackgroundResource(R.drawable.bg_topic_alltag_selector);
			} else if (topicTypeGroup == group) {
				topicTypeBox = null;
				((CheckBox) tagView).setChecked(false);
				((CheckBox) tagView).setClickable(true);
				((CheckBox) tagView).setOnCheckedChangeListener(topicTypeCheckListener);
				((CheckBox) tagView).setBackgroundResource(R.drawable.bg_topic_alltag_selector);
			} else if (tagView instanceof RadioButton) {
				((RadioButton) tagView).setChecked(false);
				((RadioButton) tagView).setClickable(true);
				((RadioButton) tagView).setBackgroundResource(R.drawable.bg_topic_alltag_selector);
			} else if (tagView instanceof CheckBox) {
				((CheckBox) tagView).setChecked(false);
				((CheckBox) tagView).setClickable(true);
				((CheckBox) tagView).setBackgroundResource(R.drawable.bg_topic_alltag_selector);
			}
		}
	}

	/**
	 * Puts a box into edit-mode state: unchecked and not clickable, so a tap goes to the row's
	 * click listener instead.
	 */
	private static void resetCheckBox(View tagView) {
		if (tagView instanceof CheckBox) {
			((CheckBox) tagView).setChecked(false);
			((CheckBox) tagView).setClickable(false);
			((CheckBox) tagView).setBackgroundResource(R.drawable.bg_topic_alltag_selector);
		}
	}
	
	/**
	 * 判断是否含自自定义标签
	 */
	private boolean hasEditableTags() {
		// A tag counts as editable when its userName is anything other than the literal string
		// "null". Rows for "null" tags get no delete button in toggleEditMode.
		int size = currentTags.size();
		boolean result = false;
		for (int i = 0; i < size; i++) {
			if (!"null".equals(currentTags.get(i).userName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 编辑自定义标签按钮
	 */
	private View.OnClickListener editItemClickListener = new TagRemoveClickListener(this);

	/**
	 * 修改按钮的状态
	 */
	private void toggleEditMode() {
		// When already editing, this call ends editing on previousGroup, which is the group that
		// entered edit mode before the latest onClick shifted the fields. The message still shows
		// if the newly targeted list has nothing editable.
		if (editing) {
			editing = false;
			resetTagGroup(previousGroup);
			previousActionView.setText("编辑");
			if (!hasEditableTags()) {
				Toast.makeText(this, "没有需要编辑的标签", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Refuses to enter edit mode, leaving the editing flag unchanged, when the targeted
			// list has no editable tag.
			if (!hasEditableTags()) {
				Toast.makeText(this, "没有需要编辑的标签", Toast.LENGTH_SHORT).show();
				return;
			}
			editing = true;
			currentActionView.setText("完成");
			// Entering edit mode unchecks every box through resetCheckBox, so the remembered
			// single source or type box is cleared as well.
			if ("9".equals(currentTagType))
				topicSourceBox = null;
			if ("10".equals(currentTagType))
				topicTypeBox = null;
			View convertView;
			View btnEdit, tagView;
			int size = currentGroup.getChildCount();
			for (int i = 0; i < size; i++) {
				convertView = currentGroup.getChildAt(i);
				tagView = convertView.findViewById(R.id.tag_content);
				btnEdit = convertView.findViewById(R.id.tag_del);
				if (tagView instanceof CheckBox) {
					Object tagObject = tagView.getTag();
					// Editable rows show the delete button and route row taps to
					// editItemClickListener. Others are unchecked and disabled with no handler, so
					// no box in the group stays selectable while editing.
					if (null != tagObject && tagObject instanceof TagInfo) {
						if (!"null".equals(((TagInfo) tagObject).userName)) {
							btnEdit.setVisibility(View.VISIBLE);
							tagView.setClickable(false);
							convertView
									.setOnClickListener(editItemClickListener);
							resetCheckBox(tagView);
						} else {
							btnEdit.setVisibility(View.INVISIBLE);
							convertView.setOnClickListener(null);
							resetCheckBox(tagView);
						}
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes without calling setTagResult, so any result already set stays as the
		// caller's result.
		finish();
		(TagActivity.this).overridePendingTransition(0, R.anim.anim_activity_fade_out);
	}

	/**
	 * 点击完成按钮，设置选中标签结果
	 */
	private void setTagResult() {
		// A checked source is returned only if its TagInfo has a non-empty id. A tag added in this
		// session but not yet saved ends up as "" here.
		if (topicSourceBox != null && topicSourceBox.isChecked()) {
			resultIntent.putExtra("topicSource", topicSourceBox.getText()
					.toString());
			if (topicSourceBox.getTag() != null
					&& topicSourceBox.getTag() instanceof TagInfo
					&& TextUtils
							.isEmpty(((TagInfo) topicSourceBox.getTag()).id)) {
				resultIntent.putExtra("topicSource", "");
			}
		} else
			resultIntent.putExtra("topicSource", "");
		// 多选的错误分析
		String errorAnalyseStr = "";
		for (int i = 0; i < errorAnalyseGroup.getChildCount(); i++) {
			CheckBox tv = (CheckBox) errorAnalyseGroup.getChildAt(i).findViewById(
					R.id.tag_content);
			// The view tag is cast to TagInfo without a type check. A box is included only when
			// its id is non-empty and it is checked.
			if (tv.getTag() != null
					&& !TextUtils.isEmpty(((TagInfo) tv.getTag()).id)
					&& tv.isChecked()) {
				if ("".equals(errorAnalyseStr)) {
					errorAnalyseStr = errorAnalyseStr + tv.getText().toString();
				} else {
					errorAnalyseStr = errorAnalyseStr + ","
							+ tv.getText().toString();
				}
			}
		}
		resultIntent.putExtra("errorAnalyse", errorAnalyseStr);

		if (topicTypeBox != null && topicTypeBox.isChecked()) {
			resultIntent
					.putExtra("topicType", topicTypeBox.getText().toString());
			if (topicTypeBox.getTag() != null
					&& topicTypeBox.getTag() instanceof TagInfo
					&& TextUtils.isEmpty(((TagInfo) topicTypeBox.getTag()).id)) {
				resultIntent.putExtra("topicType", "");
			}
		} else
			resultIntent.putExtra("topicType", "");

		String topicTagStr = "";
		for (int i = 0; i < customTagGroup.getChildCount(); i++) {
			CheckBox tv = (CheckBox) customTagGroup.getChildAt(i).findViewById(
					R.id.tag_content);
			if (tv.getTag() != null
					&& !TextUtils.isEmpty(((TagInfo) tv.getTag()).id)
					&& tv.isChecked()) {
				if ("".equals(topicTagStr)) {
					topicTagStr = topicTagStr + tv.getText().toString();
				} else {
					topicTagStr = topicTagStr + "," + tv.getText().toString();
				}
			}
		}
		resultIntent.putExtra("custom_tag", topicTagStr);
		
		// Any pending deletion in any of the four groups tells the caller that topics need
		// updating.
		if (pendingTopicSourceTags.size()>0||pendingTopicTypeTags.size()>0||pendingErrorAnalyseTags.size()>0||pendingCustomTags.size()>0) {
			resultIntent.putExtra("isNeedUpdateTopics", true);
		} else {
			resultIntent.putExtra("isNeedUpdateTopics", false);
		}
		
		setResult(RESULT_OK, resultIntent);
	}

	/**
	 * 显示添加标签的对话框
	 */
	private void showAddTagDialog() {
		// Both action buttons go back to "编辑" before any dialog, because adding a tag always
		// leaves edit mode.
		currentActionView.setText("编辑");
		previousActionView.setText("编辑");
		// A repeated add on the same group ends editing and opens the dialog at once, with
		// listeners that also handle the soft keyboard.
		if (previousGroup == currentGroup) {
			if (editing) {
				editing = false;
				resetTagGroup(previousGroup);
			}
			View view = View.inflate(this, R.layout.activity_tag_add_tags,
					null);
			final EditText editText = (EditText) view.findViewById(R.id.edit_tag_et);
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
					this).setTitle("请输入要添加的标签").setPositiveButton("确定",
					new AddTagWithKeyboardListener(this, editText))
					.setNegativeButton("取消", new DismissKeyboardDialogListener(this,
							editText));
			builder.setCustomView(view);
			CustomAlertDialog dialog = builder.create();
			dialog.show();
		} else {
			// Switching to another group while editing only ends editing on the old group, and no
			// dialog opens. Outside edit mode the dialog opens with the plain confirm and dismiss
			// listeners.
			if (editing) {
				editing = false;
				resetTagGroup(previousGroup);
			} else {
				View view = View.inflate(this, R.layout.activity_tag_add_tags,
						null);
				final EditText editText = (EditText) view.findViewById(R.id.edit_tag_et);
				CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
						this).setTitle("请输入要添加的标签").setPositiveButton("确定",
						new AddTagConfirmListener(this, editText))
						.setNegativeButton("取消", new TagDismissListener(this));
				builder.setCustomView(view);
				CustomAlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}

	/**
	 * Receives the message codes posted by loadTags and onRequestFinished and does the UI work for
	 * them.
	 */
	public Handler handler = new TagActivityHandler(this);

	private boolean tagsRequested;

	@Override
	public final void onRequestFinished(int ecode, ProtocolRequest request) {
		// Maps each request result code to a handler message, so UI updates run on the handler's
		// thread. Codes not listed are ignored.
		switch (ecode) {
		case 293:
			handler.sendEmptyMessage(293);
			break;
		case 294:
			handler.sendEmptyMessage(7);
			break;
		case 297:
			// For an add request, only logs what the server returned; the handling itself happens
			// in the handler.
			if (request instanceof AddTagsRequest) {
				AddTagsRequest addTagsRequest = (AddTagsRequest) request;
				List<TagInfo> serverTagInfos = addTagsRequest.getResultTags();
				AppLogger.debug("TagActivity--onUpdate--------infos="+addTagsRequest);
				if(serverTagInfos!=null){
					AppLogger.debug("TagActivity--onUpdate--------size="+serverTagInfos.size());
				}
			}
			// Zero delay still queues the message behind any already pending, instead of handling
			// it inline.
			handler.sendEmptyMessageDelayed(502, 0);
			break;
		case 304:
			handler.sendEmptyMessage(2);
			break;
		case 306:
			handler.sendEmptyMessage(501);
			break;
		case 307:
			handler.sendEmptyMessage(500);
			break;
		case 333:
			handler.sendEmptyMessage(6);
			break;
		default:
			break;
		}
	}

	/**
	 * topicType标签选择的副监听器
	 */
	CompoundButton.OnCheckedChangeListener topicTypeCheckListener = new SecondaryCheckChangeListener(
			this);

	/**
	 * Both flags are reset on every online confirm and then set by it. hasPendingRequests becomes
	 * true only when deletion requests were sent.
	 */
	boolean hasNewTags = false;
	boolean hasPendingRequests = false;

	/**
	 * topicSource标签选择的主监听器
	 */
	CompoundButton.OnCheckedChangeListener topicSourceCheckListener = new PrimaryCheckChangeListener(
			this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_topic_source_tag:
			// Every add and edit case follows the same steps. It makes the clicked group current
			// and shifts the old current into previous (the first click sets both to the same),
			// does the same for the action button, selects the matching tag list, pending deletion
			// list and type id, and then opens the dialog or toggles edit mode.
			if (currentGroup == null) {
				previousGroup = currentGroup = topicSourceGroup;
			} else {
				previousGroup = currentGroup;
				currentGroup = topicSourceGroup;
			}
			if (currentActionView == null) {
				previousActionView = currentActionView = editTopicSourceButton;
			} else {
				previousActionView = currentActionView;
				currentActionView = editTopicSourceButton;
			}
			previousTags = currentTags;
			currentTags = topicSourceTags;
			// pendingUpdateList now aliases this group's deletion list, so anything added through
			// it is deleted on confirm.
			pendingUpdateList = pendingTopicSourceTags;
			currentTagType = "9";
			showAddTagDialog();
			break;
		case R.id.edit_topic_source_tag:
			if (currentGroup == null)
				previousGroup = currentGroup = topicSourceGroup;
			else {
				previousGroup = currentGroup;
				currentGroup = topicSourceGroup;
			}
			if (currentActionView == null) {
				previousActionView = currentActionView = editTopicSourceButton;
			} else {
				previousActionView = currentActionView;
				currentActionView = editTopicSourceButton;
			}
			previousTags = currentTags;
			currentTags = topicSourceTags;
			pendingUpdateList = pendingTopicSourceTags;
			currentTagType = "9";
			toggleEditMode();
			break;
		case R.id.add_topic_type_tag:
			if (currentGroup == null)
				previousGroup = currentGroup = topicTypeGroup;
			else {
				previousGroup = currentGroup;
				currentGroup = topicTypeGroup;
			}
			if (currentActionView == null) {
				previousActionView = currentActionView = editTopicTypeButton;
			} else {
				previousActionView = currentActionView;
				currentActionView = editTopicTypeButton;
			}
			previousTags = currentTags;
			currentTags = topicTypeTags;
			pendingUpdateList = pendingTopicTypeTags;
			currentTagType = "10";
			showAddTagDialog();
			break;
		case R.id.edit_toppic_type_tag:
			if (currentGroup == null)
				previousGroup = currentGroup = topicTypeGroup;
			else {
				previousGroup = currentGroup;
				currentGroup = topicTypeGroup;
			}
			if (currentActionView == null) {
				previousActionView = currentActionView = editTopicTypeButton;
			} else {
				previousActionView = currentActionView;
				currentActionView = editTopicTypeButton;
			}
			previousTags = currentTags;
			currentTags = topicTypeTags;
			pendingUpdateList = pendingTopicTypeTags;
			currentTagType = "10";
			toggleEditMode();
			break;
		case R.id.add_custom_tag:
			if (currentGroup == null)
				previousGroup = currentGroup = customTagGroup;
			else {
				previousGroup = currentGroup;
				currentGroup = customTagGroup;
			}
			if (currentActionView == null) {
				previousActionView = currentActionView = editCustomTagButton;
			} else {
				previousActionView = currentActionView;
				currentActionView = editCustomTagButton;
			}
			previousTags = currentTags;
			currentTags = customTags;
			pendingUpdateList = pendingCustomTags;
			currentTagType = "11";
			showAddTagDialog();
			break;
		case R.id.edit_custom_tag:
			if (currentGroup == null)
				previousGroup = currentGroup = customTagGroup;
			else {
				previousGroup = currentGroup;
				currentGroup = customTagGroup;
			}
			if (currentActionView == null) {
				previousActionView = currentActionView = editCustomTagButton;
			} else {
				previousActionView = currentActionView;
				currentActionView = editCustomTagButton;
			}
			previousTags = currentTags;
			currentTags = customTags;
			pendingUpdateList = pendingCustomTags;
			currentTagType = "11";
			toggleEditMode();
			break;
		case R.id.add_error_analyse_tag:
			if (currentGroup == null)
				previousGroup = currentGroup = errorAnalyseGroup;
			else {
				previousGroup = currentGroup;
				currentGroup = errorAnalyseGroup;
			}
			if (currentActionView == null) {
				previousActionView = currentActionView = editErrorAnalyseButton;
			} else {
				previousActionView = currentActionView;
				currentActionView = editErrorAnalyseButton;
			}
			previousTags = currentTags;
			currentTags = errorAnalyseTags;
			pendingUpdateList = pendingErrorAnalyseTags;
			currentTagType = "12";
			showAddTagDialog();
			break;
		case R.id.edit_error_analyse_tag:
			if (currentGroup == null)
				previousGroup = currentGroup = errorAnalyseGroup;
			else {
				previousGroup = currentGroup;
				currentGroup = errorAnalyseGroup;
			}
			if (currentActionView == null) {
				previousActionView = currentActionView = editErrorAnalyseButton;
			} else {
				previousActionView = currentActionView;
				currentActionView = editErrorAnalyseButton;
			}
			previousTags = currentTags;
			currentTags = errorAnalyseTags;
			pendingUpdateList = pendingErrorAnalyseTags;
			currentTagType = "12";
			toggleEditMode();
			break;
		case R.id.btn_common:
			// Online confirm shows the loading dialog, writes the result, then batches every tag
			// with an exactly empty id from all four lists into one AddTagsRequest.
			if (NetworkUtils.isNetworkAvailable(TagActivity.this)) {
				progressDialog = DialogUtils.createLoadingDialog(TagActivity.this);
				progressDialog.show();
				setTagResult();
				hasNewTags = false;
				hasPendingRequests = false;
				List<TagInfo> newTags = new ArrayList<TagInfo>();
				TagInfo tagInfo;
				for (int i = 0; i < customTags.size(); i++) {
					tagInfo = customTags.get(i);
					if ("".equals(tagInfo.id)) {
						hasNewTags = true;
						newTags.add(tagInfo);
					}
				}
				for (int i = 0; i < topicSourceTags.size(); i++) {
					tagInfo = topicSourceTags.get(i);
					if ("".equals(tagInfo.id)) {
						hasNewTags = true;
						newTags.add(tagInfo);
					}
				}
				for (int i = 0; i < topicTypeTags.size(); i++) {
					tagInfo = topicTypeTags.get(i);
					if ("".equals(tagInfo.id)) {
						hasNewTags = true;
						newTags.add(tagInfo);
					}
				}
				for (int i = 0; i < errorAnalyseTags.size(); i++) {
					tagInfo = errorAnalyseTags.get(i);
					if ("".equals(tagInfo.id)) {
						hasNewTags = true;
						newTags.add(tagInfo);
					}
				}

				if (newTags.size() > 0) {
					hasNewTags = true;
					AddTagsRequest addTagsRequest = new AddTagsRequest(
							TagActivity.this, newTags);
					sendRequest(addTagsRequest);
				}

				// Sends one deletion request per pending tag, group by group, without waiting for
				// earlier requests to finish.
				for (int i = 0; i < pendingTopicSourceTags.size(); i++) {
					tagInfo = pendingTopicSourceTags.get(i);
					DelTagInfoRequest delTagInfoRequest = new DelTagInfoRequest(
							TagActivity.this, tagInfo);
					sendRequest(delTagInfoRequest);
				}
				for (int i = 0; i < pendingTopicTypeTags.size(); i++) {
					tagInfo = pendingTopicTypeTags.get(i);
					DelTagInfoRequest delTagInfoRequest = new DelTagInfoRequest(
							TagActivity.this, tagInfo);
					sendRequest(delTagInfoRequest);
				}
				for (int i = 0; i < pendingErrorAnalyseTags.size(); i++) {
					tagInfo = pendingErrorAnalyseTags.get(i);
					DelTagInfoRequest delTagInfoRequest = new DelTagInfoRequest(
							TagActivity.this, tagInfo);
					sendRequest(delTagInfoRequest);
				}
				for (int i = 0; i < pendingCustomTags.size(); i++) {
					tagInfo = pendingCustomTags.get(i);
					DelTagInfoRequest delTagInfoRequest = new DelTagInfoRequest(
							TagActivity.this, tagInfo);
					sendRequest(delTagInfoRequest);
				}
				// With no uploads and no deletions, nothing will come back from the network, so
				// message 501 is sent directly. Code 306 in onRequestFinished maps to the same
				// message.
				if (pendingTopicSourceTags.size()>0||pendingTopicTypeTags.size()>0||pendingErrorAnalyseTags.size()>0||pendingCustomTags.size()>0) {
					hasPendingRequests = true;
				} else {
					if (!hasNewTags) {
						handler.sendEmptyMessage(501);
					}
				}	
				
			} else {
				// Offline, the selection is returned and the activity closes; new tags are not
				// uploaded and deletions are not sent.
				setTagResult();
				finish();
				(TagActivity.this).overridePendingTransition(0, R.anim.anim_activity_fade_out);			
			}
			break;
		case R.id.btn_back:
			// Closes without writing a new result.
			finish();
			(TagActivity.this).overridePendingTransition(0, R.anim.anim_activity_fade_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag);
		getWindow()
				.addFlags(
						android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Registered here and unregistered in onDestroy, so the receiver's life follows the
		// activity.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ADD_TAG_RECEIVER_ACTION);
		registerReceiver(tagsChangedReceiver, intentFilter);
		tagDatabase = DatabaseController.getInstance();
		userInfo = DatabaseController.getUserInfo(this);
		AppLogger.debug("--T-initData------mUserInfo=" + userInfo);
		Intent intent = this.getIntent();
		if (intent != null) {
			subject = intent.getStringExtra("subject");
			// Every incoming extra is copied with null turned into "", so later reads see a
			// string. importance is passed back unchanged, because its layout is hidden below.
			resultIntent = new Intent();
			resultIntent.putExtra(										// 让intent携带数据回去
					"custom_tag",
					intent.getStringExtra("custom_tag") == null ? "" : intent
							.getStringExtra("custom_tag"));
			resultIntent.putExtra(
					"topicSource",
					intent.getStringExtra("topicSource") == null ? ""
							: intent.getStringExtra("topicSource"));
			resultIntent.putExtra(
					"topicType",
					intent.getStringExtra("topicType") == null ? ""
							: intent.getStringExtra("topicType"));
			resultIntent.putExtra(
					"errorAnalyse",
					intent.getStringExtra("errorAnalyse") == null ? ""
							: intent.getStringExtra("errorAnalyse"));
			resultIntent.putExtra(
					"importance",
					intent.getStringExtra("importance") == null ? ""
							: intent.getStringExtra("importance"));
		}

		backButton = (TextView) (findViewById(R.id.btn_back));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		confirmButton = (TextView) (findViewById(R.id.btn_common));
		confirmButton.setText("确认");
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setOnClickListener(this);

		TextView titleTextView = (TextView) findViewById(R.id.txt_title);

		titleTextView.setText("标签");
		titleTextView.setVisibility(View.VISIBLE);

		topicSourceGroup = (AutoLineRadioGroup) findViewById(R.id.tipic_source_rg);
		errorAnalyseGroup = (AutoLineRadioGroup) findViewById(R.id.error_analyse_rg);
		topicTypeGroup = (AutoLineRadioGroup) findViewById(R.id.topic_type_rg);
		customTagGroup = (AutoLineRadioGroup) findViewById(R.id.topic_tag_rg);
		TextView addSource = (TextView) findViewById(R.id.add_topic_source_tag);
		addSource.setOnClickListener(this);

		editTopicSourceButton = (TextView) findViewById(R.id.edit_topic_source_tag);
		editTopicSourceButton.setOnClickListener(this);
		TextView addTopicType = (TextView) findViewById(R.id.add_topic_type_tag);
		addTopicType.setOnClickListener(this);

		editTopicTypeButton = (TextView) findViewById(R.id.edit_toppic_type_tag);
		editTopicTypeButton.setOnClickListener(this);

		TextView addErrorAnalyse = (TextView) findViewById(R.id.add_error_analyse_tag);
		addErrorAnalyse.setOnClickListener(this);

		editErrorAnalyseButton = (TextView) findViewById(R.id.edit_error_analyse_tag);
		editErrorAnalyseButton.setOnClickListener(this);

		addCustomTagButton = (TextView) findViewById(R.id.add_custom_tag);
		addCustomTagButton.setOnClickListener(this);

		editCustomTagButton = (TextView) findViewById(R.id.edit_custom_tag);
		editCustomTagButton.setOnClickListener(this);

		topicTagLayout = (RelativeLayout) findViewById(R.id.topic_tag_rl);
		importanceLayout = (LinearLayout) findViewById(R.id.importance_layout);
		importanceLayout.setVisibility(View.GONE);
		// Called last because the handler work it triggers fills the group views looked up above,
		// and because it needs subject and userInfo.
		loadTags();
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate and runs before super.onDestroy.
		if (tagsChangedReceiver != null) {
			unregisterReceiver(tagsChangedReceiver);
		}
		super.onDestroy();
	}

}

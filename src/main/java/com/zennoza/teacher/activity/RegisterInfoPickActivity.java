/*
 * Second step of sign-up: the user chooses a school stage with a radio group, then opens a grid of
 * subjects and ticks some of them. Both steps require userInfo, taken from the launching intent,
 * to already hold a stage. Completing stores the ticked subjects in userInfo, shows a loading
 * dialog, disables the button and starts HeaderUploadThread2; server results then arrive in
 * onRequestFinished, which relays user-info updates to handler and answers an IM token result by
 * logging in to the NIM service. The back button and the back link both return from the subject
 * grid to the stage view with ticks cleared, and otherwise leave the screen.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ImTokenRequest;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.DialogUtils;
import com.zennoza.teacher.utils.FileUtils;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class RegisterInfoPickActivity extends BaseActivity {
    
    private TextView backButton;
    private TextView stageText;
    private RadioGroup stageGroup;
    private TextView selectSubjectsView;
    private RelativeLayout subjectsPanel;
    private GridView subjectsGrid;
    SubjectAdapter subjectAdapter;
    TextView completeButton;
    
    /**
     * Filled from the intent's "userInfo" extra in onCreate; the stage checks in onClick read it,
     * so the launching intent must carry one.
     */
    UserInfo userInfo;
    /**
     * Receives the user-info update results relayed from onRequestFinished.
     */
    Handler handler = new RegisterInfoPickHandler(this);
    
    /**
     * Created when completing starts; dismissLoading closes and forgets it.
     */
    private Dialog loadingDialog;
    
    private RadioGroup.OnCheckedChangeListener stageCheckListener = new SchoolStageCheckListener(this);
    
    /**
     * Does nothing unless the dialog exists and is showing; a dialog that was created but is no
     * longer showing keeps its reference.
     */
    final void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    
    private AdapterView.OnItemClickListener subjectClickListener = new RegisterInfoPickItemClickListener(this);
    
    /**
     * Grid adapter for the subject list: names come from one resource array and default icons from
     * a parallel typed array, with a checked flag per entry that drives each cell's text colour
     * and icon.
     */
    final class SubjectAdapter extends BaseAdapter {
        
        private String[] subjectNames = getResources().getStringArray(R.array.subject_list);
        private int[] iconIds = null;
        private final LayoutInflater inflater;
        
        public SubjectAdapter(Context c) {
            inflater = LayoutInflater.from(c);
            // getView indexes the icon ids by the same position as subjectNames, so this array
            // needs at least as many entries as there are subject names; checked is sized to it.
            TypedArray ta = c.getResources().obtainTypedArray(R.array.subject_list_icon);
            int TA_SIZE = ta.length();
            iconIds = new int[TA_SIZE];
            for (int i = 0; i < TA_SIZE; i++) {
                iconIds[i] = ta.getResourceId(i, 0);
            }
            checked = new boolean[iconIds.length];
            // The typed array is recycled once its resource ids are copied, as Android requires.
            ta.recycle();
        }
        
        private boolean[] checked;
        
        public final void clearSelection() {
            for (int i = 0, l = checked.length; i < l; i++) {
                checked[i] = false;
            }
            notifyDataSetChanged();
        }
        
        /**
         * Flips one subject and redraws the grid; position must lie inside checked.
         */
        public final void toggleSubject(int position) {
            checked[position] = !checked[position];
            notifyDataSetChanged();
        }
        
        /**
         * Joins the ticked names in array order with commas, then drops the final comma: ticking
         * positions 0 and 2 of A, B, C gives "A,C". With nothing ticked it returns an empty
         * string, which the completing tap treats as no subject chosen.
         */
        public final String getSelectedSubjects() {
            String subjects = "";
            for (int i = 0; i < checked.length; i++) {
                if (checked[i]) {
                    subjects += subjectNames[i] + ",";
                }
            }
            
            if (!TextUtils.isEmpty(subjects)) {
                subjects = subjects.substring(0, subjects.length() - 1);
            }
            AppLogger.debug("-----------subjects = " + subjects);
            return subjects;
        }
        
        @Override
        public final int getCount() {
            return subjectNames.length;
        }
        
        @Override
        public final Object getItem(int position) {
            return subjectNames[position];
        }
        
        @Override
        public final long getItemId(int position) {
            return (long) position;
        }
        
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            final String subject = subjectNames[position];
            
            // A recycled cell is reused; only a null convertView is inflated, using parent for its
            // layout parameters without being added to it.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.subject_pick_item, parent,false);
            }
            
            ViewHolder holder;
            // The holder stored under tag_first is reused when present, but its views are looked
            // up again on every call.
            if (null == convertView.getTag(R.id.tag_first)) {
                holder = new ViewHolder();
            } else {
                holder = (ViewHolder) convertView.getTag(R.id.tag_first);
            }
            
            holder.name = (TextView) convertView.findViewById(R.id.item_name);
            // A null name shows the select-all label instead.
            if (null != subject) {
                holder.name.setText(subject);
            } else {
                holder.name.setText(R.string.item_select_all);
            }
            
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_selected);
            // The default icon from iconIds is set first; the branches below replace it only for
            // the nine subject names they compare against, so any other name keeps it.
            holder.icon.setImageResource(iconIds[position]);
            
            if (holder.selected) {
                holder.name.setPressed(true);
                holder.icon.setPressed(true);
            } else {
                holder.name.setPressed(false);
                holder.icon.setPressed(false);
            }
            
            // Ticked cells get the app colour and the selected drawable for their subject,
            // unticked ones light black text and the unselected drawable.
            if (checked[position]) {
                holder.name.setTextColor(getResources().getColor(R.color.app_color));
                if ("语文".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.select_chinese);
                } else if ("数学".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.select_math);
                } else if ("英语".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.select_english);
                } else if ("物理".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.select_physics);
                } else if ("化学".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.select_chemistry);
                } else if ("生物".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.select_biology);
                } else if ("政治".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.select_politics);
                } else if ("历史".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.select_history);
                } else if ("地理".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.select_geography);
                }
            } else {
                holder.name.setTextColor(getResources().getColor(R.color.light_black));
                if ("语文".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.unselect_chinese);
                } else if ("数学".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.unselect_math);
                } else if ("英语".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.unselect_english);
                } else if ("物理".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.unselect_physics);
                } else if ("化学".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.unselect_chemistry);
                } else if ("生物".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.unselect_biology);
                } else if ("政治".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.unselect_politics);
                } else if ("历史".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.unselect_history);
                } else if ("地理".equals(subject)) {
                    holder.icon.setImageResource(R.drawable.unselect_geography);
                }
            }
            
            // The holder goes back under tag_first for the next reuse, and the subject name is
            // also kept on the cell under tag_second.
            convertView.setTag(R.id.tag_first, holder);
            convertView.setTag(R.id.tag_second, subject);
            
            return convertView;
        }
    }
    
    final class ViewHolder {
        TextView name;
        ImageView icon;
        boolean selected = false;
    }
    
    /**
     * Logs in to the NIM service with the IM account and token held in preferences; the result
     * goes to ImLoginCallback2, which receives isUpadate as true when the token came from a type 2
     * request and false for type 1.
     */
    private void loginIm(final boolean isUpadate) {
        LoginInfo info = new LoginInfo(preference.getImAccount(), preference.getImToken());
        AbortableFuture<LoginInfo> mLoginRequest = NIMClient.getService(AuthService.class).login(info);
        RequestCallback<LoginInfo> callback = new ImLoginCallback2(this, isUpadate);
        mLoginRequest.setCallback(callback);
    }
    
    // 关闭加载框并进入主界面
    static void openMainActivity(RegisterInfoPickActivity activity) {
        // Takes the activity as a parameter rather than using this; dismissing before finish keeps
        // the loading dialog from outliving its window.
        activity.dismissLoading();
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
    
    // 请求更新云信 token
    static void requestImTokenUpdate(RegisterInfoPickActivity activity) {
        // This request is type 2, so its success event reaches loginIm(true) through
        // onRequestFinished.
        activity.sendRequest(new ImTokenRequest(activity.userInfo.userId, "student", 2));
    }
    
    @Override
    public final void onRequestFinished(int reqCode, ProtocolRequest req) {
        // Update results are relayed to handler as empty messages, while a token success is acted
        // on here directly; any other code, or a token result whose request is not an
        // ImTokenRequest or whose type is not 1 or 2, is ignored.
        switch (reqCode) {
            case Event.EVENT_UPDATE_USER_INFO_SUCCESS:
                handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_SUCCESS);
                break;
            case Event.EVENT_UPDATE_USER_INFO_FAILD:
                handler.sendEmptyMessage(Event.EVENT_UPDATE_USER_INFO_FAILD);
                break;
            case Event.EVENT_GET_IM_TOKEN_INFO_SUCCESS:
                if (req instanceof ImTokenRequest) {
                    switch (((ImTokenRequest) req).getType()) {
                        case 1:
                            AppLogger.debug("------------getToken");
                            loginIm(false);
                            break;
                        case 2:
                            AppLogger.debug("------------updateToken");
                            loginIm(true);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onBackPressed() {
        // While the subject grid is open, back clears every tick and restores the stage view
        // instead of leaving the screen.
        if (subjectsPanel.getVisibility() == View.VISIBLE) {
            subjectAdapter.clearSelection();
            subjectsPanel.setVisibility(View.GONE);
            stageGroup.setVisibility(View.VISIBLE);
            selectSubjectsView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_last_step:
                // Same two-phase rule as onBackPressed, except that outside the grid this link
                // finishes the screen directly.
                if (subjectsPanel.getVisibility() == View.VISIBLE) {
                    subjectAdapter.clearSelection();
                    subjectsPanel.setVisibility(View.GONE);
                    stageGroup.setVisibility(View.VISIBLE);
                    selectSubjectsView.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
                break;
            case R.id.tv_complete_register:
                // The stage is checked first, then the subjects, each failure showing its own
                // toast and changing nothing else.
                if (TextUtils.isEmpty(userInfo.stage)) {
                    showToast("请选择学段");
                }  else {
                    String interestSubjects = subjectAdapter.getSelectedSubjects();
                    if (TextUtils.isEmpty(interestSubjects)) {
                        showToast("请选择所教学科");
                    } else {
                        userInfo.interestSubjects = interestSubjects;
                        loadingDialog = DialogUtils.createLoadingDialog(this);
                        loadingDialog.show();
                        // Disabling the button stops a second tap from starting another upload
                        // thread while the first runs.
                        completeButton.setEnabled(false);
                        completeButton.setText("上传头像...");
                        new HeaderUploadThread2(this).start();
                    }
                }
                break;
            case R.id.tv_select_subjects:
                if (TextUtils.isEmpty(userInfo.stage)) {
                    showToast("请选择学段");
                } else {
                    // The switch happens only while the stage view is showing; the panel fades in
                    // and the heading changes to the subject prompt.
                    if (stageGroup.getVisibility() == View.VISIBLE) {
                        stageGroup.setVisibility(View.GONE);
                        selectSubjectsView.setVisibility(View.GONE);
                        subjectsPanel.setVisibility(View.VISIBLE);
                        
                        Animation enterAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
                        subjectsPanel.startAnimation(enterAnimation);
                        stageText.setText(R.string.interest_subjects_pick);
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_info_pick);
        
        backButton = (TextView) findViewById(R.id.tv_back_last_step);
        backButton.setOnClickListener(this);
        
        stageText = (TextView) findViewById(R.id.tv_stage);
        
        stageGroup = (RadioGroup) findViewById(R.id.rg_select_stage);
        // Stage choices go to stageCheckListener rather than to onClick.
        stageGroup.setOnCheckedChangeListener(stageCheckListener);
        
        selectSubjectsView = (TextView) findViewById(R.id.tv_select_subjects);
        selectSubjectsView.setOnClickListener(this);
        
        subjectsPanel = (RelativeLayout) findViewById(R.id.pick_subjects);
        subjectsGrid = (GridView) findViewById(R.id.subjects_list);
        // The adapter reads its names and icons from resources when constructed, and its checked
        // flags start all false.
        subjectAdapter = new SubjectAdapter(this);
        subjectsGrid.setAdapter(subjectAdapter);
        subjectsGrid.setOnItemClickListener(subjectClickListener);
        
        // A TextView acting as the button; onClick disables it and changes its text while the
        // upload runs.
        completeButton = (TextView) findViewById(R.id.tv_complete_register);
        completeButton.setOnClickListener(this);
        
        // 设置要保存的账号信息
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
    }
    
    @Override
    protected void onDestroy() {
        // 清理临时图片文件
        FileUtils.deleteDirectory(Event.IMG_TEMP_PATH);
        // The temporary directory is removed on every destroy, whether or not registration
        // finished, before the base class tears down.
        super.onDestroy();
    }
    
}

/*
 * Hosts the student list screen as one or two SchoolStuListFragment instances chosen by intent
 * extras. With "showTitle" it shows a titled screen and, for dataType 5, adds one fragment for a
 * single class. With "showRadioGroup" it shows two tabs, joined and not joined, whose fragments
 * are created on first selection and then shown or hidden. The static start methods fill in the
 * extras that onCreate reads, and activity results are passed on to whichever fragments exist.
 */
package com.zennoza.teacher.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.fragment.SchoolStuListFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class SchoolStuListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private TextView backView;
    private TextView titleView;
    /**
     * 4 when launched through start, 5 through startForClass, 0 when the extra is absent.
     */
    private int dataType;
    private SchoolStuListFragment allFragment;
    private SchoolStuListFragment myFragment;
    private RadioGroup tabGroup;

    /**
     * Always sends dataType 4; the caller's showType decides which layout branch onCreate takes.
     */
    public static void start(Context pContext, String pShowType, int pStartActivityType) {
        Intent intent = new Intent(pContext, SchoolStuListActivity.class);
        intent.putExtra("showType", pShowType);
        intent.putExtra("dataType", 4);
        intent.putExtra("startActivityType", pStartActivityType);
        pContext.startActivity(intent);
    }

    /**
     * 查看班级中学生
     */
    public static void startForClass(Context pContext, String pShowType, int pClassId) {
        Intent intent = new Intent(pContext, SchoolStuListActivity.class);
        intent.putExtra("showType", pShowType);
        intent.putExtra("dataType", 5);
        // The start type is fixed at 2 for the class view.
        intent.putExtra("startActivityType", 2);
        intent.putExtra("classId", pClassId);
        pContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_stu_list);
        backView = (TextView) findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            String showType = intent.getStringExtra("showType");
            dataType = intent.getIntExtra("dataType", 0);
            // 0 when the extra is missing, as it is for launches through start.
            int classId = intent.getIntExtra("classId", 0);
            if (!TextUtils.isEmpty(showType)) {
                if ("showTitle".equals(showType)) {
                    titleView = (TextView) findViewById(R.id.txt_title);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(R.string.text_student);
                    // Under "showTitle" only dataType 5 adds a fragment; any other value leaves
                    // the container empty.
                    if (dataType == 5) {
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        myFragment = SchoolStuListFragment.newInstanceForClass(classId);
                        fragmentTransaction.add(R.id.ll_student_container, myFragment);
                        fragmentTransaction.commit();
                    }
                } else if ("showRadioGroup".equals(showType)) {
                    tabGroup = (RadioGroup) findViewById(R.id.rg_micro_course);
                    tabGroup.setVisibility(View.VISIBLE);
                    tabGroup.setOnCheckedChangeListener(this);
                    RadioButton myRadioButton = (RadioButton) findViewById(R.id.my_mciro_course);
                    RadioButton allRadioButton = (RadioButton) findViewById(R.id.all_micro_course);
                    myRadioButton.setText("已加班");
                    allRadioButton.setText("未加班");
                    // Shows the tab already checked in the layout; if none is checked the id is
                    // -1, and no fragment is added until the user picks one.
                    switchTab(tabGroup.getCheckedRadioButtonId());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (myFragment != null) {
            myFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (allFragment != null) {
            allFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The activity itself sends no requests, so this callback has nothing to handle.
     */
    @Override
    public final void onRequestFinished(int requestId, ProtocolRequest request) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // The keyboard is hidden before finishing only when the window's soft input mode
                // equals the unspecified state.
                boolean hideToLeft = getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
                if (hideToLeft) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow((view.getWindowToken()), 0);
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switchTab(checkedId);
    }

    /**
     * 点击tab切换内容Fragment
     */
    private void switchTab(int checkId) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // An id matching neither tab begins a transaction that is never committed, so nothing
        // changes.
        switch (checkId) {
            // The joined tab builds its fragment with true and the other tab with false; both pass
            // the startActivityType extra, or 0 if it is absent.
            case R.id.my_mciro_course:// 已加班
                // The first selection adds the fragment and later ones only show it, so its list
                // keeps its state across tab switches.
                if (myFragment == null) {
                    myFragment = SchoolStuListFragment.newInstanceForJoin(true, getIntent().getIntExtra("startActivityType", 0));
                    fragmentTransaction.add(R.id.ll_student_container, myFragment);
                } else {
                    fragmentTransaction.show(myFragment);
                }
                // The other tab's fragment is hidden rather than removed.
                if (allFragment != null) {
                    fragmentTransaction.hide(allFragment);
                }
                Drawable myDrawable = tabGroup.getBackground();
                if (myDrawable != null) {
                    // Background level 0 marks the joined tab, and level 1 marks the not-joined
                    // tab.
                    myDrawable.setLevel(0);
                }
                fragmentTransaction.commit();
                break;
            case R.id.all_micro_course:// 未加班
                if (allFragment == null) {
                    allFragment = SchoolStuListFragment.newInstanceForJoin(false, getIntent().getIntExtra("startActivityType", 0));
                    fragmentTransaction.add(R.id.ll_student_container, allFragment);
                } else {
                    fragmentTransaction.show(allFragment);
                }
                if (myFragment != null) {
                    fragmentTransaction.hide(myFragment);
                }
                Drawable allDrawable = tabGroup.getBackground();
                if (allDrawable != null) {
                    allDrawable.setLevel(1);
                }
                fragmentTransaction.commit();
                break;
        }
    }

}

/*
 * Shows a help page for small courses, choosing one of two layouts before binding views. start
 * passes the course teacher's id. onCreate compares that id with the current user's id, loads the
 * master layout when they match and the general layout otherwise, then binds views, sets the title
 * and attaches a toolbar close listener.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

public class SmallClassHelpActivity extends BaseActivity {


    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    public static void start(Context packageContext, int teacherId) {
        Intent intent = new Intent(packageContext, SmallClassHelpActivity.class);
        intent.putExtra("teacherId", teacherId);
        packageContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserInfo currentUser = getCurrentUser();
        // Defaults to -1 when the extra is missing, which selects the general layout unless the
        // user's id is also -1.
        int teacherId = getIntent().getIntExtra("teacherId", -1);

        if (teacherId == currentUser.userId) {
            setContentView(R.layout.activity_small_class_help_header_master);
        } else {
            setContentView(R.layout.activity_small_class_help);
        }

        // Binding must come after setContentView, because the views it looks up only exist once
        // one of the two layouts is inflated.
        ButterKnife.bind(this);

        mToolbarTitle.setText(R.string.text_help_list);
        mToolbar.setNavigationOnClickListener(new SmallClassHelpCloseClick(this));
    }


    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {

    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Base screen that sets a fixed layout, binds annotated views, registers itself with the
 * application's activity list and installs the toolbar as action bar with its title hidden, then
 * calls the subclass hooks initViews and initData in that order. onDestroy unregisters it again.
 * It also shows short toasts and a single progress dialog.
 */
package com.zennoza.teacher.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.zennoza.teacher.R;

public abstract class BaseNewActivity extends AppCompatActivity {
    protected ClientApplication clientApplication;
    public Toolbar toolbar;
    private Dialog progressDialog;

    protected abstract void initData();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_simple_topic);
        // Binding must follow setContentView so the views it looks up already exist.
        ButterKnife.bind(this);
        clientApplication = ClientApplication.getInstance();
        clientApplication.addActivity(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
        }
        // Views are prepared before initData so data loading can fill them.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Skips unregistering if onCreate never set the application reference.
        if (clientApplication != null) {
            clientApplication.removeActivity(this);
        }
        super.onDestroy();
    }

    public final void showToast(String msg) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showProgressDialog(boolean show) {
        // The dialog is built on the first call and reused, so later calls only show or dismiss
        // it.
        if (progressDialog == null) {
            progressDialog = new Dialog(this, R.style.MyDialogStyleBottom);
            progressDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.progress_dialog_view, null));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }
}

/*
 * Opens a sketch fragment over an image so a teacher can mark homework, keeping the pen colour and
 * size between visits. onCreate turns the url extra into a download address and adds a
 * SketchFragment that starts with the stored stroke settings. onStop writes the fragment's current
 * settings back to this activity's own preferences.
 */
package com.zennoza.teacher.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.zennoza.teacher.fragment.SketchFragment;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.FileUtils;

import java.text.SimpleDateFormat;

public class SketchActivity extends BaseActivity {

  @BindView(R.id.toolbar_title) TextView toolbarTitle;
  @BindView(R.id.toolbar_confirm) TextView toolbarConfirm;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.frameLayout) FrameLayout frameLayout;

  SketchFragment fragment;

  SimpleDateFormat dateFormat;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_sketch);

    ButterKnife.bind(this);

    toolbar.setNavigationOnClickListener(new SketchFinishClickListener( this));

    toolbarTitle.setText(R.string.checking_homework);
    toolbarConfirm.setText(R.string.save_save);
    toolbarConfirm.setVisibility(View.VISIBLE);
    toolbarConfirm.setOnClickListener(new SketchSaveClickListener( this));

    Intent data = getIntent();
    String url = data.getStringExtra("url");
    if(TextUtils.isEmpty(url)) {
      showToast(getString(R.string.get_data_failed));
    } else {
      // a bare file id is turned into a download address
      if(!url.contains("file") && !url.contains("http")) {
        // A value containing a dash becomes the cover address plus its file name. Any other bare
        // value becomes a file_id query, so "abc123" gives FILE_DOWNLOAD followed by
        // "?file_id=abc123".
        if(url.contains("-")) {
          url = ProtocolAddressManager.COVER_DOWNLOAD_ADDRESS + FileUtils.getFileName(url);
        } else {
          url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + url;
        }
      }
      SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
      // A fragment already in the frame, as after recreation, is reused so a second one is not
      // added on top. Stroke colour and size default to 0 when they were never saved.
      fragment = (SketchFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
      if (fragment == null) {
        fragment = SketchFragment.newInstance(url, sharedPreferences.getInt("StrokeColor", 0), sharedPreferences.getInt("StrokeSize", 0));
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).commit();
      }
    }

  }

  /**
   * Launches through the given fragment with request code 100, so the result is delivered to that
   * fragment.
   */
  public static void start(Fragment activity, String url) {
    Intent intent = new Intent(activity.getActivity(), SketchActivity.class );
    intent.putExtra("url", url);
    activity.startActivityForResult(intent,100);
  }


  @Override
  public void onClick(View v) {

  }

  @Override
  public final void onRequestFinished(int responseCode, ProtocolRequest request) {

  }


  @Override
  protected void onStop() {
    super.onStop();

    SharedPreferences sharedPreferences = getPreferences(Context.MODE_PRIVATE);
    // Nothing is saved when no fragment was created, as when the url was empty.
    if(fragment!=null) {
      sharedPreferences.edit().putInt("StrokeColor", fragment.getStrokeColor()).apply();
      sharedPreferences.edit().putInt("StrokeSize", fragment.getStrokeSize()).apply();
    }

  }
}

/*
 * Loads the activity list for the current userInfo into a pull-to-refresh RecyclerView and carries
 * out copy, share and delete for its items. loadActions requests the list for userInfo.userId,
 * maps the response through MyActionListParser, and delivers it on the main thread to
 * MyActionListConsumer, or to MyActionInitErrorConsumer on failure. onActivityCreated runs it once
 * and onRefresh runs it again. The static helpers take the fragment as an argument and use its
 * shared state: context, itemListener and the lazily built shareDialog.
 */
package com.zennoza.teacher.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.MyActionAdapter;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ActTemplateInfo;
import com.zennoza.teacher.common.OnRecyclerViewItemListener;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.view.ShareDialog;
import com.zennoza.teacher.view.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class MyActionFragment extends BaseFragment
  implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener
{
  Unbinder unbinder;
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;
  @BindView(R.id.swipeRefreshLayout)
  SwipeRefreshLayout swipeRefreshLayout;
  boolean refreshing;
  MyActionAdapter adapter;
  /**
   * Created once in the constructor; the adapter receives this same list instance, not a copy made
   * here.
   */
  List<ActTemplateInfo> actions;
  /**
   * Set by whichever onAttach overload the platform calls; onActivityCreated falls back to
   * getActivity() if neither has run.
   */
  Context context;
  private UserInfo userInfo;
  /**
   * Built with this fragment at field initialization; requestShareInfo casts it back to
   * MyActionItemClickListener, so it must keep holding that type.
   */
  OnRecyclerViewItemListener itemListener = new MyActionItemClickListener(this);
  @BindView(R.id.empty_view)
  ImageView emptyView;
  ShareDialog shareDialog;

  public MyActionFragment()
  {
    this.actions = new ArrayList();
  }

  public static MyActionFragment newInstance()
  {
    Bundle args = new Bundle();
    MyActionFragment fragment = new MyActionFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    this.context = context;
    AppLogger.debug("onAttachonAttachonAttach" + this.context);
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    this.context = activity;
    AppLogger.debug("onAttachonAttachonAttach666=" + this.context);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.fragment_my_action, container, false);
    this.unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    if (this.context == null)
      this.context = getActivity();
    this.swipeRefreshLayout.setColorSchemeColors(R.color.holo_blue_bright, R.color.holo_green_light, R.color.app_color, R.color.holo_orange_light);
    this.swipeRefreshLayout.setOnRefreshListener(this);
    this.swipeRefreshLayout.setOnLoadListener(this);
    // Only pull-from-start is enabled, so a swipe from the top is what triggers onRefresh.
    this.swipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
    LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
    this.recyclerView.setLayoutManager(layoutManager);
    this.adapter = new MyActionAdapter(this.context, this.actions);
    this.adapter.setItemClickListener(this.itemListener);
    this.recyclerView.setAdapter(this.adapter);
    // userInfo has to be read before loadActions, because loadActions dereferences userInfo.userId
    // and would throw on a null result.
    this.userInfo = getUserInfo();
    loadActions();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clears the bound view fields, so recyclerView, swipeRefreshLayout and emptyView are null
    // from here on.
    this.unbinder.unbind();
  }

  @Override
  public final void onRefresh()
  {
    this.swipeRefreshLayout.setRefreshing(true);
    loadActions();
  }

  @Override
  public final void onLoadMore2()
  {
  }

  private void loadActions()
  {
    // The map step sits before observeOn, so only the two consumers are sure to run on the main
    // thread; parsing runs on whatever thread getActivityList emits on.
    ApiClient.getInstance().getActivityList(this.userInfo.userId).map(new MyActionListParser(this)).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyActionListConsumer(this), new MyActionInitErrorConsumer(this));
  }

  /**
   * Reads context for the clipboard service, so the fragment must have been attached; after
   * setting the clip it shows a fixed toast.
   */
  static void copyToClipboard(MyActionFragment fragment, ClipData data)
  {
    ((ClipboardManager)fragment.context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(data);
    fragment.showToast("\u94fe\u63a5\u590d\u5236\u6210\u529f");
  }

  static void requestShareInfo(MyActionFragment fragment, ActTemplateInfo info)
  {
    // Turns loading on, then requests the cover scaled to 100x100. The bitmap goes to a
    // MyActionImageLoadListener built from the item listener and the clicked info.
    fragment.showLoading(true);
    ImageLoader.getInstance().loadImage(info.cover, new ImageSize(100, 100), new MyActionImageLoadListener((MyActionItemClickListener) fragment.itemListener, info));
  }

  static void deleteAction(MyActionFragment fragment, ActTemplateInfo info)
  {
    // Shows loading and deletes by info.actId. The response is mapped by MyActionFlagParser and
    // passed on the main thread to MyActionDeleteConsumer together with info, or to
    // MyActionErrorConsumer on error.
    fragment.showLoading(true);
    ApiClient.getInstance().delActivityById(info.actId).map(new MyActionFlagParser(fragment)).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyActionDeleteConsumer(fragment, info), new MyActionErrorConsumer(fragment));
  }

  static void showShareDialog(MyActionFragment fragment, ActTemplateInfo templateInfo, Bitmap bitmap)
  {
    // Skips everything once the fragment is no longer added, because getString and getActivity
    // below need an attached fragment.
    if (fragment.isAdded())
    {
      AppLogger.debug("-------templateInfo--showShareDialog-bitmap = " + bitmap);
      // getRowBytes is the byte count of a single pixel row, so the logged size covers one row
      // only.
      if (bitmap != null)
        AppLogger.debug("-------templateInfo--showShareDialog-formatFileSize = " + Formatter.formatFileSize(fragment.getActivity(), bitmap.getRowBytes()));
      // the dialog is created once and reused for later shares
      if (fragment.shareDialog == null)
      {
        fragment.shareDialog = new MyActionShareDialog(fragment, fragment.context);
        fragment.shareDialog.setOnItemClickListener(new MyActionShareItemClickListener(fragment));
      }
      ShareDialog.ShareInfo shareInfo = new ShareDialog.ShareInfo();
      // With a null templateInfo only extra (null) and isLocalImage are set, and the other
      // ShareInfo fields keep their defaults.
      if (templateInfo != null)
      {
        shareInfo.title = templateInfo.actName;
        shareInfo.summary = fragment.getString(R.string.text_join_action_tip);
        shareInfo.thumbnail = bitmap;
        shareInfo.targetUrl = templateInfo.pageUrl;
        shareInfo.imageUrl = templateInfo.cover;
      }
      shareInfo.extra = templateInfo;
      shareInfo.isLocalImage = false;
      fragment.shareDialog.setShareInfo(shareInfo);
      fragment.shareDialog.show();
    }
  }
}

/*
 * Shows a list of playback entries fetched for an address passed in the launching intent. start
 * puts the address in the "ip" extra. onCreate reads it and, if it is non-empty, attaches an
 * adapter over titles and requests the playback list from ApiClient. That list is mapped through
 * UrlListMapper and delivered to VideoRecordListObserver. A tap opens the url at the same position
 * in urls.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class VideoRecardListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.listview) ListView mListview;
    @BindView(R.id.empty_view_layout) View mEmptyView;

    /**
     * These are parallel lists: titles feeds the adapter and urls is read by position on tap, so
     * both must be filled in the same order and to the same length.
     */
    List<String> titles = new ArrayList<>();
    List<String> urls = new ArrayList<>();

    public static void start (Context context, String ip) {
        Intent intent = new Intent(context, VideoRecardListActivity.class);
        intent.putExtra("ip", ip);
        context.startActivity(intent);
    }

    @Override protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_toolbar_listview);
        ButterKnife.bind(this);


        mToolbarTitle.setText("回放");
        mToolbar.setNavigationOnClickListener(new VideoRecordCloseClickListener(this));
        // With no items, as when the ip extra is missing and no request is made, the empty view is
        // shown.
        mListview.setEmptyView(mEmptyView);

        Intent intent = getIntent();
        String ip = intent.getStringExtra("ip");
        if (!TextUtils.isEmpty(ip)) {
            adapter = new ArrayAdapter<>(this, R.layout.item_small_class_list_simple, titles);
            mListview.setAdapter(adapter);
            mListview.setOnItemClickListener(this);

            // Loading is shown just before subscribing; the request is made only when an ip was
            // given.
            showLoading(true);
            ApiClient.getInstance().getPlayBack(ip).map(new UrlListMapper(this)).subscribe(new VideoRecordListObserver(this));
        }
    }

    Disposable disposable;
    ArrayAdapter<String> adapter;

    @Override protected void onDestroy () {
        // Disposed only when it has been set; otherwise nothing is cancelled on close.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public final void onRequestFinished(int actionId, ProtocolRequest request) {

    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        // The position indexes urls directly, so a title without a matching url would throw here.
        String url = urls.get(position);
        AppLogger.debug("url=" + url);
        WebViewLoadUrlActivity.start(this, url);
    }

    @Override
    public void onClick(View v) {

    }

}

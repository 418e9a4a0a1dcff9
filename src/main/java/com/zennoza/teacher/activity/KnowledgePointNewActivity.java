/*
 * A drawer-based knowledge-point screen whose views are bound through ButterKnife: a toolbar with
 * title and confirm, a stage radio group, a list filled from a string-array resource and a
 * right-side drawer. onCreate sets up the drawer toggle and list, shows loading and requests
 * senior-high math knowledge points from ApiClient, mapping the response with
 * KnowledgePointNewParseFunction, logging with ThreadLogConsumer and handing it to
 * KnowledgePointNewObserver. The stage radios, list rows and confirm button only change visuals
 * and show a toast.
 */
package com.zennoza.teacher.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.Disposable;

public class KnowledgePointNewActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rg_select_stage)
    RadioGroup rgSelectStage;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.expanded_listview)
    ExpandableListView expandedListview;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    // 由订阅的观察者赋值
    Disposable subscription;


    /**
     * Data for this screen comes from the Rx chain in onCreate, so protocol request results are
     * ignored.
     */
    @Override
    public final void onRequestFinished(int id, ProtocolRequest request) {

    }

    /**
     * Back first closes the end drawer; only a closed drawer lets the activity leave.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_point_new);
        ButterKnife.bind(this);
        toolbarTitle.setText("知识点");
        toolbarConfirm.setVisibility(View.VISIBLE);
        toolbarConfirm.setText(R.string.confirm);
        rgSelectStage.setOnCheckedChangeListener(this);
        // The toggle links the toolbar's navigation icon to the drawer; syncState makes the icon
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(this,
                R.array.letter_list2, android.R.layout.simple_list_item_1);
        listview.setAdapter(arrayAdapter);
        listview.setOnItemClickListener(this);

        showLoading(true);
        //数学  高中
        ApiClient.getInstance().getKnowledgePoints("math", "高中")
                .map(new KnowledgePointNewParseFunction(this))
                .doOnNext(new ThreadLogConsumer(this))
                .subscribe(new KnowledgePointNewObserver(this));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a live subscription is disposed, so the stream stops delivering to the destroyed
        // activity; null means the observer never stored one.
        if (subscription == null || subscription.isDisposed()) return;
        subscription.dispose();
    }

    /**
     * Visual only: closes the drawer and moves the group background to level 2 for senior, 1 for
     * junior, 0 for primary; no data is requested.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Toast.makeText(this, R.string.unfinish_temp_tips, Toast.LENGTH_SHORT).show();
        Drawable bg = group.getBackground();
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        }
        switch (checkedId) {
            case R.id.rb_select_high_school:
                bg.setLevel(2);
                break;
            case R.id.rb_select_junior_school:
                bg.setLevel(1);
                break;
            case R.id.rb_select_primary_school:
                bg.setLevel(0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(this, R.string.unfinish_temp_tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reached through the debounced listener set up in the view binding.
     */
    @OnClick(R.id.toolbar_confirm)
    public void onViewClicked() {
        Toast.makeText(this, R.string.unfinish_temp_tips, Toast.LENGTH_SHORT).show();
    }
}

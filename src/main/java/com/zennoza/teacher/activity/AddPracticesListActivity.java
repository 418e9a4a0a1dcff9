/*
 * Collects the practice topics for a new assignment before it is sent. Each topic comes back from
 * the editor screen as a CreateTopicInfo result under request code 1000. It is appended to
 * topicInfos, which the RecyclerView adapter also draws from, and a remove tap deletes by the
 * position stored in the row's tag. The confirm button hands the whole list to
 * AddPracticesNextActivity. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, and it finishes itself when an event of type 1001 arrives.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.adapter.AddPracticesAdapter;
import com.zennoza.teacher.common.CreateTopicInfo;
import com.zennoza.teacher.common.EventInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.view.CustomAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddPracticesListActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    @SuppressWarnings("unused")
    TextView toolbarTitle;
    @BindView(R.id.toolbar_confirm)
    TextView toolbarConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_add_homework_other)
    @SuppressWarnings("unused")
    TextView btnAddHomeworkOtherOption;
    @BindView(R.id.btn_add_homework_option)
    @SuppressWarnings("unused")
    TextView btnAddHomeworkSingleOption;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;

    private AddPracticesAdapter adapter;

    /**
     * Handed to the adapter at creation; every add or remove below is followed by
     * notifyDataSetChanged so the rows match this list.
     */
    ArrayList<CreateTopicInfo> topicInfos = new ArrayList<>();

    /**
     * Null until showWarningDialog first runs, then reused for later calls and dismissed in
     * onStop.
     */
    CustomAlertDialog warningDialog;

    /**
     * Plain launch with no extras: the list always starts empty.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddPracticesListActivity.class);
        context.startActivity(intent);
    }

    // Shows the save-or-discard warning, creating it on first use.
    void showWarningDialog() {
        if (warningDialog == null) {
            warningDialog = new CustomAlertDialog.Builder(this).setTitle(getString(R.string.text_warning))
                    .setMessage(getString(R.string.save_or_give_up_pracetice))
                    .setPositiveButton(R.string.str_ok, new AddPracticesListDismissFinishListener(this))
                    .setNegativeButton(R.string.str_cancel, new AddPracticesListDismissListener(this)).create();
        }
        warningDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_homework_list);
        ButterKnife.bind(this);
        // Must stay paired with the unregister in onDestroy, or the bus keeps delivering events to
        // a destroyed activity.
        EventBus.getDefault().register(this);

        toolbar.setNavigationOnClickListener(new AddPracticesListClickListener(this));
        toolbarTitle.setText(R.string.add_practice_list_title);

        // The activity itself handles the confirm tap, so it arrives in onClick under
        // R.id.toolbar_confirm.
        toolbarConfirm.setOnClickListener(this);
        toolbarConfirm.setText(R.string.next_step);
        toolbarConfirm.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddPracticesAdapter(this, topicInfos);
        // Row remove taps are also routed to this activity's onClick, where they are told apart by
        // the item_add_homework_remove id.
        adapter.setRemoveClickListener(this);
        recyclerView.setAdapter(adapter);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddPracticesSuccess(EventInfo info) {
        // Only type 1001 is acted on; any other event type is ignored.
        switch (info.type) {
            case 1001:
                AppLogger.debug("AddPracticesListActivity----finish");
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Integer index = null;
        switch (v.getId()) {
            case R.id.item_add_homework_remove:
                Object obj = v.getTag();
                // The row's tag must be an Integer position; any other tag, or none, removes
                // nothing.
                index = obj instanceof Integer ? (Integer) obj : null;
                if (index != null) {
                    // intValue() selects List.remove(int), which removes by position; passing the
                    // Integer would call remove(Object) and look for an equal element instead. A
                    // tag of 2 removes the third topic.
                    topicInfos.remove(index.intValue());
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.toolbar_confirm:
                // An empty list blocks the next step with a toast, so the next screen is never
                // opened with zero topics.
                if (topicInfos.isEmpty()) {
                    showToast(getString(R.string.text_list_empty));
                    return;
                }
                AddPracticesNextActivity.start(this, topicInfos);
                break;
        }
    }

    @Override
    public final void onRequestFinished(int reqID, ProtocolRequest protocolRequest) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before the extras are read.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1000:
                Serializable serializable = data.getSerializableExtra(Intent.EXTRA_RETURN_RESULT);
                // Anything other than a CreateTopicInfo becomes null and shows the failure toast
                // instead of being added.
                CreateTopicInfo topicInfo = serializable instanceof CreateTopicInfo ? (CreateTopicInfo) serializable : null;
                AppLogger.debug("添加------topicInfo=" + topicInfo);
                if (topicInfo != null) {
                    topicInfos.add(topicInfo);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast("添加失败");
                }
                break;
        }
    }

    @OnClick({R.id.btn_add_homework_other, R.id.btn_add_homework_option})
    public void onViewClicked(View view) {
        // Both buttons open the same editor; only the boolean differs, true for the option button
        // and false for the other one.
        switch (view.getId()) {
            case R.id.btn_add_homework_other:
                AddPracticesActivity.launch(this, false);
                break;
            case R.id.btn_add_homework_option:
                AddPracticesActivity.launch(this, true);
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is created lazily, so it may still be null here.
        if (warningDialog != null) {
            warningDialog.dismiss();
        }
    }
}

/*
 * Drives KnowledgePointActivity's first-level list and loading dialog from posted messages. Each
 * of the three knowledge-point outcomes dismisses any visible loading dialog. It then shows the
 * node list for the activity's stage: primaryNodes, juniorNodes or seniorNodes, chosen by
 * comparing stage with three string resources. The first such message creates an ItemSelectAdapter
 * and attaches it to itemListView; later messages pass the chosen list to that adapter through
 * setNodes. Message 1002 shows the loading dialog, and 1004 hides it and shows the no-network
 * toast.
 */
package com.zennoza.teacher.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.Event;
import com.zennoza.teacher.utils.DialogUtils;

final class KnowledgePointHandler extends Handler {
    final KnowledgePointActivity activity;

    KnowledgePointHandler(KnowledgePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only msg.what selects the action; the message's arguments and obj are not read.
        switch (msg.what) {
            case Event.EVENT_GET_KNOWLEDGEPOINT_SUCCESS:
                // The null and isShowing checks let this run before any dialog was created or
                // after it was already closed.
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                // A null adapter means no list has been attached yet. Once it is set, later
                // messages take the setNodes branches below instead of building a new adapter.
                if (this.activity.adapter == null) {
                    // Stage must hold exactly one of the three resource texts for a list to be
                    // chosen. Otherwise adapter stays null, setAdapter receives null, and the next
                    // message takes this branch again.
                    if (this.activity.stage.equals(this.activity.getString(R.string.str_junior_high_school))) {
                        // ItemSelectAdapter is an inner class of the activity, so it is created
                        // with the activity-qualified new.
                        this.activity.adapter = this.activity.new ItemSelectAdapter(this.activity, this.activity.juniorNodes);
                    } else if (this.activity.stage.equals(this.activity.getString(R.string.str_senior_high_school))) {
                        this.activity.adapter = this.activity.new ItemSelectAdapter(this.activity, this.activity.seniorNodes);
                    } else if (this.activity.stage.equals(this.activity.getString(R.string.str_primary_school))) {
                        this.activity.adapter = this.activity.new ItemSelectAdapter(this.activity, this.activity.primaryNodes);
                    }
                    this.activity.itemListView.setAdapter(this.activity.adapter);
                    return;
                } else if (this.activity.stage.equals(this.activity.getString(R.string.str_junior_high_school))) {
                    // With an adapter in place, only its node list changes, and itemListView keeps
                    // the same adapter.
                    this.activity.adapter.setNodes(this.activity.juniorNodes);
                    return;
                } else if (this.activity.stage.equals(this.activity.getString(R.string.str_senior_high_school))) {
                    this.activity.adapter.setNodes(this.activity.seniorNodes);
                    return;
                } else if (this.activity.stage.equals(this.activity.getString(R.string.str_primary_school))) {
                    this.activity.adapter.setNodes(this.activity.primaryNodes);
                    return;
                } else {
                    return;
                }
            // Failure still shows whatever nodes the stage list already holds, without clearing
            // them, then adds a failure toast.
            case Event.EVENT_GET_KNOWLEDGEPOINT_FAIL:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                if (this.activity.adapter == null) {
                    if (this.activity.stage.equals(this.activity.getString(R.string.str_junior_high_school))) {
                        this.activity.adapter = this.activity.new ItemSelectAdapter(this.activity, this.activity.juniorNodes);
                    } else if (this.activity.stage.equals(this.activity.getString(R.string.str_senior_high_school))) {
                        this.activity.adapter = this.activity.new ItemSelectAdapter(this.activity, this.activity.seniorNodes);
                    } else if (this.activity.stage.equals(this.activity.getString(R.string.str_primary_school))) {
                        this.activity.adapter = this.activity.new ItemSelectAdapter(this.activity, this.activity.primaryNodes);
                    }
                    // This path does not return early, so the toast below appears whether or not
                    // the adapter was just created.
                    this.activity.itemListView.setAdapter(this.activity.adapter);
                } else if (this.activity.stage.equals(this.activity.getString(R.string.str_junior_high_school))) {
                    this.activity.adapter.setNodes(this.activity.juniorNodes);
                } else if (this.activity.stage.equals(this.activity.getString(R.string.str_senior_high_school))) {
                    this.activity.adapter.setNodes(this.activity.seniorNodes);
                } else if (this.activity.stage.equals(this.activity.getString(R.string.str_primary_school))) {
                    this.activity.adapter.setNodes(this.activity.primaryNodes);
                }
                this.activity.showToast("获取知识点失败");
                return;
            // Unlike failure, the no-data case empties the chosen stage list before showing it, so
            // earlier nodes disappear from the list view.
            case Event.EVENT_GET_KNOWLEDGE_NO:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                if (this.activity.adapter == null) {
                    if (this.activity.stage.equals(this.activity.getString(R.string.str_junior_high_school))) {
                        // The null check skips clearing a list that was never built.
                        if (this.activity.juniorNodes != null) {
                            this.activity.juniorNodes.clear();
                        }
                        this.activity.adapter = this.activity.new ItemSelectAdapter(this.activity, this.activity.juniorNodes);
                    } else if (this.activity.stage.equals(this.activity.getString(R.string.str_senior_high_school))) {
                        if (this.activity.seniorNodes != null) {
                            this.activity.seniorNodes.clear();
                        }
                        this.activity.adapter = this.activity.new ItemSelectAdapter(this.activity, this.activity.seniorNodes);
                    } else if (this.activity.stage.equals(this.activity.getString(R.string.str_primary_school))) {
                        if (this.activity.primaryNodes != null) {
                            this.activity.primaryNodes.clear();
                        }
                        this.activity.adapter = this.activity.new ItemSelectAdapter(this.activity, this.activity.primaryNodes);
                    }
                    this.activity.itemListView.setAdapter(this.activity.adapter);
                } else if (this.activity.stage.equals(this.activity.getString(R.string.str_junior_high_school))) {
                    if (this.activity.juniorNodes != null) {
                        this.activity.juniorNodes.clear();
                    }
                    this.activity.adapter.setNodes(this.activity.juniorNodes);
                } else if (this.activity.stage.equals(this.activity.getString(R.string.str_senior_high_school))) {
                    if (this.activity.seniorNodes != null) {
                        this.activity.seniorNodes.clear();
                    }
                    this.activity.adapter.setNodes(this.activity.seniorNodes);
                } else if (this.activity.stage.equals(this.activity.getString(R.string.str_primary_school))) {
                    if (this.activity.primaryNodes != null) {
                        this.activity.primaryNodes.clear();
                    }
                    this.activity.adapter.setNodes(this.activity.primaryNodes);
                }
                this.activity.showToast("暂无知识点");
                return;
            // One dialog is reused: it is created on the first 1002 message and kept in
            // loadingDialog, so later dismiss checks find it. KnowledgePointsResultCallback posts
            // 1002 just before sending KnowledgePointsRequest.
            case 1002:
                if (this.activity.loadingDialog == null) {
                    this.activity.loadingDialog = DialogUtils.createLoadingDialog(this.activity);
                }
                this.activity.loadingDialog.show();
                return;
            // KnowledgePointsResultCallback posts 1004 when NetworkUtils reports no network; the
            // no_network string is shown as a short toast.
            case 1004:
                if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
                    this.activity.loadingDialog.dismiss();
                }
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}

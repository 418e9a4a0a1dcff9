/*
 * Forwards clicks on the bound view to KnowledgePointNewActivity.onViewClicked.
 * DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself, so a
 * quick burst of taps reaches doClick once.
 */
package com.zennoza.teacher.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class KnowledgePointNewClickListener extends DebouncingOnClickListener {
    final KnowledgePointNewActivity activity;
    final KnowledgePointNewActivity_ViewBinding binding;

    KnowledgePointNewClickListener(KnowledgePointNewActivity_ViewBinding knowledgePointNewActivity_ViewBinding, KnowledgePointNewActivity knowledgePointNewActivity) {
        this.binding = knowledgePointNewActivity_ViewBinding;
        this.activity = knowledgePointNewActivity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onViewClicked();
    }
}

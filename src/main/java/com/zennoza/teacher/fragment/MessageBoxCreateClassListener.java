package com.zennoza.teacher.fragment;

import android.content.Intent;
import android.view.View;

import com.zennoza.teacher.activity.AddClassActivity;

/**
 * The create-class button of an empty class list: opens the add-class screen; the new class comes
 * back to the fragment under request code 272.
 */
final class MessageBoxCreateClassListener implements View.OnClickListener {
    final MessageBoxFragment fragment;

    MessageBoxCreateClassListener(MessageBoxFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), AddClassActivity.class);
        intent.putExtra(AddClassActivity.ACTION, "addClass");
        fragment.startActivityForResult(intent, 272);
    }
}

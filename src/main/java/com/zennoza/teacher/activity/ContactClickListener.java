/*
 * Routes contact-list events from the contact library back to ContactActivity. A tap opens a
 * detail screen chosen by keywords in the account string, and an avatar tap asks the activity to
 * show its unbind dialog.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vallavo.contact.ContactCallback;

final class ContactClickListener implements ContactCallback {
  final ContactActivity activity;

  ContactClickListener(ContactActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onContactClick(Context context, String account) {
    Intent intent;
    if (!TextUtils.isEmpty(account)) {
      // The checks run in order, so an account containing both "student" and "teacher" opens the
      // student screen; empty accounts and ones matching no keyword do nothing.
      if (account.contains("student")) {
        intent = new Intent(context, IMStudentDetailActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
      } else if (account.contains("teacher") || account.contains("head_master") ||
        account.contains("edu_admin")) {
        intent = new Intent(context, IMTeacherDetailActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("userType", "teacher");
        context.startActivity(intent);
      }
    }
  }

  @Override
  public final void onContactLongClick(String account) {
  }

  @Override
  public final void onAvatarClick(String account) {
    ContactActivity.showUnbindDialog(activity, account);
  }
}

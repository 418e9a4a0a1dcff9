/*
 * Shows the signed-in account's friends as a plain list and returns the accounts the user picks.
 * The Option passed in through the intent sets the title, single or multiple choice, a cap on
 * picks, and whether a single pick is confirmed first. Account ids and their display names are
 * loaded once in onCreate into two lists in the same order, so a list position indexes both. The
 * result goes back through setResult with RESULT_OK and a string list, then the screen finishes;
 * back finishes without setting one.
 */
package com.vallavo.contact_selector.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.BaseActivity;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.vallavo.datacache.FriendCache;
import com.vallavo.datacache.UserInfoCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择好友：单选时点一位（可先确认）即返回，多选时勾选后点确定。选中的帐号以 "RESULT_DATA" 返回。
 */
public class ContactSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String RESULT_DATA = "RESULT_DATA";

    public enum ShowType {
        NONE
    }

    /** 选择方式，经 "EXTRA_DATA" 传入 */
    public static class Option implements Serializable {
        public String title = "选择联系人";
        public boolean multi = true;
        /**
         * The default cap never limits a pick.
         */
        public int maxSelectNum = Integer.MAX_VALUE;
        public boolean showContactSelectArea = true;
        public boolean isShowDialog;
        public ShowType showType = ShowType.NONE;
    }

    private Option option;
    private ListView listView;
    /**
     * Friend accounts in list order; position i of the adapter shows the name of accounts.get(i).
     */
    private final List<String> accounts = new ArrayList<>();

    /**
     * Opens the picker for a result; the caller reads RESULT_DATA from the returned intent under
     * requestCode.
     */
    public static void start(Activity activity, Option option, int requestCode) {
        Intent intent = new Intent(activity, ContactSelectActivity.class);
        intent.putExtra(EXTRA_DATA, option);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_contact_select_activity);
        option = (Option) getIntent().getSerializableExtra(EXTRA_DATA);
        // Started without an option, the screen falls back to the defaults: multiple choice with
        // no cap.
        if (option == null) {
            option = new Option();
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText(option.title);
        TextView confirm = (TextView) findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(this);
        // The confirm button is only needed in multiple choice; a single pick returns on its tap.
        confirm.setVisibility(option.multi ? View.VISIBLE : View.GONE);

        List<String> names = new ArrayList<>();
        // The friend ids are a snapshot taken here; later friend changes do not refresh this list.
        for (String account : FriendCache.getInstance().getFriendIds()) {
            accounts.add(account);
            names.add(UserInfoCache.getInstance().getUserDisplayName(account));
        }
        listView = (ListView) findViewById(R.id.contact_list_view);
        // Single choice uses no check mode, so taps are handled only in onItemClick.
        listView.setChoiceMode(option.multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ArrayAdapter<>(this, option.multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        listView.setEmptyView(findViewById(R.id.contact_empty_view));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (option.multi) {
            // The list has already checked the tapped row, so going over the cap is undone right
            // away; with maxSelectNum 3, a fourth check is cleared and a toast shows the cap.
            if (listView.getCheckedItemCount() > option.maxSelectNum) {
                listView.setItemChecked(position, false);
                Toast.makeText(this, getString(R.string.contact_select_max, option.maxSelectNum), Toast.LENGTH_SHORT).show();
            }
            return;
        }
        final ArrayList<String> selected = new ArrayList<>();
        selected.add(accounts.get(position));
        if (!option.isShowDialog) {
            finishWith(selected);
            return;
        }
        // The confirm text is formatted with the tapped row's display name taken from the adapter.
        new AlertDialog.Builder(this).setMessage(getString(R.string.contact_select_confirm, parent.getItemAtPosition(position)))
                .setPositiveButton(R.string.buttonOK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishWith(selected);
                    }
                }).setNegativeButton(R.string.buttonCancle, null).show();
    }

    private void finishWith(ArrayList<String> selected) {
        Intent data = new Intent();
        data.putStringArrayListExtra(RESULT_DATA, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                ArrayList<String> selected = new ArrayList<>();
                // Collects checked rows in list order; with none checked the screen stays open.
                for (int i = 0; i < accounts.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        selected.add(accounts.get(i));
                    }
                }
                if (selected.isEmpty()) {
                    Toast.makeText(this, R.string.contact_select_none, Toast.LENGTH_SHORT).show();
                    return;
                }
                finishWith(selected);
                break;
        }
    }

    @Override
    public final void onRequestFinished(int requestCode, ProtocolRequest request) {
    }
}

/*
 * Shows a list screen whose views are bound by ButterKnife, and asks the server for the small
 * classes of the current user's school. The result is passed through a parser and then an
 * observer. A tapped row opens the order list for that class by its classId. The subscription
 * handle is disposed in onDestroy.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.api.ApiClient;
import com.zennoza.teacher.common.ClassInfo;
import com.zennoza.teacher.common.UserInfo;
import com.zennoza.teacher.network.request.ProtocolRequest;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class SmallClassListSimpleActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.listview)
    ListView mListview;

    List<ClassInfo> classes;

    public static void start(Context context) {
        Intent intent = new Intent(context, SmallClassListSimpleActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_toolbar_listview);
        ButterKnife.bind(this);
        // The title text is fixed in code, not read from a string resource.
        mToolbarTitle.setText("订单列表");

        mToolbar.setNavigationOnClickListener(new SmallClassListSimpleCloseClick(this));
        mListview.setOnItemClickListener(this);
        UserInfo user = getCurrentUser();
        // With no current user no request is made, so classes stays unset and the list stays
        // empty.
        if (user != null) {
            // Loads the classes by school id; the response goes through the parser before the
            // observer gets it.
            ApiClient.getInstance().getOrderSmallClass(user.schoolId)
                    .map(new SmallClassListSimpleParser(this))
                    .subscribe(new SmallClassListSimpleObserver(this));
        }
    }

    @Override
    public final void onRequestFinished(int responseCode, ProtocolRequest request) {

    }

    @Override
    protected void onDestroy() {
        // Guards against a handle that was never set or is already disposed, so a request still
        // running at teardown is stopped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    Disposable disposable;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes classes directly, so classes must hold the entries in the same
        // order the list shows them.
        SmallClassOrderListActivity.start(this, classes.get(position).classId);
    }
}

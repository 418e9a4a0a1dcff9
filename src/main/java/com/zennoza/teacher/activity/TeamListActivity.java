/*
 * Lists the user's teams from the IM SDK and opens a team chat when a row is tapped. The item type
 * passed in EXTRA_DATA_ITEM_TYPES (default 0x20002) selects the ContactProvider's data and also
 * which team kind is counted for the empty-list toast. Rows are rendered by TeamContactAdapter,
 * with section titles from TeamTitleProvider. DataCacheManager change notifications arrive through
 * a listener that is registered at the end of onCreate and removed in onDestroy. The add button
 * opens CreateTeamActivity.
 */
package com.zennoza.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoza.teacher.R;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.vallavo.contact.core.adapter.ContactAdapter;
import com.vallavo.contact.core.adapter.TitleProvider;
import com.vallavo.contact.core.holder.AbcHolder;
import com.vallavo.contact.core.holder.ContactHolder;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.ContactItem2;
import com.vallavo.contact.core.provider.ContactProvider;
import com.vallavo.datacache.DataCacheManager;
import com.vallavo.session.activity.TeamMessageActivity;

public class TeamListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

    ListView groupListView;
    ContactAdapter contactAdapter;

    private TextView titleView;
    private TextView backButton;
    private TextView addButton;

    private int itemType;
    View emptyView;

    /**
     * Always launches with 0x20002, the same value onCreate uses when the extra is absent.
     */
    public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, TeamListActivity.class);
		intent.putExtra("EXTRA_DATA_ITEM_TYPES", 0x20002);
		context.startActivity(intent);
	}

    /**
     * A single held instance, so unregistering removes the same object that was registered.
     */
    DataCacheManager.DataChangeListener dataChangeListener = new TeamDataCacheListener(this);

    private void registerDataObserver(boolean register) {
        if (register) {
        	DataCacheManager.getInstance().registerListener(dataChangeListener);
        } else {
        	DataCacheManager.getInstance().unregisterListener(dataChangeListener);
        }
    }


	@Override
	public final void onRequestFinished(int requestId, ProtocolRequest request) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.txt_add: // 创建讨论组
			Intent intent = new Intent(this, CreateTeamActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		itemType = getIntent().getIntExtra("EXTRA_DATA_ITEM_TYPES", 0x20002);
		setContentView(R.layout.group_list_activity);

		titleView = (TextView) findViewById(R.id.txt_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("讨论组");

		backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		addButton = (TextView) findViewById(R.id.txt_add);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(this);

		emptyView = findViewById(R.id.empty_view_layout);
		groupListView = (ListView) findViewById(R.id.group_list);

		TeamTitleProvider dataprovider = new TeamTitleProvider();
		ContactProvider contactprovider = new ContactProvider(itemType);
		contactAdapter = new TeamContactAdapter(TeamListActivity.this, this,
				dataprovider, contactprovider);
		// Type -1 rows use AbcHolder and type 2 rows use ContactHolder; onItemClick and
		// TeamTitleProvider act only on type 2.
		contactAdapter.registerItemType(-1, AbcHolder.class);
		contactAdapter.registerItemType(2, ContactHolder.class);

		groupListView.setAdapter(contactAdapter);
		groupListView.setOnItemClickListener(this);
		groupListView
				.setOnScrollListener(new TeamListScrollListener(this));

		// A blocking count: 0x20002 counts Advanced teams, and any other value counts Normal
		// teams.
		int teamCount = NIMClient.getService(TeamService.class).queryTeamCountByTypeBlock(
				itemType == 0x20002 ? TeamTypeEnum.Advanced : TeamTypeEnum.Normal);
		if (teamCount == 0) {
			// Only 0x20002 and 0x20001 get a toast; any other item type with zero teams shows
			// nothing.
			if (itemType == 0x20002)
				Toast.makeText(TeamListActivity.this, R.string.no_team,
						Toast.LENGTH_SHORT).show();
			else if (itemType == 0x20001)
				Toast.makeText(TeamListActivity.this, R.string.no_normal_team,
						Toast.LENGTH_SHORT).show();
		}
		// Loads the initial rows; later changes reach the list through dataChangeListener.
		contactAdapter.loadData(true);
		registerDataObserver(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		registerDataObserver(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// The cast assumes every adapter item is a ContactItem. Type 2 items are ContactItem2,
		// whose contact id is handed to TeamMessageActivity.
		ContactItem item = (ContactItem) contactAdapter
				.getItem(position);
		switch (item.getItemType()) {
		case 2:
			TeamMessageActivity
					.start(TeamListActivity.this,
							((ContactItem2) item).getContact()
									.getContactId());
			break;
		default:
			break;
		}
	}

    /**
     * Places every type 2 row under the single "?" section added at construction; all other types
     * get a null title.
     */
    private final static class TeamTitleProvider extends
			TitleProvider {
		{
			addSection("?", 0, "");
		}

		@Override
		public final String getTitleForItem(ContactItem item) {
			switch (item.getItemType()) {
			case 2:
				return "?";
			default:
				return null;
			}
		}
	}
}

package com.vallavo.contact.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennoza.teacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.vallavo.contact.ContactCallback;
import com.vallavo.contact.core.holder.BaseHolder;
import com.vallavo.contact.core.item.ContactItem;
import com.vallavo.contact.core.item.ContactItemFilter;
import com.vallavo.contact.core.pinyin.ItemBuilder;
import com.vallavo.contact.core.pinyin.SearchKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact list: the screen's function rows first, then the contacts in their sections. Each
 * item type is drawn by the holder registered for it. loadData asks the ItemBuilder for the rows;
 * a screen that gets its rows elsewhere hands them over with setData.
 */
public class ContactAdapter extends BaseAdapter {

    /** More view types than any list registers, so holders may be registered at any time. */
    private static final int MAX_VIEW_TYPES = 16;

    public final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
            .showImageOnLoading(R.drawable.avatar_def).showImageOnFail(R.drawable.avatar_def).build();

    protected final Context context;

    private final TitleProvider titleProvider;

    private final ItemBuilder itemBuilder;

    private final List<Integer> itemTypes = new ArrayList<>();

    private final List<Class<? extends BaseHolder>> holderClasses = new ArrayList<>();

    private final List<ContactItem> items = new ArrayList<>();

    private ContactItemFilter filter;

    private ContactCallback callback;

    private SearchKey query;

    public ContactAdapter(Context context, TitleProvider titleProvider, ItemBuilder itemBuilder) {
        this.context = context;
        this.titleProvider = titleProvider;
        this.itemBuilder = itemBuilder;
    }

    public final void registerItemType(int itemType, Class<? extends BaseHolder> holderClass) {
        int index = itemTypes.indexOf(itemType);
        if (index >= 0) {
            holderClasses.set(index, holderClass);
        } else {
            itemTypes.add(itemType);
            holderClasses.add(holderClass);
        }
    }

    public final void setFilter(ContactItemFilter filter) {
        this.filter = filter;
    }

    public final void setCallback(ContactCallback callback) {
        this.callback = callback;
    }

    public final ContactCallback getCallback() {
        return callback;
    }

    /** The rows shown above the contacts; none unless a subclass gives some. */
    protected List<ContactItem> getFuncItems() {
        return null;
    }

    /** Called before the rows are asked for. */
    protected void onPreLoad() {
    }

    /** Called when the list shows new rows: the data, the search text, whether all was reloaded, the count. */
    protected void onLoaded(ContactDataList data, String query, boolean reload, int count) {
    }

    /** Asks the ItemBuilder for the rows (the current search only) and shows them. */
    public final void loadData(boolean reload) {
        onPreLoad();
        ContactDataList data = new ContactDataList(titleProvider);
        if (itemBuilder != null) {
            List<ContactItem> built = itemBuilder.buildItems(query);
            if (built != null) {
                for (ContactItem item : built) {
                    if (filter == null || !filter.filter(item)) {
                        data.add(item);
                    }
                }
            }
        }
        show(data, reload);
    }

    /** Shows rows made elsewhere. */
    public final void setData(ContactDataList data) {
        show(data, true);
    }

    public final void setQuery(String text) {
        query = text == null || text.isEmpty() ? null : new SearchKey(text);
    }

    private void show(ContactDataList data, boolean reload) {
        data.build();
        items.clear();
        List<ContactItem> funcItems = getFuncItems();
        if (funcItems != null) {
            items.addAll(funcItems);
        }
        items.addAll(data.getItems());
        notifyDataSetChanged();
        onLoaded(data, query == null ? null : query.text, reload, data.getCount());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return MAX_VIEW_TYPES;
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.indexOf(items.get(position).getItemType());
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).getItemType() != ContactItem.TITLE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactItem item = items.get(position);
        BaseHolder holder = convertView == null ? null : (BaseHolder) convertView.getTag(R.id.contact_holder);
        if (holder == null) {
            int index = itemTypes.indexOf(item.getItemType());
            if (index < 0) {
                throw new IllegalStateException("no holder registered for item type " + item.getItemType());
            }
            try {
                holder = holderClasses.get(index).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            holder.init(context);
            holder.getItemView().setTag(R.id.contact_holder, holder);
        }
        holder.bind(this, position, item);
        return holder.getItemView();
    }
}

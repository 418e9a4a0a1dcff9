// Stand-in for vlayout's DelegateAdapter (vlayout is not served by a registry): shows its
// sub-adapters one after another in one RecyclerView, each laid out by its LayoutHelper.
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A sub-adapter: its items are positions 0.. of its own, placed by its layout helper. */
    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private final VirtualLayoutManager layoutManager;
    private final List<Adapter> adapters = new ArrayList<Adapter>();
    private final List<LayoutHelper> helpers = new ArrayList<LayoutHelper>();
    /** View type n stands for typeAdapters[n]'s own view type typeLocal[n]. */
    private final List<Adapter> typeAdapters = new ArrayList<Adapter>();
    private final List<Integer> typeLocal = new ArrayList<Integer>();

    // Every change in a sub-adapter becomes a whole-list notifyDataSetChanged here. vlayout's
    // DelegateAdapter passes ranged changes on, shifted by the sub-adapter's start position.
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    // Gaps here are item offsets from an ItemDecoration that is added on attach. In vlayout, the
    // layout helpers place their gaps while laying out, with no decoration.
    private final RecyclerView.ItemDecoration gaps = new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && position < getItemCount()) {
                int index = indexAt(position);
                helpers.get(index).getItemOffsets(outRect, position - startOf(index));
            }
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // Items are placed through GridLayoutManager span sizes: each item spans the manager's
        // span count divided by its helper's column count. vlayout lays out each helper's range
        // itself.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return DelegateAdapter.this.layoutManager.getSpanCount()
                        / helpers.get(indexAt(position)).getSpanCount();
            }
        });
    }

    public void addAdapter(Adapter adapter) {
        adapters.add(adapter);
        helpers.add(adapter.onCreateLayoutHelper());
        adapter.registerAdapterDataObserver(observer);
        updateSpanCount();
        notifyDataSetChanged();
    }

    public void clear() {
        for (Adapter adapter : adapters) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        helpers.clear();
        updateSpanCount();
        notifyDataSetChanged();
    }

    /** Every helper's columns divide the manager's span count: their least common multiple. */
    private void updateSpanCount() {
        int spans = 1;
        for (LayoutHelper helper : helpers) {
            int a = spans, b = helper.getSpanCount();
            while (b != 0) {
                int t = a % b;
                a = b;
                b = t;
            }
            spans = spans / a * helper.getSpanCount();
        }
        layoutManager.setSpanCount(spans);
    }

    int indexAt(int position) {
        for (int i = 0; i < adapters.size(); i++) {
            int count = adapters.get(i).getItemCount();
            if (position < count) {
                return i;
            }
            position -= count;
        }
        throw new IndexOutOfBoundsException("no sub-adapter holds position " + position);
    }

    int startOf(int index) {
        int start = 0;
        for (int i = 0; i < index; i++) {
            start += adapters.get(i).getItemCount();
        }
        return start;
    }

    @Override
    public int getItemCount() {
        return startOf(adapters.size());
    }

    @Override
    public int getItemViewType(int position) {
        int index = indexAt(position);
        Adapter adapter = adapters.get(index);
        int local = adapter.getItemViewType(position - startOf(index));
        for (int type = 0; type < typeAdapters.size(); type++) {
            if (typeAdapters.get(type) == adapter && typeLocal.get(type) == local) {
                return type;
            }
        }
        typeAdapters.add(adapter);
        typeLocal.add(local);
        return typeAdapters.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeAdapters.get(viewType).onCreateViewHolder(parent, typeLocal.get(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int index = indexAt(position);
        adapters.get(index).onBindViewHolder(holder, position - startOf(index));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(gaps);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(gaps);
    }
}

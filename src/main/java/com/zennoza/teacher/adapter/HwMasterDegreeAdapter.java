/*
 * Shows a RecyclerView list of knowledge points, each with a 1-based number, its name and an
 * editable degree. setDegrees swaps in a new list and refreshes every row. Each bind fills the
 * edit field from the degree, marks the holder not recyclable, and adds a HwDegreeTextWatcher
 * built from this adapter and that row's KnowledgeDegree.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.KnowledgeDegree;

import java.util.List;

public final class HwMasterDegreeAdapter extends
        RecyclerView.Adapter<HwMasterDegreeAdapter.ViewHolder> {
    private List<KnowledgeDegree> degrees;
    private LayoutInflater inflater;

    public HwMasterDegreeAdapter(Context context, List<KnowledgeDegree> degrees) {
        inflater = LayoutInflater.from(context);
        this.degrees = degrees;
    }

    /**
     * A null list is allowed; getItemCount then reports zero rows.
     */
    public void setDegrees(List<KnowledgeDegree> degrees) {
        this.degrees = degrees;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return degrees == null ? 0 : degrees.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int location) {
        KnowledgeDegree degree = degrees.get(location);
        holder.tvNumber.setText(String.valueOf(1 + location));
        holder.tvKnowledge.setText(degree.knowledge);
        // A degree of zero or below shows as an empty field rather than "0".
        if (degree.degree > 0) {
            holder.etInputDegree.setText(String.valueOf(degree.degree));
        } else {
            holder.etInputDegree.setText("");
        }
        // Keeps RecyclerView from giving this holder to another position while the watcher added
        // below refers to this row's degree.
        holder.setIsRecyclable(false);
        // The watcher is added after setText, so the text filled in above does not pass through
        // this new watcher.
        holder.etInputDegree.addTextChangedListener(new HwDegreeTextWatcher(this, degree));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item itself. The parent is
        // passed only so the row's layout params resolve.
        View view = inflater.inflate(R.layout.item_master_degree_layout, parent,
                false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_knowledge)
        TextView tvKnowledge;
        @BindView(R.id.et_input_degree)
        EditText etInputDegree;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Binds a list of FunctionType entries to icon-and-name rows in a RecyclerView and turns row
 * clicks into typeId callbacks. Each bind gives the row container a new FunctionTypeClickListener
 * that holds that row's FunctionType and reads mListener only when clicked, so a listener set
 * after binding still receives clicks. Rows with typeId 7 or 9 show a tip view until the matching
 * BasePreference flag reports that page as looked at.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.BasePreference;
import com.zennoza.teacher.common.FunctionType;
import com.zennoza.teacher.log.AppLogger;

import java.util.List;

public final class FunctionAdapter extends RecyclerView.Adapter
{
    /**
     * Package-visible so FunctionTypeClickListener can read it; it stays null until
     * setOnTypeSelectedListener is called, and until then clicks do nothing.
     */
    FunctionAdapterListener mListener;
    private LayoutInflater mInflater;
    private List<FunctionType> mFunctionTypes;

    public FunctionAdapter(Context context, List<FunctionType> dataList)
    {
        mInflater = LayoutInflater.from(context);
        mFunctionTypes = dataList;
        
        AppLogger.debug("---------mDataList = " + dataList.size());
    }
    
    public void setOnTypeSelectedListener(FunctionAdapterListener listener)
    {
        mListener = listener;
    }
    
    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        return (mFunctionTypes == null) ? 0 : mFunctionTypes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        FunctionTypeViewHolder functionTypeViewHolder = (FunctionTypeViewHolder) viewHolder;

        FunctionType functionType = mFunctionTypes.get(position);
        functionTypeViewHolder.iconView.setImageResource(functionType.iconId);
        functionTypeViewHolder.nameView.setText(functionType.typeName);

        // Each branch sets the tip visibility explicitly, because a recycled holder may still be
        // VISIBLE from the row it showed before.
        if (functionType.typeId == 7)
        {
            // The tip stays visible until getIsLookTeachProfile returns true.
            if (!BasePreference.getInstance().getIsLookTeachProfile())
            {
                functionTypeViewHolder.tipsView.setVisibility(View.VISIBLE);
            }
            else
            {
                functionTypeViewHolder.tipsView.setVisibility(View.GONE);
            }
        }
        else if (functionType.typeId == 9)
        {
            // Same rule for typeId 9, keyed on getIsLookSchooHomePage.
            if (!BasePreference.getInstance().getIsLookSchooHomePage())
            {
                functionTypeViewHolder.tipsView.setVisibility(View.VISIBLE);
            }
            else
            {
                functionTypeViewHolder.tipsView.setVisibility(View.GONE);
            }
        }
        else
        {
            functionTypeViewHolder.tipsView.setVisibility(View.GONE);
        }
        // A fresh listener is made on every bind, so a click reports the type bound here even
        // after the holder is reused for another row.
        functionTypeViewHolder.itemContainer.setOnClickListener(new FunctionTypeClickListener(this, functionType));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        AppLogger.debug("---------getItemCount = " + getItemCount());
        View itemView = mInflater.inflate(R.layout.item_personal_page_type, parent, false);
        return new FunctionTypeViewHolder(itemView);
    }

    final class FunctionTypeViewHolder extends RecyclerView.ViewHolder
    {
        private RelativeLayout itemContainer;
        ImageView iconView;
        TextView nameView;
        View tipsView;
        
        public FunctionTypeViewHolder(View rootView)
        {
            super(rootView);
            itemContainer = (RelativeLayout) rootView.findViewById(R.id.rl_manager_container);
            iconView = (ImageView) rootView.findViewById(R.id.iv_icon);
            nameView = (TextView) rootView.findViewById(R.id.tv_name);
            tipsView = rootView.findViewById(R.id.tv_tips);
        }
    }
    
    /**
     * Receives the typeId of the tapped row, not its position.
     */
    public static interface FunctionAdapterListener
    {
        public void onTypeSelected(int typeId);
    }
}

/*
 * Lists fee-based classes in a RecyclerView, showing each one's cover image, title, registration
 * closing date, class date range and price. The cover is fetched through the universal image
 * loader from the file download address using the item's cover id, with memory and disk caching
 * and a fallback image on failure. Rows report clicks by layout position to an
 * OnRecyclerItemClickListener through ConsultClickListener, which reads the listener from this
 * adapter at click time.
 */
package com.zennoza.teacher.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.FeeClassInfo;
import com.zennoza.teacher.common.OnRecyclerItemClickListener;
import com.zennoza.teacher.common.ProtocolAddressManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ConsultAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so ConsultClickListener can read it when a row is clicked. While it is null,
     * clicks are ignored.
     */
    OnRecyclerItemClickListener onItemClickListener;
    private List<FeeClassInfo> consults;
    private DisplayImageOptions imageOptions;
    private LayoutInflater inflater;
    private Context context;
    /**
     * One formatter serves every date on both date lines, in year.month.day form with the default
     * locale.
     */
    private SimpleDateFormat dateFormat;

    public ConsultAdapter(Context context, List<FeeClassInfo> consults) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.consults = consults;
        this.dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnFail(R.drawable.image_load_fail).considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
    }

    /**
     * Expects the new items to have already been appended to the end of the list. With 25 items
     * after adding 5, it notifies the range that starts at 20 and covers 5 items.
     */
    public final void notifyItemsInserted(int itemCount) {
        super.notifyItemRangeInserted(this.consults.size() - itemCount, itemCount);
    }

    public final void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public final int getItemCount() {
        return this.consults == null ? 0 : this.consults.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConsultViewHolder viewHolder = (ConsultViewHolder) holder;
        FeeClassInfo mConsult = this.consults.get(position);
        // A null entry binds nothing, so its row keeps the content it was last bound with.
        if (mConsult != null) {
            String url = ProtocolAddressManager.FILE_DOWNLOAD + "?file_id=" + mConsult.getCover();
            ImageLoader.getInstance().displayImage(url, viewHolder.icon, this.imageOptions);
            viewHolder.titleView.setText(mConsult.getName());
            // The times are milliseconds turned into Date objects, and the closing date fills the
            // single placeholder of text_closing_date.
            viewHolder.closingDateView.setText(String.format(this.context.getString(R.string.text_closing_date), new Object[]{this.dateFormat.format(new Date(mConsult.getRegEndTime()))}));
            TextView textView = viewHolder.classDateView;
            String string = this.context.getString(R.string.text_class_date);
            Object[] objArr = new Object[1];
            long startTime = mConsult.getStartTime();
            long endTime = mConsult.getEndTime();
            // The class date is one argument: the start and end dates joined by a hyphen.
            objArr[0] = this.dateFormat.format(new Date(startTime)) + "-" + this.dateFormat.format(new Date(endTime));
            textView.setText(String.format(string, objArr));
            // The price is divided by 100 as a float, so 1999 shows as ￥19.99 and 500 as ￥5.0.
            viewHolder.priceView.setText("￥" + (((float) mConsult.getRegPrice()) * 1.0f) / 100.0f);
            // A new listener is made on every bind. It holds the view holder rather than a
            // position, so the clicked index is looked up when the click happens.
            viewHolder.container.setOnClickListener(new ConsultClickListener(this, viewHolder));
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = this.inflater.inflate(R.layout.item_consult_layout, parent, false);
        return new ConsultViewHolder(v);
    }

    /**
     * Holds the row's container, which receives clicks, and the image and text views found once
     * when the row is inflated.
     */
    final class ConsultViewHolder extends RecyclerView.ViewHolder {
        private View container;
        private ImageView icon;
        private TextView titleView;
        private TextView closingDateView;
        private TextView classDateView;
        private TextView priceView;

        public ConsultViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.rl_charge_class_container);
            this.icon = (ImageView) itemView.findViewById(R.id.item_charge_class_icon);
            this.titleView = (TextView) itemView.findViewById(R.id.item_charge_class_title);
            this.closingDateView = (TextView) itemView.findViewById(R.id.item_closing_date);
            this.classDateView = (TextView) itemView.findViewById(R.id.item_class_date);
            this.priceView = (TextView) itemView.findViewById(R.id.item_charge_class_price);
        }
    }
}

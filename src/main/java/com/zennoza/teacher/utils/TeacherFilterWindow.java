/*
 * Shows a full-screen popup below an anchor view, listing option strings, with one stored choice
 * per filter tab. setOptions must run first: it stores the list and creates the adapter that
 * updateSelection later refreshes, and showDropDown sizes its animation from that list. Opening
 * slides the list down from above its final place while the whole content fades in.
 * dismissWithAnimation plays the reverse and hands the animation to a WindowDismissAnimator built
 * on this window. Rows are highlighted by comparing each option with the current tab's value in
 * selectedValues, and taps and touches go to listener objects that each receive this window.
 */
package com.zennoza.teacher.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件筛选弹出窗口
 * 
 */
public class TeacherFilterWindow extends PopupWindow {

    /**
     * 滑动显示面板的时间
     */
    private static final int ANIM_DURATION = 200;

    /**
     * 滑动关闭面板的时间
     */
    private static final int ANIM_CLOSE_DURATION = 300;

    /**
     * Used by the adapter to inflate rows and read colors.
     */
    Context context;

    // 当前选择的Tab id
    public int selectedTab;

    // 动态显示的选项
    List<String> options;

    /**
     * One selected value per tab: tabs 1, 2 and 3 read index 0, 1 and 2; null or empty highlights
     * nothing.
     */
    List<String> selectedValues;

    // 窗口的根View
    private View contentView;

    // 条件列表视图
    private ListView listView;

    // 条件列表Adapter
    private OptionAdapter adapter;

    TextView titleView;

    // 记录内容区域的高度
    private int containerHeight;

    /**
     * 选择的监听接口
     */
    public interface OptionSelectListener {
        public void onOptionSelected(int type, String value);
    }

    /**
     * 选择的监听对象
     */
    OptionSelectListener listener;

    public TeacherFilterWindow(Context context) {
        this(context, null);
    }

    public TeacherFilterWindow(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        // 创建内容视图
        contentView = LayoutInflater.from(this.context).inflate(
                R.layout.item_teacher_filter_list, null, false);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // 使用BitmapDrawable响应back键
        setBackgroundDrawable(new BitmapDrawable());
        // Focusable and outside-touchable together let the popup take the back key and touches
        // outside it; the touch interceptor set below sees those touches first.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);
        // 设置触摸事件监听
        setTouchInterceptor(new DismissTouchListener(this));

        // 设置容器视图的点击监听
        contentView.setOnClickListener(containerClickListener);

        // 计算面板的高度
        View menuContent = contentView.findViewById(R.id.ll_sort_container);
        ViewGroup.LayoutParams lp = menuContent.getLayoutParams();
        // Panel height is 70% of the screen height left after scaleValue(144). Example: a
        // 1920-pixel screen with scaleValue(144) giving 216 yields (1920 - 216) * 0.7 = 1192.8,
        // which the cast truncates to 1192.
        lp.height = (int) ((CommonUtils.screenHeight - CommonUtils
                .scaleValue(144)) * 0.7);

        menuContent.setLayoutParams(lp);

        listView = (ListView) contentView.findViewById(R.id.lsv_sort_condition);
        listView.setOnItemClickListener(itemClickListener);

        // Three null slots exist from the start so selectedValues.get(index) works for every tab
        // before any value is chosen; an empty list would throw there.
        selectedValues = new ArrayList<String>(3);
        selectedValues.add(null);
        selectedValues.add(null);
        selectedValues.add(null);
    }

    /**
     * 关闭面板
     */
    public final void dismissWithAnimation() {
        // 滑动到上面看不到的位置，关闭面板
        ObjectAnimator listAimator = ObjectAnimator.ofFloat(listView, "translationY", 0.0F,
                -containerHeight);
        // Reverses the opening: the list slides up by containerHeight, the value set by the last
        // showDropDown, while the content fades out, both over ANIM_CLOSE_DURATION.
        ObjectAnimator containerAimator = ObjectAnimator.ofFloat(contentView, "alpha", 1.0f,
                0.0f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIM_CLOSE_DURATION);
        // This method never calls dismiss itself; the window is passed to WindowDismissAnimator as
        // the set's listener.
        set.addListener(new WindowDismissAnimator(this));
        set.play(listAimator).with(containerAimator);
        set.start();
    }

    /**
     * 更新选择条件
     * 
     * @param selectTab
     * @param opts
     */
    public final void updateSelection(int selectTab, List<String> opts) {
        // adapter exists only after setOptions, so calling this first throws a
        // NullPointerException.
        this.selectedTab = selectTab;
        this.options = opts;
        adapter.notifyDataSetChanged();
    }

    /**
     * 显示窗口
     * 
     * @param anchorView
     */
    public final void showDropDown(View anchorView) {
        // The slide distance is one scaleValue(40) row per option, e.g. 5 options with
        // scaleValue(40) at 60 give 300; an empty list gives 0 and falls back to 500. options must
        // be set, or size() throws.
        containerHeight = options.size()
                * CommonUtils.scaleValue(40);
        if (containerHeight <= 0) {
            containerHeight = 500;
        }
        showAsDropDown(anchorView, 0, 0);

        // 启动动画
        ObjectAnimator listAimator = ObjectAnimator.ofFloat(listView, "translationY",
                -containerHeight, 0.0F);
        ObjectAnimator containerAimator = ObjectAnimator.ofFloat(contentView, "alpha", 0.0f,
                1.0f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIM_DURATION);
        set.play(listAimator).with(containerAimator);
        set.start();
    }

    /**
     * 设置选择监听对象
     * 
     * @param listener
     */
    public final void setOnOptionSelectedListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 设置条件
     * 
     * @param opts
     */
    public final void setOptions(List<String> opts) {
        // Each call replaces the adapter, so the list view rebinds from scratch; updateSelection
        // keeps the adapter and only notifies it.
        this.options = opts;
        adapter = new OptionAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * 选择项目的点击监听接口
     */
    private AdapterView.OnItemClickListener itemClickListener = new FilterItemClickListener(
            this);

    /**
     * 面板容器的点击监听器
     */
    private View.OnClickListener containerClickListener = new DismissClickListener(
            this);

    /**
     * 面板列表的Adapter
     * 
     */
    final class OptionAdapter extends BaseAdapter {

        /**
         * ViewHolder
         * 
         */
        final class ViewHolder {
            TextView textView;
        };

        private LayoutInflater inflater = LayoutInflater.from(context);

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {


                ViewHolder holder;
                // Rows are inflated once and then reused; the holder kept in the tag saves a
                // lookup on reuse.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(
                            R.layout.item_teacher_filter_text, parent, false);
                    // The row layout's root view must be a TextView, since it is cast directly.
                    holder.textView = (TextView) convertView;
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // 根据当前选择的Tab，显示不同的选中状态
                switch (selectedTab) {
                // Tabs 1 to 3 pick selectedValues index 0 to 2; any other selectedTab binds
                // nothing to the row.
                case 1:
                    bindOptionText(position, holder.textView, 0);
                    break;
                case 2:
                    bindOptionText(position, holder.textView, 1);
                    break;
                case 3:
                    bindOptionText(position, holder.textView, 2);
                    break;
                }

        
            return convertView;
        }

        private void bindOptionText(int position, TextView tv, int index) {
            // Colors the row with app_color only when the tab's stored value equals this option,
            // e.g. a stored "Math" highlights the Math row and greys every other row; an empty or
            // null value greys all rows.
            String filterValue = selectedValues.get(index);
            if (!TextUtils.isEmpty(filterValue)) {
                if (filterValue.equals(options.get(position))) {
                    tv.setText(options.get(position));
                    tv.setTextColor(context.getResources().getColor(
                            R.color.app_color));
                } else {
                    tv.setText(options.get(position));
                    tv.setTextColor(context.getResources().getColor(
                            R.color.text_clear_color_69));
                }
            } else {
                tv.setText(options.get(position));
                tv.setTextColor(context.getResources().getColor(
                        R.color.text_clear_color_69));
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public final int getCount() {
            // A null list shows no rows instead of throwing.
            return options == null ? 0 : options.size();
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public final Object getItem(int position) {
            return options.get(position);
        }

        /*
         * (non-Javadoc)
         * 
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public final long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }
    }
}

/*
 * Draws a date header above groups of RecyclerView items, taking dates and amounts from an
 * OrderItem list whose indexes must match the adapter positions. getItemOffsets leaves a
 * titleHeight gap above item 0 and above every item whose non-null date differs from the previous
 * item's. onDraw paints a band with the date on the left and the income text on the right into
 * each of those gaps. onDrawOver paints a pinned header for the first visible item, pushed upward
 * when the next group's header arrives. The three callbacks share one Paint and one Rect, which
 * each drawing step resets before use.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.zennoza.teacher.R;
import com.zennoza.teacher.common.OrderItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class OrderHeaderDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private Paint paint;
    private Rect textBounds;
    private List<OrderItem> items;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    private int titleHeight;
    private int sidePadding;
    /**
     * These colors are static, so setHeaderBackgroundColor changes the header color for every
     * instance.
     */
    private static int headerBackgroundColor = Color.parseColor("#FFDFDFDF");
    private static int textColor = Color.parseColor("#FF999999");
    /**
     * Static, and overwritten by each new instance with the size for its own context.
     */
    private static int textSize;

    public OrderHeaderDecoration(Context context, List<OrderItem> items) {
        this.context = context;
        this.items = items;
        paint = new Paint();
        textBounds = new Rect();

        // Converts 30dp to pixels, so on a density of 2.0 titleHeight is 60. sidePadding uses SP
        // units and therefore also follows the user's font scale.
        this.titleHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, context.getResources().getDisplayMetrics());
        textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, context.getResources().getDisplayMetrics());
        sidePadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10.0f, context.getResources().getDisplayMetrics());

        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        Log.d("info", "-------mTitleHeight = " + titleHeight);
    }

    /**
     * The band runs from titleHeight above the child's top margin down to that margin, exactly the
     * gap reserved by getItemOffsets. The baseline sits at bandBottom - (titleHeight/2 -
     * textHeight/2). For example, with titleHeight 60, text height 20 and bandBottom 200, the
     * baseline is at 180, which centres the text in the band from 140 to 200.
     */
    private void drawHeader(Canvas canvas, int left, int right, View child, RecyclerView.LayoutParams parent, int itemPosition) {
        paint.setColor(headerBackgroundColor);
        canvas.drawRect(left,
                child.getTop() - parent.topMargin - titleHeight,
                right,
                child.getTop() - parent.topMargin, paint);
        paint.setColor(textColor);

        Log.d("info", "--------child.getLeft = " + child.getLeft());
        Log.d("info", "--------child.getRight = " + child.getRight());
        Log.d("info", "--------child.getTop = " + child.getTop());
        String text = items.get(itemPosition).date;
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, child.getLeft(), child.getTop() - parent.topMargin - (titleHeight / 2 - textBounds.height() / 2), paint);

        Log.d("info", "---------getPaddingLeft = " + child.getPaddingLeft());
        Log.d("info", "---------getPaddingRight = " + child.getPaddingRight());
        Log.d("info", "---------leftMargin = " + parent.leftMargin);
        Log.d("info", "---------rightMargin = " + parent.rightMargin);

        text = getIncomeText(itemPosition);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Subtracting textBounds.right right-aligns the income text to the child's inner right
        // edge, inside its margin and padding.
        canvas.drawText(text, child.getRight() - parent.rightMargin - child.getPaddingRight() - textBounds.right, child.getTop() - parent.topMargin - (titleHeight / 2 - textBounds.height() / 2), paint);
    }

    private String getIncomeText(int itemPosition) {
        // Multiplying by 1.0f makes the division use floats, so a totalAmount of 12345 becomes
        // 123.45 before it fills the text_income template.
        float income = items.get(itemPosition).totalAmount * 1.0f / 100;
        return String.format(context.getResources().getString(R.string.text_income), income);
    }

    /**
     * Returns this so calls can be chained after the constructor.
     */
    public final OrderHeaderDecoration setHeaderBackgroundColor(int color) {
        headerBackgroundColor = color;
        return this;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // Positions outside the list get no offsets beyond those set by super, so a list out of
        // step with the adapter adds no headers.
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (items == null || items.isEmpty() || itemPosition > items.size() - 1 || itemPosition < 0) {
            return;
        }

        if (itemPosition == 0) {
            // Every item in range gets sidePadding on both sides; only header items also get
            // titleHeight on top.
            outRect.set(sidePadding, titleHeight, sidePadding, 0);
        } else {
            // Reserve room for a header only where the date changes from the previous item
            if (items.get(itemPosition).date != null && !items.get(itemPosition).date.equals(items.get(itemPosition - 1).date)) {
                outRect.set(sidePadding, titleHeight, sidePadding, 0);
            } else {
                outRect.set(sidePadding, 0, sidePadding, 0);
            }
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);

        // The band spans the parent's content width, between its left and right padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int layoutPosition = 0; layoutPosition < childCount; layoutPosition++) {
            View child = parent.getChildAt(layoutPosition);
            RecyclerView.LayoutParams parm = (RecyclerView.LayoutParams) child.getLayoutParams();
            int itemPosition = parm.getViewLayoutPosition();
            // A child past the end of the list stops the loop. A negative position skips only that
            // child.
            if (items == null || items.isEmpty() || itemPosition > items.size() - 1) {
                break;
            }
            if (itemPosition < 0) {
                continue;
            }

            // This uses the same test as getItemOffsets, so headers are drawn only into gaps that
            // were reserved. If the two tests differed, bands would paint over item content.
            if (itemPosition == 0) {
                drawHeader(canvas, left, right, child, parm, itemPosition);
            } else {
                if (items.get(itemPosition).date != null && !items.get(itemPosition).date.equals(items.get(itemPosition - 1).date)) {
                    drawHeader(canvas, left, right,child,parm,itemPosition);
                }
            }
        }
    }

    // Draws the pinned header of the first visible item; it is pushed up when the next date group reaches it
    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // This cast requires the RecyclerView to use a LinearLayoutManager.
        int visibleItemPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (visibleItemPosition < 0 || items == null || items.isEmpty() || visibleItemPosition > items.size() - 1) {
            return;
        }

        String date = items.get(visibleItemPosition).date;
        View child = parent.findViewHolderForLayoutPosition(visibleItemPosition).itemView;
        boolean needTranslate = false;

        // The header is pushed only when the first visible item is the last one of its date group.
        if (visibleItemPosition + 1 < items.size() && date != null && !date.equals(items.get(visibleItemPosition + 1).date)) {
            Log.d("info", "-------getHeight + getTop = " + (child.getHeight() + child.getTop()));

            Log.d("info", "-------getBottom = " + child.getBottom());
            // Once the item's bottom is above titleHeight, the canvas shifts by bottom -
            // titleHeight. A bottom of 40 with titleHeight 60 gives -20, so the pinned header
            // slides up with the end of its group.
            if (child.getBottom() < titleHeight) {
                needTranslate = true;
                // save and restore are paired through needTranslate, so the translation does not
                // leak into later drawing on this canvas.
                canvas.save();
                Log.d("info", "----------getBottom() - mTitleHeight = " + (child.getBottom() - titleHeight));
                canvas.translate(0, (child.getBottom() - titleHeight));
            } else {
                needTranslate = false;
            }
        } else {
            needTranslate = false;
        }

        paint.setColor(headerBackgroundColor);
        // The pinned band is anchored at the parent's top padding, not at the child, so it stays
        // fixed while items scroll under it.
        canvas.drawRect(parent.getPaddingLeft(),
                parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + titleHeight, paint);
        paint.setColor(textColor);

        paint.getTextBounds(date, 0, date.length(), textBounds);
        canvas.drawText(date, child.getLeft(), parent.getPaddingTop() + titleHeight - (titleHeight / 2 - textBounds.height() / 2), paint);

        date = getIncomeText(visibleItemPosition);
        paint.getTextBounds(date, 0, date.length(), textBounds);
        canvas.drawText(date, child.getRight() - child.getPaddingRight() - textBounds.right, parent.getPaddingTop() + titleHeight - (titleHeight / 2 - textBounds.height() / 2), paint);

        if (needTranslate) {
            canvas.restore();
        }
    }
}

/*
 * Reserves space after grid items for a divider and paints it. getItemOffsets uses the span count
 * and item count to decide whether a position is in the last row or last column. Last-row items
 * get only a right gap, last-column items only a bottom gap, and all others both. onDraw then
 * paints a horizontal strip under every visible child; the arithmetic treats each position as one
 * span.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.zennoza.teacher.R;

/**
 * GridLayoutManager / StaggeredGridLayoutManager 用の区切り線。
 */
public final class DividerItemDecoration2 extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[] {android.R.attr.listDivider};

    private Drawable divider;

    public DividerItemDecoration2(Context context) {
        // Its intrinsic width and height set both the gap sizes and the drawn thickness.
        divider = context.getResources().getDrawable(R.drawable.divider_item_shape_color_eaeff0);
    }

    @Override
    public final void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
    	
    	// Stays -1 for other layout managers. Then no branch below matches, both flags stay false,
    	// and every item gets right and bottom gaps.
    	int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        
        if(layoutManager instanceof GridLayoutManager){
        	spanCount = ((GridLayoutManager)layoutManager).getSpanCount();
        } else if(layoutManager instanceof StaggeredGridLayoutManager){
        	spanCount = ((StaggeredGridLayoutManager)layoutManager).getSpanCount();
        }
        
        // The list must have an adapter set.
        int itemCount = parent.getAdapter().getItemCount();
        
        boolean isLastRow = false;
        RecyclerView.LayoutManager lastRowLayoutManager = parent.getLayoutManager();
        
        if(lastRowLayoutManager instanceof GridLayoutManager){
        	// Uses the remainder, e.g. 10 items in 3 spans gives 9, so only item 9 is in the last
        	// row. With 9 items the last row is full, so items 6 to 8 are flagged.
        	isLastRow = itemPosition >= itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
        } else if(lastRowLayoutManager instanceof StaggeredGridLayoutManager){
        	// A vertical staggered grid uses the same last-row rule as a grid. A horizontal one
        	// flags every spanCount-th position: 2, 5 and 8 with 3 spans.
        	if (((StaggeredGridLayoutManager) lastRowLayoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
        		isLastRow = itemPosition >= itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
        	}else{
        		isLastRow = (itemPosition + 1) % spanCount == 0;
        	}
        }
        
        // Last-row items get no bottom gap, only a right one.
        if(isLastRow){
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }else{
        	boolean isLastColumn = false;
            RecyclerView.LayoutManager lastColumnLayoutManager = parent.getLayoutManager();
            
            if(lastColumnLayoutManager instanceof GridLayoutManager){
            	// With 3 spans, positions 2, 5 and 8 close a row and get no right gap.
            	isLastColumn = (itemPosition + 1) % spanCount == 0;
            } else if(lastColumnLayoutManager instanceof StaggeredGridLayoutManager){
            	if (((StaggeredGridLayoutManager) lastColumnLayoutManager).getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
            		isLastColumn = (itemPosition + 1) % spanCount == 0;
            	}else{
            		// In a horizontal staggered grid the roles swap, and the remainder formula
            		// marks the final column of items.
            		isLastColumn = itemPosition >= itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
            	}
            }
            
            if(isLastColumn){
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            }else{
	            // Interior items get both gaps.
	            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
            }
        }
    }

    @Override
    public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    	
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The strip runs from the child's left margin edge to one divider width past its right
            // margin, so it also covers the right gap. Only these horizontal strips are drawn.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}

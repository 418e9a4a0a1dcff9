/*
 * Keeps a horizontal row of TextView tabs in step with a ViewPager. setViewPager registers an
 * inner listener and builds one tab per page. As the pager scrolls, that listener stores the
 * current position and fractional offset, scrolls the strip so the moving tab stays near the left,
 * and requests a redraw. onDraw reads the same position and offset to place a sliding indicator, a
 * full-width underline and dividers between tabs. The strip updates itself first and then forwards
 * each pager callback to pageChangeListener; the current position is also saved and restored with
 * the view's state.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;

/**
 * A scrollable row of text tabs bound to a ViewPager: one tab per page, titled by the adapter's
 * page titles. A tap on a tab turns the pager to it, and while the pages are swiped an indicator
 * under the tabs follows them. Page changes are passed on to pageChangeListener.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * obtainStyledAttributes reads these by index, so index 0 is the text size and index 1 the
	 * text colour, and the reads below depend on this order.
	 */
	private static final int[] ATTRS = { android.R.attr.textSize, android.R.attr.textColor };

	/** Receives the pager's callbacks after the strip has followed them. */
	public ViewPager.OnPageChangeListener pageChangeListener;

	ViewPager pager;
	private final LinearLayout tabsContainer;
	private final PageListener pageListener = new PageListener();

	/**
	 * The number of tabs built by the last notifyDataSetChanged; the loops and bounds checks use
	 * it rather than the container's child count.
	 */
	private int tabCount;
	private int currentPosition = 0;
	/**
	 * How far, from 0 to 1, the pager has moved from currentPosition toward the next page, as
	 * onPageScrolled reports it; onDraw blends the indicator between the two tabs by this
	 * fraction.
	 */
	private float currentPositionOffset = 0f;
	/**
	 * The last target applied by scrollToChild, so repeated callbacks with the same target skip
	 * calling scrollTo.
	 */
	private int lastScrollX = 0;

	private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int textColor = 0xFF666666;
	private int selectedTextColor;
	private boolean shouldExpand = false;
	private boolean textAllCaps = true;
	/**
	 * These dimension defaults are in dp, and textSize in sp. The constructor turns them into
	 * pixels before the XML attributes, which arrive in pixels, may replace them.
	 */
	private int scrollOffset = 52;
	private int indicatorHeight = 3;
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int tabPadding = 24;
	private int dividerWidth = 1;
	private int textSize = 14;
	private int tabBackgroundResId = R.drawable.background_tab;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fill viewport lets narrow tabs stretch to the strip's width. Without
		// setWillNotDraw(false), the scroll view would skip onDraw and no indicator would appear.
		setFillViewport(true);
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
		dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, dm);
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
		selectedTextColor = getResources().getColor(R.color.app_color);

		// The array is recycled right after reading, before the next obtainStyledAttributes call.
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		textSize = a.getDimensionPixelSize(0, textSize);
		textColor = a.getColor(1, textColor);
		a.recycle();

		// The same attributes as PagerSlidingTabStripSimple, at the same indices of R.styleable.Y.
		a = context.obtainStyledAttributes(attrs, R.styleable.Y);
		underlineColor = a.getColor(R.styleable.Y_pstsUnderlineColor, underlineColor);
		dividerColor = a.getColor(R.styleable.Y_pstsDividerColor, dividerColor);
		scrollOffset = a.getDimensionPixelSize(R.styleable.Y_pstsScrollOffset, scrollOffset);
		shouldExpand = a.getBoolean(R.styleable.Y_pstsShouldExpand, shouldExpand);
		tabBackgroundResId = a.getResourceId(R.styleable.Y_pstsTabBackground, tabBackgroundResId);
		tabPadding = a.getDimensionPixelSize(R.styleable.Y_pstsTabPaddingLeftRight, tabPadding);
		textAllCaps = a.getBoolean(R.styleable.Y_pstsTextAllCaps, textAllCaps);
		underlineHeight = a.getDimensionPixelSize(R.styleable.Y_pstsUnderlineHeight, underlineHeight);
		dividerPadding = a.getDimensionPixelSize(R.styleable.Y_pstsDividerPadding, dividerPadding);
		selectedTextColor = a.getColor(R.styleable.Y_pstsSelectedTextColor, selectedTextColor);
		indicatorColor = a.getColor(R.styleable.Y_pstsIndicatorColor, indicatorColor);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.Y_pstsIndicatorHeight, indicatorHeight);
		a.recycle();

		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	/**
	 * Binds the strip to the pager, whose adapter must already be set, and builds one tab per page.
	 */
	public void setViewPager(ViewPager pager) {
		// This is checked first because notifyDataSetChanged reads the adapter's count and titles.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		this.pager = pager;
		pager.addOnPageChangeListener(pageListener);
		// The position is taken before the tabs are built, so updateTabColors highlights the page
		// the pager already shows.
		currentPosition = pager.getCurrentItem();
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the pager adapter's current pages. */
	public void notifyDataSetChanged() {
		// Old tabs are cleared first, so a rebuild after an adapter change never duplicates them.
		// setViewPager must have run, because pager is read here.
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = pager.getAdapter().getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			// Each listener is given its own tab index i when it is created.
			tab.setOnClickListener(new TabStripClickListener(this, i));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setBackgroundResource(tabBackgroundResId);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tab.setAllCaps(textAllCaps);
			// With shouldExpand, every tab gets width 0 and weight 1, so the tabs share the strip
			// equally; otherwise each tab is as wide as its text plus tabPadding on both sides.
			tabsContainer.addView(tab, i, shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		updateTabColors();
		// The scroll is posted because the new tabs' getLeft values are known only after layout;
		// scrolling now would use zeros.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void updateTabColors() {
		for (int i = 0; i < tabCount; i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(
					i == currentPosition ? selectedTextColor : textColor);
		}
	}

	/** Scrolls so the tab at position, moved by offset pixels, sits scrollOffset from the left. */
	private void scrollToChild(int position, int offset) {
		// Returns early for an empty strip or a position past the last tab, for example a restored
		// position after the adapter shrank.
		if (tabCount == 0 || position >= tabCount) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// The first tab at rest stays flush left, and any other target is pulled back by
		// scrollOffset. For example, tab 2 at left 300 with offset 40 and scrollOffset 156 scrolls
		// to 184.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing is skipped in the layout editor's preview, and when there are no tabs there is
		// no child to measure.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// The indicator spans the current tab and slides toward the next one as the page moves:
		// half way between two tabs it covers the right half of one and the left half of the other.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The indicator blends only when a next tab exists; on the last page the offset is
		// ignored. For example, a current tab spanning 0..100 and a next tab spanning 100..250 at
		// offset 0.25 give an indicator from 25 to 137.5.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		rectPaint.setColor(underlineColor);
		// The underline uses the container's width rather than the view's, so it runs under every
		// tab, including tabs scrolled out of sight.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		dividerPaint.setColor(dividerColor);
		// Draws tabCount - 1 dividers, one at the right edge of each tab except the last, inset by
		// dividerPadding at top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private final class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			if (position < tabCount) {
				// Turns the fraction into pixels of the current tab's width: a 200 px tab at
				// offset 0.5 moves the target 100 px further.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			}
			invalidate();
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the swipe settles, the strip snaps to the selected page with no offset, so
				// it ends exactly where it would rest for that tab.
				scrollToChild(pager.getCurrentItem(), 0);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			currentPosition = position;
			// The offset is reset so the indicator sits fully under the selected tab until the
			// next onPageScrolled call.
			currentPositionOffset = 0f;
			updateTabColors();
			invalidate();
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by onSaveInstanceState below.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.currentPosition;
		// Only the position is restored; the next layout and draw use it.
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		SavedState savedState = new SavedState(super.onSaveInstanceState());
		savedState.currentPosition = currentPosition;
		return savedState;
	}

	/** Keeps the selected tab across a restart of the screen. */
	static class SavedState extends BaseSavedState {
		int currentPosition;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads the parent's fields first and then the int, in the same order writeToParcel writes
		 * them; changing the order on either side would misread the parcel.
		 */
		SavedState(Parcel in, byte unused) {
			super(in);
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator2();
	}
}

/*
 * Shows a horizontally scrolling strip of text tabs built from a list of titles. setTitles stores
 * the list and addTabs rebuilds one TextView per title inside the single horizontal LinearLayout
 * child, styles them, then highlights the tab at selectedPosition. The constructor turns dp/sp
 * defaults into pixels, and XML attributes can then override them. The static scroll helpers move
 * the strip to a tab and record the target in lastScrollX, so a repeated call with the same target
 * does nothing. setSelectedPosition only stores an index, so it affects highlighting only if it is
 * called before setTitles.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.utils.CommonUtils;

import java.util.List;
import java.util.Locale;

public class PagerSlidingTabStripSimple extends HorizontalScrollView {

	public interface OnTabClickListener {
		/**
		 * 当试图点击事件点击的是tab时的回调函数
		 * 
		 * @param position
		 */
		void onTabClick(int position);
	}

	private final PageListener pageListener = new PageListener();
	/**
	 * Outer listener that PageListener forwards every pager callback to; it may be null, and each
	 * forward checks for that.
	 */
	public ViewPager.OnPageChangeListener pageChangeListener;

	LinearLayout tabsContainer;
	private ViewPager viewPager;

	int tabCount;

	/**
	 * Index of the highlighted tab, updated by onPageScrolled and by restored state; addTabs
	 * applies it only while it is below the child count.
	 */
	int selectedPosition = 0;
	private float positionOffset = 0;
	private List<String> titles;

	private Paint linePaint;
	private Paint rectPaint;

	private int dividerColor = 0xff666666;
	private int indicatorColor = 0x1A000000;
	private int underlineColor = 0x1A000000;
	private boolean expand = false;

	private boolean allCaps = true;

	/**
	 * These start as dp values and become pixels in the constructor; scrollToChild subtracts
	 * scrollOffset so the target tab sits that far in from the left edge.
	 */
	private int scrollOffset = 52;
	private int tabHeight = 8;
	private int indicatorHeight = 2;
	private int tabPadding = 12;
	private int tabPaddingLeftRight = 24;

	private int strokeWidth = 1;

	private int textSize = 12;
	int textColor = 0xff666666;
	/**
	 * Resolved during construction, right after the superclass constructor has run, so
	 * getResources is already usable here.
	 */
	int selectedTextColor = getResources().getColor(R.color.app_color);

	private Typeface typeface = null;
	private int typefaceStyle = Typeface.NORMAL;

	private Locale locale;

	private LinearLayout.LayoutParams defaultTabLayoutParams;
	private LinearLayout.LayoutParams expandedTabLayoutParams;

	private final static int[] ATTRS = { android.R.attr.textSize,
			android.R.attr.textColor };

	OnTabClickListener tabClickListener;
	int lastScrollX = 0;

	private int tabBackgroundResId = R.drawable.background_tab;

	public PagerSlidingTabStripSimple(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStripSimple(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStripSimple(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Fill-viewport lets the container stretch to the strip's width when the tabs are
		// narrower, which weighted expanded tabs need; setWillNotDraw(false) makes this ViewGroup
		// call onDraw.
		setFillViewport(true);
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Each conversion truncates to whole pixels; for example, 52dp at density 2.0 gives 104px.
		scrollOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
		tabHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabHeight, dm);
		indicatorHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
		tabPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPadding, dm);
		tabPaddingLeftRight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
		strokeWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, strokeWidth, dm);
		textSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, textSize, dm);

		// get system attrs (android:textSize and android:textColor)

		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);

		// Indices 0 and 1 follow the order of ATTRS; a missing attribute keeps the converted
		// default.
		textSize = a.getDimensionPixelSize(0, textSize);
		textColor = a.getColor(1, textColor);

		a.recycle();

		// get custom attrs

		a = context.obtainStyledAttributes(attrs, R.styleable.Y);

		// Each index reads the custom attribute array, and an absent attribute keeps the pixel or
		// colour default computed above.
		dividerColor = a.getColor(2, dividerColor);
		indicatorColor = a.getColor(12, indicatorColor);
		underlineColor = a.getColor(0, underlineColor);
		tabHeight = a.getDimensionPixelSize(3, tabHeight);
		indicatorHeight = a.getDimensionPixelSize(13, indicatorHeight);
		tabPadding = a.getDimensionPixelSize(1, tabPadding);
		tabPaddingLeftRight = a.getDimensionPixelSize(7, tabPaddingLeftRight);
		tabBackgroundResId = a.getResourceId(6, tabBackgroundResId);

		expand = a.getBoolean(5, expand);
		scrollOffset = a.getDimensionPixelSize(4, scrollOffset);
		allCaps = a.getBoolean(8, allCaps);

		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(strokeWidth);

		int screenWidth = dm.widthPixels;
		// Fits three tabs per screen width after subtracting 10dp per tab for the 5dp left and
		// right margins, then rounds; at 1080px and density 3.0 this gives (1080 - 90) / 3 + 0.5,
		// which becomes 330.
		int wd = (int) ((screenWidth - dm.density * 10 * 3) / 3 + 0.5);
		defaultTabLayoutParams = new LinearLayout.LayoutParams(wd,
				LinearLayout.LayoutParams.MATCH_PARENT);
		defaultTabLayoutParams.rightMargin = (int) (dm.density * 5 + 0.5);
		defaultTabLayoutParams.leftMargin = (int) (dm.density * 5 + 0.5);
		defaultTabLayoutParams.topMargin = (int) (dm.density * 11 + 0.5);
		defaultTabLayoutParams.bottomMargin = (int) (dm.density * 11 + 0.5);
		// A width of 0 with weight 1 splits the container evenly among the tabs when expand is
		// set.
		expandedTabLayoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1.0f);

		if (locale == null) {
			locale = getResources().getConfiguration().locale;
		}

	}

	private void addTabs() {
		// Clearing first means a repeated setTitles replaces the tabs instead of appending to
		// them.
		tabsContainer.removeAllViews();
		tabCount = titles.size();

		final String[] titleArrays = new String[tabCount];
		titles.toArray(titleArrays);
		for (int i = 0; i < tabCount; i++) {

			String title = titleArrays[i];
			View tabView = null;

			// Tabs are centred and may wrap to two lines before updateTabStyles adds end
			// ellipsizing.
			tabView = new TextView(getContext());
			((TextView) tabView).setText(title);
			((TextView) tabView).setGravity(Gravity.CENTER);
			((TextView) tabView).setSingleLine(false);
			((TextView) tabView).setMaxLines(2);

			// add the tag and add listener
			tabView.setTag(i);
			// updateTabStyles below resets every tab to textColor, so the highlight that lasts is
			// the one applied afterwards at selectedPosition.
			if (i == 0) {
				((TextView)tabView).setTextColor(selectedTextColor);
			}
			tabView.setFocusable(true);
			tabView.setOnClickListener(new SimpleTabClickListener(this));
			tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
			
			tabView.setBackgroundResource(R.drawable.bg_micro_course_detail_video_title);
			// One LayoutParams instance is shared by all tabs, so changing it later affects every
			// tab.
			tabsContainer.addView(tabView, i, expand ? expandedTabLayoutParams
					: defaultTabLayoutParams);
		}

		// Resets the background, size, typeface, colour and caps of every tab, undoing per-tab
		// colours set in the loop.
		updateTabStyles();

		getViewTreeObserver().addOnGlobalLayoutListener(new SimpleTabGlobalLayoutListener(this));
		
		// 高亮当前选中的tab
		if (selectedPosition < tabsContainer.getChildCount()) {
			((TextView)tabsContainer.getChildAt(selectedPosition)).setTextColor(selectedTextColor);
			// The selected tab gets both the highlight colour and the selected background, which
			// overrides the background set by updateTabStyles.
			tabsContainer.getChildAt(selectedPosition).setBackgroundResource(R.drawable.bg_micro_course_detail_video_title_selected);
		}
		
		// Posting defers the runnable until after this call returns on the UI thread.
		tabsContainer.post(new SimpleTabScrollRunnable(this));
	}

	/** 滚动到指定tab，并加上偏移量 */
	static void scrollToChild(PagerSlidingTabStripSimple strip, int position, int offset) {
		// The target is the tab's left edge plus offset, minus scrollOffset unless this is the
		// first tab at rest; for example, left 300, offset 50 and scrollOffset 104 give 246, while
		// tab 0 with offset 0 stays at 0.
		if (strip.tabCount != 0) {
			int newScrollX = strip.tabsContainer.getChildAt(position).getLeft()
					+ offset;

			if (position > 0 || offset > 0) {
				newScrollX -= strip.scrollOffset;
			}

			if (newScrollX != strip.lastScrollX) {
				strip.lastScrollX = newScrollX;
				strip.scrollTo(newScrollX, 0);
			}
		}
	}

	/** 滚动使指定tab位于屏幕中间 */
	static void scrollToCenter(PagerSlidingTabStripSimple strip, int position, boolean smooth) {
		if (strip.tabCount != 0) {
			// Centres the tab on the screen; for left 600, width 200 and screenWidth 1080 the
			// result is 600 - (540 - 100) = 160.
			int newScrollX = strip.tabsContainer.getChildAt(position).getLeft()
					- (CommonUtils.screenWidth / 2
							- strip.tabsContainer.getChildAt(position).getWidth() / 2);
			if (newScrollX != strip.lastScrollX) {
				strip.lastScrollX = newScrollX;
				if (smooth) {
					strip.smoothScrollTo(newScrollX, 0);
				} else {
					strip.scrollTo(newScrollX, 0);
				}
			}
		}
	}

	private void updateTabStyles() {

		// Text size is set in px because textSize was already converted; with allCaps, API 14+
		// uses setAllCaps and older versions upper-case the text with the stored locale.
		for (int i = 0; i < tabCount; i++) {

			View v = tabsContainer.getChildAt(i);

			v.setBackgroundResource(R.drawable.bg_micro_course_detail_video_title);

			if (v instanceof TextView) {

				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				tab.setTypeface(typeface, typefaceStyle);
				tab.setTextColor(textColor);
				tab.setEllipsize(TextUtils.TruncateAt.END);

				if (allCaps) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						tab.setAllCaps(true);
					} else {
						tab.setText(tab.getText().toString()
								.toUpperCase(locale));
					}
				}
			}

		}

	}

	/**
	 * Only stores the index; it shows on screen at the next setTitles, or when the page listener
	 * overwrites it.
	 */
	public final void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public final void setOnTabClickListener(OnTabClickListener listener) {
		tabClickListener = listener;
	}

	public final void setTitles(List<String> titles) {
		this.titles = titles;
		// A null list throws IllegalStateException; otherwise the tabs are rebuilt at once from
		// the list.
		if (this.titles == null) {
			throw new IllegalStateException("请指定数据源");
		}

		addTabs();
	}

	/**
	 * Keeps the strip in step with pager movement and then forwards each callback unchanged to
	 * pageChangeListener.
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public final void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			selectedPosition = position;
			PagerSlidingTabStripSimple.this.positionOffset = positionOffset;

			// The offset is the swiped fraction of the current tab's width, so tab width 330 at
			// positionOffset 0.5 scrolls 165px past its left edge, tracking the swipe
			// continuously.
			scrollToChild(PagerSlidingTabStripSimple.this, position,
					(int) (tabsContainer.getChildAt(position).getWidth() * positionOffset));

			invalidate();
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public final void onPageSelected(int position) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public final void onPageScrollStateChanged(int state) {
			// When scrolling settles, snaps to the pager's current item with no offset; this needs
			// viewPager to be non-null.
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				scrollToChild(PagerSlidingTabStripSimple.this, viewPager.getCurrentItem(), 0);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 如果视图处于编辑模式下(例如在布局编辑器中显示视图)
		if (isInEditMode() || tabCount == 0) {
			return;
		}

		getHeight();

		rectPaint.setColor(dividerColor);

		tabsContainer.getChildAt(selectedPosition);
	}

	/**
	 * Saves selectedPosition after the superclass state; the Parcel constructor reads it back in
	 * the same order that writeToParcel writes it.
	 */
	static class SavedState extends BaseSavedState {
		int selectedPosition;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		private SavedState(Parcel in) {
			super(in);
			selectedPosition = in.readInt();
		}

		SavedState(Parcel in, byte unused) {
			this(in);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(selectedPosition);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast requires the SavedState produced by onSaveInstanceState; the restored index
		// shows only when the tabs are next built or scrolled.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		selectedPosition = ss.selectedPosition;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.selectedPosition = selectedPosition;
		return ss;
	}
}

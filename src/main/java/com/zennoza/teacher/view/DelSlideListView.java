/*
 * A ListView whose ScrollLinerLayout rows slide left by up to deleteWidth on a horizontal swipe to
 * reveal a delete button. Touches pass through onTouch into a GestureDetector, whose callbacks
 * open, follow or close a row; on release during a swipe, onTouch snaps the row fully open or
 * shut. openItem, openPosition (an index among visible children), deleteShown and swiping are
 * shared by all handlers. onTouchEvent swallows events while a row is swiping or open, so the list
 * neither scrolls nor clicks.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zennoza.teacher.R;

public class DelSlideListView extends ListView implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private float flingVelocityX;
	private float flingVelocityY;
	private int openPosition;
	private ScrollLinerLayout openItem;
	private float downX; // 按下时在 x 方向上的坐标
	private int deleteWidth = 0; // 控制滑动出删除按钮的宽度，即滑至 x=deleteWidth 时完全显示删除按钮
	// 构造函数实例化控件后把 deleteWidth 设置为文件中的 total_len 属性值
	public boolean deleteShown = false; // 是否已经显示删除按钮
	private boolean swiping = false; // 标识是否是滑动行为
	private int downPosition; // 按下时手指选中的项数
	private boolean swipeCancelled;
	private GestureDetector gestureDetector; // 手势检测
	private boolean touchLocked = false; // 为true时不处理触摸事件
	public boolean itemSwiped = false; // 标识进行了左滑
	public DelSlideListView(Context context) {
		this(context, null);
	}

	public DelSlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,this);
		// With long press disabled, a held finger keeps producing onScroll calls.
		gestureDetector.setIsLongpressEnabled(false);
		deleteWidth = (int) getResources().getDimension(R.dimen.total_len); // 获取删除按钮的宽度
		setOnTouchListener(this);
	}

	/**
	 * 点击一个Item中的删除按钮去删除事件时，应主动关闭已经弹出的删除动作
	 */
	public void closeDelete() {
		// Any running animation is aborted before the row slides back to 0.
		if (deleteShown) { // 当且仅当删除按钮已经显示时才触发恢复事件
			if (openItem != null) { // 设置Item滑回初始状态
				openItem.abortScroll();
				openItem.setScrollEnabled(false);
			}
			if (openItem != null) { // 设置Item滑回初始状态
				openItem.startScroll(0); // 把这个Item恢复到初始位置，即0点
				openItem.setScrollEnabled(false);
			}
			deleteShown = false;
			openPosition = -1;
			swiping = false;
		}
	}

	/**
	 * Opens the row at a visible-child index from code, closing a different open row first; the
	 * index must name a visible child, because openItem is used afterwards.
	 */
	public void openDeleteAt(int position) {
		if (openItem != null) {
			openItem.abortScroll();
			openItem.setScrollEnabled(true);
		}
		Log.d("info", "----------deleteView = " + deleteShown);
		if (deleteShown) { // 当删除按钮已经显示，而且不是同一个Item上的展示，则取消之前的删除按钮的显示
			if (position != openPosition) {
				deleteShown = false; // 标识设置为未删除
				if (openItem != null) { // 设置Item滑回初始状态
					openItem.startScroll(0); // 把这个Item恢复到初始位置，即0点
					openItem.setScrollEnabled(false);
				}
				swiping = false;
			}
		}
		openPosition = position;
		openItem = (ScrollLinerLayout) getChildAt(openPosition);
		if(!swiping){
			if(!deleteShown){
				openItem.startScroll(deleteWidth);
				deleteShown = true;
			}
			swiping = false;
		}
	}

	/*
	 * 实现 OnGestureListener
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		boolean b = true;
		downX = e.getX();
		downPosition = pointToPosition((int) e.getX(), (int) e.getY());
		// Converted to an index among visible children to match getChildAt: adapter position 12
		// with first visible 10 gives 2.
		int position = downPosition - getFirstVisiblePosition();        // 当前要删除的项数		
		if (openItem != null) {
			openItem.abortScroll();
			openItem.setScrollEnabled(true);
		}
		// Returns true only when this press closes another row's open button; otherwise the
		// per-gesture state is reset.
		if (deleteShown && position != openPosition) { // 当删除按钮已经显示，而且不是同一个Item上的展示，则取消之前的删除按钮的显示
			deleteShown = false; // 标识设置为未删除
			if (openItem != null) { // 设置Item滑回初始状态
				openItem.startScroll(0); // 把这个Item恢复到初始位置，即0点
				openItem.setScrollEnabled(false);
			}
			openPosition = position;
			swiping = false;
		}else{
			itemSwiped = false;
			openPosition = position;
			swiping = false;
			swipeCancelled = false;
			b = false;
		}
		return b;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		flingVelocityX = velocityX; // 获取横向上的滑动速度
		flingVelocityY = velocityY; // 获取纵向上的滑动速度
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean b; // 向左滑动，则应该触发删除按钮的出现
		if (swipeCancelled  && !swiping) {
			// 如果之前已经取消了删除按钮的出现，则后序的Scrool动作应该是还原原来的状态
			if (openItem != null) {
				openItem.startScroll(0);
			}
			b = false;
		}else{
			if (swiping) {// 处于滑动状态中的行为（滑动状态指的是手指在触摸屏上移动，而滑块没有回弹或者收起）
				if (openItem != null) {
					// The offset is how far left the finger is from the press point, plus
					// deleteWidth if the button was already shown, and scrollBy by the difference
					// sets scrollX to exactly that offset. With deleteWidth 200 and an open row,
					// moving right 50 gives 150.
					int offset = (int) (downX - e2.getX());
					 
					if (deleteShown) { // 已显示了DelButton，此时应该在向右滑距离基础上再加上 deleteWidth
						offset += deleteWidth;
					}
					if (offset >= 0 && offset <= deleteWidth) { // 防止越拖越远
						openItem.scrollBy(offset - (int) (openItem.getScrollX()), 0);
					}
				}
			}
			// 新发生的滑动
			else if (Math.abs(distanceX) > Math.abs(distanceY)) {
				int position = pointToPosition((int) e2.getX(),(int) e2.getY());
				position -= getFirstVisiblePosition();
				if (position == openPosition) {
					openItem = (ScrollLinerLayout) getChildAt(position);
					if (openItem != null) {
						int offset = (int) (downX - e2.getX());
						if (deleteShown) { // 已显示了DelButton，此时应该在向右滑距离基础上再加上 deleteWidth
							offset += deleteWidth;
						}
						if (offset >= 0 && offset <= deleteWidth
								&& Math.abs(distanceY) < 5) {                 // 纵向移动很小时才视为左右滑动
							itemSwiped = true;
							swiping = true;
							swipeCancelled = false;
							openItem.setScrollEnabled(false);
							openItem.scrollBy((int) (e1.getX() - e2.getX()),  // 移动的偏移像素
									0);
							
						}
					}
				}
			}
			
			// Returning true while swiping reports the scroll as consumed.
			b = swiping ? true:false;
		}
		return b;
	}

	
	@Override
	public void onShowPress(MotionEvent e) {
	}

	
	@Override												
	public boolean onSingleTapUp(MotionEvent e) {
		boolean b = false;
		// While a button is shown, a tap anywhere only closes it.
		if (deleteShown) {
			// 先隐藏删除按钮
			openPosition = -1;
			deleteShown = false;
			openItem.startScroll(0);
			swiping = false;
			b = true;
		}
		return b;
	}

	/*
	 * 实现 OnTouchListener
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean b = false;
		if (touchLocked) { // 触屏被锁住时不处理
			b = false;
		}else if(MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()){
			int offset = (int) (downX - event.getX());
			if (swiping) {
				if (!deleteShown && offset >= deleteWidth/2){
					openItem.startScroll(deleteWidth);
					openPosition = downPosition -getFirstVisiblePosition();
					deleteShown = true;
				}else{
					openPosition = -1;
					deleteShown = false;
					openItem.startScroll(0);
				}
				swiping = false;
				b = true;
			}else{
				b = gestureDetector.onTouchEvent(event);
			}
		}else{
			b = gestureDetector.onTouchEvent(event);
		}
		
		return b;
	}
	// 滑动中或删除按钮已显示时消费事件
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Skipping the ListView's own handling stops list scrolling and item clicks while a row is
		// swiping or open.
		if(swiping||deleteShown){
			return true;
		}else{
			return super.onTouchEvent(ev);
		} 
	}
	
}

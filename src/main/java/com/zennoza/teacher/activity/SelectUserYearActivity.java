/*
 * Shows a horizontal ruler of sixteen years, starting with the current one, and writes the year
 * under the centre of the scroll view to a label as the user drags. The ruler is built once in
 * onWindowFocusChanged, once the scroll view has a width, and onTouch turns the scroll offset into
 * a year. onResume posts UserYearRunnable with a 100 ms delay.
 */
package com.zennoza.teacher.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;

import java.util.Calendar;

/**
 * 选择年份的Activity
 */
public class SelectUserYearActivity extends BaseActivity implements View.OnTouchListener {

    private TextView backButton;

    // 标尺布局
    private LinearLayout rulerLayout;

    /**
     * The current calendar year; it labels the first ruler unit and is the base that onTouch adds
     * offsets to.
     */
    private int startYear;

    /**
     * Holds the scroll view's measured width; half of it sizes each end spacer.
     */
    private int rulerUnitWidth;

    private TextView yearText;

    /**
     * Smooth-scrolls back to offset 0, where the left edge of the startYear unit lines up with the
     * centre of the view.
     */
    static void scrollToStart(SelectUserYearActivity activity) {
        activity.scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    HorizontalScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_use_year);

        backButton = (TextView) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        scrollView = (HorizontalScrollView) findViewById(R.id.hs_select_stu_number);
        scrollView.setOnTouchListener(this);
        rulerLayout = (LinearLayout) findViewById(R.id.ll_horizontal_ruler);

        yearText = (TextView) findViewById(R.id.tv_select_year);
        startYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    @Override
    public final void onRequestFinished(int resId, ProtocolRequest request) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Handler handler = new Handler();
        handler.postDelayed(new UserYearRunnable(this), 100);
    }

    /**
     * Keeps the ruler from being built again, since the window can gain focus many times.
     */
    private boolean firstLayout = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // 只执行一次
        super.onWindowFocusChanged(hasFocus);

        // The width is zero before the first layout, which is why the ruler is built here and not
        // in onCreate. Without the flag, each later focus change would append another full ruler.
        if (firstLayout) {
            rulerUnitWidth = scrollView.getWidth();
            View root = LayoutInflater.from(SelectUserYearActivity.this).inflate(R.layout.blankhrulerunit, null);
            // A leading spacer of half the view width lines up scroll offset 0 with the start of
            // the first year unit at the centre of the view.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(rulerUnitWidth / 2 + 0, ViewGroup.LayoutParams.MATCH_PARENT);
            root.setLayoutParams(params);
            rulerLayout.addView(root);
            // Sixteen units, 200 px each, labelled startYear to startYear + 15; the divisor 200 in
            // onTouch must match this width.
            for (int i = 0; i < 16; i++) {
                View child = LayoutInflater.from(SelectUserYearActivity.this).inflate(R.layout.hs_select_year_ruler, null);
                ViewGroup.LayoutParams cParams = new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT);
                child.setLayoutParams(cParams);
                TextView yearView = (TextView) child.findViewById(R.id.hrulerunit);
                yearView.setText(String.valueOf(startYear + i));
                rulerLayout.addView(child);
            }
            View last = LayoutInflater.from(SelectUserYearActivity.this).inflate(R.layout.blankhrulerunit, null);
            // A trailing spacer of the same half width lets the last unit scroll as far as the
            // centre.
            ViewGroup.LayoutParams lastParmas = new ViewGroup.LayoutParams(rulerUnitWidth / 2, ViewGroup.LayoutParams.MATCH_PARENT);
            last.setLayoutParams(lastParmas);
            rulerLayout.addView(last);
            firstLayout = false;
        }
    }

    /**
     * Runs on every touch event before the scroll view handles it, and returns false so scrolling
     * still works. The year index is the number of whole 200 px units scrolled: an offset of 1000
     * gives 5, so the label shows startYear + 5.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        event.getAction();
        AppLogger.debug("------------" + scrollView.getScrollX());
        int currentScrollX = scrollView.getScrollX();
        // Math.ceil does not change an int. Integer division truncates, so scrollX 450 gives an
        // offset of 2.
        int year = (int) Math.ceil(currentScrollX);
        year = year / 200;
        yearText.setText(String.valueOf((startYear + year)));
        return false;
    }
}

/*
 * Full-screen popup for choosing a subject and topic type over a blurred copy of the screen.
 * setSubjects must run first: it sizes the window and builds a three-column grid of subject icons
 * plus a divider row with two action buttons. show resets the selection, re-animates every item in
 * staggered order, captures the screen on the UI thread and blurs it on BlurThread. The animating
 * flag and animatedCount, shared with the listener classes, gate clicks while items move, and
 * release frees the blurred bitmap after dismissal.
 */
package com.zennoza.teacher.view.popup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.common.SubjectInfo;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.utils.ImageBlur;

import java.util.ArrayList;
import java.util.List;

public final class SubjectPopupWindow extends PopupWindow implements View.OnClickListener {
    Activity activity;
    /**
     * Handler on the looper of the thread creating the popup; carries the staggered entrance,
     * dismissal and topic-creation runnables.
     */
    Handler handler = new BackgroundHandler(this);
    private int screenWidth;
    RelativeLayout rootLayout;
    /**
     * Status bar height in px, read only on API 21+ in setSubjects; the popup is shown this far
     * down.
     */
    private int statusBarHeight = 0;//状态栏高度
    /**
     * Display height minus statusBarHeight; used as the popup height, the close slide distance and
     * the blank bitmap height.
     */
    int screenHeight;
    private Bitmap blurBitmap = null;
    RelativeLayout subjectContainer;
    /**
     * Top margin of the first row, 30 dp in px, set in setSubjects.
     */
    private int itemTopMargin;
    private int iconPadding;
    private List<SubjectInfo> subjects = new ArrayList<SubjectInfo>();
    /**
     * Subject views by index, so each item can be placed below the one three places earlier.
     */
    private TextView[] subjectViews;
    /**
     * Currently chosen subject, or null; its tag holds the subject type string.
     */
    TextView selectedView;
    private int rowMargin;
    private View.OnClickListener actionClickListener = new SubjectClickListener(this);
    /**
     * True while entrance or action animations run; subject and action clicks are ignored
     * meanwhile.
     */
    boolean animating;
    /**
     * Entrance animations finished since the last show, counted by ItemAnimationListener.
     */
    int animatedCount;
    private Bitmap decorBitmap;

    public SubjectPopupWindow(Activity context) {
        this.activity = context;
        setOutsideTouchable(true);//退出Popupwindon
        setFocusable(true);
        // dp values converted to pixels for the current display, e.g. 5 dp at density 3 gives 15
        // px for icon padding and 15 dp gives 45 px between rows.
        iconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, this.activity.getResources().getDisplayMetrics());
        rowMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, this.activity.getResources().getDisplayMetrics());
    }

    /**
     * Maps a subject type to its selected or plain icon; unknown types get the Chinese icons, and
     * a null type throws NullPointerException in the string switch.
     */
    private static int getSubjectIcon(boolean isSelected, String subjectName) {
        int drawableId = R.drawable.subject_chinese_selected;
        switch (subjectName) {
            case "chinese":
                drawableId = isSelected ? R.drawable.subject_chinese_selected : R.drawable.subject_chinese;
                break;
            case "math":
                drawableId = isSelected ? R.drawable.subject_math_selected : R.drawable.subject_math;
                break;
            case "english":
                drawableId = isSelected ? R.drawable.subject_english_selected : R.drawable.subject_english;
                break;
            case "physics":
                drawableId = isSelected ? R.drawable.subject_physics_selected : R.drawable.subject_physics;
                break;
            case "chemistry":
                drawableId = isSelected ? R.drawable.subject_chemistry_selected : R.drawable.subject_chemistry;
                break;
            case "biology":
                drawableId = isSelected ? R.drawable.subject_biology_selected : R.drawable.subject_biology;
                break;
            case "politics":
                drawableId = isSelected ? R.drawable.subject_politics_selected : R.drawable.subject_politics;
                break;
            case "history":
                drawableId = isSelected ? R.drawable.subject_history_selected : R.drawable.subject_history;
                break;
            case "geography":
                drawableId = isSelected ? R.drawable.subject_geography_selected : R.drawable.subject_geography;
                break;
            case "toefl":
                drawableId = isSelected ? R.drawable.subject_toefl_selected : R.drawable.subject_toefl;
                break;
            case "ielts":
                drawableId = isSelected ? R.drawable.subject_ielts_selected : R.drawable.subject_ielts;
                break;
            case "yy4j":
                drawableId = isSelected ? R.drawable.subject_cet_4_selected : R.drawable.subject_cet_4;
                break;
            case "yy6j":
                drawableId = isSelected ? R.drawable.subject_cet_6_selected : R.drawable.subject_cet_6;
                break;
            case "kysx":
                drawableId = isSelected ? R.drawable.subject_math_postgraduate_selected : R.drawable.subject_math_postgraduate;
                break;
            case "kyyy":
                drawableId = isSelected ? R.drawable.subject_english_postgraduate_selected : R.drawable.subject_english_postgraduate;
                break;
            case "kyzz":
                drawableId = isSelected ? R.drawable.subject_politics_postgraduate_selected : R.drawable.subject_politics_postgraduate;
                break;
            default:
                drawableId = isSelected ? R.drawable.subject_chinese_selected : R.drawable.subject_chinese;
                break;
        }
        return drawableId;
    }

    /**
     * Builds one TextView per subject and lays them out three per row in subjectContainer;
     * subjectViews must already be sized to the subject list.
     */
    private void addSubjectViews() {
        int len = subjects.size();
        for (int i = 0; i < len; i++) {
            TextView item = new TextView(activity);
            // Ids start at 1 and equal index + 1, so later rows can name earlier items by id in
            // BELOW rules.
            item.setId(i + 1);
            item.setOnClickListener(this);
            item.setCompoundDrawablesWithIntrinsicBounds(0, getSubjectIcon(false, subjects.get(i).subjectType), 0, 0);
            item.setText(subjects.get(i).subjectName);
            item.setCompoundDrawablePadding(iconPadding);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.setTextSize(13);
            // The tag carries the subject type, which selection code and SubjectClickListener read
            // back.
            item.setTag(subjects.get(i).subjectType);
            item.setTextColor(Color.parseColor("#5c5c5c"));
            subjectViews[i] = item;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Column comes from index mod 3: indices 0, 3, 6 align left, 2, 5, 8 align right, and
            // the rest have only the center-horizontal rule.
            if (i % 3 == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            if ((i + 1) % 3 == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            if (i < 3) {
                params.topMargin = itemTopMargin;
            }
            // From the fourth item on, each sits below the item three places before it; index 4
            // sits below index 1, whose id is 2.
            if (i + 1 > 3) {
                params.topMargin = rowMargin;
                params.addRule(RelativeLayout.BELOW, subjectViews[i - 3].getId());
            }
            subjectContainer.addView(item, params);
        }
    }

    /**
     * Captures the screen into decorBitmap. It draws the views, so it runs on the UI thread, in
     * show, before BlurThread starts.
     */
    private void captureDecor() {
        // A null decor view leaves decorBitmap unset, and captureBlur then uses a blank bitmap.
        View decorView = activity.getWindow().getDecorView();
        if (decorView != null) {
            try {
                decorView.setDrawingCacheEnabled(true);
                decorBitmap = decorView.getDrawingCache(true);
            } catch (Exception exception) {
                AppLogger.debug("------------Exception");
                exception.printStackTrace();
                // On any exception a blank filled bitmap takes the capture's place so the blur
                // step still has input.
                decorBitmap = createBlankBitmap();
            }
        }
    }

    /**
     * 截取界面并生成模糊背景
     */
    final Bitmap captureBlur() {
        // Called from BlurThread, off the UI thread, on the capture that show took.
        long startTime = System.currentTimeMillis();
        View decorView = activity.getWindow().getDecorView();
        AppLogger.debug("---------blur time 0 = " + (System.currentTimeMillis() - startTime));
        // Null when capture was skipped or returned nothing; the blank bitmap needs setSubjects to
        // have set a nonzero screen size, since Bitmap.createBitmap rejects zero dimensions.
        if (decorBitmap == null) {
            decorBitmap = createBlankBitmap();
        }
        AppLogger.debug("---------blur time 1 = " + (System.currentTimeMillis() - startTime));
        // Downscale by 8 before blurring so the blur works on far fewer pixels: 1080x1920 becomes
        // 135x240.
        blurBitmap = Bitmap.createBitmap((int) (decorBitmap.getWidth() / 8f), (int) (decorBitmap.getHeight() / 8f), Bitmap.Config.ARGB_8888);
        AppLogger.debug("---------blur time 2 = " + (System.currentTimeMillis() - startTime));
        Canvas canvas = new Canvas(blurBitmap);
        // The canvas scale shrinks the full capture into the small bitmap, and the filter flag
        // smooths the downsampling.
        canvas.scale(1 / 8f, 1 / 8f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(decorBitmap, 0, 0, paint);
        AppLogger.debug("---------blur time 3 = " + (System.currentTimeMillis() - startTime));
        // The blurred result replaces the reference held in blurBitmap, which release later
        // recycles.
        blurBitmap = ImageBlur.blur(blurBitmap);
        AppLogger.debug("---------blur time 4 = " + (System.currentTimeMillis() - startTime));
        // The capture is recycled and cleared so the next show must take a fresh one, and the
        // view's drawing cache is destroyed.
        decorBitmap.recycle();
        decorBitmap = null;
        if (decorView != null) {
            decorView.destroyDrawingCache();
        }
        return blurBitmap;
    }

    private Bitmap createBlankBitmap() {
        long startTime = System.currentTimeMillis();
        Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor("#f0ffffff"));
        AppLogger.debug("---------getBitmap--time = " + (System.currentTimeMillis() - startTime));
        return bitmap;
    }

    /**
     * 对象释放内存
     */
    public final void release() {
        AppLogger.debug("----------destroy()");
        if (blurBitmap != null) {
            blurBitmap.recycle();
            blurBitmap = null;
            System.gc();
        }
    }


    /**
     * @param target    view used as the anchor for showing the popup
     */
    public final void show(View target) {
        if (activity instanceof MainActivity) {
            MainActivity.logEnabled(false);
        }
        // A selection left from a previous showing is cleared and its icon reset, so each showing
        // starts with no subject chosen.
        if (selectedView != null) {
            String subjectName = (String) selectedView.getTag();
            selectedView.setCompoundDrawablesWithIntrinsicBounds(0, getSubjectIcon(false, subjectName), 0, 0);
            selectedView = null;
        }
        ViewGroup itemViewGroup = subjectContainer;
        animating = true;
        animatedCount = 0;
        // Children include the divider row, so it animates too and counts toward the total.
        int childCount = itemViewGroup.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View itemView = itemViewGroup.getChildAt(index);
            itemView.setVisibility(View.INVISIBLE);
            // Each item starts 50 ms after the previous one: index 3 waits 150 ms.
            handler.postDelayed(new ItemAnimationRunnable(this, itemView, childCount), index * 50);

        }
        // 清空背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootLayout.setBackground(null);
        } else {
            rootLayout.setBackgroundDrawable(null);
        }
        // Capture happens here on the UI thread before the thread starts, because BlurThread reads
        // decorBitmap.
        captureDecor();
        BlurThread blurThread = new BlurThread(this);
        blurThread.start();
        // Placed at offset (0, statusBarHeight), so on API 21+ the popup starts just below the
        // status bar.
        showAtLocation(target, Gravity.NO_GRAVITY, 0, statusBarHeight);
    }

    /**
     * Must run before show: it measures the screen, sizes the window and builds the content for
     * the given subjects; calling it again inflates a fresh layout.
     */
    public final void setSubjects(List<SubjectInfo> subjects) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int result = 0;
            // The platform's status_bar_height dimen is looked up by name; if it is not found the
            // height stays 0.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0)   //根据资源ID获取响应的尺寸值
            {
                result = activity.getResources().getDimensionPixelSize(resourceId);
            }
            statusBarHeight = result;
            // Example: a 1920 px display with a 72 px status bar gives a 1848 px popup shown at y
            // 72.
            screenHeight = screenHeight - statusBarHeight;
        }
        AppLogger.debug("------------statusBarHeight = " + statusBarHeight);
        AppLogger.debug("------------mWidth = " + screenWidth);
        AppLogger.debug("------------mHeight = " + screenHeight);
        // 30 dp in pixels: at density 3.0 this is 90 px.
        itemTopMargin = (int) (dm.density * 30);
        setWidth(screenWidth);
        setHeight(screenHeight);
        addActionListener(subjects);
    }

    /**
     * Inflates the popup layout, wires the close control and, for a non-empty list, adds the
     * subject grid plus a divider row with both action buttons; a null or empty list leaves only
     * the layout and close control.
     */
    private void addActionListener(List<SubjectInfo> subjects) {
        this.subjects = subjects;
        rootLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.item_subject_layout, null);
        setContentView(rootLayout);
        subjectContainer = (RelativeLayout) rootLayout.findViewById(R.id.rl_subject_container);

        final View closeView = rootLayout.findViewById(R.id.center_music_window_close);
        closeView.setOnClickListener(new CloseClickListener(this));

        if (subjects != null && subjects.size() > 0) {
            subjectViews = new TextView[subjects.size()];
            addSubjectViews();
            View dividerLine = LayoutInflater.from(activity).inflate(R.layout.item_subject_divider_line, null);
            View choiceTopicBtn = dividerLine.findViewById(R.id.btn_choice_topic);
            choiceTopicBtn.setOnClickListener(actionClickListener);
            View otherTopicBtn = dividerLine.findViewById(R.id.btn_other_topic);
            otherTopicBtn.setOnClickListener(actionClickListener);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The divider row sits below the last subject view, 3 dp down, and fills the rest of
            // the container.
            params.addRule(RelativeLayout.BELOW, subjectViews[subjectViews.length - 1].getId());
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            params.topMargin = (int) (3 * displayMetrics.density);
            subjectContainer.addView(dividerLine, params);
        }
    }

    @Override
    public void onClick(View view) {
        // Ignored during animations; tapping the current selection does nothing, otherwise the
        // previous item gets its plain icon and the tapped one its selected icon.
        if (!animating) {
            if (selectedView == view) {
                return;
            }
            if (selectedView != null) {
                String subjectName = (String) selectedView.getTag();
                selectedView.setCompoundDrawablesWithIntrinsicBounds(0, getSubjectIcon(false, subjectName), 0, 0);
            }
            selectedView = (TextView) view;
            String subjectName = (String) selectedView.getTag();
            selectedView.setCompoundDrawablesWithIntrinsicBounds(0, getSubjectIcon(true, subjectName), 0, 0);
        }
    }

}

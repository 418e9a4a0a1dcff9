/*
 * A compound search box inflated from search_edittext into this layout, made of an edit text, a
 * hint label, a delete label and an icon. Only the two-argument constructor reads styled
 * attributes, and it reads them before initViews so they can be applied there. A SearchTextWatcher
 * given this view is attached to the edit text. Clicking the delete label clears the stored
 * editable if one is set, and otherwise the edit text's current content. The package fields
 * textWatcher and editable hold state that other code can set.
 */
package com.zennoza.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennoza.teacher.R;

/**
 * 自定义搜索输入框
 */
public class CustomSearchEditText extends RelativeLayout implements View.OnClickListener{
    private Context context;
    private EditText searchEditText;
    TextView hintView;
    TextView deleteView;
   

    // 属性值
    private String hint;// 设置hint
    private int textSize = 0;// 设置字体大小（单位是sp）
    private int hintTextSize = 0;// 设置hint的字体大小（单位是sp）
    private int iconRes = -1;// 设置搜索图标

    ImageView searchIcon;

    public CustomSearchEditText(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public CustomSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public CustomSearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 获得属性值
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.E);

        // The numbers are positions within the R.styleable.E array. getDimensionPixelSize returns
        // sizes already in pixels, and 0 means keep the layout's own size.
        hint = ta.getString(0);
        textSize = ta.getDimensionPixelSize(6, 0);
        hintTextSize = ta.getDimensionPixelSize(3, 0);

        // -1 means no icon attribute, which initViews checks before replacing the icon image.
        iconRes = ta.getResourceId(2, -1);

        // The TypedArray must be recycled only after every value has been read from it.
        ta.recycle();

        initViews();
    }

    private void initViews() {
        // 找到自定义View的xml文件
        LayoutInflater layoutInf = LayoutInflater.from(context);
        // With attachToRoot set to true the inflated children are added to this layout, and the
        // lookups below search them.
        View view = layoutInf.inflate(R.layout.search_edittext, this, true);

        // 获取输入框的值和hint提示
        searchEditText = (EditText) view.findViewById(R.id.serach_edittext);
        deleteView = (TextView)view.findViewById(R.id.search_del_tv);
        deleteView.setOnClickListener(this);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        
        if (textSize != 0) {
            // The unit is PX because the attribute was already turned into pixels; using SP would
            // scale it twice.
            searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // 其他的hint提示信息
        hintView = (TextView) view.findViewById(R.id.edit_hint);

        if (hintTextSize != 0) {
        	hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        }

        if (!TextUtils.isEmpty(hint)) {
        	hintView.setText(hint);
        }

        // 设置放大镜的图片
        searchIcon = (ImageView) view.findViewById(R.id.search_icon);
        if (iconRes != -1) {
            searchIcon.setImageResource(iconRes);
        }

        
    }

    

    // 设置输入框内容变化时的监听器
    public final void setTextWatcher(TextWatcher textWatcher) {
        // Only stores the watcher; this method does not register it with the edit text.
        this.textWatcher = textWatcher;
    }

    TextWatcher textWatcher;// 保存输入框TextWatcher

    Editable editable;// 保存输入框的内容

    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.search_del_tv:
        	// A stored editable takes priority; otherwise the edit text's live content is cleared.
        	if (editable != null) {
                editable.clear();
            } else {
                searchEditText.getText().clear();
            }
            break;
        }
    }
}

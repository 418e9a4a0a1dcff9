/*
 * Lets the user edit a piece of text together with its color and size, and hands them back to the
 * caller as a TextStyle result. start() sends an existing TextStyle with request code 11, and
 * onCreate applies its color and size to the editor and fills in the text. The color checkboxes go
 * through onCheck, which updates the shared textColor and bgColor fields, and the plus and minus
 * buttons step the size. Confirm packs the text, textColor and the editor's current pixel size
 * into a new TextStyle and finishes with RESULT_OK.
 */
package com.zennoza.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zennoza.teacher.R;
import com.zennoza.teacher.log.AppLogger;
import com.zennoza.teacher.network.request.ProtocolRequest;
import com.zennoza.teacher.utils.CommonUtils;

import java.io.Serializable;

public class EditActionTextActivity extends BaseActivity {
	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.toolbar_title)
	TextView tvTitle;
	@BindView(R.id.toolbar_confirm)
	TextView tvComplete;
	@BindView(R.id.et_input_text)
	EditText editText;
	
	/**
	 * Checkbox picked last by onCheck, null until the first pick; it lets onCheck uncheck the
	 * previous box so one color stays selected.
	 */
	private CheckBox checkedBox;
	/**
	 * Hex color string applied to the editor and returned on confirm; set from the incoming style
	 * in onCreate and replaced by onCheck.
	 */
	private String textColor;
	/**
	 * Background color of the span last applied, so onCheck rebuilds the text only when the
	 * background really changes.
	 */
	private String bgColor;
	
	/**
	 * The caller's onActivityResult gets the edited TextStyle back under the same "textStyle" key;
	 * onCreate parses textColor, so it must be a color string Color.parseColor accepts.
	 */
	public static void start(Activity activity, TextStyle textStyle){
		Intent intent = new Intent(activity, EditActionTextActivity.class);
		intent.putExtra("textStyle", textStyle);
		activity.startActivityForResult(intent, 11);
	}
	
	/**
	 * Serializable so it can travel as an intent extra both ways; textSize holds pixels, since
	 * confirm stores getTextSize() and onCreate divides it by density.
	 */
	public static class TextStyle implements Serializable{
		public String text;
		public String textColor;
		public int textSize;
	}
	
	@Override
	@OnClick({R.id.toolbar_confirm, R.id.btn_add, R.id.btn_subtract})
	public void onClick(View v){
		switch(v.getId()){
		case R.id.toolbar_confirm:
			// Empty input keeps the screen open with a toast instead of returning a result.
			if(TextUtils.isEmpty(editText.getText().toString())){
				showToast("请输入内容");
				return;
			}
			TextStyle textStyle = new TextStyle();
			textStyle.text = editText.getText().toString();
			textStyle.textColor = textColor;
			// getTextSize() is in pixels; the cast drops the fraction, so 43.5 px is returned as
			// 43.
			textStyle.textSize = (int) editText.getTextSize();
			AppLogger.debug("-------textSize = " + textStyle.textSize);
			Intent intent = new Intent();
			intent.putExtra("textStyle", textStyle);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.btn_add:
			float textSize = editText.getTextSize();
			AppLogger.debug("-----add--1--textSize = " + editText.getTextSize());
			// Sizes above scaleValue(30) are refused with a toast and left unchanged.
			if(textSize > CommonUtils.scaleValue(30)){
				showToast("已到最大值");
				return;
			}
			textSize += CommonUtils.scaleValue(1);
			
			float density = getResources().getDisplayMetrics().density;
			
			// setTextSize is given dp, the current size is in px
			float size = textSize / density;
			AppLogger.debug("-------size = " + size);
			// Example: a grown size of 42 px on a density-2 screen is set as 21 dp, which renders
			// back as 42 px.
			editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
			AppLogger.debug("-----add--3--textSize = " + editText.getTextSize());
			break;
		case R.id.btn_subtract:
			textSize = editText.getTextSize();
			// The lower bound is inclusive: at or below scaleValue(10) the size no longer shrinks.
			if(textSize <= CommonUtils.scaleValue(10)){
				showToast("已到最小值");
				return;
			}
			textSize -= CommonUtils.scaleValue(1);
			density = getResources().getDisplayMetrics().density;
			// Same pixel-to-dp conversion as the add branch.
			size = textSize / density;
			AppLogger.debug("-------size = " + size);
			editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
			AppLogger.debug("-----subtract--2--textSize = " + size);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_action_text);
		ButterKnife.bind(this);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("输入文字");
		tvComplete.setVisibility(View.VISIBLE);
		tvComplete.setText("完成");
		toolbar.setNavigationOnClickListener(new EditActionTextCloseClickListener(this));
		
		Intent intent = getIntent();
		if(intent != null){
			TextStyle textStyle = (TextStyle) intent.getSerializableExtra("textStyle");
			textColor = textStyle.textColor;
			editText.setTextColor(Color.parseColor(textColor));
			float density = getResources().getDisplayMetrics().density;
			// The incoming textSize is in pixels, so it is divided by density before being set as
			// dp.
			float size = textStyle.textSize / density;

			editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
			// white text gets a grey background so that it stays readable
			if (Color.WHITE == Color.parseColor(textColor)) {
				// Recording bgColor here lets a later onCheck tell whether the background must
				// change.
				bgColor = "#CDCDCD";
				editText.setText(buildSpannable(textStyle.text));
			} else {
				bgColor = "#FFFFFF";
				editText.setText(textStyle.text);
			}
		}
	}
	
	/**
	 * A repeat click on the already selected box does nothing; otherwise the old box is unchecked,
	 * the new one checked, and its id mapped to a text color and background, with unknown ids
	 * falling back to dark grey on white.
	 */
	public void onCheck(View view) {
		String color = null;
		if (checkedBox != view) {
			if (checkedBox != null && checkedBox != view) {
				checkedBox.setChecked(false);
			}
			if (checkedBox != view) {
				checkedBox = (CheckBox) view;
				checkedBox.setChecked(true);
			}
			switch (view.getId()) {
			case R.id.cb_check_ff4c4d:
				textColor = "#FF4C4D";
				color = "#FFFFFF";
				break;
			case R.id.cb_check_7ed321:
				textColor = "#7ED321";
				color = "#FFFFFF";
				break;
			case R.id.cb_check_0999ff:
				textColor = "#0999FF";
				color = "#FFFFFF";
				break;
			case R.id.cb_check_white:
				textColor = "#FFFFFF";
				color = "#CDCDCD";
				break;
			case R.id.cb_check_black:
				textColor = "#4A4A4A";
				color = "#FFFFFF";
				break;
			default:
				textColor = "#4A4A4A";
				color = "#FFFFFF";
				break;
			}
			editText.setTextColor(Color.parseColor(textColor));
			// color is set by every switch branch, so it is never null here; moving between two
			// colors that share a white background keeps the current text unchanged.
			if(!color.equals(bgColor)){
				bgColor = color;
				editText.setText(buildSpannable(editText.getText().toString()));
			}
		}
	}
	
	/**
	 * Covers the whole text with one background span of bgColor; SPAN_EXCLUSIVE_INCLUSIVE extends
	 * it to characters typed at the end, so appended text keeps the background.
	 */
	private CharSequence buildSpannable(String text) {
		SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
		BackgroundColorSpan span = new BackgroundColorSpan(Color.parseColor(bgColor));
		spannableString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannableString;
	}
	
	/**
	 * Left empty: network results have no effect on this screen.
	 */
	@Override
	public final void onRequestFinished(int funcType, ProtocolRequest request) {
		
	}
	
}

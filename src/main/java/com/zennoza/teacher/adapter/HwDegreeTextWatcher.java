/*
 * Watches a mastery-degree text field and writes the typed integer into the bound KnowledgeDegree,
 * capping it at 100; only the after-change callback does any work.
 */
package com.zennoza.teacher.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zennoza.teacher.common.KnowledgeDegree;
import com.zennoza.teacher.log.AppLogger;

/**
 * 作业掌握程度输入监听，超过100按100计
 * 
 */
final class HwDegreeTextWatcher implements TextWatcher {

	final HwMasterDegreeAdapter degreeAdapter;
	final KnowledgeDegree degree;

	HwDegreeTextWatcher(HwMasterDegreeAdapter degreeAdapter, KnowledgeDegree degree) {
		this.degreeAdapter = degreeAdapter;
		this.degree = degree;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		AppLogger.debug("----------afterTextChanged()");
		String text = s.toString().trim();
		// Empty or blank input leaves the previously stored degree unchanged.
		if (!TextUtils.isEmpty(text)) {
			// Integer.valueOf throws NumberFormatException on text that is not digits or is
			// outside int range; no lower bound is applied, so "-5" is stored as -5 while "250"
			// becomes 100.
			int tempScore = Integer.valueOf(text);
			if (tempScore <= 100) {
				this.degree.degree = tempScore;
			} else {
				this.degree.degree = 100;
			}
		} else {
			AppLogger.debug("---------text = null ");
		}
	}
}

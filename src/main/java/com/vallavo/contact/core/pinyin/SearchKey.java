/*
 * Normalizes a search string to lowercase and records whether it consists entirely of digits,
 * entirely of lowercase ASCII letters, or entirely of characters that PinyinHelper gives a weight;
 * the public constructor always sets flag to false.
 */
package com.vallavo.contact.core.pinyin;

import android.annotation.SuppressLint;
import android.text.TextUtils;

@SuppressLint("DefaultLocale")
public final class SearchKey {

	public boolean allDigits;

	public boolean allLowerCase;

	public boolean allMappable;

	public final String text;

	public final boolean flag;

	public SearchKey(String pattern) {
		this(pattern, false);
	}

	private SearchKey(String pattern, boolean flag) {
		if( !TextUtils.isEmpty(pattern) ) 
			pattern = pattern.toLowerCase();
		this.text = pattern;
		this.flag = flag;
		analyze();
	}

	private void analyze() {
		// For a null or empty pattern all three flags stay false; for example, "12a" counts two
		// digits and one letter, so none of them is true.
		if( !TextUtils.isEmpty(this.text) ) {
			int digits = 0;
			int alpha = 0;
			int mappable = 0;
			for(int i=0; i<this.text.length(); i++) {
				char ch = this.text.charAt(i);
				if( '0' <= ch && ch <= '9' ) {
					digits++;
				}
				else if( 'a' <= ch && ch <= 'z' ) {
					alpha++;
				}
				else {
					int weight = PinyinHelper.getWeight(ch);
					if( weight != -1 ) {
						mappable++;
					}
				}
			}

			this.allDigits = (digits == this.text.length());
			this.allLowerCase = (alpha == this.text.length());
			this.allMappable = (mappable == this.text.length());
		}
	}
}

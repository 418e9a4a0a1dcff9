package com.vallavo.contact.core.pinyin;

import android.content.Context;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese characters for the contact list: spelling, keypad digits, section letter and
 * a sort weight. Characters without a pinyin give null, or -1 as weight.
 */
public final class PinyinHelper {

	private static final char[] numberKeys = {
		'2', '2', '2', '3', '3', '3', '4', '4', '4', '5',
		'5', '5', '6', '6', '6', '7', '7', '7', '7', '8',
		'8', '8', '9', '9', '9', '9'
	};

	private static final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	static {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	private PinyinHelper() {
	}

	public static void init(Context context) {
	}

	/** Loads the pinyin table, so the first search does not wait for it. */
	public static void preload() {
		getPinyin('\u4e2d');
	}

	/** The first reading of ch in lower case without tone, e.g. "zhang"; null for other chars. */
	public static String getPinyin(char ch) {
		if (ch < 0x80) {
			return null;
		}
		try {
			String[] all = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(ch, format);
			return all == null || all.length == 0 ? null : all[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

	/** The pinyin typed on a phone keypad, e.g. "zhang" gives "94264". */
	public static String getNumericPinyin(char ch) {
		String pinyin = getPinyin(ch);
		if (pinyin == null) {
			return null;
		}
		StringBuilder digits = new StringBuilder(pinyin.length());
		for (int i = 0; i < pinyin.length(); i++) {
			char c = pinyin.charAt(i);
			digits.append(c >= 'a' && c <= 'z' ? numberKeys[c - 'a'] : c);
		}
		return digits.toString();
	}

	/** The upper-case first letter of the pinyin, e.g. "Z"; null for other chars. */
	public static String getInitial(char ch) {
		String pinyin = getPinyin(ch);
		return pinyin == null ? null : pinyin.substring(0, 1).toUpperCase();
	}

	/**
	 * A weight that orders characters by their pinyin (the letters read as base-27 digits);
	 * characters with the same pinyin weigh the same; -1 when ch has none.
	 */
	public static int getWeight(char ch) {
		String pinyin = getPinyin(ch);
		if (pinyin == null) {
			return -1;
		}
		int weight = 0;
		for (int i = 0; i < 6; i++) {
			char c = i < pinyin.length() ? pinyin.charAt(i) : 0;
			weight = weight * 27 + (c >= 'a' && c <= 'z' ? c - 'a' + 1 : 0);
		}
		return weight;
	}
}

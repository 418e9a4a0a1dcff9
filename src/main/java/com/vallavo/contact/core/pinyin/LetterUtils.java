/*
 * Orders and groups contact names. compare sorts strings character by character: digits first,
 * then letters without regard to case, then other characters, ordered by PinyinHelper.getWeight
 * and finally by raw char value; a string that is a prefix of another sorts first.
 * getSectionLetter gives the uppercase index letter for a name's first character and defers to
 * PinyinHelper.getInitial for anything that is not an ASCII letter.
 */
package com.vallavo.contact.core.pinyin;

import android.text.TextUtils;

public final class LetterUtils {

	private static final String[] upperLetters = {"A", "B", "C", "D", "E", "F", "G", 
		"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private static final String[] lowerLetters = {"a", "b", "c", "d", "e", "f", "g", 
		"h", "i", "j", "k", "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x", "y", "z"};

	/**
	 * Digits map to 0 to 9 and letters of either case to 10 to 35, so 'b' and 'B' both weigh 11;
	 * anything else returns -1.
	 */
	private static int charWeight(char ch) {
		if (ch >= '0' && ch <= '9') {
			return ch - '0' + 0;
		} else if (ch >= 'a' && ch <= 'z') {
			return ch - 'a' + 10;
		} else if (ch >= 'A' && ch <= 'Z') {
			return ch - 'A' + 10;
		} else {
			return -1;
		}
	}

	/**
	 * Null sorts before any string, and two identical references compare equal. Example:
	 * compare("a2", "A10") sees 'a' and 'A' at equal weight, then '2' (weight 2) against '1'
	 * (weight 1), and returns 1. compare("ab", "abc") runs out of the shorter string and returns
	 * -1 from the length difference.
	 */
	public static final int compare(String a, String b) {
        if( a == b ) {
            return 0;
        }
        if( a == null ) {
            return -1;
        }
        else if( b == null ) {
            return 1;
        }
        int res = 0;
        for (int i = 0; i < a.length() && i < b.length(); i++) {
            char ch0 = a.charAt(i);
            char ch1 = b.charAt(i);
            if( ch0 == ch1 ) {
                res = 0;
            }
            else {
                int weight0 = charWeight(ch0);
                int weight1 = charWeight(ch1);
                if( weight0 != weight1 ) {
                    // A character without an ASCII weight sorts after one that has a weight.
                    if( weight0 == -1 ) {
                        res = 1;
                    }
                    else if( weight1 == -1 ) {
                        res = -1;
                    }
                    else {
                        res = weight0 - weight1;
                    }
                }
                else {
                    // Neither character has an ASCII weight, so the comparison falls back to the
                    // pinyin weight, and to raw char values when those are equal too.
                    if( weight0 == -1 ) {
                        weight0 = PinyinHelper.getWeight(ch0);
                        weight1 = PinyinHelper.getWeight(ch1);
                        if( weight0 != weight1 ) {
                            if( weight0 == -1 ) {
                                res = 1;
                            }
                            else if( weight1 == -1 ) {
                                res = -1;
                            }
                            else {
                                res = weight0 - weight1;
                            }
                        }
                        else {
                            res = ch0 - ch1;
                        }
                    }
                    else {
                        // This is the same letter in different case, which counts as equal.
                        res = 0;
                    }
                }
            }

            if( res != 0 ) {
                return res;
            }
        }

        return a.length() - b.length();
    }

	/**
	 * 获取联系人名字的首字母
	 * 
	 * @param contactName
	 *            联系人名字
	 * @return 首字母
	 */
	public static final String getSectionLetter(String contactName) {
		String sectionLetter = null;
		// Null or empty names yield null; ASCII letters map straight to their uppercase form, so
		// 'k' gives "K".
		if (!TextUtils.isEmpty(contactName)) {
			char firstChar = contactName.charAt(0);
			if (firstChar >= 'a' && firstChar <= 'z') {
				sectionLetter = upperLetters[firstChar - 'a'];
			} else if (firstChar >= 'A' && firstChar <= 'Z') {
				sectionLetter = upperLetters[firstChar - 'A'];
			}
			if (sectionLetter == null) {
				sectionLetter = PinyinHelper.getInitial(firstChar);
			}
		}
		return sectionLetter;
	}
}

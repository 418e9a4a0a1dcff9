/*
 * Decides whether a search key matches a name starting at any position. Each source character may
 * match by itself or by its pinyin spelling, and in numeric mode letters match by phone keypad
 * digit. match uses a per-thread PinyinMatcher, so its scratch fields are not shared between
 * threads, and it resets them for every start position. While walking the key, it follows two
 * paths at once: continuing the spelled-out pinyin of the last matched character, and matching the
 * next source character.
 */
package com.vallavo.contact.core.pinyin;

import android.text.TextUtils;

public final class PinyinMatcher {
	
	/**
	 * Holds the keypad digit for each letter a to z, indexed by letter minus 'a'; for example, 'k'
	 * (10) gives '5' and 's' (18) gives '7'.
	 */
	private static final char[] numberKeys = {
		'2', '2', '2', '3', '3', '3', '4', '4', '4', '5', 
		'5', '5', '6', '6', '6', '7', '7', '7', '7', '8', 
		'8', '8', '9', '9', '9', '9'
	};

	private static final ThreadLocal<PinyinMatcher> matcherLocal = new MatcherThreadLocal();

	/**
	 * Source characters are compared only while this is true; it is false while the key is being
	 * consumed only by a pending pinyin spelling.
	 */
	private boolean matching;

	private boolean numericMode;

	private int sourceIndex;

	private String source;

	/**
	 * Holds the pinyin of the last character matched by its first letter; pinyinOffset is the next
	 * letter to compare in it, and pinyinStart is the source index just after that character,
	 * where matching resumes once the spelling is complete.
	 */
	private String pendingPinyin;

	private int pinyinOffset;

	private int pinyinStart;

	/**
	 * Checks whether key matches source from some position on, by letters or by pinyin;
	 * in numeric mode letters are compared by their phone keypad digit.
	 */
	public static final boolean match(boolean numericMode, String source, String key) {
		if (TextUtils.isEmpty(source)) return false;
		if (TextUtils.isEmpty(key)) return false;
		final PinyinMatcher matcher = matcherLocal.get();
        matcher.numericMode = numericMode;
        // Each source index is tried as a start; the first start that consumes the whole key
        // returns true, and if none does the result is false.
        for(int j=0; j<source.length(); j++) {
            matcher.source = source;
            matcher.sourceIndex = j;
            matcher.matching = true;
            matcher.pendingPinyin = null;
            matcher.pinyinStart = -1;
            matcher.pinyinOffset = -1;

            boolean proceed = true;
            for(int i=0; i<key.length(); i++) {
                char ch = key.charAt(i);

                boolean matched1 = false;
                boolean matched2 = false;
                boolean endOfPinyin = false;
                
                // The pending spelling is checked first and is dropped once it is finished or a
                // letter differs.
                if( matcher.pendingPinyin != null ) {
                	if( matcher.pendingPinyin.charAt(matcher.pinyinOffset++) == ch ) {
                		matched2 = true;
                	}

                	endOfPinyin = (matcher.pinyinOffset == matcher.pendingPinyin.length());
                	if( matched2 && !endOfPinyin ) {
                		// nop
                	}
                	else {
                		// The pending pinyin finished or did not match
                		matcher.pendingPinyin = null;
                	}
                }

                String seq = null;
                if( matcher.matching && matcher.sourceIndex < matcher.source.length() ) {
                    char sourceChar = matcher.source.charAt(matcher.sourceIndex);
                    // In numeric mode a letter matches the key digit of its keypad, so key '5'
                    // matches 'j', 'K' or 'l'; other characters must be equal.
                    if( matcher.numericMode ) {
                        if( ('a' <= sourceChar && sourceChar <= 'z') ) {
                            if( numberKeys[sourceChar - 'a'] == ch ) {
                                matched1 = true;
                            }
                        }
                        else if( ('A' <= sourceChar && sourceChar <= 'Z') ) {
                            if( numberKeys[sourceChar - 'A'] == ch ) {
                                matched1 = true;
                            }
                        }
                        else {
                            if( sourceChar == ch ) {
                                matched1 = true;
                            }
                        }
                    }
                    else {
                        // Otherwise uppercase source letters are lowered before the comparison
                        // while the key character is used as given, so the key is expected in
                        // lowercase, as SearchKey produces it.
                        if( ('A' <= sourceChar && sourceChar <= 'Z') ) {
                            char lowcase = (char)('a' + (sourceChar - 'A'));
                            if( lowcase == ch ) {
                                matched1 = true;
                            }
                        }
                        else if( sourceChar == ch ) {
                            matched1 = true;
                        }
                    }
                    // With no direct match, the first character of the source character's pinyin
                    // (numeric pinyin in numeric mode) may match instead; seq is kept only when it
                    // does.
                    if( !matched1 ) {
                        if( matcher.numericMode ) {
                            seq = PinyinHelper.getNumericPinyin(sourceChar);
                        }
                        else {
                            seq = PinyinHelper.getPinyin(sourceChar);
                        }
                        if( seq != null ) {
                            if( seq.charAt(0) == ch ) {
                                matched1 = true;
                            }
                            else {
                                seq = null;
                            }
                        }
                    }
                }

                boolean match = false;
                // Example, if getPinyin maps a character X to "li": key "lib" against source X
                // followed by 'b' matches 'l' by X's first pinyin letter and stores "li". Assuming
                // 'b' does not match 'i', the key's 'i' then finishes the spelling alone, so
                // endOfPinyin sets sourceIndex back to pinyinStart 1, and the key's 'b' matches
                // the source 'b'.
                if( matched2 || matched1 ) {
                    match = matched1;
                    if( matched1 ) {
                        matcher.sourceIndex++;
                        if( !matched2 ) {
                        	matcher.pendingPinyin = null;
                        	if( seq != null && seq.length() > 1 ) {
                        		matcher.pendingPinyin = seq;
                        		matcher.pinyinOffset = 1;
                        		matcher.pinyinStart = matcher.sourceIndex;
                        	}
                        }
                    }
                    else {
                        // A spelling that continues without the source matching turns matching off
                        // until the spelling ends; its last letter restores the source position to
                        // just after the spelled character.
                        if( endOfPinyin ) {
                            match = true;
                        	matcher.sourceIndex = matcher.pinyinStart;
                        }
                    }
                    matcher.matching = match;
                }
                else {
                    // Neither path matches this key character, so this start position fails.
                    proceed = false;
                    break;
                }
            }

            if( proceed ) {
                return true;
            }
        }

        return false;
	}
}

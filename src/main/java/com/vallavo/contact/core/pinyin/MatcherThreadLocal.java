/*
 * Gives each thread its own PinyinMatcher, created on that thread's first get.
 */
package com.vallavo.contact.core.pinyin;

final class MatcherThreadLocal extends ThreadLocal {

	@Override
	protected final Object initialValue() {
		return new PinyinMatcher();
	}
}

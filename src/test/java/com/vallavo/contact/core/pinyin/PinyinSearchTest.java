/*
 * Unit tests of the contact search: how PinyinMatcher matches a name against typed letters or
 * keypad digits, how SearchKey classifies the typed text, and the sort order and section letters
 * that LetterUtils gives.
 */
package com.vallavo.contact.core.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The contact search: names matched by letters, pinyin and keypad digits, and their order. */
public class PinyinSearchTest {

    @Test
    public void matchesByInitialsFullPinyinAndFromAnyPosition() {
        assertTrue(PinyinMatcher.match(false, "张三", "zs"));
        assertTrue(PinyinMatcher.match(false, "张三", "zhangs"));
        // "san" is the full pinyin of the second character, so a match may begin after the start
        // of the name.
        assertTrue(PinyinMatcher.match(false, "张三", "san"));
        assertTrue(PinyinMatcher.match(false, "Lily", "ly"));
        assertFalse(PinyinMatcher.match(false, "张三", "ls"));
        assertFalse(PinyinMatcher.match(false, "张三", "zhx"));
        // An empty query matches nothing, and a null name below gives false rather than throwing.
        assertFalse(PinyinMatcher.match(false, "张三", ""));
        assertFalse(PinyinMatcher.match(false, null, "z"));
    }

    @Test
    public void matchesKeypadDigitsInNumericMode() {
        // z=9, h=4, s=7
        assertTrue(PinyinMatcher.match(true, "张三", "97"));
        // On the keypad, 942647 spells z-h-a-n-g-s: the full pinyin of the first character and the
        // initial of the second.
        assertTrue(PinyinMatcher.match(true, "张三", "942647"));
        // A name made of digits is matched as digits from anywhere inside it; here 0013 starts at
        // the fourth digit of 13800138000.
        assertTrue(PinyinMatcher.match(true, "13800138000", "0013"));
        assertFalse(PinyinMatcher.match(true, "张三", "57"));
    }

    @Test
    public void searchKeyClassifiesTheTypedText() {
        SearchKey letters = new SearchKey("ZhAng");
        assertEquals("zhang", letters.text);
        assertTrue(letters.allLowerCase);
        assertFalse(letters.allDigits);
        assertTrue(new SearchKey("138").allDigits);
        assertTrue(new SearchKey("张三").allMappable);
        SearchKey mixed = new SearchKey("a1");
        // Letters mixed with digits set none of the three flags.
        assertFalse(mixed.allDigits || mixed.allLowerCase || mixed.allMappable);
    }

    @Test
    public void contactsSortDigitsThenLettersThenChineseByPinyin() {
        assertTrue(LetterUtils.compare("9", "a") < 0);
        assertEquals(0, LetterUtils.compare("Ab", "ab"));
        assertTrue(LetterUtils.compare("ab", "abc") < 0);
        assertTrue(LetterUtils.compare("z", "李") < 0);
        // Chinese names sort by their pinyin, so li comes before zhang.
        assertTrue(LetterUtils.compare("李四", "张三") < 0);
        assertTrue(LetterUtils.compare(null, "a") < 0);
        assertEquals("Z", LetterUtils.getSectionLetter("张三"));
        assertEquals("L", LetterUtils.getSectionLetter("lily"));
        // An empty name has no section letter.
        assertNull(LetterUtils.getSectionLetter(""));
    }
}

/*
 * Builds one emoji group once, when the class loads, from a fixed table of escaped text strings,
 * and hands that same object to every caller of getData. The DATA initializer calls createData,
 * which wraps each string in a NAV_EMOJI emojicon with a numbered identity code.
 */
package com.nordaria.im.domain;

import com.nordaria.im.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojicon.Type;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.Arrays;

public class EmojiconNavGroupData11 {
	private static String[] navIconsString = {
			"\uD83D\uDE97 " ,"\uD83D\uDE95 " ,"\uD83D\uDE99 " ,"\uD83D\uDE8C " ,"\uD83D\uDE8E " ,"\uD83C\uDFCE " ,"\uD83D\uDE93 " ,"\uD83D\uDE91 " ,"\uD83D\uDE92 " ,"\uD83D\uDE90 " ,"\uD83D\uDE9A " ,"\uD83D\uDE9B " ,"\uD83D\uDE9C " ,"\uD83D\uDEF4 " ,"\uD83D\uDEB2 " ,"\uD83D\uDEF5 " ,"\uD83C\uDFCD " ,"\uD83D\uDEA8 " ,"\uD83D\uDE94 " ,"\uD83D\uDE8D " ,"\uD83D\uDE98 " ,"\uD83D\uDE96 " ,"\uD83D\uDEA1 " ,"\uD83D\uDEA0 " ,"\uD83D\uDE9F " ,"\uD83D\uDE83 " ,"\uD83D\uDE8B " ,"\uD83D\uDE9E " ,"\uD83D\uDE9D " ,"\uD83D\uDE84 " ,"\uD83D\uDE85 " ,"\uD83D\uDE88 " ,"\uD83D\uDE82 " ,"\uD83D\uDE86 " ,"\uD83D\uDE87 " ,"\uD83D\uDE8A " ,"\uD83D\uDE89 " ,"\u2708\uFE0F " ,"\uD83D\uDEEB " ,"\uD83D\uDEEC " ,"\uD83D\uDEE9 " ,"\uD83D\uDCBA " ,"\uD83D\uDEF0 " ,"\uD83D\uDE80 " ,"\uD83D\uDEF8 " ,"\uD83D\uDE81 " ,"\uD83D\uDEF6 " ,"\u26F5\uFE0F " ,"\uD83D\uDEA4 " ,"\uD83D\uDEE5 " ,"\uD83D\uDEF3 " ,"\u26F4 " ,"\uD83D\uDEA2 " ,"\u2693\uFE0F " ,"\u26FD\uFE0F " ,"\uD83D\uDEA7 " ,"\uD83D\uDEA6 " ,"\uD83D\uDEA5 " ,"\uD83D\uDE8F " ,"\uD83D\uDDFA " ,"\uD83D\uDDFF " ,"\uD83D\uDDFD " ,"\uD83D\uDDFC " ,"\uD83C\uDFF0 " ,"\uD83C\uDFEF " ,"\uD83C\uDFDF " ,"\uD83C\uDFA1 " ,"\uD83C\uDFA2 " ,"\uD83C\uDFA0 " ,"\u26F2\uFE0F " ,"\u26F1 " ,"\uD83C\uDFD6 " ,"\uD83C\uDFDD " ,"\uD83C\uDFDC " ,"\uD83C\uDF0B " ,"\u26F0 " ,"\uD83C\uDFD4 " ,"\uD83D\uDDFB " ,"\uD83C\uDFD5 " ,"\u26FA\uFE0F " ,"\uD83C\uDFE0 " ,"\uD83C\uDFE1 " ,"\uD83C\uDFD8 " ,"\uD83C\uDFDA " ,"\uD83C\uDFD7 " ,"\uD83C\uDFED " ,"\uD83C\uDFE2 " ,"\uD83C\uDFEC " ,"\uD83C\uDFE3 " ,"\uD83C\uDFE4 " ,"\uD83C\uDFE5 " ,"\uD83C\uDFE6 " ,"\uD83C\uDFE8 " ,"\uD83C\uDFEA " ,"\uD83C\uDFEB " ,"\uD83C\uDFE9 " ,"\uD83D\uDC92 " ,"\uD83C\uDFDB " ,"\u26EA\uFE0F " ,"\uD83D\uDD4C " ,"\uD83D\uDD4D " ,"\uD83D\uDD4B " ,"\u26E9 " ,"\uD83D\uDEE4 " ,"\uD83D\uDEE3 " ,"\uD83D\uDDFE " ,"\uD83C\uDF91 " ,"\uD83C\uDFDE " ,"\uD83C\uDF05 " ,"\uD83C\uDF04 " ,"\uD83C\uDF20 " ,"\uD83C\uDF87 " ,"\uD83C\uDF86 " ,"\uD83C\uDF07 " ,"\uD83C\uDF06 " ,"\uD83C\uDFD9 " ,"\uD83C\uDF03 " ,"\uD83C\uDF0C " ,"\uD83C\uDF09 " ,"\uD83C\uDF01 "
	};

	/**
	 * Static fields initialize in textual order, so this must stay below navIconsString; placed
	 * above it, createData would read a null array and class loading would fail.
	 */
	private static final EaseEmojiconGroupEntity DATA = createData();
    
    private static EaseEmojiconGroupEntity createData(){
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
        EaseEmojicon[] datas = new EaseEmojicon[navIconsString.length];
        for(int i = 0; i < navIconsString.length; i++){
        	datas[i] = new EaseEmojicon(0, null, Type.NAV_EMOJI);
        	// The parenthesized sum is computed as an int before concatenation, so i = 0 gives
        	// "em_nav1001"; without the parentheses it would be "em_nav010001".
        	datas[i].setIdentityCode("em_nav" + (i + 1000 + 1));
        	datas[i].setEmojiText(navIconsString[i]);
        }
        
        // Arrays.asList gives a fixed-size list backed by datas, so adding or removing entries
        // later throws UnsupportedOperationException.
        emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
        emojiconGroupEntity.setIcon(R.drawable.select_icon_emoji6);
        emojiconGroupEntity.setType(Type.NAV_EMOJI);
        return emojiconGroupEntity;
    }
    
    /**
     * Returns the one instance built at class load, not a copy, so a change made through it is
     * seen by every later caller.
     */
    public static EaseEmojiconGroupEntity getData(){
        return DATA;
    }
}

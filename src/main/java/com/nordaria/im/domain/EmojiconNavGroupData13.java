/*
 * Converts a third fixed table of escaped text strings into a single emoji group, built once
 * during class initialization and reused afterwards. The flow is: the DATA initializer calls
 * createData, createData allocates one emojicon per string, numbers it, copies the string in as
 * its text, and then sets the list, the selector icon and the NAV_EMOJI type on a new group
 * entity. getData simply exposes that group, so the work happens once per class load.
 */
package com.nordaria.im.domain;

import com.nordaria.im.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojicon.Type;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.Arrays;

public class EmojiconNavGroupData13 {
	/**
	 * Every entry, including any with extra characters or extra trailing spaces, is passed to
	 * setEmojiText unchanged; nothing in createData trims or checks it, so each entry's exact text
	 * is what the emojicon carries.
	 */
	private static String[] navIconsString = {
			"\u2764\uFE0F " ,"\uD83E\uDDE1 " ,"\uD83D\uDC9B " ,"\uD83D\uDC9A " ,"\uD83D\uDC99 " ,"\uD83D\uDC9C " ,"\uD83D\uDDA4 " ,"\uD83D\uDC94 " ,"\u2763\uFE0F " ,"\uD83D\uDC95 " ,"\uD83D\uDC9E " ,"\uD83D\uDC93 " ,"\uD83D\uDC97 " ,"\uD83D\uDC96 " ,"\uD83D\uDC98 " ,"\uD83D\uDC9D " ,"\uD83D\uDC9F " ,"\u262E\uFE0F " ,"\u271D\uFE0F " ,"\u262A\uFE0F " ,"\uD83D\uDD49 " ,"\u2638\uFE0F " ,"\u2721\uFE0F " ,"\uD83D\uDD2F " ,"\uD83D\uDD4E " ,"\u262F\uFE0F " ,"\u2626\uFE0F " ,"\uD83D\uDED0 " ,"\u26CE " ,"\u2648\uFE0F " ,"\u2649\uFE0F " ,"\u264A\uFE0F " ,"\u264B\uFE0F " ,"\u264C\uFE0F " ,"\u264D\uFE0F " ,"\u264E\uFE0F " ,"\u264F\uFE0F " ,"\u2650\uFE0F " ,"\u2651\uFE0F " ,"\u2652\uFE0F " ,"\u2653\uFE0F " ,"\uD83C\uDD94 " ,"\u269B\uFE0F " ,"\uD83C\uDE51 " ,"\u2622\uFE0F " ,"\u2623\uFE0F " ,"\uD83D\uDCF4 " ,"\uD83D\uDCF3 " ,"\uD83C\uDE36 " ,"\uD83C\uDE1A\uFE0F " ,"\uD83C\uDE38 " ,"\uD83C\uDE3A " ,"\uD83C\uDE37\uFE0F " ,"\u2734\uFE0F " ,"\uD83C\uDD9A " ,"\uD83D\uDCAE " ,"\uD83C\uDE50 " ,"\u3299\uFE0F " ,"\u3297\uFE0F " ,"\uD83C\uDE34 " ,"\uD83C\uDE35 " ,"\uD83C\uDE39 " ,"\uD83C\uDE32 " ,"\uD83C\uDD70\uFE0F " ,"\uD83C\uDD71\uFE0F " ,"\uD83C\uDD8E " ,"\uD83C\uDD91 " ,"\uD83C\uDD7E\uFE0F " ,"\uD83C\uDD98 " ,"\u274C " ,"\u2B55\uFE0F " ,"\uD83D\uDED1 " ,"\u26D4\uFE0F " ,"\uD83D\uDCDB " ,"\uD83D\uDEAB " ,"\uD83D\uDCAF " ,"\uD83D\uDCA2 " ,"\u2668\uFE0F " ,"\uD83D\uDEB7 " ,"\uD83D\uDEAF " ,"\uD83D\uDEB3 " ,"\uD83D\uDEB1 " ,"\uD83D\uDD1E " ,"\uD83D\uDCF5 " ,"\uD83D\uDEAD " ,"\u2757\uFE0F " ,"\u2755 " ,"\u2753 " ,"\u2754 " ,"\u203C\uFE0F " ,"\u2049\uFE0F " ,"\uD83D\uDD05 " ,"\uD83D\uDD06 " ,"\u303D\uFE0F " ,"\u26A0\uFE0F " ,"\uD83D\uDEB8 " ,"\uD83D\uDD31 " ,"\u269C\uFE0F " ,"\uD83D\uDD30 " ,"\u267B\uFE0F " ,"\u2705 " ,"\uD83C\uDE2F\uFE0F " ,"\uD83D\uDCB9 " ,"\u2747\uFE0F " ,"\u2733\uFE0F " ,"\u274E " ,"\uD83C\uDF10 " ,"\uD83D\uDCA0 " ,"\u24C2\uFE0F " ,"\uD83C\uDF00 " ,"\uD83D\uDCA4 " ,"\uD83C\uDFE7 " ,"\uD83D\uDEBE " ,"\u267F\uFE0F " ,"\uD83C\uDD7F\uFE0F " ,"\uD83C\uDE33 " ,"\uD83C\uDE02\uFE0F " ,"\uD83D\uDEC2 " ,"\uD83D\uDEC3 " ,"\uD83D\uDEC4 " ,"\uD83D\uDEC5 " ,"\uD83D\uDEB9 " ,"\uD83D\uDEBA " ,"\uD83D\uDEBC " ,"\uD83D\uDEBB " ,"\uD83D\uDEAE " ,"\uD83C\uDFA6 " ,"\uD83D\uDCF6 " ,"\uD83C\uDE01 " ,"\uD83D\uDD23 " ,"\u2139\uFE0F " ,"\uD83D\uDD24 " ,"\uD83D\uDD21 " ,"\uD83D\uDD20 " ,"\uD83C\uDD96 " ,"\uD83C\uDD97 " ,"\uD83C\uDD99 " ,"\uD83C\uDD92 " ,"\uD83C\uDD95 " ,"\uD83C\uDD93 " ,"\uD83D\uDD1F " ,"\uD83D\uDD22 " ,"\u23CF\uFE0F " ,"\u25B6\uFE0F " ,"\u23F8 " ,"\u23EF " ,"\u23F9 " ,"\u23FA " ,"\u23ED " ,"\u23EE " ,"\u23E9 " ,"\u23EA " ,"\u23EB " ,"\u23EC " ,"\u25C0\uFE0F " ,"\uD83D\uDD3C " ,"\uD83D\uDD3D " ,"\u27A1\uFE0F " ,"\u2B05\uFE0F " ,"\u2B06\uFE0F " ,"\u2B07\uFE0F " ,"\u2197\uFE0F " ,"\u2198\uFE0F " ,"\u2199\uFE0F " ,"\u2196\uFE0F " ,"\u2195\uFE0F " ,"\u2194\uFE0F " ,"\u21AA\uFE0F " ,"\u21A9\uFE0F " ,"\u2934\uFE0F " ,"\u2935\uFE0F " ,"\uD83D\uDD00 " ,"\uD83D\uDD01 " ,"\uD83D\uDD02 " ,"\uD83D\uDD04 " ,"\uD83D\uDD03 " ,"\uD83C\uDFB5\uFE0F " ,"\uD83C\uDFB6 " ,"\u2795 " ,"\u2796 " ,"\u2797 " ,"\u2716\uFE0F " ,"\u267E\uFE0F " ,"\uD83D\uDCB2 " ,"\uD83D\uDCB1 " ,"\u2122\uFE0F " ,"\u00A9\uFE0F " ,"\u00AE\uFE0F " ,"\u3030\uFE0F " ,"\u27B0 " ,"\u27BF " ,"\uD83D\uDD1A " ,"\uD83D\uDD19 " ,"\uD83D\uDD1B " ,"\uD83D\uDD1D " ,"\uD83D\uDD1C " ,"\u2714\uFE0F\uFE0F " ,"\u2611\uFE0F " ,"\uD83D\uDD18 " ,"\u26AA\uFE0F " ,"\u26AB\uFE0F " ,"\uD83D\uDD34 " ,"\uD83D\uDD35 " ,"\uD83D\uDD3A " ,"\uD83D\uDD3B " ,"\uD83D\uDD38 " ,"\uD83D\uDD39 " ,"\uD83D\uDD08 " ,"\uD83D\uDD07 " ,"\uD83D\uDD09 " ,"\uD83D\uDD0A " ,"\uD83D\uDD14 " ,"\uD83D\uDD15 " ,"\uD83D\uDCE3 " ,"\uD83D\uDCE2 " ,"\uD83D\uDC41\u200D\uD83D\uDDE8  " ,"\uD83D\uDCAC " ,"\uD83D\uDCAD " ,"\uD83D\uDDEF " ,"\u2660\uFE0F " ,"\u2663\uFE0F " ,"\u2665\uFE0F " ,"\u2666\uFE0F " ,"\uD83C\uDCCF " ,"\uD83C\uDFB4 " ,"\uD83C\uDC04\uFE0F " ,"\uD83D\uDD50 " ,"\uD83D\uDD51 " ,"\uD83D\uDD52 " ,"\uD83D\uDD53 " ,"\uD83D\uDD54 " ,"\uD83D\uDD55 " ,"\uD83D\uDD56 " ,"\uD83D\uDD57 " ,"\uD83D\uDD58 " ,"\uD83D\uDD59 " ,"\uD83D\uDD5A " ,"\uD83D\uDD5B " ,"\uD83D\uDD5C " ,"\uD83D\uDD5D " ,"\uD83D\uDD5E " ,"\uD83D\uDD5F " ,"\uD83D\uDD60 " ,"\uD83D\uDD61 " ,"\uD83D\uDD62 " ,"\uD83D\uDD63 " ,"\uD83D\uDD64 " ,"\uD83D\uDD65 " ,"\uD83D\uDD66 " ,"\uD83D\uDD67 "
	};

	/**
	 * Relies on navIconsString already being set; keep it after the array, since static fields are
	 * initialized in the order they appear.
	 */
	private static final EaseEmojiconGroupEntity DATA = createData();
    
    private static EaseEmojiconGroupEntity createData(){
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
        // Sized from the table, so the array and list always have exactly one slot per string and
        // adding a string needs no other change here.
        EaseEmojicon[] datas = new EaseEmojicon[navIconsString.length];
        for(int i = 0; i < navIconsString.length; i++){
        	datas[i] = new EaseEmojicon(0, null, Type.NAV_EMOJI);
        	// Integer addition happens first inside the parentheses, so i = 0 yields "em_nav1001"
        	// and i = 42 yields "em_nav1043"; the numbering restarts for each group class, so
        	// codes repeat across the three groups.
        	datas[i].setIdentityCode("em_nav" + (i + 1000 + 1));
        	datas[i].setEmojiText(navIconsString[i]);
        }
        
        // Arrays.asList wraps datas without copying, so the group's list and this array are the
        // same storage and the list cannot grow or shrink.
        emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
        // Selector icon for this group; it differs from the drawables used by the sibling group
        // classes.
        emojiconGroupEntity.setIcon(R.drawable.select_icon_emoji8);
        // The group type is set to NAV_EMOJI, matching the type given to each emojicon in the loop
        // above.
        emojiconGroupEntity.setType(Type.NAV_EMOJI);
        return emojiconGroupEntity;
    }
    
    /**
     * Returns the shared instance created when the class loaded; because no copy is made, edits to
     * the group or its emojicons reach every caller.
     */
    public static EaseEmojiconGroupEntity getData(){
        return DATA;
    }
}

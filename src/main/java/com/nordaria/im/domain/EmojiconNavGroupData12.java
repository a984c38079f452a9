/*
 * Holds a second fixed table of escaped text strings and turns it into one emoji group the first
 * time the class is loaded. createData, run by the DATA initializer, makes one NAV_EMOJI emojicon
 * per table entry, gives it an identity code from its index and its text from the entry, and then
 * fills the group's list, icon and type. getData only returns that prebuilt group, so nothing is
 * rebuilt per call.
 */
package com.nordaria.im.domain;

import com.nordaria.im.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojicon.Type;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.Arrays;

public class EmojiconNavGroupData12 {
	/**
	 * Table order is display and code order: entry i becomes list item i with code em_nav(1001 +
	 * i), so inserting an entry renumbers every entry after it.
	 */
	private static String[] navIconsString = {
			"\u231A\uFE0F " ,"\uD83D\uDCF1 " ,"\uD83D\uDCF2 " ,"\uD83D\uDCBB " ,"\u2328\uFE0F " ,"\uD83D\uDDA5 " ,"\uD83D\uDDA8 " ,"\uD83D\uDDB1 " ,"\uD83D\uDDB2 " ,"\uD83D\uDD79 " ,"\uD83D\uDDDC " ,"\uD83D\uDCBD " ,"\uD83D\uDCBE " ,"\uD83D\uDCBF " ,"\uD83D\uDCC0 " ,"\uD83D\uDCFC " ,"\uD83D\uDCF7 " ,"\uD83D\uDCF8 " ,"\uD83D\uDCF9 " ,"\uD83C\uDFA5 " ,"\uD83D\uDCFD " ,"\uD83C\uDF9E " ,"\uD83D\uDCDE " ,"\u260E\uFE0F " ,"\uD83D\uDCDF " ,"\uD83D\uDCE0 " ,"\uD83D\uDCFA " ,"\uD83D\uDCFB " ,"\uD83C\uDF99 " ,"\uD83C\uDF9A " ,"\uD83C\uDF9B " ,"\u23F1 " ,"\u23F2 " ,"\u23F0 " ,"\uD83D\uDD70 " ,"\u231B\uFE0F " ,"\u23F3 " ,"\uD83D\uDCE1 " ,"\uD83D\uDD0B " ,"\uD83D\uDD0C " ,"\uD83D\uDCA1 " ,"\uD83D\uDD26 " ,"\uD83D\uDD6F " ,"\uD83D\uDDD1 " ,"\uD83D\uDEE2 " ,"\uD83D\uDCB8 " ,"\uD83D\uDCB5 " ,"\uD83D\uDCB4 " ,"\uD83D\uDCB6 " ,"\uD83D\uDCB7 " ,"\uD83D\uDCB0 " ,"\uD83D\uDCB3 " ,"\uD83E\uDDFE " ,"\uD83D\uDC8E " ,"\u2696\uFE0F " ,"\uD83D\uDD27 " ,"\uD83D\uDD28 " ,"\u2692 " ,"\uD83D\uDEE0 " ,"\u26CF " ,"\uD83D\uDD29 " ,"\u2699\uFE0F " ,"\u26D3 " ,"\uD83D\uDD2B " ,"\uD83D\uDCA3 " ,"\uD83D\uDD2A " ,"\uD83D\uDDE1 " ,"\u2694\uFE0F " ,"\uD83D\uDEE1 " ,"\uD83D\uDEAC " ,"\u26B0\uFE0F " ,"\u26B1\uFE0F " ,"\uD83C\uDFFA " ,"\uD83E\uDDED " ,"\uD83E\uDDF1 " ,"\uD83D\uDD2E " ,"\uD83E\uDDFF " ,"\uD83E\uDDF8 " ,"\uD83D\uDCFF " ,"\uD83D\uDC88 " ,"\u2697\uFE0F " ,"\uD83D\uDD2D " ,"\uD83E\uDDF0 " ,"\uD83E\uDDF2 " ,"\uD83E\uDDEA " ,"\uD83E\uDDEB " ,"\uD83E\uDDEC " ,"\uD83E\uDDEF " ,"\uD83D\uDD2C " ,"\uD83D\uDD73 " ,"\uD83D\uDC8A " ,"\uD83D\uDC89 " ,"\uD83C\uDF21 " ,"\uD83D\uDEBD " ,"\uD83D\uDEB0 " ,"\uD83D\uDEBF " ,"\uD83D\uDEC1 " ,"\uD83D\uDEC0 " ,"\uD83D\uDEC0\uD83C\uDFFB " ,"\uD83D\uDEC0\uD83C\uDFFC " ,"\uD83D\uDEC0\uD83C\uDFFD " ,"\uD83D\uDEC0\uD83C\uDFFE " ,"\uD83D\uDEC0\uD83C\uDFFF " ,"\uD83E\uDDF4 " ,"\uD83E\uDDF5 " ,"\uD83E\uDDF6 " ,"\uD83E\uDDF7 " ,"\uD83E\uDDF9 " ,"\uD83E\uDDFA " ,"\uD83E\uDDFB " ,"\uD83E\uDDFC " ,"\uD83E\uDDFD " ,"\uD83D\uDECE " ,"\uD83D\uDD11 " ,"\uD83D\uDDDD " ,"\uD83D\uDEAA " ,"\uD83D\uDECB " ,"\uD83D\uDECF " ,"\uD83D\uDECC " ,"\uD83D\uDDBC " ,"\uD83D\uDECD " ,"\uD83E\uDDF3 " ,"\uD83D\uDED2 " ,"\uD83C\uDF81 " ,"\uD83C\uDF88 " ,"\uD83C\uDF8F " ,"\uD83C\uDF80 " ,"\uD83C\uDF8A " ,"\uD83C\uDF89 " ,"\uD83E\uDDE8 " ,"\uD83C\uDF8E " ,"\uD83C\uDFEE " ,"\uD83C\uDF90 " ,"\uD83E\uDDE7 " ,"\u2709\uFE0F " ,"\uD83D\uDCE9 " ,"\uD83D\uDCE8 " ,"\uD83D\uDCE7 " ,"\uD83D\uDC8C " ,"\uD83D\uDCE5 " ,"\uD83D\uDCE4 " ,"\uD83D\uDCE6 " ,"\uD83C\uDFF7 " ,"\uD83D\uDCEA " ,"\uD83D\uDCEB " ,"\uD83D\uDCEC " ,"\uD83D\uDCED " ,"\uD83D\uDCEE " ,"\uD83D\uDCEF " ,"\uD83D\uDCDC " ,"\uD83D\uDCC3 " ,"\uD83D\uDCC4 " ,"\uD83D\uDCD1 " ,"\uD83D\uDCCA " ,"\uD83D\uDCC8 " ,"\uD83D\uDCC9 " ,"\uD83D\uDDD2 " ,"\uD83D\uDDD3 " ,"\uD83D\uDCC6 " ,"\uD83D\uDCC5 " ,"\uD83D\uDCC7 " ,"\uD83D\uDDC3 " ,"\uD83D\uDDF3 " ,"\uD83D\uDDC4 " ,"\uD83D\uDCCB " ,"\uD83D\uDCC1 " ,"\uD83D\uDCC2 " ,"\uD83D\uDDC2 " ,"\uD83D\uDDDE " ,"\uD83D\uDCF0 " ,"\uD83D\uDCD3 " ,"\uD83D\uDCD4 " ,"\uD83D\uDCD2 " ,"\uD83D\uDCD5 " ,"\uD83D\uDCD7 " ,"\uD83D\uDCD8 " ,"\uD83D\uDCD9 " ,"\uD83D\uDCDA " ,"\uD83D\uDCD6 " ,"\uD83D\uDD16 " ,"\uD83D\uDD17 " ,"\uD83D\uDCCE " ,"\uD83D\uDD87 " ,"\uD83D\uDCD0 " ,"\uD83D\uDCCF " ,"\uD83D\uDCCC " ,"\uD83D\uDCCD " ,"\u2702\uFE0F " ,"\uD83D\uDD8A " ,"\uD83D\uDD8B " ,"\u2712\uFE0F " ,"\uD83D\uDD8C " ,"\uD83D\uDD8D " ,"\uD83D\uDCDD " ,"\u270F\uFE0F " ,"\uD83D\uDD0D " ,"\uD83D\uDD0E " ,"\uD83D\uDD0F " ,"\uD83D\uDD10 " ,"\uD83D\uDD12 " ,"\uD83D\uDD13 "
	};

	/**
	 * Must be declared after navIconsString, because static initializers run top to bottom and
	 * createData reads the array's length.
	 */
	private static final EaseEmojiconGroupEntity DATA = createData();
    
    private static EaseEmojiconGroupEntity createData(){
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
        EaseEmojicon[] datas = new EaseEmojicon[navIconsString.length];
        // With an empty table the loop never runs and the group gets an empty list rather than
        // failing.
        for(int i = 0; i < navIconsString.length; i++){
        	datas[i] = new EaseEmojicon(0, null, Type.NAV_EMOJI);
        	// Uses the same formula as EmojiconNavGroupData11 and 13, so codes here also begin at
        	// em_nav1001 (i = 0) and are distinct only within this group; the tenth entry, i = 9,
        	// gets em_nav1010.
        	datas[i].setIdentityCode("em_nav" + (i + 1000 + 1));
        	datas[i].setEmojiText(navIconsString[i]);
        }
        
        // The list stays backed by datas and has a fixed size; replacing an element with set
        // works, but add and remove throw UnsupportedOperationException.
        emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
        // Each sibling group class passes its own drawable here, which distinguishes this group's
        // selector icon from theirs.
        emojiconGroupEntity.setIcon(R.drawable.select_icon_emoji7);
        emojiconGroupEntity.setType(Type.NAV_EMOJI);
        return emojiconGroupEntity;
    }
    
    public static EaseEmojiconGroupEntity getData(){
        // Every call returns the same object, so callers share one list and one set of emojicons.
        return DATA;
    }
}

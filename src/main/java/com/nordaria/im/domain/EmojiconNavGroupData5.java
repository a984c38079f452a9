/*
 * Builds one group of navigation emoji for the EaseUI emoji picker from a fixed table of text
 * entries, and hands that group out through a static accessor. When the class is first
 * initialized, createData turns each string in navIconsString into an EaseEmojicon of type
 * NAV_EMOJI with a code based on its position. It then wraps the array in a list and attaches a
 * group icon and type. The result is stored once in DATA, and every getData call returns that same
 * instance, so nothing is rebuilt per call and no setup call is needed first.
 */
package com.nordaria.im.domain;

import com.nordaria.im.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.Arrays;

public class EmojiconNavGroupData5 {

    /**
     * Emoji texts in display order; each entry ends with a single space, which is copied unchanged
     * into the emoji text. An entry's position fixes its identity code in createData, so inserting
     * or removing an entry shifts the code of every later entry. This array must stay declared
     * above DATA, because static fields initialize in source order and createData reads it.
     */
    private static String[] navIconsString = new String[]{
            "\uD83D\uDC76\uD83C\uDFFD ",
            "\uD83D\uDC66\uD83C\uDFFD ",
            "\uD83D\uDC67\uD83C\uDFFD ",
            "\uD83D\uDC68\uD83C\uDFFD ",
            "\uD83D\uDC69\uD83C\uDFFD ",
            "\uD83D\uDC71\uD83C\uDFFD‍\u2640\uFE0F ",
            "\uD83D\uDC71\uD83C\uDFFD ",
            "\uD83D\uDC74\uD83C\uDFFD ",
            "\uD83D\uDC75\uD83C\uDFFD ",
            "\uD83D\uDC72\uD83C\uDFFD ",
            "\uD83D\uDC73\uD83C\uDFFD‍\u2640\uFE0F ",
            "\uD83D\uDC73\uD83C\uDFFD ",
            "\uD83D\uDC6E\uD83C\uDFFD‍\u2640\uFE0F ",
            "\uD83D\uDC6E\uD83C\uDFFD ",
            "\uD83D\uDC77\uD83C\uDFFD‍\u2640\uFE0F ",
            "\uD83D\uDC77\uD83C\uDFFD ",
            "\uD83D\uDC82\uD83C\uDFFD‍\u2640\uFE0F ",
            "\uD83D\uDC82\uD83C\uDFFD ",
            "\uD83D\uDD75\uD83C\uDFFD‍\u2640\uFE0F ",
            "\uD83D\uDD75\uD83C\uDFFD ",
            "\uD83D\uDC69\uD83C\uDFFD‍\u2695\uFE0F ",
            "\uD83D\uDC68\uD83C\uDFFD‍\u2695\uFE0F ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83C\uDF3E ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83C\uDF3E ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83C\uDF73 ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83C\uDF73 ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83C\uDF93 ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83C\uDF93 ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83C\uDFA4 ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83C\uDFA4 ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83C\uDFEB ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83C\uDFEB ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83C\uDFED ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83C\uDFED ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83D\uDCBB ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83D\uDCBB ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83D\uDCBC ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83D\uDCBC ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83D\uDD27 ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83D\uDD27 ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83D\uDD2C ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83D\uDD2C ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83C\uDFA8 ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83C\uDFA8 ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83D\uDE92 ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83D\uDE92 ",
            "\uD83D\uDC69\uD83C\uDFFD‍\u2708\uFE0F ",
            "\uD83D\uDC68\uD83C\uDFFD‍\u2708\uFE0F ",
            "\uD83D\uDC69\uD83C\uDFFD‍\uD83D\uDE80 ",
            "\uD83D\uDC68\uD83C\uDFFD‍\uD83D\uDE80 ",
            "\uD83D\uDC69\uD83C\uDFFD‍\u2696\uFE0F ",
            "\uD83D\uDC68\uD83C\uDFFD‍\u2696\uFE0F ",
            "\uD83E\uDD36\uD83C\uDFFD ",
            "\uD83C\uDF85\uD83C\uDFFD ",
            "\uD83D\uDC78\uD83C\uDFFD ",
            "\uD83E\uDD34\uD83C\uDFFD ",
            "\uD83D\uDC70\uD83C\uDFFD ",
            "\uD83E\uDD35\uD83C\uDFFD ",
            "\uD83D\uDC7C\uD83C\uDFFD ",
            "\uD83E\uDD30\uD83C\uDFFD ",
            "\uD83D\uDE47\uD83C\uDFFD‍\u2640\uFE0F ",
            "\uD83D\uDE47\uD83C\uDFFD ",
            "\uD83D\uDC81\uD83C\uDFFD ",
            "\uD83D\uDC81\uD83C\uDFFD‍\u2642\uFE0F ",
            "\uD83D\uDE45\uD83C\uDFFD ",
            "\uD83D\uDE45\uD83C\uDFFD‍\u2642\uFE0F ",
            "\uD83D\uDE46\uD83C\uDFFD ",
            "\uD83D\uDE46\uD83C\uDFFD‍\u2642\uFE0F ",
            "\uD83D\uDE4B\uD83C\uDFFD ",
            "\uD83D\uDE4B\uD83C\uDFFD‍\u2642\uFE0F ",
            "\uD83E\uDD26\uD83C\uDFFD‍\u2640\uFE0F ",
            "\uD83E\uDD26\uD83C\uDFFD‍\u2642\uFE0F ",
            "\uD83E\uDD37\uD83C\uDFFD‍\u2640\uFE0F ",
            "\uD83E\uDD37\uD83C\uDFFD‍\u2642\uFE0F ",
            "\uD83D\uDE4E\uD83C\uDFFD ",
            "\uD83D\uDE4E\uD83C\uDFFD‍\u2642\uFE0F ",
            "\uD83D\uDE4D\uD83C\uDFFD ",
            "\uD83D\uDE4D\uD83C\uDFFD‍\u2642\uFE0F ",
            "\uD83D\uDC87\uD83C\uDFFD ",
            "\uD83D\uDC87\uD83C\uDFFD‍\u2642\uFE0F ",
            "\uD83D\uDC86\uD83C\uDFFD ",
            "\uD83D\uDC86\uD83C\uDFFD‍\u2642\uFE0F ",
            "\uD83D\uDD74\uD83C\uDFFD ",
            "\uD83D\uDC83\uD83C\uDFFD ",
            "\uD83D\uDD7A\uD83C\uDFFD ",
            "\uD83D\uDEB6\uD83C\uDFFD‍\u2640\uFE0F ",
            "\uD83D\uDEB6\uD83C\uDFFD ",
            "\uD83C\uDFC3\uD83C\uDFFD‍\u2640\uFE0F ",
            "\uD83C\uDFC3\uD83C\uDFFD ",
            "\uD83E\uDD32\uD83C\uDFFD ",
            "\uD83D\uDC50\uD83C\uDFFD ",
            "\uD83D\uDE4C\uD83C\uDFFD ",
            "\uD83D\uDC4F\uD83C\uDFFD ",
            "\uD83D\uDE4F\uD83C\uDFFD ",
            "\uD83D\uDC4D\uD83C\uDFFD ",
            "\uD83D\uDC4E\uD83C\uDFFD ",
            "\uD83D\uDC4A\uD83C\uDFFD ",
            "\u270A\uD83C\uDFFD ",
            "\uD83E\uDD1B\uD83C\uDFFD ",
            "\uD83E\uDD1C\uD83C\uDFFD ",
            "\uD83E\uDD1E\uD83C\uDFFD ",
            "\u270C\uFE0F\uD83C\uDFFD ",
            "\uD83E\uDD1F\uD83C\uDFFD ",
            "\uD83E\uDD18\uD83C\uDFFD ",
            "\uD83D\uDC4C\uD83C\uDFFD ",
            "\uD83D\uDC48\uD83C\uDFFD ",
            "\uD83D\uDC49\uD83C\uDFFD ",
            "\uD83D\uDC46\uD83C\uDFFD ",
            "\uD83D\uDC47\uD83C\uDFFD ",
            "\u261D\uFE0F\uD83C\uDFFD ",
            "\u270B\uD83C\uDFFD ",
            "\uD83E\uDD1A\uD83C\uDFFD ",
            "\uD83D\uDD90\uD83C\uDFFD ",
            "\uD83D\uDD96\uD83C\uDFFD ",
            "\uD83D\uDC4B\uD83C\uDFFD ",
            "\uD83E\uDD19\uD83C\uDFFD ",
            "\uD83D\uDCAA\uD83C\uDFFD ",
            "\uD83D\uDD95\uD83C\uDFFD ",
            "\u270D\uFE0F\uD83C\uDFFD ",
            "\uD83E\uDD33\uD83C\uDFFD ",
            "\uD83D\uDC85\uD83C\uDFFD ",
            "\uD83D\uDC42\uD83C\uDFFD ",
            "\uD83D\uDC43\uD83C\uDFFD ",
    };

    /**
     * Built once during class initialization. If this line were moved above navIconsString,
     * createData would run while that array is still null, and class loading would fail with a
     * NullPointerException.
     */
    private static final EaseEmojiconGroupEntity DATA = createData();

    /**
     * Sizes the result array to the table, fills one emojicon per string, then sets the list, icon
     * and type on a fresh group. With an empty table it would still return a group, holding an
     * empty list.
     */
    private static EaseEmojiconGroupEntity createData() {
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
        EaseEmojicon[] datas = new EaseEmojicon[navIconsString.length];
        for (int i = 0; i < navIconsString.length; i++) {
            // Each entry gets zero and null as its first two constructor arguments and is typed
            // NAV_EMOJI, the same type the group itself receives below.
            datas[i] = new EaseEmojicon(0, null, EaseEmojicon.Type.NAV_EMOJI);
            // Codes start at 1001: index 0 gives em_nav1001 and index 9 gives em_nav1010. The +1
            // makes codes one-based while the loop index is zero-based.
            datas[i].setIdentityCode("em_nav" + (1000 + i + 1));
            datas[i].setEmojiText(navIconsString[i]);
        }
        // Arrays.asList wraps datas without copying, so the list is fixed-size: replacing an
        // element works, but adding or removing throws UnsupportedOperationException.
        emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
        // Group tab icon; EmojiconNavGroupData6 uses the same drawable.
        emojiconGroupEntity.setIcon(R.drawable.select_icon_emoji_img);
        emojiconGroupEntity.setType(EaseEmojicon.Type.NAV_EMOJI);
        return emojiconGroupEntity;
    }

    /**
     * Returns the shared instance built at class load, not a copy, so any change a caller makes to
     * the group or its list is seen by every later caller.
     */
    public static EaseEmojiconGroupEntity getData() {
        return DATA;
    }
}

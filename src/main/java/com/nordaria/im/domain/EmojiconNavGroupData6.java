/*
 * Supplies a second fixed table of navigation emoji texts as a single EaseUI emoji group, built
 * the same way as EmojiconNavGroupData5. On first use of the class, the static initializer runs
 * createData, which converts each table string into a NAV_EMOJI emojicon, numbers it by position
 * and packs the results into a group with an icon and type. That group is cached in DATA and
 * returned as is by getData, so every caller shares one object.
 */
package com.nordaria.im.domain;

import com.nordaria.im.R;
import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.Arrays;

public class EmojiconNavGroupData6 {

    /**
     * Emoji texts, one per picker cell, each with a trailing space that becomes part of its emoji
     * text. Order matters twice: it is the display order, and it decides each identity code. Keep
     * this declaration before DATA, since createData reads it while static fields are still being
     * initialized top to bottom.
     */
    private static String[] navIconsString = new String[]{
            "\uD83D\uDC76\uD83C\uDFFE ",
            "\uD83D\uDC66\uD83C\uDFFE ",
            "\uD83D\uDC67\uD83C\uDFFE ",
            "\uD83D\uDC68\uD83C\uDFFE ",
            "\uD83D\uDC69\uD83C\uDFFE ",
            "\uD83D\uDC71\uD83C\uDFFE‍\u2640\uFE0F ",
            "\uD83D\uDC71\uD83C\uDFFE ",
            "\uD83D\uDC74\uD83C\uDFFE ",
            "\uD83D\uDC75\uD83C\uDFFE ",
            "\uD83D\uDC72\uD83C\uDFFE ",
            "\uD83D\uDC73\uD83C\uDFFE‍\u2640\uFE0F ",
            "\uD83D\uDC73\uD83C\uDFFE ",
            "\uD83D\uDC6E\uD83C\uDFFE‍\u2640\uFE0F ",
            "\uD83D\uDC6E\uD83C\uDFFE ",
            "\uD83D\uDC77\uD83C\uDFFE‍\u2640\uFE0F ",
            "\uD83D\uDC77\uD83C\uDFFE ",
            "\uD83D\uDC82\uD83C\uDFFE‍\u2640\uFE0F ",
            "\uD83D\uDC82\uD83C\uDFFE ",
            "\uD83D\uDD75\uD83C\uDFFE‍\u2640\uFE0F ",
            "\uD83D\uDD75\uD83C\uDFFE ",
            "\uD83D\uDC69\uD83C\uDFFE‍\u2695\uFE0F ",
            "\uD83D\uDC68\uD83C\uDFFE‍\u2695\uFE0F ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83C\uDF3E ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83C\uDF3E ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83C\uDF73 ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83C\uDF73 ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83C\uDF93 ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83C\uDF93 ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83C\uDFA4 ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83C\uDFA4 ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83C\uDFEB ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83C\uDFEB ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83C\uDFED ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83C\uDFED ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83D\uDCBB ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83D\uDCBB ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83D\uDCBC ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83D\uDCBC ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83D\uDD27 ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83D\uDD27 ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83D\uDD2C ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83D\uDD2C ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83C\uDFA8 ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83C\uDFA8 ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83D\uDE92 ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83D\uDE92 ",
            "\uD83D\uDC69\uD83C\uDFFE‍\u2708\uFE0F ",
            "\uD83D\uDC68\uD83C\uDFFE‍\u2708\uFE0F ",
            "\uD83D\uDC69\uD83C\uDFFE‍\uD83D\uDE80 ",
            "\uD83D\uDC68\uD83C\uDFFE‍\uD83D\uDE80 ",
            "\uD83D\uDC69\uD83C\uDFFE‍\u2696\uFE0F ",
            "\uD83D\uDC68\uD83C\uDFFE‍\u2696\uFE0F ",
            "\uD83E\uDD36\uD83C\uDFFE ",
            "\uD83C\uDF85\uD83C\uDFFE ",
            "\uD83D\uDC78\uD83C\uDFFE ",
            "\uD83E\uDD34\uD83C\uDFFE ",
            "\uD83D\uDC70\uD83C\uDFFE ",
            "\uD83E\uDD35\uD83C\uDFFE ",
            "\uD83D\uDC7C\uD83C\uDFFE ",
            "\uD83E\uDD30\uD83C\uDFFE ",
            "\uD83D\uDE47\uD83C\uDFFE‍\u2640\uFE0F ",
            "\uD83D\uDE47\uD83C\uDFFE ",
            "\uD83D\uDC81\uD83C\uDFFE ",
            "\uD83D\uDC81\uD83C\uDFFE‍\u2642\uFE0F ",
            "\uD83D\uDE45\uD83C\uDFFE ",
            "\uD83D\uDE45\uD83C\uDFFE‍\u2642\uFE0F ",
            "\uD83D\uDE46\uD83C\uDFFE ",
            "\uD83D\uDE46\uD83C\uDFFE‍\u2642\uFE0F ",
            "\uD83D\uDE4B\uD83C\uDFFE ",
            "\uD83D\uDE4B\uD83C\uDFFE‍\u2642\uFE0F ",
            "\uD83E\uDD26\uD83C\uDFFE‍\u2640\uFE0F ",
            "\uD83E\uDD26\uD83C\uDFFE‍\u2642\uFE0F ",
            "\uD83E\uDD37\uD83C\uDFFE‍\u2640\uFE0F ",
            "\uD83E\uDD37\uD83C\uDFFE‍\u2642\uFE0F ",
            "\uD83D\uDE4E\uD83C\uDFFE ",
            "\uD83D\uDE4E\uD83C\uDFFE‍\u2642\uFE0F ",
            "\uD83D\uDE4D\uD83C\uDFFE ",
            "\uD83D\uDE4D\uD83C\uDFFE‍\u2642\uFE0F ",
            "\uD83D\uDC87\uD83C\uDFFE ",
            "\uD83D\uDC87\uD83C\uDFFE‍\u2642\uFE0F ",
            "\uD83D\uDC86\uD83C\uDFFE ",
            "\uD83D\uDC86\uD83C\uDFFE‍\u2642\uFE0F ",
            "\uD83D\uDD74\uD83C\uDFFE ",
            "\uD83D\uDC83\uD83C\uDFFE ",
            "\uD83D\uDD7A\uD83C\uDFFE ",
            "\uD83D\uDEB6\uD83C\uDFFE‍\u2640\uFE0F ",
            "\uD83D\uDEB6\uD83C\uDFFE ",
            "\uD83C\uDFC3\uD83C\uDFFE‍\u2640\uFE0F ",
            "\uD83C\uDFC3\uD83C\uDFFE ",
            "\uD83E\uDD32\uD83C\uDFFE ",
            "\uD83D\uDC50\uD83C\uDFFE ",
            "\uD83D\uDE4C\uD83C\uDFFE ",
            "\uD83D\uDC4F\uD83C\uDFFE ",
            "\uD83D\uDE4F\uD83C\uDFFE ",
            "\uD83D\uDC4D\uD83C\uDFFE ",
            "\uD83D\uDC4E\uD83C\uDFFE ",
            "\uD83D\uDC4A\uD83C\uDFFE ",
            "\u270A\uD83C\uDFFE ",
            "\uD83E\uDD1B\uD83C\uDFFE ",
            "\uD83E\uDD1C\uD83C\uDFFE ",
            "\uD83E\uDD1E\uD83C\uDFFE ",
            "\u270C\uFE0F\uD83C\uDFFE ",
            "\uD83E\uDD1F\uD83C\uDFFE ",
            "\uD83E\uDD18\uD83C\uDFFE ",
            "\uD83D\uDC4C\uD83C\uDFFE ",
            "\uD83D\uDC48\uD83C\uDFFE ",
            "\uD83D\uDC49\uD83C\uDFFE ",
            "\uD83D\uDC46\uD83C\uDFFE ",
            "\uD83D\uDC47\uD83C\uDFFE ",
            "\u261D\uFE0F\uD83C\uDFFE ",
            "\u270B\uD83C\uDFFE ",
            "\uD83E\uDD1A\uD83C\uDFFE ",
            "\uD83D\uDD90\uD83C\uDFFE ",
            "\uD83D\uDD96\uD83C\uDFFE ",
            "\uD83D\uDC4B\uD83C\uDFFE ",
            "\uD83E\uDD19\uD83C\uDFFE ",
            "\uD83D\uDCAA\uD83C\uDFFE ",
            "\uD83D\uDD95\uD83C\uDFFE ",
            "\u270D\uFE0F\uD83C\uDFFE ",
            "\uD83E\uDD33\uD83C\uDFFE ",
            "\uD83D\uDC85\uD83C\uDFFE ",
            "\uD83D\uDC42\uD83C\uDFFE ",
            "\uD83D\uDC43\uD83C\uDFFE ",
    };

    /**
     * Initialized exactly once, when the class loads. Placing it before navIconsString would hand
     * createData a null array and make class initialization throw.
     */
    private static final EaseEmojiconGroupEntity DATA = createData();

    /**
     * Creates a new group, builds an array of the same length as the table, converts each string
     * in order, and then fills in the group's list, icon and type. An empty table would yield a
     * group with an empty list rather than an error.
     */
    private static EaseEmojiconGroupEntity createData() {
        EaseEmojiconGroupEntity emojiconGroupEntity = new EaseEmojiconGroupEntity();
        EaseEmojicon[] datas = new EaseEmojicon[navIconsString.length];
        for (int i = 0; i < navIconsString.length; i++) {
            // Zero and null are passed as the first two constructor arguments, and the NAV_EMOJI
            // type matches the group type set after the loop.
            datas[i] = new EaseEmojicon(0, null, EaseEmojicon.Type.NAV_EMOJI);
            // Same numbering as EmojiconNavGroupData5: the first entry is em_nav1001 and the fifth
            // is em_nav1005, so entries at equal positions in the two classes carry identical
            // codes.
            datas[i].setIdentityCode("em_nav" + (1000 + i + 1));
            datas[i].setEmojiText(navIconsString[i]);
        }
        // The list is a fixed-size view over datas: set works, but add or remove throws
        // UnsupportedOperationException, and writes to the list show up in the array.
        emojiconGroupEntity.setEmojiconList(Arrays.asList(datas));
        // Icon shown for this group's tab, the same drawable EmojiconNavGroupData5 uses.
        emojiconGroupEntity.setIcon(R.drawable.select_icon_emoji_img);
        emojiconGroupEntity.setType(EaseEmojicon.Type.NAV_EMOJI);
        return emojiconGroupEntity;
    }

    /**
     * Hands back the cached group itself rather than a copy, so any edit made through one caller
     * is visible to all others.
     */
    public static EaseEmojiconGroupEntity getData() {
        return DATA;
    }
}

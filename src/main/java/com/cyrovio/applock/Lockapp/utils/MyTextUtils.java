package com.cyrovio.applock.Lockapp.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.regex.Pattern;

/**
 * Text helpers, including the Base64 coding of the names of files and folders in the vault.
 */
public class MyTextUtils {
    /**
     * Combining marks left by NFD decomposition, as "é" splits into "e" plus U+0301.
     */
    private static final Pattern DIACRITICS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    /**
     * URL-safe alphabet, so a name never contains '/', and no line breaks; the '=' padding is
     * kept.
     */
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isEquals(String first, String second) {
        return TextUtils.equals(first, second);
    }

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    /**
     * Strips accents so a search matches with or without them ("Đà Nẵng" gives "Da Nang").
     */
    public static String removeAccents(String text) {
        String normalized = Normalizer.normalize(text, Normalizer.Form.NFD);
        // 'đ' has no decomposition, so it is mapped by hand.
        return DIACRITICS.matcher(normalized).replaceAll("").replace('đ', 'd').replace('Đ', 'D');
    }

    public static String encodeStringToBase64(String text) {
        // UTF-8 and the same flags as decodeBase64ToString, so non-ASCII names decode back
        // unchanged.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), BASE64_FLAGS);
    }

    /**
     * Text that is not Base64 (such as the plain ".photo" folders of the older vault layout) is
     * returned unchanged.
     */
    public static String decodeBase64ToString(String base64) {
        // Plain text that happens to be valid Base64, such as "abcd", is decoded anyway.
        try {
            return new String(Base64.decode(base64, BASE64_FLAGS), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return base64;
        }
    }
}

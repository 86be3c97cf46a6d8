/*
 * Static display and comparison helpers: integer fen to yuan text, metres to m or km text,
 * coloured highlighting of a substring, car park occupancy percentage, and dotted version
 * comparison. BigDecimal is used for the money and distance text so no binary floating rounding
 * appears in the output.
 */
package com.zenvetia.nbcloudpark.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.zenvetia.nbcloudpark.model.ParkPotInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额、距离、车位占用率、版本号的格式与比较
 */
public class MoneyFormat {

    /** 分 -> 元, 两位小数 */
    public static String format(int fen) {
        // Scale 2 moves the decimal point, e.g. 1234 gives 12.34 and -5 gives -0.05.
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** 米数显示: 不足1000米为"Xm", 否则"X.Xkm" */
    public static String formatDistance(int metres) {
        if (metres < 1000) {
            return metres + "m";
        }
        // Rounds to one decimal half up, e.g. 1250 metres gives 1.3km and 999 stays 999m.
        return BigDecimal.valueOf(metres).divide(BigDecimal.valueOf(1000), 1, RoundingMode.HALF_UP).toPlainString() + "km";
    }

    /**
     * text中第一处highlight以color着色; textSize(sp)大于0时改字号, textStyle(Typeface样式)非0时改字形
     */
    public static SpannableString getHighlightText(Context context, String text, String highlight, String color,
                                                   int textSize, int textStyle) {
        SpannableString spannable = new SpannableString(text);
        // Only the first match is styled; if highlight is absent the text comes back unstyled.
        int start = text.indexOf(highlight);
        if (start < 0) {
            return spannable;
        }
        int end = start + highlight.length();
        // parseColor throws IllegalArgumentException for an unrecognised color string.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textSize > 0) {
            // The true flag makes AbsoluteSizeSpan treat textSize as density-independent units
            // instead of pixels.
            spannable.setSpan(new AbsoluteSizeSpan(textSize, true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textStyle != Typeface.NORMAL) {
            spannable.setSpan(new StyleSpan(textStyle), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** 车位占用率(百分数): (总车位 - 空余车位) / 总车位 * 100 */
    public static float getOccupancyRate(ParkPotInfo info) {
        int total = info.getTotalparklotcount();
        // Example: 200 total and 50 free gives 150 * 100 / 200 = 75.0.
        return (total - info.getFreecount()) * 100f / total;
    }

    /** 按点分各段数值比较, latest比current新时为true */
    public static boolean isNewerVersion(String latest, String current) {
        String[] latestParts = latest.split("\\.");
        String[] currentParts = current.split("\\.");
        for (int i = 0; i < Math.max(latestParts.length, currentParts.length); i++) {
            // Missing parts count as 0, so 1.0 equals 1; e.g. 1.10 against 1.9 compares 10 with 9
            // and returns true; a non-numeric part throws NumberFormatException.
            int latestPart = i < latestParts.length ? Integer.parseInt(latestParts[i].trim()) : 0;
            int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i].trim()) : 0;
            if (latestPart != currentPart) {
                return latestPart > currentPart;
            }
        }
        return false;
    }
}

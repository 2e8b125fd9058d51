package com.android.zeyizhuanka.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字格式化
 */
public class NumberFormatter {

    /**
     * The number with exactly the given decimals, rounded half up, e.g. (12.5f, 2) gives "12.50".
     */
    public static String formatNumber(float number, int decimals) {
        // Float.toString first, so rounding starts from the float's short decimal form and not its
        // exact binary value.
        return new BigDecimal(Float.toString(number)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    public static float roundToDecimals(float number, int decimals) {
        // The float result may not equal the rounded decimal exactly.
        return new BigDecimal(Float.toString(number)).setScale(decimals, RoundingMode.HALF_UP).floatValue();
    }
}

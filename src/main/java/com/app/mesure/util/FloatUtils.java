/*
 * Does float arithmetic through BigDecimal to avoid binary rounding noise. It also rounds to two
 * decimals and converts Celsius to Fahrenheit using these helpers.
 */
package com.app.mesure.util;

import java.math.BigDecimal;

public class FloatUtils {

    public static float add(float value1, float value2) {
        // Building from the float's string keeps its short decimal form, so 0.1f becomes exactly
        // 0.1. NaN or infinity would throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(value1 + "");
        BigDecimal b2 = new BigDecimal(value2 + "");
        return b1.add(b2).floatValue();
    }

    public static float subtract(float value1, float value2) {
        BigDecimal b1 = new BigDecimal(value1 + "");
        BigDecimal b2 = new BigDecimal(value2 + "");
        return b1.subtract(b2).floatValue();
    }

    public static float multiply(float value1, float value2) {
        BigDecimal b1 = new BigDecimal(value1 + "");
        BigDecimal b2 = new BigDecimal(value2 + "");
        return b1.multiply(b2).floatValue();
    }

    public static float divide(float value1, float value2) {
        // Rounds to two decimals, half up, so divide(1, 3) gives 0.33. A zero divisor throws
        // ArithmeticException.
        return divide(value1, value2, 2, BigDecimal.ROUND_HALF_UP);
    }

    public static float divide(float value1, float value2, int scale, int roundingMode) {
        //	除法不能整除
        BigDecimal b1 = new BigDecimal(value1 + "");
        BigDecimal b2 = new BigDecimal(value2 + "");
        return b1.divide(b2, scale, roundingMode).floatValue();
    }

    public static float keepDecimalPointDigits(float value) {
        BigDecimal bigDecimal = new BigDecimal(value + "");
        // Example: 36.456 becomes 36.46.
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static float convertUnitC2F(float value) {
        // Example: 37.0 times 1.8 is 66.6, and adding 32 gives 98.6.
        return add(multiply(value, 1.8f), 32);
    }
}

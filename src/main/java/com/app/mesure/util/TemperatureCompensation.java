/*
 * Adjusts a Celsius single-probe reading by adding 0.3, then lifting values below 36.5.
 */
package com.app.mesure.util;

public class TemperatureCompensation {

    /**
     * 单探头
     * @param value 攝氏模式下的温度
     */
    public static float singleProbe(float value){
        value = FloatUtils.add(value, 0.3f);

        // Example: 35.0 becomes 35.3, then 35.9.
        if (value < 34.5f)
            value = FloatUtils.add(value, 1);
        else if (value >= 34.5f && value < 36.5f)
            value = FloatUtils.add(value, FloatUtils.divide(FloatUtils.subtract(36.5f, value), 2));
        return value;
    }
}

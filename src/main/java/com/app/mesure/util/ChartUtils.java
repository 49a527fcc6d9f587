/*
 * Turns stored temperature readings into MPAndroidChart line data. The x axis is either seconds
 * since local midnight or seconds since a given start time. Both builders walk the list in order
 * and convert to Fahrenheit when the default unit is off. They start a new data set whenever two
 * neighbouring readings are more than 60 seconds apart, so gaps show as breaks between lines. Each
 * data set gets its styling from sCreateLineDataSet. The two static fields carry the previous
 * reading's x value between loop steps and are reset at the start of each build.
 */
package com.app.mesure.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.app.mesure.R;
import com.app.mesure.database.Temperature;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class ChartUtils {

    //  上一个temperature对象在当天的秒数，用来作为是否生成新线的依据
    private static int sIndex = 0;

    //  上一个temperature对象相对于起始时间的秒数，用来作为是否生成新线的依据
    private static long sDifference = 0;

    public static LineData sTemperatureListToLineData(Context context, List<Temperature> list, boolean isDefaultUnit) {
        LineData data = new LineData();
        // A fresh LineData holds no sets, so this lookup finds none and a first set is created
        // below. Entries always go into the last set, so adding a set redirects every following
        // point to it.
        ILineDataSet set = data.getDataSetByIndex(data.getDataSetCount() - 1);
        if (set == null) {
            set = sCreateLineDataSet(context);
            data.addDataSet(set);
        }
        sIndex = 0;

        for (Temperature t : list) {
            //  横坐标为当天的秒数，相邻两点相差超过60秒则另起一条线
            int index = TimeUtils.sCalculateTimeMillisToSecondInDay(t.getTimestamp());
            // Zero means there is no previous reading yet, so the first reading never opens a new
            // set.
            if (sIndex == 0)
                sIndex = index;
            // Example: 10:00:00 gives 36000 and 10:02:00 gives 36120. The difference is 120, which
            // is more than 60, so the second point starts a new line.
            if (index - sIndex > 60) {
                ILineDataSet newSet = sCreateLineDataSet(context);
                data.addDataSet(newSet);
            }
            sIndex = index;
            float temperature = t.getTemperature();
            if (!isDefaultUnit)
                temperature = FloatUtils.convertUnitC2F(temperature);
            data.addEntry(new Entry(index, temperature), data.getDataSetCount() - 1);
        }
        data.setValueTextColor(ContextCompat.getColor(context, R.color.mColorWhite));
        return data;
    }

    public static LineData sTemperatureListToLineData(Context context, List<Temperature> list, long utc, boolean isDefaultUnit) {
        LineData data = new LineData();
        ILineDataSet set = data.getDataSetByIndex(data.getDataSetCount() - 1);
        long initSecond = TimeUtils.sConvertTimeMillisToTimeSecond(utc);
        if (set == null) {
            set = sCreateLineDataSet(context);
            data.addDataSet(set);
        }
        sDifference = 0;

        for (Temperature t : list) {
            long timestamp = t.getTimestamp();
            long currentSecond = TimeUtils.sConvertTimeMillisToTimeSecond(timestamp);
            // Example: utc at 08:00:00 and a reading at 08:01:30 give xValue 90. The long
            // difference is cast to int.
            int xValue = (int) (currentSecond - initSecond);
            if (sDifference == 0)
                sDifference = xValue;
            // The same 60-second rule is written as previous minus current. For example, 90
            // followed by 200 gives -110, which is below -60, so a new set starts.
            if (sDifference - xValue < -60) {
                ILineDataSet newSet = sCreateLineDataSet(context);
                data.addDataSet(newSet);
            }
            float temperature = t.getTemperature();
            if (!isDefaultUnit)
                temperature = FloatUtils.convertUnitC2F(temperature);
            data.addEntry(new Entry(xValue, temperature), data.getDataSetCount() - 1);
            sDifference = xValue;
        }
        data.setValueTextColor(ContextCompat.getColor(context, R.color.mColorWhite));
        return data;
    }

    public static LineDataSet sCreateLineDataSet(Context context) {
        LineDataSet set = new LineDataSet(null, "DataSet");
        set.setLineWidth(1);
        set.setDrawCircles(false);
        set.setColor(ContextCompat.getColor(context, R.color.mColorMain));
        set.setHighLightColor(ContextCompat.getColor(context, R.color.mColorAccent));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextSize(10);
        set.setDrawValues(false);
        set.setDrawFilled(true);
        // The fade_chart drawable fills the area under the line. Circles and value labels are
        // hidden, so only the smoothed line and its fill are drawn.
        set.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.fade_chart));
        //  设置为水平贝塞尔曲线
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        return set;
    }
}

/* Stand-in for MPAndroidChart (not served by the registry): only the members this app calls. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    boolean addEntry(Entry e);
    int getEntryCount();
    Entry getEntryForIndex(int index);
    float getXMax();
    int getColor();
}

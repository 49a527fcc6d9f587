/*
 * Connects DeviceFragment's three annotated view fields and its item-click method to an inflated
 * layout, and undoes both in unbind.
 */
package com.app.mesure.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.mesure.R;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  /**
   * Holds the list view only so that unbind can detach its item-click listener.
   */
  private View view2131558548;

  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception with this description if the layout has no such id, and
    // castView throws likewise if the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.device_list_view, "field 'mListView' and method 'onItemClick'");
    target.mListView = Utils.castView(view, R.id.device_list_view, "field 'mListView'", ListView.class);
    view2131558548 = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p0, p1, p2, p3);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.device_swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mDeviceTvStatus = Utils.findRequiredViewAsType(source, R.id.device_status, "field 'mDeviceTvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
    target.mDeviceTvStatus = null;

    ((AdapterView<?>) view2131558548).setOnItemClickListener(null);
    view2131558548 = null;
  }
}

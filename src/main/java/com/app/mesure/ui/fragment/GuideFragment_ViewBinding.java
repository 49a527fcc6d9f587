/*
 * Binds GuideFragment's view switcher, title and four clickable views, and sends every click to
 * the fragment's one onClick. The title and switcher are only looked up. The back, update, problem
 * and shop views also keep a private reference so that unbind can remove their listeners. unbind
 * nulls the fragment's six fields, then the four listeners, and throws if called again.
 */
package com.app.mesure.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.mesure.R;

/**
 * Binds GuideFragment's views and routes the back, update, problem and shop clicks to onClick.
 */
public class GuideFragment_ViewBinding implements Unbinder {
  private GuideFragment target;

  private View viewGuideBack;

  private View viewGuideUpdate;

  private View viewGuideProblem;

  private View viewGuideShop;

  @UiThread
  public GuideFragment_ViewBinding(final GuideFragment target, View source) {
    this.target = target;

    View view;
    // The switcher is held as a field only. It gets no listener and is therefore not kept in a
    // private view field.
    target.mGuideSwitcher = Utils.findRequiredViewAsType(source, R.id.guide_view_switcher, "field 'mGuideSwitcher'", ViewSwitcher.class);
    // The back control is an ImageButton, while update, problem and shop are TextViews. Each
    // castView checks its type and fails with the field name when the type does not match.
    view = Utils.findRequiredView(source, R.id.guide_back, "field 'mGuideIbBack' and method 'onClick'");
    target.mGuideIbBack = Utils.castView(view, R.id.guide_back, "field 'mGuideIbBack'", ImageButton.class);
    viewGuideBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title label takes no clicks, so onClick never receives it.
    target.mGuideTvTitle = Utils.findRequiredViewAsType(source, R.id.guide_title, "field 'mGuideTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.guide_update, "field 'mGuideBtnUpdate' and method 'onClick'");
    target.mGuideBtnUpdate = Utils.castView(view, R.id.guide_update, "field 'mGuideBtnUpdate'", TextView.class);
    viewGuideUpdate = view;
    // onClick receives the actual view, so it can branch on its id. All four listeners call the
    // same method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_problem, "field 'mGuideBtnProblem' and method 'onClick'");
    target.mGuideBtnProblem = Utils.castView(view, R.id.guide_problem, "field 'mGuideBtnProblem'", TextView.class);
    viewGuideProblem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The shop view gets its own debouncing listener; a rapid second tap on any of the four is
    // dropped if it comes before clicks are re-enabled.
    view = Utils.findRequiredView(source, R.id.guide_shop, "field 'mGuideBtnShop' and method 'onClick'");
    target.mGuideBtnShop = Utils.castView(view, R.id.guide_shop, "field 'mGuideBtnShop'", TextView.class);
    viewGuideShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideFragment target = this.target;
    // Calling unbind twice throws. The fragment's view teardown should call it exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment tell, by a null check, that its views are gone.
    target.mGuideSwitcher = null;
    target.mGuideIbBack = null;
    target.mGuideTvTitle = null;
    target.mGuideBtnUpdate = null;
    target.mGuideBtnProblem = null;
    target.mGuideBtnShop = null;

    // Each listener is removed through the kept view reference, since the fragment's fields were
    // nulled above.
    viewGuideBack.setOnClickListener(null);
    viewGuideBack = null;
    viewGuideUpdate.setOnClickListener(null);
    viewGuideUpdate = null;
    viewGuideProblem.setOnClickListener(null);
    viewGuideProblem = null;
    viewGuideShop.setOnClickListener(null);
    viewGuideShop = null;
  }
}

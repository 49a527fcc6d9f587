/*
 * Fills AccountFragment's icon, state label and login and register buttons from the fragment's
 * view. It routes both buttons' clicks to the one onClick. The constructor must run after the view
 * exists, and unbind reverses each step once.
 */
package com.app.mesure.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.mesure.R;

/**
 * Binds AccountFragment's views and routes the login and register clicks to onClick.
 */
public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  private View viewAccountLogin;

  private View viewAccountRegister;

  @UiThread
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    // Lookups run against the view passed in, so that view must already contain the inflated
    // layout.
    target.mAccountIcon = Utils.findRequiredViewAsType(source, R.id.account_icon, "field 'mAccountIcon'", ImageView.class);
    target.mAccountState = Utils.findRequiredViewAsType(source, R.id.account_state, "field 'mAccountState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_login, "field 'mAccountBtnLogin' and method 'onClick'");
    target.mAccountBtnLogin = Utils.castView(view, R.id.account_login, "field 'mAccountBtnLogin'", TextView.class);
    viewAccountLogin = view;
    // Login and register share onClick, which receives the clicked view and must tell the two
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view variable is reused for each clickable view. Its previous value is already stored in
    // a field, so nothing is lost.
    view = Utils.findRequiredView(source, R.id.account_register, "field 'mAccountBtnRegister' and method 'onClick'");
    target.mAccountBtnRegister = Utils.castView(view, R.id.account_register, "field 'mAccountBtnRegister'", TextView.class);
    viewAccountRegister = view;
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
    AccountFragment target = this.target;
    // This guard makes unbind single-use. The fragment must create a new binding after it
    // re-inflates its view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared before listeners, so the fragment cannot reach stale views once unbinding
    // begins.
    target.mAccountIcon = null;
    target.mAccountState = null;
    target.mAccountBtnLogin = null;
    target.mAccountBtnRegister = null;

    // Detaching the listeners drops the anonymous classes' hold on the fragment, so a view that
    // outlives the binding no longer keeps it alive.
    viewAccountLogin.setOnClickListener(null);
    viewAccountLogin = null;
    viewAccountRegister.setOnClickListener(null);
    viewAccountRegister = null;
  }
}

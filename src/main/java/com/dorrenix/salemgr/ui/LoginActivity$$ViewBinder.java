/*
 * ButterKnife binder that fills the six view fields of a LoginActivity from the views of a source,
 * looked up by resource id, and sets them back to null on unbind.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrenix.salemgr.R;

public class LoginActivity$$ViewBinder<T extends com.dorrenix.salemgr.ui.LoginActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids makes the bind fail with the
   * quoted field description. Only the EditText and ImageView fields go through castView; fields
   * typed as plain View take the found view directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etMobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.etMobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.btnLogin, "field 'btnLogin'");
    target.btnLogin = view;
    view = finder.findRequiredView(source, R.id.tvFindPwd, "field 'tvFindPwd'");
    target.tvFindPwd = view;
    view = finder.findRequiredView(source, R.id.ivCheckBox, "field 'ivCheckBox'");
    target.ivCheckBox = finder.castView(view, R.id.ivCheckBox, "field 'ivCheckBox'");
    view = finder.findRequiredView(source, R.id.layoutRemPwd, "field 'layoutRemPwd'");
    target.layoutRemPwd = view;
  }

  /**
   * Drops every bound reference so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.etMobile = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.tvFindPwd = null;
    target.ivCheckBox = null;
    target.layoutRemPwd = null;
  }
}

/*
 * Fills FindPwdActivity's seven view fields from views found by id in the given source, and clears
 * them on unbind. bind must run before the activity uses these fields.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;

import com.dorrenix.salemgr.R;

public class FindPwdActivity$$ViewBinder<T extends FindPwdActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails if an id is absent. castView converts to each field's declared type,
   * while btnBack and btnOk stay as plain View.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = view;
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk'");
    target.btnOk = view;
    view = finder.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode'");
    target.tvGetCode = finder.castView(view, R.id.tvGetCode, "field 'tvGetCode'");
    view = finder.findRequiredView(source, R.id.etMobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.etMobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.etPwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.etPwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.etRePwd, "field 'etRePwd'");
    target.etRePwd = finder.castView(view, R.id.etRePwd, "field 'etRePwd'");
    view = finder.findRequiredView(source, R.id.etCode, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.etCode, "field 'etCode'");
  }

  /**
   * Sets the same seven fields to null.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.btnOk = null;
    target.tvGetCode = null;
    target.etMobile = null;
    target.etPwd = null;
    target.etRePwd = null;
    target.etCode = null;
  }
}

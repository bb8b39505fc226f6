/*
 * Connects BaiBaoActivity's annotated fields to views in its layout. bind looks each id up as a
 * required view and casts it to the field's type, and unbind clears the same three fields so the
 * activity no longer holds them.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrenix.salemgr.R;

public class BaiBaoActivity$$ViewBinder<T extends BaiBaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tvMenuTitle, "field 'tvMenuTitle'");
    target.tvMenuTitle = finder.castView(view, R.id.tvMenuTitle, "field 'tvMenuTitle'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.listView = null;
    target.tvMenuTitle = null;
  }
}

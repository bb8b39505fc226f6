/*
 * Connects ScoreActivity's six view fields to the views in its layout and releases them again.
 * bind looks up each id in source through the finder, which fails with the quoted field
 * description when a view is absent. castView converts the found view to the field's declared
 * type, and unbind nulls the same fields.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrenix.salemgr.R;

public class ScoreActivity$$ViewBinder<T extends ScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    // btnBack, lyTab1 and lyTab2 are declared as plain View, so the found view is stored without a
    // cast.
    target.btnBack = view;
    view = finder.findRequiredView(source, R.id.listView2, "field 'listView2'");
    target.listView2 = finder.castView(view, R.id.listView2, "field 'listView2'");
    view = finder.findRequiredView(source, R.id.listView1, "field 'listView1'");
    target.listView1 = finder.castView(view, R.id.listView1, "field 'listView1'");
    view = finder.findRequiredView(source, R.id.lyTab1, "field 'lyTab1'");
    target.lyTab1 = view;
    view = finder.findRequiredView(source, R.id.lyTab2, "field 'lyTab2'");
    target.lyTab2 = view;
    view = finder.findRequiredView(source, R.id.tvMenuTitle, "field 'tvMenuTitle'");
    target.tvMenuTitle = finder.castView(view, R.id.tvMenuTitle, "field 'tvMenuTitle'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.listView2 = null;
    target.listView1 = null;
    target.lyTab1 = null;
    target.lyTab2 = null;
    target.tvMenuTitle = null;
  }
}

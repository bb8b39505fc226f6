/*
 * Binds the back button and the question list of MyQuestionActivity's layout to its fields, and
 * nulls them again on unbind.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorrenix.salemgr.R;

public class MyQuestionActivity$$ViewBinder<T extends MyQuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    // The list view is cast to ListView, and the back button is kept as a plain View.
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.listview = null;
  }
}

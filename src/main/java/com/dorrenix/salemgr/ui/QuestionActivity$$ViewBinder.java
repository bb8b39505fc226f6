/*
 * Binds the seven view fields of a QuestionActivity to the views with matching ids found through
 * the Finder, and unbind sets them back to null. listview, tvNum, tvProduct and etKey are cast to
 * their declared widget types, while btnBack, btnSearch and lyProduct stay plain View.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrenix.salemgr.R;

public class QuestionActivity$$ViewBinder<T extends QuestionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'");
    target.tvNum = (TextView) finder.castView(view, R.id.tvNum, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tvProduct, "field 'tvProduct'");
    target.tvProduct = (TextView) finder.castView(view, R.id.tvProduct, "field 'tvProduct'");
    view = finder.findRequiredView(source, R.id.etKey, "field 'etKey'");
    target.etKey = (EditText) finder.castView(view, R.id.etKey, "field 'etKey'");
    view = finder.findRequiredView(source, R.id.btnSearch, "field 'btnSearch'");
    target.btnSearch = view;
    view = finder.findRequiredView(source, R.id.lyProduct, "field 'lyProduct'");
    target.lyProduct = view;
  }

  @Override
  public void unbind(T target) {
    // After unbind the activity's bound fields are all null, so any later access to them would
    // throw.
    target.btnBack = null;
    target.listview = null;
    target.tvNum = null;
    target.tvProduct = null;
    target.etKey = null;
    target.btnSearch = null;
    target.lyProduct = null;
  }
}

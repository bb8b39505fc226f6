/*
 * Binds the views of the user fragment's layout to the matching fields of MyFragment, and clears
 * those fields again on unbind. Each view is looked up as required, and the list view and name
 * label are cast to their declared widget types.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrenix.salemgr.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The string argument names the target field, so the error raised when a required view is
    // missing can say which field it was for.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.lyInfo, "field 'lyInfo'");
    target.lyInfo = view;
    view = finder.findRequiredView(source, R.id.btnLogout, "field 'btnLogout'");
    target.btnLogout = view;
    view = finder.findRequiredView(source, R.id.btnMessage, "field 'btnMessage'");
    target.btnMessage = view;
    view = finder.findRequiredView(source, R.id.lyNoData, "field 'lyNoData'");
    target.lyNoData = view;
  }

  /**
   * Nulls every field that bind set, so the fragment stops holding views once they are released.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.tvName = null;
    target.lyInfo = null;
    target.btnLogout = null;
    target.btnMessage = null;
    target.lyNoData = null;
  }
}

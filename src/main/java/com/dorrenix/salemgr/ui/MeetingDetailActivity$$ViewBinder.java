/*
 * Connects the meeting detail screen's fields to the views in its layout, and later releases them.
 * bind looks up each of the ten views by id in the given source. It casts the six text fields to
 * TextView and keeps the four buttons as plain View. unbind sets the same ten fields back to null.
 * bind has to run after the layout is set, because the lookups search the views of that layout.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrenix.salemgr.R;

public class MeetingDetailActivity$$ViewBinder<T extends MeetingDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is not in the source, so
    // every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    // castView casts the found view to the field's TextView type and reports the field by name if
    // the view is of some other class.
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvNo, "field 'tvNo'");
    target.tvNo = finder.castView(view, R.id.tvNo, "field 'tvNo'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvEndDate, "field 'tvEndDate'");
    target.tvEndDate = finder.castView(view, R.id.tvEndDate, "field 'tvEndDate'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvIntroduce, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.tvIntroduce, "field 'tvIntroduce'");
    view = finder.findRequiredView(source, R.id.btnDetail, "field 'btnDetail'");
    target.btnDetail = view;
    view = finder.findRequiredView(source, R.id.btnExpert, "field 'btnExpert'");
    target.btnExpert = view;
    view = finder.findRequiredView(source, R.id.btnAccompany, "field 'btnAccompany'");
    target.btnAccompany = view;
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvTitle = null;
    target.tvNo = null;
    target.tvDate = null;
    target.tvEndDate = null;
    target.tvAddress = null;
    target.tvIntroduce = null;
    target.btnDetail = null;
    target.btnExpert = null;
    target.btnAccompany = null;
  }
}

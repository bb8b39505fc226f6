/*
 * ButterKnife binder for MeetingActivity. bind looks up, by id in the source, the back button, the
 * list, the calendar, the empty-state view, the year and month labels and the four month/year
 * stepping buttons, and stores each on the target. unbind sets them all back to null.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrenix.salemgr.R;

public class MeetingActivity$$ViewBinder<T extends com.dorrenix.salemgr.ui.MeetingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a missing id fails the bind with the quoted field name.
   * listView, ncalendar, tvYear and tvMonth are cast to their declared types; the other six are
   * plain View fields assigned as found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.ncalendar, "field 'ncalendar'");
    target.ncalendar = finder.castView(view, R.id.ncalendar, "field 'ncalendar'");
    view = finder.findRequiredView(source, R.id.tvNoData, "field 'tvNoData'");
    target.tvNoData = view;
    view = finder.findRequiredView(source, R.id.tvYear, "field 'tvYear'");
    target.tvYear = finder.castView(view, R.id.tvYear, "field 'tvYear'");
    view = finder.findRequiredView(source, R.id.tvMonth, "field 'tvMonth'");
    target.tvMonth = finder.castView(view, R.id.tvMonth, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.btnMonthLeft, "field 'btnMonthLeft'");
    target.btnMonthLeft = view;
    view = finder.findRequiredView(source, R.id.btnMonthRight, "field 'btnMonthRight'");
    target.btnMonthRight = view;
    view = finder.findRequiredView(source, R.id.btnYearLeft, "field 'btnYearLeft'");
    target.btnYearLeft = view;
    view = finder.findRequiredView(source, R.id.btnYearRight, "field 'btnYearRight'");
    target.btnYearRight = view;
  }

  /**
   * Releases all ten references so the target no longer points at its views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.listView = null;
    target.ncalendar = null;
    target.tvNoData = null;
    target.tvYear = null;
    target.tvMonth = null;
    target.btnMonthLeft = null;
    target.btnMonthRight = null;
    target.btnYearLeft = null;
    target.btnYearRight = null;
  }
}

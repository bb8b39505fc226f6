/*
 * Connects UserInfoActivity's nine view fields to the views in its layout and clears them again on
 * unbind. bind asks the finder for each id in source. findRequiredView fails with the quoted field
 * description when a view is missing, and castView converts the view to the field's declared type.
 * Only btnBack, a plain View, is stored without a cast.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.dorrenix.salemgr.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = view;
    // The name, mobile, sex, four department and post labels all follow this pattern. Each one is
    // required, so the layout must contain all nine ids or binding stops at the first one missing.
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvMobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.tvMobile, "field 'tvMobile'");
    view = finder.findRequiredView(source, R.id.tvSex, "field 'tvSex'");
    target.tvSex = finder.castView(view, R.id.tvSex, "field 'tvSex'");
    view = finder.findRequiredView(source, R.id.tvDepartment1, "field 'tvDepartment1'");
    target.tvDepartment1 = finder.castView(view, R.id.tvDepartment1, "field 'tvDepartment1'");
    view = finder.findRequiredView(source, R.id.tvDepartment2, "field 'tvDepartment2'");
    target.tvDepartment2 = finder.castView(view, R.id.tvDepartment2, "field 'tvDepartment2'");
    view = finder.findRequiredView(source, R.id.tvDepartment3, "field 'tvDepartment3'");
    target.tvDepartment3 = finder.castView(view, R.id.tvDepartment3, "field 'tvDepartment3'");
    view = finder.findRequiredView(source, R.id.tvDepartment4, "field 'tvDepartment4'");
    target.tvDepartment4 = finder.castView(view, R.id.tvDepartment4, "field 'tvDepartment4'");
    view = finder.findRequiredView(source, R.id.tvPost, "field 'tvPost'");
    target.tvPost = finder.castView(view, R.id.tvPost, "field 'tvPost'");
  }

  /**
   * Sets the same nine fields to null, leaving the activity with no references to the views.
   */
  @Override public void unbind(T target) {
    target.btnBack = null;
    target.tvName = null;
    target.tvMobile = null;
    target.tvSex = null;
    target.tvDepartment1 = null;
    target.tvDepartment2 = null;
    target.tvDepartment3 = null;
    target.tvDepartment4 = null;
    target.tvPost = null;
  }
}

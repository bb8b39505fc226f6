/*
 * Wires the views of a VideoDetailActivity layout into its fields and clears them again. bind
 * looks up each required view by id in the given source through the ButterKnife finder, casts the
 * image and text views to their declared types and stores them on the target; unbind nulls the
 * same five fields so the target no longer holds the views.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrenix.salemgr.R;

public class VideoDetailActivity$$ViewBinder<T extends com.dorrenix.salemgr.ui.VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // source. btnBack is declared as a plain View, so it needs no cast step.
    view = (View) finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = view;
    view = (View) finder.findRequiredView(source, R.id.ivImg, "field 'ivImg'");
    target.ivImg = (ImageView) finder.castView(view, R.id.ivImg, "field 'ivImg'");
    view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tvIntroduce, "field 'tvIntroduce'");
    target.tvIntroduce = (TextView) finder.castView(view, R.id.tvIntroduce, "field 'tvIntroduce'");
    view = (View) finder.findRequiredView(source, R.id.ivPlay, "field 'ivPlay'");
    target.ivPlay = (ImageView) finder.castView(view, R.id.ivPlay, "field 'ivPlay'");
  }

  @Override public void unbind(T target) {
    target.btnBack = null;
    target.ivImg = null;
    target.tvTitle = null;
    target.tvIntroduce = null;
    target.ivPlay = null;
  }
}

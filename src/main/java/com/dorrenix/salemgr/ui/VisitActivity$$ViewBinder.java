/*
 * Connects every bound field of a VisitActivity to its view in the given source. bind looks each
 * id up through the ButterKnife Finder, casts the result where the field is narrower than View,
 * and stores it straight into the activity's fields. unbind sets the same 24 fields back to null.
 * VisitActivity.onCreate reaches bind through ButterKnife.bind(this) right after setContentView,
 * so the inflated layout must already hold all 24 ids.
 */
package com.dorrenix.salemgr.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrenix.salemgr.R;

/**
 * Generic over any subclass of VisitActivity, so the same binder fills those fields for subclasses
 * too. It sits in the activity's package because the fields it writes have no access modifier.
 */
public class VisitActivity$$ViewBinder<T extends com.dorrenix.salemgr.ui.VisitActivity> implements butterknife.ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch variable is reused for all 24 lookups, and each lookup overwrites it before
        // it is read.
        View view;

        view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
        // Fields declared as plain View take the found view as it is, with no cast.
        target.btnBack = view;

        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        // castView converts the view to the field's declared type, here ListView, and fails with
        // the same description if the layout holds a view of another class under that id.
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");

        view = finder.findRequiredView(source, R.id.tvMenuTitle, "field 'tvMenuTitle'");
        target.tvMenuTitle = finder.castView(view, R.id.tvMenuTitle, "field 'tvMenuTitle'");

        view = finder.findRequiredView(source, R.id.tvProduct, "field 'tvProduct'");
        target.tvProduct = finder.castView(view, R.id.tvProduct, "field 'tvProduct'");

        view = finder.findRequiredView(source, R.id.tvKeyword, "field 'tvKeyword'");
        target.tvKeyword = finder.castView(view, R.id.tvKeyword, "field 'tvKeyword'");

        view = finder.findRequiredView(source, R.id.tvAttr, "field 'tvAttr'");
        target.tvAttr = finder.castView(view, R.id.tvAttr, "field 'tvAttr'");

        view = finder.findRequiredView(source, R.id.tvActiveType, "field 'tvActiveType'");
        target.tvActiveType = finder.castView(view, R.id.tvActiveType, "field 'tvActiveType'");

        view = finder.findRequiredView(source, R.id.tvDepartment, "field 'tvDepartment'");
        target.tvDepartment = finder.castView(view, R.id.tvDepartment, "field 'tvDepartment'");

        view = finder.findRequiredView(source, R.id.btnSearch1, "field 'btnSearch1'");
        target.btnSearch1 = view;

        view = finder.findRequiredView(source, R.id.btnSearch2, "field 'btnSearch2'");
        target.btnSearch2 = view;

        // etKey and etQuestionTitle are cast to EditText, so these ids must name EditText widgets
        // or subclasses of it.
        view = finder.findRequiredView(source, R.id.etKey, "field 'etKey'");
        target.etKey = finder.castView(view, R.id.etKey, "field 'etKey'");

        view = finder.findRequiredView(source, R.id.tvQuestionList, "field 'tvQuestionList'");
        // tvQuestionList is stored as a plain View; the activity only sets its visibility and
        // click listener.
        target.tvQuestionList = view;

        view = finder.findRequiredView(source, R.id.layoutAddQuestion, "field 'layoutAddQuestion'");
        target.layoutAddQuestion = view;

        view = finder.findRequiredView(source, R.id.lyProduct, "field 'lyProduct'");
        target.lyProduct = view;

        view = finder.findRequiredView(source, R.id.lyKeyword, "field 'lyKeyword'");
        target.lyKeyword = view;

        view = finder.findRequiredView(source, R.id.lyAttr, "field 'lyAttr'");
        target.lyAttr = view;

        view = finder.findRequiredView(source, R.id.lyActiveType, "field 'lyActiveType'");
        target.lyActiveType = view;

        view = finder.findRequiredView(source, R.id.lyDepartment, "field 'lyDepartment'");
        target.lyDepartment = view;

        view = finder.findRequiredView(source, R.id.tvSelQuestionProduct, "field 'tvSelQuestionProduct'");
        target.tvSelQuestionProduct = finder.castView(view, R.id.tvSelQuestionProduct, "field 'tvSelQuestionProduct'");

        view = finder.findRequiredView(source, R.id.etQuestionTitle, "field 'etQuestionTitle'");
        target.etQuestionTitle = finder.castView(view, R.id.etQuestionTitle, "field 'etQuestionTitle'");

        view = finder.findRequiredView(source, R.id.btnQuestion, "field 'btnQuestion'");
        target.btnQuestion = view;

        view = finder.findRequiredView(source, R.id.lySelQuestionProduct, "field 'lySelQuestionProduct'");
        target.lySelQuestionProduct = view;

        view = finder.findRequiredView(source, R.id.lyLiterature, "field 'lyLiterature'");
        target.lyLiterature = view;

        view = finder.findRequiredView(source, R.id.tvLiterature, "field 'tvLiterature'");
        target.tvLiterature = finder.castView(view, R.id.tvLiterature, "field 'tvLiterature'");
    }

    /**
     * Clears the same 24 fields that bind sets, in the same order, so the activity no longer holds
     * references to the views. Any code that reads these fields after unbind gets null.
     */
    @Override public void unbind(T target) {
        target.btnBack = null;
        target.listview = null;
        target.tvMenuTitle = null;
        target.tvProduct = null;
        target.tvKeyword = null;
        target.tvAttr = null;
        target.tvActiveType = null;
        target.tvDepartment = null;
        target.btnSearch1 = null;
        target.btnSearch2 = null;
        target.etKey = null;
        target.tvQuestionList = null;
        target.layoutAddQuestion = null;
        target.lyProduct = null;
        target.lyKeyword = null;
        target.lyAttr = null;
        target.lyActiveType = null;
        target.lyDepartment = null;
        target.tvSelQuestionProduct = null;
        target.etQuestionTitle = null;
        target.btnQuestion = null;
        target.lySelQuestionProduct = null;
        target.lyLiterature = null;
        target.tvLiterature = null;
    }
}

/*
 * Binds a SearchResultFragment's tab label and result list to views found by ID under the given
 * root view, and sets both fields back to null on unbind.
 */
package com.obtavel.tv.cloudgs.actions;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;

public class SearchResultFragment_ViewBinding implements Unbinder {
  private SearchResultFragment target;

  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    this.target = target;

    target.tabView = Utils.findRequiredViewAsType(source, R.id.text_tab_name, "field 'tabView'", AppCompatTextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.result_views_recycler, "field 'recyclerView'", TvRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchResultFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabView = null;
    target.recyclerView = null;
  }
}

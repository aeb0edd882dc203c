/*
 * Binds SearchResultManagerActivity's menu list and child container to views found by ID, either
 * under a given root or under the activity's window decor view, and nulls both fields on unbind.
 */
package com.obtavel.tv.cloudgs.actions;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;

public class SearchResultManagerActivity_ViewBinding implements Unbinder {
  private SearchResultManagerActivity target;

  public SearchResultManagerActivity_ViewBinding(SearchResultManagerActivity target) {
    // Searching under the decor view means the activity's content layout must already be set, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SearchResultManagerActivity_ViewBinding(SearchResultManagerActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.result_menu_recycler, "field 'recyclerView'", TvRecyclerView.class);
    target.childViewGroup = Utils.findRequiredViewAsType(source, R.id.result_childpages_container, "field 'childViewGroup'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SearchResultManagerActivity target = this.target;
    // The target is cleared on the first call, so unbinding a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.childViewGroup = null;
  }
}

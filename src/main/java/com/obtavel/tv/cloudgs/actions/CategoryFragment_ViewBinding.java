/*
 * Assigns the fragment's recyclerView from the TvRecyclerView with id catetory_views_recycler in
 * the root view, and nulls it again on unbind.
 */
package com.obtavel.tv.cloudgs.actions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // The lookup throws, naming the field, when the id is absent.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.catetory_views_recycler, "field 'recyclerView'", TvRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // After one unbind the target is null, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

/*
 * Binds the brand header's TvRecyclerView field from a source view on construction and clears it
 * on unbind. findRequiredViewAsType looks the view up by id and casts it to TvRecyclerView.
 */
package com.obtavel.tv.cloudgs.actions;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;

public class CategoryBrandFragment$CategoryBrandHeader_ViewBinding implements Unbinder {
  private CategoryBrandFragment.CategoryBrandHeader target;

  public CategoryBrandFragment$CategoryBrandHeader_ViewBinding(
      CategoryBrandFragment.CategoryBrandHeader target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.catetory_brands_view, "field 'recyclerView'", TvRecyclerView.class);
  }

  @Override
  public void unbind() {
    CategoryBrandFragment.CategoryBrandHeader target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

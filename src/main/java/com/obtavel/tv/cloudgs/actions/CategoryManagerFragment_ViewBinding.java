/*
 * Looks up the menu TvRecyclerView and the content FrameLayout in the given root view, assigns
 * them to the fragment, and nulls both on unbind.
 */
package com.obtavel.tv.cloudgs.actions;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;

public class CategoryManagerFragment_ViewBinding implements Unbinder {
  private CategoryManagerFragment target;

  public CategoryManagerFragment_ViewBinding(CategoryManagerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.category_menu_recycler, "field 'recyclerView'", TvRecyclerView.class);
    // The constructor throws if either id is missing from the root view.
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.category_content_container, "field 'contentContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CategoryManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw. The nulled fields are what the
    // fragment's layout listener and posted runnable check before touching views.
    this.target = null;

    target.recyclerView = null;
    target.contentContainer = null;
  }
}

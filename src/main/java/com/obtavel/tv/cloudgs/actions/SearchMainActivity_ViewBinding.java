/*
 * Fills the activity's keyword text and its key and suggestion grids with the views of those ids
 * found under a root, failing at once if one is missing or of another class, and nulls all three
 * on unbind. The one-argument constructor searches from the window's decor view, so the layout
 * must already be set.
 */
package com.obtavel.tv.cloudgs.actions;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;

public class SearchMainActivity_ViewBinding implements Unbinder {
  private SearchMainActivity target;

  public SearchMainActivity_ViewBinding(SearchMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchMainActivity_ViewBinding(SearchMainActivity target, View source) {
    this.target = target;

    target.keywordView = Utils.findRequiredViewAsType(source, R.id.text_search_keyword, "field 'keywordView'", AppCompatTextView.class);
    target.keyRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_key_recycler, "field 'keyRecyclerView'", TvRecyclerView.class);
    target.suggestRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_suggest_recycler, "field 'suggestRecyclerView'", TvRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchMainActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.keywordView = null;
    target.keyRecyclerView = null;
    target.suggestRecyclerView = null;
  }
}

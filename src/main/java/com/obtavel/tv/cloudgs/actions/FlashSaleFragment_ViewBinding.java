/*
 * Binds the flash-sale recycler view under a root view into the fragment's recyclerView field and
 * nulls it again on unbind; the lookup throws if the id is missing or the view is not a
 * SpecialTvRecyclerView.
 */
package com.obtavel.tv.cloudgs.actions;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.view.SpecialTvRecyclerView;

public class FlashSaleFragment_ViewBinding implements Unbinder {
  private FlashSaleFragment target;

  public FlashSaleFragment_ViewBinding(FlashSaleFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.flash_sale_recycler, "field 'recyclerView'", SpecialTvRecyclerView.class);
  }

  @Override
  public void unbind() {
    FlashSaleFragment target = this.target;
    // A second unbind throws here, because the first one already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

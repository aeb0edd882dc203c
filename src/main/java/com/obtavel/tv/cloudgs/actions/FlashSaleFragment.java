/*
 * Shows the flash-sale page. It fetches the sale from the server each time the page is shown,
 * flattens its columns into a list of tab rows and goods, and fills a span-based grid. The success
 * callback sets the page state, background and sale state, builds the list, and gives it to the
 * adapter once the list has a width. The click listener opens goods details tagged with the stored
 * flashSaleDaId. ItemSpanSizeLookup sizes each row by item type, and isContentShown keeps reloads
 * from switching the page to the success state again.
 */
package com.obtavel.tv.cloudgs.actions;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import com.evleto.okhttp.service.NetworkService;
import com.evleto.okhttp.service.ObjectCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.model.Response;
import com.owen.focus.FocusBorder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;
import com.obtavel.tv.cloudgs.actions.abs.FocusAbsFragment;
import com.obtavel.tv.cloudgs.adapter.FlashSaleAdapter;
import com.obtavel.tv.cloudgs.app.App;
import com.obtavel.tv.cloudgs.entity.CommonMultiItemEntity;
import com.obtavel.tv.cloudgs.entity.FlashSaleEntity;
import com.obtavel.tv.cloudgs.entity.FlashSaleGoodsEntity;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;
import com.obtavel.tv.cloudgs.entity.UserEntity;
import com.obtavel.tv.cloudgs.util.UserHelper;
import com.obtavel.tv.cloudgs.view.SpecialTvRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆款(限时抢购)页面
 */
public class FlashSaleFragment extends FocusAbsFragment {

    @BindView(R.id.flash_sale_recycler)
    SpecialTvRecyclerView recyclerView;

    private FlashSaleAdapter adapter;

    /**
     * The activity's DAId, given to every goods opened from this page.
     */
    private String flashSaleDaId;

    /**
     * True once the content layout is shown; a reload then only replaces the list.
     */
    private boolean isContentShown = false;

    /**
     * Selection moves the focus border onto the item, scaled up by 5 percent on each axis.
     */
    private final SimpleOnItemListener itemListener = new SimpleOnItemListener() {
        @Override
        public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            focusBorder.onFocus(itemView, FocusBorder.OptionsFactory.get(1.05f, 1.05f));
        }

        @Override
        public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            CommonMultiItemEntity entity = adapter.getItem(position);
            // Tab rows carry their label, not goods.
            if (entity == null || entity.getItemType() == FlashSaleAdapter.ITEM_TAB) return;
            // Every non-tab item was built with a GoodsEntity as its data.
            GoodsEntity goods = (GoodsEntity) entity.data;
            // The goods object from the list is changed in place, so it carries the sale DAId into
            // the details page.
            goods.daId = flashSaleDaId;
            ProductDetailsActivity.start(mContext, ((HomeManagerActivity) mContext).shopLogo, goods);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_flash_sale_layout;
    }

    @Override
    protected boolean isNeedPackLayout() {
        return true;
    }

    @Override
    protected void setupViews(View view) {
        // The border is visible only while the list has focus.
        recyclerView.setOnFocusChangeListener((itemView, hasFocus) -> focusBorder.setVisible(hasFocus));
        recyclerView.setOnItemListener(itemListener);
        adapter = new FlashSaleAdapter();
        // Span sizes come from ItemSpanSizeLookup, declared below.
        adapter.setSpanSizeLookup(new ItemSpanSizeLookup());
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onLoadingDatas();
    }

    @Override
    public void onShowed() {
        // The activity state changes with time, so the page is asked for again each time it shows.
        if (isContentShown) recyclerView.scrollToPosition(0);
        // Every show sends a new request. Once content is shown, the list also returns to its top
        // first.
        onLoadingDatas();
    }

    @Override
    protected void onLoadingDatas() {
        UserEntity userEntity = UserHelper.getUserData();
        NetworkService.newInstance(mContext)
                .onPost("api/B2cTVShop/CustomerGetTVFlashSale")
                .addParams("ClubSN", userEntity.getClubSN())
                .addParams("PartnerSN", userEntity.getPartnerSN())
                .onPostRequest(new ObjectCallback<FlashSaleEntity>(FlashSaleEntity.class) {
                    @Override
                    public void onSuccess(Response<FlashSaleEntity> response) {
                        if (isAfterDestroy()) return;
                        FlashSaleEntity entity = response.body();
                        // A null body counts as failure and resets isContentShown, so the next
                        // success sets the success state again.
                        if (entity == null) {
                            isContentShown = false;
                            onRequestInvalidateLayout(BaseLeanbackActivity.PageState.FAILURE);
                            return;
                        }
                        // Only the first success after start or a failure changes the page state.
                        // A reload keeps the shown layout and only swaps the data.
                        if (!isContentShown) {
                            isContentShown = true;
                            onRequestInvalidateLayout(BaseLeanbackActivity.PageState.SUCCESSFUL);
                        }
                        // Updated on every success; the click listener reads it at click time.
                        flashSaleDaId = entity.daId;
                        if (getActivity() instanceof HomeManagerActivity) {
                            ((HomeManagerActivity) getActivity()).setMainPanelBackground(
                                    entity.tvNavigationImage, entity.bgColor, App.WeightRatio.WR_3_4);
                        }

                        // ActivityStatus 1: the sale is running; otherwise it is announced.
                        adapter.setFlashActivityState(entity.activityState == 1);

                        // Each column is a tab row followed by its goods; the first column's goods
                        // are shown as featured items, the others as plain goods.
                        List<CommonMultiItemEntity> dataSources = new ArrayList<>();
                        if (entity.entities != null) {
                            // goodsType starts as featured and switches to plain after the first
                            // column. Column A with 2 goods and column B with 3 give: tab A, 2
                            // featured, tab B, 3 plain.
                            int goodsType = FlashSaleAdapter.ITEM_CHOICENESS;
                            for (FlashSaleGoodsEntity column : entity.entities) {
                                dataSources.add(new CommonMultiItemEntity<>(FlashSaleAdapter.ITEM_TAB, column.columnName));
                                // A column whose goods are null still adds its tab row.
                                if (column.entities != null) {
                                    for (GoodsEntity goods : column.entities) {
                                        dataSources.add(new CommonMultiItemEntity<>(goodsType, goods));
                                    }
                                }
                                goodsType = FlashSaleAdapter.ITEM_GOODS;
                            }
                        }

                        // The adapter sizes goods from the list width, so wait until it is laid out
                        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Unbinding nulls recyclerView, so a pass after destroy does
                                // nothing.
                                if (recyclerView == null) return;
                                if (recyclerView.getWidth() > 0) {
                                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    adapter.setNewData(dataSources);
                                }
                            }
                        });
                        recyclerView.requestLayout();
                    }

                    @Override
                    public void onFailure(Response<FlashSaleEntity> response) {
                        if (isAfterDestroy()) return;
                        // Resetting isContentShown makes the next success set the success state
                        // again.
                        isContentShown = false;
                        onRequestInvalidateLayout(BaseLeanbackActivity.PageState.FAILURE);
                    }
                });
    }

    /**
     * With a span count of 4: tab rows take the full row, featured goods half, plain goods a
     * quarter.
     */
    private class ItemSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
        @Override
        public int getSpanSize(GridLayoutManager layoutManager, int position) {
            CommonMultiItemEntity entity = adapter.getItem(position);
            int spanCount = layoutManager.getSpanCount();
            // A position with no item takes the whole row.
            if (null == entity) return spanCount;
            switch (entity.getItemType()) {
                case FlashSaleAdapter.ITEM_CHOICENESS:
                    // With spanCount 4, featured goods take 2 spans, two per row, and plain goods
                    // take 1, four per row. With 8 spans they would take 4 and 2.
                    return spanCount / 2;
                case FlashSaleAdapter.ITEM_GOODS:
                    return spanCount / 4;
                default:
                    // Tab rows, and any other type, fill the whole row.
                    return spanCount;
            }
        }
    }
}

/*
 * Shows goods of one category in a paged grid. The category comes from the category.id argument.
 * onActivityCreated asks for page 1, and each load-more raises the page and asks again. onSuccess
 * either replaces the whole list on page 1 or appends the new page, telling the adapter the exact
 * range. A short page stops load-more, and an empty result shows an empty view. A failure on page
 * 1 switches the layout to the failure state, and later failures step the page back.
 */
package com.obtavel.tv.cloudgs.actions;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.evleto.okhttp.service.NetworkService;
import com.evleto.okhttp.service.ObjectCallback;
import com.google.gson.annotations.SerializedName;
import com.lzy.okgo.model.Response;
import com.owen.focus.FocusBorder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;
import com.obtavel.tv.cloudgs.actions.abs.FocusAbsFragment;
import com.obtavel.tv.cloudgs.adapter.CategoryAdapter;
import com.obtavel.tv.cloudgs.app.App;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;
import com.obtavel.tv.cloudgs.entity.UserEntity;
import com.obtavel.tv.cloudgs.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备分类
 */
public class CategoryFragment extends FocusAbsFragment {

    @BindView(R.id.catetory_views_recycler) TvRecyclerView recyclerView;

    private CategoryAdapter adapter;

    /**
     * Same list the adapter shows. There is no header row, so a list index equals an adapter
     * position.
     */
    private final List<GoodsEntity> categoryEntities = new ArrayList<>();

    private final SimpleOnItemListener itemListener = new SimpleOnItemListener() {
        @Override
        public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            focusBorder.onFocus(itemView, FocusBorder.OptionsFactory.get());
        }

        @Override
        public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            // The click position is used directly as the list index, and an index outside the list
            // gives null.
            GoodsEntity entity = adapter.getItem(position);
            if (entity == null) return;
            // The cast requires HomeManagerActivity as host for its shopLogo.
            ProductDetailsActivity.start(mContext, ((HomeManagerActivity) mContext).shopLogo, entity);
        }
    };

    /**
     * 1-based page index sent as PageIndex. It also tells onSuccess whether to replace the list or
     * append to it.
     */
    private int page = 1;

    /**
     * Advances the page before the request. A failed load-more takes it back, so the next attempt
     * asks for the same page again.
     */
    private final TvRecyclerView.OnLoadMoreListener loadMoreListener = () -> {
        page++;
        onLoadingDatas();
    };

    @Override
    protected int getLayoutResId() { return R.layout.fragment_category_layout; }

    @Override
    protected boolean isNeedPackLayout() { return true; }

    @Override
    protected void setupViews(View view) {
        recyclerView.setOnFocusChangeListener((itemView, hasFocus) -> focusBorder.setVisible(hasFocus));
        recyclerView.setOnItemListener(itemListener);
        //init adapter
        adapter = new CategoryAdapter(categoryEntities);
        adapter.bindToRecyclerView(recyclerView);
        // The item width comes from the host's parent.view.width argument when arguments are
        // given.
        if (getArguments() != null) adapter.setParentViewWidth(getArguments().getInt("parent.view.width"));
        recyclerView.setAdapter(adapter);
        //init load more
        recyclerView.setLoadMoreBeforehandCount(4);
        recyclerView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onLoadingDatas();
    }

    @Override
    protected void onLoadingDatas() {
        // 0 is sent when there are no arguments or no category.id among them.
        int categoryId = 0;
        if (getArguments() != null) {
            categoryId = getArguments().getInt("category.id");
        }
        UserEntity entity = UserHelper.getUserData();
        NetworkService.newInstance(mContext).onPost("api/B2cTVShop/SearchB2cTV")
                .addParams("ClubSN", entity.getClubSN())
                .addParams("PartnerSN", entity.getPartnerSN())
                .addParams("CategoryId", categoryId)
                .addParams("PageIndex", page)
                .addParams("PageSize", App.PAGE_SIZE)
                .onPostRequest(new ObjectCallback<CategoryGoodsEntity>(CategoryGoodsEntity.class) {
                    @Override
                    public void onSuccess(Response<CategoryGoodsEntity> response) {
                        if (isAfterDestroy()) return;
                        if (page == 1) {
                            // Only the first page switches the layout to success; later pages
                            // leave it as it is.
                            onRequestInvalidateLayout(BaseLeanbackActivity.PageState.SUCCESSFUL);
                        }

                        CategoryGoodsEntity entity = response.body();
                        List<GoodsEntity> entities = new ArrayList<>();
                        // A missing GoodsList counts as an empty page, so the steps below see zero
                        // new goods.
                        if (entity.entities != null) entities.addAll(entity.entities);

                        if (page == 1) {
                            if (!categoryEntities.isEmpty()) {
                                //移除已有的所有数据
                                int removeCount = categoryEntities.size();
                                categoryEntities.clear();
                                // Example: 15 old goods are removed as rows 0 to 14 before the new
                                // page is inserted at row 0.
                                adapter.notifyItemRangeRemoved(0, removeCount);
                            }
                            categoryEntities.addAll(entities);
                            adapter.notifyItemRangeInserted(0, entities.size());
                        } else {
                            categoryEntities.addAll(entities);
                            // Example: after appending 20 goods the list holds 40, giving
                            // insertPosition 20, the row after the old last one.
                            int insertPosition = categoryEntities.size() - entities.size();
                            adapter.notifyItemRangeInserted(insertPosition, entities.size());
                        }
                        // Fewer than App.PAGE_SIZE goods, including none, ends paging.
                        if (entities.size() < App.PAGE_SIZE) {
                            recyclerView.finishLoadMoreWithNoMore();
                        } else {
                            recyclerView.finishLoadMore();
                        }
                        // Set only when nothing at all has loaded; the adapter inflates the layout
                        // into the grid.
                        if (categoryEntities.isEmpty()) {
                            //设置空视图
                            adapter.setEmptyView(R.layout.fragment_category_brand_empty, recyclerView);
                        }
                    }

                    @Override
                    public void onFailure(Response<CategoryGoodsEntity> response) {
                        if (isAfterDestroy()) return;
                        // A failed load-more does not change the page state; it gives its page back
                        // and lets load-more ask again.
                        if (page == 1) {
                            onRequestInvalidateLayout(BaseLeanbackActivity.PageState.FAILURE);
                        } else {
                            page--;
                            recyclerView.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Gson target for the goods response; only GoodsList is read.
     */
    private class CategoryGoodsEntity {
        @SerializedName(value = "GoodsList")
        List<GoodsEntity> entities;
    }


}

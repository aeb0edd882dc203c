/*
 * Shows goods filtered by brand. Once the activity exists it requests the brand list, puts the
 * brands in a two-line flexbox header above the goods grid, and selects the first brand. Selecting
 * a brand resets paging and loads page one of that brand's goods. Load-more asks again with the
 * same brand id, which advances the page. Goods replace or extend categoryEntities, the list the
 * CategoryAdapter shows, and the adapter is told the exact ranges so rows after the header stay in
 * place. When a brand has no goods, an empty view sized to the space below the header appears.
 */
package com.obtavel.tv.cloudgs.actions;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.evleto.okhttp.service.NetworkService;
import com.evleto.okhttp.service.ObjectCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.annotations.SerializedName;
import com.lzy.okgo.model.Response;
import com.owen.focus.FocusBorder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.AbsHelper;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;
import com.obtavel.tv.cloudgs.actions.abs.FocusAbsFragment;
import com.obtavel.tv.cloudgs.adapter.CategoryAdapter;
import com.obtavel.tv.cloudgs.app.App;
import com.obtavel.tv.cloudgs.entity.CategoryBrandEntity;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;
import com.obtavel.tv.cloudgs.entity.UserEntity;
import com.obtavel.tv.cloudgs.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌分类
 */
public class CategoryBrandFragment extends FocusAbsFragment {

    @BindView(R.id.catetory_views_recycler) TvRecyclerView recyclerView;

    /**
     * Wraps the brand list view; created in setupViews and destroyed in onDestroy.
     */
    private CategoryBrandHeader brandHeader;

    private CategoryAdapter adapter;

    /**
     * Backing list shared with the adapter and changed in place, so each change must be followed
     * by a matching notify call with header-shifted positions.
     */
    private final List<GoodsEntity> categoryEntities = new ArrayList<>();

    /**
     * Adapter positions in this listener count the brand header as well, so the header count is
     * taken off before the lookup; the header row gives a negative index and the click is ignored.
     */
    private final SimpleOnItemListener itemListener = new SimpleOnItemListener() {
        @Override
        public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            // Moves the focus border onto the goods item that gains selection.
            focusBorder.onFocus(itemView, FocusBorder.OptionsFactory.get());
        }

        @Override
        public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            GoodsEntity entity = adapter.getItem(position - adapter.getHeaderLayoutCount());
            if (entity == null) return;
            // The cast requires the fragment to be hosted by HomeManagerActivity, whose shopLogo
            // is passed on to the details page.
            ProductDetailsActivity.start(mContext, ((HomeManagerActivity) mContext).shopLogo, entity);
        }
    };

    /**
     * Page counter for the selected brand. It is reset to 1 on a brand click and advanced only
     * by load-more, which requests the same brand again.
     */
    private int page = 1;
    /**
     * -1 means no brand has been requested yet, so the first goods request for a brand sends page
     * 1.
     */
    private int selectedBrandId = -1;

    /**
     * Passes the current brand id, so getGoodsDatas sees a repeat and moves to the next page.
     */
    private final TvRecyclerView.OnLoadMoreListener loadMoreListener = () -> getGoodsDatas(selectedBrandId);

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_category_brand_layout;
    }

    @Override
    protected boolean isNeedPackLayout() {
        return true;
    }

    @Override
    protected void setupViews(View view) {
        // The focus border follows the grid's focus and is hidden when focus leaves the grid.
        recyclerView.setOnFocusChangeListener((itemView, hasFocus) -> focusBorder.setVisible(hasFocus));
        recyclerView.setOnItemListener(itemListener);
        //init adapter
        adapter = new CategoryAdapter(categoryEntities);
        adapter.bindToRecyclerView(recyclerView);
        // The width is only passed to the adapter when arguments exist.
        if (getArguments() != null) adapter.setParentViewWidth(getArguments().getInt("parent.view.width"));
        //init header
        brandHeader = new CategoryBrandHeader(mContext);
        View headerView = brandHeader.setupViews(recyclerView);
        // The header view becomes the adapter's header row, and setHeaderAndEmpty(true) keeps it
        // shown while the empty view is up.
        adapter.setHeaderView(headerView);
        adapter.setHeaderAndEmpty(true);
        //bind adapter
        recyclerView.setAdapter(adapter);
        //init load more
        recyclerView.setLoadMoreBeforehandCount(4);
        recyclerView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the chain: the brand list comes first, then the goods of the first brand.
        onLoadingDatas();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (brandHeader != null) {
            // Null if setupViews never ran.
            brandHeader.destroy();
        }
    }

    /**
     * Resetting page to 1 before the request makes the response replace the current list instead
     * of appending to it. The selected id is forgotten too, so a click on the brand already
     * selected also starts again at page 1.
     */
    private void selectedBrandItem(int position) {
        // position is an index into the brand adapter. An index outside the list gives null, and
        // the click then does nothing.
        CategoryBrandEntity brandEntity = brandHeader.getItemTarget(position);
        if (brandEntity == null) return;
        page = 1;
        selectedBrandId = -1;
        getGoodsDatas(brandEntity.id);
    }

    @Override
    protected void onLoadingDatas() {
        // Club and partner serials from the stored user identify the shop for the brand list
        // request.
        UserEntity entity = UserHelper.getUserData();
        NetworkService.newInstance(mContext).onPost("api/B2cTVShop/CustomerGetTVBrandList")
                .addParams("ClubSN", entity.getClubSN())
                .addParams("PartnerSN", entity.getPartnerSN())
                .onPostRequest(new ObjectCallback<BrandPackEntity>(BrandPackEntity.class) {
                    @Override
                    public void onSuccess(Response<BrandPackEntity> response) {
                        // Responses that arrive after the fragment is destroyed are dropped.
                        if (isAfterDestroy()) return;
                        onRequestInvalidateLayout(BaseLeanbackActivity.PageState.SUCCESSFUL);

                        BrandPackEntity entity = response.body();
                        // Marks the first brand as checked and then loads its goods. With a null
                        // or empty list nothing is set, getItemTarget(0) gives null, and no goods
                        // request follows.
                        brandHeader.setAdapterDatas(entity.brandEntities);
                        selectedBrandItem(0);
                    }

                    @Override
                    public void onFailure(Response<BrandPackEntity> response) { onRequestInvalidateLayout(BaseLeanbackActivity.PageState.FAILURE); }
                });
    }

    /**
     * Increments page only when bid equals the previous id, which only load-more sends: after
     * selectedBrandItem a brand click always sends page 1.
     */
    private void getGoodsDatas(int bid) {
        if (selectedBrandId == bid) { page ++; }
        selectedBrandId = bid;
        UserEntity entity = UserHelper.getUserData();
        // Requests one page of one brand's goods, with App.PAGE_SIZE rows per page.
        NetworkService.newInstance(mContext).onPost("api/B2cTVShop/SearchB2cTV")
                .addParams("ClubSN", entity.getClubSN())
                .addParams("PartnerSN", entity.getPartnerSN())
                .addParams("BrandId", bid)
                .addParams("PageIndex", page)
                .addParams("PageSize", App.PAGE_SIZE)
                .onPostRequest(new ObjectCallback<BrandGoodsEntity>(BrandGoodsEntity.class) {
                    @Override
                    public void onSuccess(Response<BrandGoodsEntity> response) {
                        if (isAfterDestroy()) return;
                        BrandGoodsEntity datas = response.body();
                        List<GoodsEntity> entities = datas.entities;
                        // Goods rows begin after the header. With one header, the first goods row
                        // is at position 1, where the empty view stands while there are no goods.
                        int insertPosition = adapter.getHeaderLayoutCount();
                        if (page == 1) {
                            // Trace for page 1 with 10 old goods and one header: rows 1 to 10 are
                            // removed, then the new goods are inserted from row 1.
                            if (!categoryEntities.isEmpty()) {
                                //移除已有的所有数据
                                int removeCount = categoryEntities.size();
                                categoryEntities.clear();
                                adapter.notifyItemRangeRemoved(insertPosition, removeCount);
                            } else if (adapter.getEmptyViewCount() > 0 && !entities.isEmpty()) {
                                // The goods take the empty view's place.
                                adapter.notifyItemRemoved(insertPosition);
                            }
                            categoryEntities.addAll(entities);
                            // If the new page is also empty, this inserts zero rows.
                            adapter.notifyItemRangeInserted(insertPosition, entities.size());
                        } else {
                            categoryEntities.addAll(entities);
                            // Example: with one header, 20 goods already shown and 20 more
                            // arriving, the list holds 40, so the range starts at 40 - 20 + 1 =
                            // 21, just after the old last row.
                            insertPosition = categoryEntities.size() - entities.size() + insertPosition;
                            adapter.notifyItemRangeInserted(insertPosition, entities.size());
                        }
                        // Built only when the brand has no goods at all. Inflating with the grid
                        // as parent but not attached gives the view layout params to resize.
                        if (categoryEntities.isEmpty()) {
                            View emptyView = LayoutInflater.from(mContext).inflate(R.layout.fragment_category_brand_empty, recyclerView, false);
                            int headerViewHeight = brandHeader.getHeaderViewHeight();

                            ViewGroup.LayoutParams params = emptyView.getLayoutParams();
                            // Fills the grid below the header. For example, a 600px grid with a
                            // 200px header gives a 400px empty view.
                            params.height = recyclerView.getHeight() - headerViewHeight;
                            adapter.setEmptyView(emptyView);
                        }
                        // A short page, including an empty one, means there are no more pages, and
                        // load-more stops.
                        if (entities.size() < App.PAGE_SIZE) {
                            recyclerView.finishLoadMoreWithNoMore();
                        } else {
                            recyclerView.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Response<BrandGoodsEntity> response) {
                        if (isAfterDestroy()) return;
                        // A failed load-more gives its page back and lets load-more ask again.
                        if (page > 1) {
                            page--;
                            recyclerView.finishLoadMore();
                        }
                    }
                });
    }

    @SuppressWarnings("unused")
    private class BrandPackEntity {
        @SerializedName(value = "BrandList")
        List<CategoryBrandEntity> brandEntities;
    }

    @SuppressWarnings("unused")
    private class BrandGoodsEntity {
        @SerializedName(value = "GoodsList")
        List<GoodsEntity> entities;
    }

    /**
     * Header helper for the brand row: a flexbox list of brands with one kept activated as the
     * current choice. The activated view is tracked in beforeItemView, so a click can move the
     * highlight from the old brand to the new one.
     */
    class CategoryBrandHeader extends AbsHelper {

        @BindView(R.id.catetory_brands_view) TvRecyclerView recyclerView;

        private BrandsAdapter adapter;

        CategoryBrandHeader(Context context) {
            super(context);
        }

        @Override
        protected int getHelperLayoutRes() {
            return R.layout.fragment_category_brand_header;
        }

        @Override
        protected void setupViews(View view) {
            FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            manager.setFlexWrap(FlexWrap.WRAP);
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setAlignItems(AlignItems.FLEX_START);
            // Brands flow left to right and wrap, and at most two lines are laid out.
            manager.setMaxLine(2);
            recyclerView.setLayoutManager(manager);
            // Uses the header's own listener, not the fragment's goods listener.
            recyclerView.setOnItemListener(itemListener);

            adapter = new BrandsAdapter(this);
            adapter.bindToRecyclerView(recyclerView);
            recyclerView.setAdapter(adapter);
        }

        /**
         * Gives 0 before the header has been laid out.
         */
        private int getHeaderViewHeight() { return recyclerView.getHeight(); }

        private void setAdapterDatas(List<CategoryBrandEntity> brandEntities) {
            if (brandEntities == null) return;
            if (brandEntities.isEmpty()) return;
            // Flags the first brand as checked, matching the row-0 activation done in convert.
            brandEntities.get(0).isChecked = true;
            adapter.setNewData(brandEntities);
        }

        private CategoryBrandEntity getItemTarget(int position) {
            return adapter.getItem(position);
        }

        /**
         * The brand row shown as activated. BrandsAdapter sets it to row 0, and each click moves
         * it.
         */
        private View beforeItemView;

        private final SimpleOnItemListener itemListener = new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Hides the goods focus border while a brand is selected.
                focusBorder.setVisible(false);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                if (beforeItemView != null) beforeItemView.setActivated(false); //移除持久焦点
                itemView.setActivated(true);

                beforeItemView = itemView;
                // The position indexes the brand adapter directly, since that adapter has no
                // header.
                selectedBrandItem(position);
            }
        };

        private void setDefActivatedView(View itemView) {
            beforeItemView = itemView;
        }
    }

    private class BrandsAdapter extends BaseQuickAdapter<CategoryBrandEntity, BaseViewHolder> {

        /**
         * Receives the row-0 view; it is set only by the header constructor.
         */
        CategoryBrandHeader header;

        private BrandsAdapter(CategoryBrandHeader header) {
            // Starts with an empty list, which setNewData later replaces with the brands.
            this(new ArrayList<>());
            this.header = header;
        }

        private BrandsAdapter(List<CategoryBrandEntity> data) {
            super(R.layout.fragment_category_brand_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CategoryBrandEntity entity) {
            int index = helper.getAdapterPosition();
            // Activation is set by position on every bind. Row 0 is activated and recorded as
            // beforeItemView, and any other row is cleared.
            helper.itemView.setActivated(index == 0);
            if (index == 0) {
                header.setDefActivatedView(helper.itemView);
            }
            helper.setText(R.id.text_brand_name, entity.name);
        }
    }

}

/*
 * Shows a paged grid of goods from the search endpoint, searched by the keyword or by the brand
 * and category ids in the fragment's arguments. page and sortType hold the latest request, and
 * each callback compares them with the values it was sent with, so answers from an older page or
 * sort are ignored. A first page replaces the shared list and a later page is appended, with the
 * adapter told of each change. Loading more stops once the total count is reached or a page comes
 * back short. A failed first page shows the failure layout, and a failed later page moves page
 * back by one.
 */
package com.obtavel.tv.cloudgs.actions;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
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
import com.obtavel.tv.cloudgs.adapter.SearchResultAdapter;
import com.obtavel.tv.cloudgs.app.App;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;
import com.obtavel.tv.cloudgs.entity.UserEntity;
import com.obtavel.tv.cloudgs.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果: the goods found for a keyword, a brand or a category, in the order the menu chose.
 */
public class SearchResultFragment extends FocusAbsFragment {

    @BindView(R.id.text_tab_name) AppCompatTextView tabView;
    @BindView(R.id.result_views_recycler) TvRecyclerView recyclerView;

    private SearchResultAdapter adapter;

    /**
     * One list object for the fragment's whole life; it is cleared and refilled but never
     * replaced, because the adapter reads from it.
     */
    private final List<GoodsEntity> goodsEntities = new ArrayList<>();

    /**
     * Page number of the latest request, starting at 1; load more raises it and a failed later
     * page lowers it again.
     */
    private int page = 1;
    /**
     * Sort code sent as SortType; it stays 0 until notifyResort sets another.
     */
    private int sortType = 0;
    /**
     * True once the content layout is shown; a later first page then only replaces the list.
     */
    private boolean isContentShown = false;

    private final SimpleOnItemListener itemListener = new SimpleOnItemListener() {
        @Override
        public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            // Moves the focus frame to the item that became selected.
            focusBorder.onFocus(itemView, FocusBorder.OptionsFactory.get());
        }

        @Override
        public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            GoodsEntity entity = adapter.getItem(position);
            if (entity == null) return;
            // Opens the clicked item's details and passes on the shop logo from the fragment's
            // arguments.
            ProductDetailsActivity.start(mContext, getArguments().getString("shop.logo"), entity);
        }
    };

    private final TvRecyclerView.OnLoadMoreListener loadMoreListener = () -> {
        // page is raised before loading so the request asks for the next page; onFailure takes it
        // back if that request fails.
        page++;
        onLoadingDatas();
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_result_layout;
    }

    @Override
    protected boolean isNeedPackLayout() {
        return true;
    }

    @Override
    protected void setupViews(View view) {
        // The focus frame is visible only while the grid has focus.
        recyclerView.setOnFocusChangeListener((itemView, hasFocus) -> focusBorder.setVisible(hasFocus));
        recyclerView.setOnItemListener(itemListener);
        adapter = new SearchResultAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // Bundle.getInt returns 0 when the width is missing from the arguments.
        adapter.setParentViewWidth(getArguments().getInt("parent.view.width"));
        // The adapter keeps this list, so the pages below are added to it directly.
        adapter.setNewData(goodsEntities);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadMoreBeforehandCount(4);
        recyclerView.setOnLoadMoreListener(loadMoreListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested once the activity exists; later loads come from load more
        // and notifyResort.
        onLoadingDatas();
    }

    /**
     * Sorts again with the menu's code (0, 2 or 3), starting over from the first page. The code
     * already shown is ignored, so focusing the same menu entry again keeps the list.
     */
    public void notifyResort(int code) {
        if (sortType == code) return;
        sortType = code;
        // Resetting page to 1 makes the answer replace the list instead of being appended.
        page = 1;
        onLoadingDatas();
    }

    @Override
    protected void onLoadingDatas() {
        Bundle arguments = getArguments();
        CharSequence content = arguments.getCharSequence(App.Key.KEY_EXTRA_CONTENT);
        // With the state set, the content names the chosen brand or category and only titles the
        // page; otherwise it is the keyword searched for.
        String keyword = arguments.getBoolean(App.Key.KEY_EXTRA_STATE) || content == null ? "" : content.toString();
        // The page and sort in effect now are captured, so the callbacks can tell whether a newer
        // request has started since.
        final int requestPage = page;
        final int requestSort = sortType;
        UserEntity entity = UserHelper.getUserData();
        NetworkService.newInstance(mContext).onPost("api/B2cTVShop/SearchB2cTV")
                .addParams("ClubSN", entity.getClubSN())
                .addParams("PartnerSN", entity.getPartnerSN())
                .addParams("Keyword", keyword)
                .addParams("BrandId", arguments.getInt(App.Key.KEY_EXTRA_ID))
                .addParams("CategoryId", arguments.getInt(App.Key.KEY_EXTRA_ID_2))
                .addParams("SortType", sortType)
                .addParams("PageIndex", page)
                .addParams("PageSize", App.PAGE_SIZE)
                .onPostRequest(new ObjectCallback<SearchGoodsEntity>(SearchGoodsEntity.class) {
                    @Override
                    public void onSuccess(Response<SearchGoodsEntity> response) {
                        if (isAfterDestroy()) return;
                        // An answer overtaken by a new sort order is dropped.
                        if (requestSort != sortType || requestPage != page) return;
                        if (!isContentShown) {
                            isContentShown = true;
                            onRequestInvalidateLayout(BaseLeanbackActivity.PageState.SUCCESSFUL);
                        }

                        SearchGoodsEntity datas = response.body();
                        List<GoodsEntity> entities = new ArrayList<>();
                        // A missing goods list is treated as an empty page.
                        if (datas.entities != null) entities.addAll(datas.entities);

                        // With no content, the title falls back to the all-goods label, and the
                        // total count from the answer is shown with it.
                        String title = TextUtils.isEmpty(content) ? getString(R.string.label_search_all_goods) : content.toString();
                        tabView.setText(getString(R.string.format_search_result_title, title, datas.totalCount));

                        // Here page always equals the requested page, because the check above
                        // drops any other answer.
                        if (page == 1) {
                            goodsEntities.clear();
                            goodsEntities.addAll(entities);
                            // The list is changed in place, so the adapter is told with
                            // notifyDataSetChanged, and the grid scrolls back to the top for the
                            // new results.
                            adapter.notifyDataSetChanged();
                            recyclerView.scrollToPosition(0);
                        } else {
                            int insertPosition = goodsEntities.size();
                            goodsEntities.addAll(entities);
                            // Only the new range is announced: with 20 items shown and 10
                            // arriving, the insert is at position 20 with a count of 10.
                            adapter.notifyItemRangeInserted(insertPosition, entities.size());
                        }
                        // Loading stops when the list holds the reported total (for example 30 of
                        // 30) or when a page is shorter than App.PAGE_SIZE; otherwise load more
                        // stays ready for the next page.
                        if (goodsEntities.size() >= datas.totalCount || entities.size() < App.PAGE_SIZE) {
                            recyclerView.finishLoadMoreWithNoMore();
                        } else {
                            recyclerView.finishLoadMore();
                        }
                        if (goodsEntities.isEmpty()) {
                            // The empty layout appears only when no goods came back at all.
                            adapter.setEmptyView(R.layout.fragment_category_brand_empty, recyclerView);
                        }
                    }

                    @Override
                    public void onFailure(Response<SearchGoodsEntity> response) {
                        if (isAfterDestroy()) return;
                        if (requestSort != sortType || requestPage != page) return;
                        // A failed load-more keeps the list; a failed first page shows the retry.
                        if (page == 1) {
                            // Clearing isContentShown makes the next successful first page switch
                            // the layout back to the content.
                            isContentShown = false;
                            onRequestInvalidateLayout(BaseLeanbackActivity.PageState.FAILURE);
                        } else {
                            // page goes back to the last page that loaded, so the next load more
                            // asks for the failed page again.
                            page--;
                            recyclerView.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Gson fills the goods list and the total count from these JSON names.
     */
    private class SearchGoodsEntity {
        @SerializedName("GoodsList")
        List<GoodsEntity> entities;

        @SerializedName("TotalCount")
        int totalCount;
    }
}

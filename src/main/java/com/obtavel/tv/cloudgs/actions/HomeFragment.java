/*
 * Loads the home page for the signed-in user with one POST request, flattens the response into an
 * ordered list of typed grid items (banner, category columns, adverts, a choiceness section,
 * product floors and a closing "more" footer), and gives that list to a HomeAdapter once the list
 * view has a measured width. The response also sets the host activity's shop logo, flash-sale tab
 * and background. Focus callbacks frame the selected item with a focus border whose scale depends
 * on the item type. Clicks route by item type to product details, search results, category pages
 * or tab switches on the hosting HomeManagerActivity. A span lookup gives full-row, one-sixth or
 * one-quarter widths, and onShowed reloads the data each time the page is shown again.
 */
package com.obtavel.tv.cloudgs.actions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.evleto.okhttp.service.NetworkService;
import com.evleto.okhttp.service.ObjectCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.annotations.SerializedName;
import com.lzy.okgo.model.Response;
import com.owen.focus.FocusBorder;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;
import com.obtavel.tv.cloudgs.actions.abs.FocusAbsFragment;
import com.obtavel.tv.cloudgs.adapter.HomeAdapter;
import com.obtavel.tv.cloudgs.app.App;
import com.obtavel.tv.cloudgs.entity.AdvertisementEntity;
import com.obtavel.tv.cloudgs.entity.BannerEntity;
import com.obtavel.tv.cloudgs.entity.CommonMultiItemEntity;
import com.obtavel.tv.cloudgs.entity.FilterColumnEntity;
import com.obtavel.tv.cloudgs.entity.GoodsEntity;
import com.obtavel.tv.cloudgs.entity.HomeFloorEntity;
import com.obtavel.tv.cloudgs.entity.UserEntity;
import com.obtavel.tv.cloudgs.util.UserHelper;
import com.obtavel.tv.cloudgs.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends FocusAbsFragment {

    @BindView(R.id.recyclerview)
    TvRecyclerView recyclerView;
    /**
     * Created in setupViews; the item listener and span lookup both read it, so they rely on
     * setupViews having run before any item is selected or laid out.
     */
    private HomeAdapter adapter;
    /**
     * Starts false and is set only by onShowed, never reset, so only loads before the page is
     * first re-shown switch the page state to SUCCESSFUL.
     */
    private boolean isReloader = false;

    private final SimpleOnItemListener itemListener = new SimpleOnItemListener() {

        @Override
        public void onItemSelected(TvRecyclerView parent, View view, int position) {
            // A null entity ends the callback, leaving the border where it was.
            CommonMultiItemEntity entity = adapter.getItem(position);
            if (null == entity) {
                return;
            }

            // Ordinary cards grow by 5% when focused; banner, single-banner and title rows, which
            // the span lookup stretches across the whole row, are framed without scaling.
            float scaleValue = 1.05f;
            int itemType = entity.getItemType();
            if (itemType == HomeAdapter.ITEM_BANNER
                    || itemType == HomeAdapter.ITEM_SINGLE_BANNER
                    || itemType == HomeAdapter.ITEM_TAB) {
                scaleValue = 1.0f;
            }


            if (itemType == HomeAdapter.ITEM_CATEGORY) {
                // Pressing up from a category cell moves focus to the banner container instead of
                // whatever view the default focus search would pick.
                view.setNextFocusUpId(R.id.home_banner_container);
            }

            focusBorder.onFocus(view, FocusBorder.OptionsFactory.get(scaleValue, scaleValue));
            // The footer gets no border; instead its "more" text is marked activated, and
            // onItemPreSelected clears that mark again.
            focusBorder.setVisible(itemType != HomeAdapter.ITEM_FOOTER);

            if (itemType == HomeAdapter.ITEM_FOOTER) {
                view.findViewById(R.id.text_action_more).setActivated(true);
            }
        }

        @Override
        public void onItemPreSelected(TvRecyclerView parent, View view, int position) {
            CommonMultiItemEntity entity = adapter.getItem(position);
            if (null == entity) {
                return;
            }

            if (entity.getItemType() == HomeAdapter.ITEM_FOOTER) {
                view.findViewById(R.id.text_action_more).setActivated(false);
            }
        }

        @Override
        public void onItemClick(TvRecyclerView parent, View view, int position) {
            CommonMultiItemEntity commonMultiItemEntity = adapter.getItem(position);
            if (null == commonMultiItemEntity) {
                return;
            }

            int type = commonMultiItemEntity.getItemType();
            switch (type) {
                case HomeAdapter.ITEM_BANNER:
                    // For a banner row the clicked view is the banner widget itself, so its
                    // current page index picks the entry in the item's banner list; only
                    // BannerEntity entries are followed to their link.
                    BGABanner bgaBanner = (BGABanner) view;
                    List<BannerEntity> dataList = (List<BannerEntity>)
                            commonMultiItemEntity.data;
                    Object object = dataList.get(bgaBanner.getCurrentItem());
                    if (object instanceof BannerEntity) {
                        jumpToTargetPage(((BannerEntity) object).linkUrl);
                    }
                    break;

                case HomeAdapter.ITEM_BRAND:
                    // An advert item opens whatever page its url encodes, decoded by
                    // jumpToTargetPage.
                    AdvertisementEntity advEntity = (AdvertisementEntity) commonMultiItemEntity.data;
                    jumpToTargetPage(advEntity.url);
                    break;
                case HomeAdapter.ITEM_CATEGORY:
                    FilterColumnEntity columnEntity = (FilterColumnEntity) commonMultiItemEntity.data;
                    if (getActivity() instanceof HomeManagerActivity) {
                        ((HomeManagerActivity) getActivity()).jumpToCategoryPage(columnEntity.id);
                    }
                    break;
                // Falls through: choiceness and floor goods both carry a GoodsEntity and open
                // product details with the host activity's shop logo.
                case HomeAdapter.ITEM_CHOICENESS:

                case HomeAdapter.ITEM_GOODS:
                    GoodsEntity productEntity = (GoodsEntity) commonMultiItemEntity.data;
                    ProductDetailsActivity.start(mContext, ((HomeManagerActivity) mContext).shopLogo, productEntity);
                    break;

                // The footer is the last item of every loaded list and opens the category page
                // with -1 as the id.
                case HomeAdapter.ITEM_FOOTER:
                    if (getActivity() instanceof HomeManagerActivity) {
                        ((HomeManagerActivity) getActivity()).jumpToCategoryPage(-1);
                    }
                    break;

                case HomeAdapter.ITEM_SINGLE_BANNER:
                    // A floor's single banner opens the category page of that floor's categoryId.
                    HomeFloorEntity floorTitleEntity = (HomeFloorEntity) commonMultiItemEntity.data;
                    if (getActivity() instanceof HomeManagerActivity) {
                        ((HomeManagerActivity) getActivity()).jumpToCategoryPage(floorTitleEntity.categoryId);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void setupViews(View root) {
        // The border follows focus on the list as a whole, so it disappears when focus moves to a
        // view outside the list.
        recyclerView.setOnFocusChangeListener((v, hasFocus) -> focusBorder.setVisible(hasFocus));
        recyclerView.setOnItemListener(itemListener);
        adapter = new HomeAdapter();
        // The span lookup is attached before binding so the first layout already uses the per-type
        // widths.
        adapter.setSpanSizeLookup(new ItemSpanSizeLookup());
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load, once the host activity exists; the callbacks reach into it for tab, logo and
        // background changes.
        onLoadingDatas();
    }

    @Override
    public void onShowed() {
        // Re-showing the page scrolls back to the top and fetches everything again; the flag keeps
        // later successes from resetting the page state.
        isReloader = true;
        recyclerView.smoothScrollToPosition(0);
        onLoadingDatas();
    }

    /**
     * Reads the "type=" parameter of a link and dispatches on it; unknown types do nothing. For
     * example a link with type=1 builds a GoodsEntity holding only the id from "ProId=" and opens
     * its details. Types 3 and 8 pass their parameter through Integer.parseInt, which throws
     * NumberFormatException for a non-numeric value.
     */
    private void jumpToTargetPage(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }

        String type = Utils.getParamsValue(targetUrl, "type=");
        switch (type) {
            case "1":
                GoodsEntity entity = new GoodsEntity();
                entity.id = Utils.getParamsValue(targetUrl, "ProId=");
                ProductDetailsActivity.start(mContext, ((HomeManagerActivity) mContext).shopLogo, entity);
                break;
            case "2":
                if (getActivity() instanceof HomeManagerActivity) {
                    ((HomeManagerActivity) getActivity()).switchTab(R.id.action_tab_category);
                }
                break;
            case "4":
                // Type 4 searches by keyword with brand id 0, while type 8 below searches by brand
                // with an empty title.
                String searchKey = Utils.getParamsValue(targetUrl, "Key=");
                jumpToSearchPage(searchKey, 0);
                break;
            case "8":
                String brand = Utils.getParamsValue(targetUrl, "BrandId=");
                jumpToSearchPage("", Integer.parseInt(brand));
                break;
            case "3":
                String categoryId = Utils.getParamsValue(targetUrl, "CategoryId=");
                if (getActivity() instanceof HomeManagerActivity) {
                    ((HomeManagerActivity) getActivity()).jumpToCategoryPage(Integer.parseInt(categoryId));
                }
                break;
            case "7":
                // Type 7 opens the category page with id 0.
                if (getActivity() instanceof HomeManagerActivity) {
                    ((HomeManagerActivity) getActivity()).jumpToCategoryPage(0);
                }
                break;
            // Types 5 and 6 lead to the same flash-sale tab.
            case "5":

                if (getActivity() instanceof HomeManagerActivity) {
                    ((HomeManagerActivity) getActivity()).switchTab(R.id.action_tab_flash_sale);
                }
                break;

            case "6":
                if (getActivity() instanceof HomeManagerActivity) {
                    ((HomeManagerActivity) getActivity()).switchTab(R.id.action_tab_flash_sale);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The keyword or title travels as KEY_EXTRA_DATA and the brand id as KEY_EXTRA_ID; the state
     * extra is always false here, and the shop logo is read from mContext cast to
     * HomeManagerActivity.
     */
    private void jumpToSearchPage(String pageTitle, int brandID) {
        Intent intent = new Intent(mContext, SearchResultManagerActivity.class);
        intent.putExtra(App.Key.KEY_EXTRA_DATA, pageTitle);
        intent.putExtra(App.Key.KEY_EXTRA_ID, brandID);
        intent.putExtra(App.Key.KEY_EXTRA_STATE, false);
        intent.putExtra("shop.logo", ((HomeManagerActivity) mContext).shopLogo);
        startActivity(intent);
    }

    private void setHomeShopLogo(String logoImage) {
        if (getActivity() instanceof HomeManagerActivity) {
            ((HomeManagerActivity) getActivity()).setShopLogo(logoImage);
        }
    }

    /**
     * The flash-sale tab is shown only when the response's distribution flag equals 1, and it
     * takes the server-supplied name as its label.
     */
    private void setMainTabStyle(HomeData homeData) {
        if (getActivity() instanceof HomeManagerActivity) {
            HomeManagerActivity managerActivity = (HomeManagerActivity) getActivity();

            managerActivity.setFlashSaleTabVisibility(homeData.distribution == 1);
            managerActivity.setFlashSaleTabText(homeData.distributionName);

            managerActivity.setMainPanelBackground(
                    homeData.themeBackgroundImg, homeData.backgroundColor);
        }
    }

    @Override
    protected void onLoadingDatas() {
        // The request is keyed by the stored user's ClubSN and PartnerSN.
        UserEntity userEntity = UserHelper.getUserData();
        NetworkService.newInstance(mContext)
                .onPost("api/JdhGoods/ClubGetTVB2cShopIndex")
                .addParams("ClubSN", userEntity.getClubSN())
                .addParams("PartnerSN", userEntity.getPartnerSN())
                .onPostRequest(new ObjectCallback<HomeData>(HomeData.class) {
                    @Override
                    public void onSuccess(Response<HomeData> response) {
                        // The response can arrive after the fragment is destroyed; returning here
                        // avoids touching views and the activity after that.
                        if (isAfterDestroy()) {
                            return;
                        }

                        if (!isReloader) {
                            onRequestInvalidateLayout(BaseLeanbackActivity.PageState.SUCCESSFUL);
                        }
                        // Insertion order is display order: banner, categories, adverts, the
                        // optional choiceness section, each floor in turn, then the footer.
                        List<CommonMultiItemEntity> dataSources = new ArrayList<>();
                        HomeData homeData = response.body();

                        setMainTabStyle(homeData);
                        setHomeShopLogo(homeData.shopLogo);
                        // One banner item always comes first and holds the whole banner list, so
                        // the banner widget renders all pages from a single grid cell.
                        CommonMultiItemEntity<List<BannerEntity>> bannerItemEntity = new CommonMultiItemEntity<>
                                (HomeAdapter.ITEM_BANNER, homeData.bannerEntities);
                        dataSources.add(bannerItemEntity);

                        // Column styles and column data arrive as separate lists; merge them pairwise
                        int minIndex = Math.min(homeData.columnCss.size(), homeData.columnEntities.size());
                        // Column data and its styling are matched by index. For example 6 style
                        // entries and 8 columns give minIndex 6, so only the first 6 columns are
                        // shown and the extra entries of the longer list are dropped.
                        FilterColumnEntity cssEntity, dataEntity;
                        for (int i = 0; i < minIndex; i++) {
                            cssEntity = homeData.columnCss.get(i);
                            dataEntity = homeData.columnEntities.get(i);
                            dataEntity.fontColor = cssEntity.fontColor;
                            dataEntity.backgroundImage = cssEntity.backgroundImage;
                            CommonMultiItemEntity<FilterColumnEntity> filterItemEntity = new CommonMultiItemEntity<>(
                                    HomeAdapter.ITEM_CATEGORY, dataEntity);
                            dataSources.add(filterItemEntity);
                        }

                        // Each advert becomes its own brand item.
                        for (AdvertisementEntity attr : homeData.advEntities) {
                            CommonMultiItemEntity<AdvertisementEntity> advItemEntity = new CommonMultiItemEntity<>
                                    (HomeAdapter.ITEM_BRAND, attr);
                            dataSources.add(advItemEntity);
                        }

                        String newGoodsTitle;
                        // The choiceness section is added only when the response has NewGoods: a
                        // title row from a string resource followed by one item per product.
                        if (homeData.choicenessGoods != null) {
                            newGoodsTitle = getResources().getString(R.string.label_choiceness);
                            dataSources.add(new CommonMultiItemEntity<>(HomeAdapter.ITEM_TAB, newGoodsTitle));
                            for (GoodsEntity goodsEntity : homeData.choicenessGoods) {
                                dataSources.add(new CommonMultiItemEntity<>(HomeAdapter.ITEM_CHOICENESS, goodsEntity));
                            }
                        }

                        for (HomeFloorEntity floorEntity : homeData.floorEntities) {
                            // Each floor contributes a title row, then a single full-row banner
                            // only when it has an advert image, then one item per product.
                            dataSources.add(new CommonMultiItemEntity<>(HomeAdapter.ITEM_TAB, floorEntity.floorName));

                            if (!TextUtils.isEmpty(floorEntity.advImage)) {
                                dataSources.add(new CommonMultiItemEntity<>(HomeAdapter.ITEM_SINGLE_BANNER, floorEntity));
                            }

                            for (GoodsEntity floorAttr : floorEntity.goods) {
                                dataSources.add(new CommonMultiItemEntity<>(HomeAdapter.ITEM_GOODS, floorAttr));
                            }
                        }
                        // The footer carries no data; click and focus handling look only at its
                        // type.
                        dataSources.add(new CommonMultiItemEntity<>(HomeAdapter.ITEM_FOOTER, null));

                        // The adapter sizes items from the list width, so wait until it is laid out
                        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                int width = recyclerView.getWidth();
                                if (width > 0) {
                                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    adapter.setParentViewWidth(width);
                                    adapter.setNewData(dataSources);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Response<HomeData> response) {
                        if (isAfterDestroy()) {
                            return;
                        }
                        // Failure always switches the page to the FAILURE state, including on
                        // reloads triggered by onShowed.
                        onRequestInvalidateLayout(BaseLeanbackActivity.PageState.FAILURE);
                    }
                });
    }

    @Override
    protected boolean isNeedPackLayout() {
        return true;
    }

    /**
     * Gson fills these fields from the response JSON using the SerializedName keys. Category and
     * CategoryCSS share the FilterColumnEntity type but are separate lists that onSuccess merges
     * by index.
     */
    private class HomeData {

        @SerializedName("Ads")
        List<BannerEntity> bannerEntities;

        @SerializedName("Category")
        List<FilterColumnEntity> columnEntities;

        @SerializedName("CategoryCSS")
        List<FilterColumnEntity> columnCss;

        @SerializedName("AdvertisementList")
        List<AdvertisementEntity> advEntities;

        @SerializedName("NewGoods")
        List<GoodsEntity> choicenessGoods;

        @SerializedName("Floor")
        List<HomeFloorEntity> floorEntities;

        @SerializedName("IsShowDistributionActivity")
        int distribution;

        @SerializedName("CloudShelfTvThemeName")
        String distributionName;

        @SerializedName("ShopLogo")
        String shopLogo;

        @SerializedName("ThemeBackground")
        String themeBackgroundImg;

        @SerializedName("BackgroundColor")
        String backgroundColor;
    }

    /**
     * Full-row items keep the grid's whole span count; categories get a sixth and every other type
     * a quarter, using integer division. For example with 24 spans a category takes 4 spans (six
     * per row) and a product or advert 6 (four per row); with 10 spans they get 1 and 2, leaving
     * spans unused. A null entity returns 0.
     */
    private class ItemSpanSizeLookup implements BaseQuickAdapter.SpanSizeLookup {
        @Override
        public int getSpanSize(GridLayoutManager layoutManager, int position) {
            CommonMultiItemEntity entity = adapter.getItem(position);
            if (null == entity) {
                return 0;
            }

            int spanSizeValue = layoutManager.getSpanCount();
            int type = entity.getItemType();
            switch (type) {
                // Banner, titles, floor advertisement and the "more" entry take the full row
                case HomeAdapter.ITEM_BANNER:

                case HomeAdapter.ITEM_TAB:

                case HomeAdapter.ITEM_SINGLE_BANNER:
                case HomeAdapter.ITEM_FOOTER:
                    break;

                case HomeAdapter.ITEM_CATEGORY:
                    spanSizeValue /= 6;
                    break;

                default:
                    spanSizeValue /= 4;
                    break;
            }

            return spanSizeValue;
        }
    }
}

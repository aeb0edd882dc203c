/*
 * Loads the category list from the server, appends a local brand entry, and shows it as a
 * focusable menu whose selected entry opens a child fragment in the content container.
 * onLoadingDatas fills menuEntities and waits for the container's first layout with a width. Then
 * selectTargetCategory picks the entry named by the arguments, or the first one. Later focus
 * changes open pages through the same openMenuPage. activatedMenuView tracks the single entry
 * drawn as activated, and brandMenu is compared by identity to tell the brand entry from server
 * categories.
 */
package com.obtavel.tv.cloudgs.actions;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.evleto.okhttp.service.ArrayCallback;
import com.evleto.okhttp.service.NetworkService;
import com.lzy.okgo.model.Response;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;
import com.obtavel.tv.cloudgs.actions.abs.FocusAbsFragment;
import com.obtavel.tv.cloudgs.adapter.CategoryMenuAdapter;
import com.obtavel.tv.cloudgs.entity.CategoryMenuEntity;
import com.obtavel.tv.cloudgs.entity.UserEntity;
import com.obtavel.tv.cloudgs.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类管理: a category menu on the left, the goods of the chosen category (or the brands) on the
 * right.
 */
public class CategoryManagerFragment extends FocusAbsFragment {

    /**
     * Id of the local brand entry appended to the menu; a jump to category 0 selects it.
     */
    private static final int BRAND_MENU_ID = 0;

    @BindView(R.id.category_menu_recycler) TvRecyclerView recyclerView;
    @BindView(R.id.category_content_container) FrameLayout contentContainer;

    private CategoryMenuAdapter adapter;

    /**
     * Holds the server categories followed by brandMenu as the last entry; this list is passed to
     * the adapter.
     */
    private final List<CategoryMenuEntity> menuEntities = new ArrayList<>();

    /**
     * The single menu view currently marked activated, or null before the first selection.
     */
    private View activatedMenuView;

    /**
     * The local "品牌" entry at the end of the menu, which opens the brand page.
     */
    private CategoryMenuEntity brandMenu;

    /**
     * Selection, not click, drives the content, so moving focus onto an entry switches the page
     * immediately.
     */
    private final SimpleOnItemListener menuItemListener = new SimpleOnItemListener() {
        @Override
        public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            // Focusing a menu entry opens its page; jumpNextPage ignores the page already shown.
            setActivatedMenuView(itemView);
            openMenuPage(position);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_category_manager_layout;
    }

    @Override
    protected boolean isNeedPackLayout() {
        return true;
    }

    @Override
    protected void setupViews(View view) {
        recyclerView.setOnItemListener(menuItemListener);
        adapter = new CategoryMenuAdapter();
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The menu is requested once, here, after the views are bound.
        onLoadingDatas();
    }

    /**
     * Before the first load finishes the menu is empty and nothing happens, because the load path
     * makes the first selection itself.
     */
    @Override
    public void onShowed() {
        // HomeManagerActivity gives an existing instance new arguments before showing it again.
        if (!menuEntities.isEmpty()) selectTargetCategory(false);
    }

    @Override
    protected void onLoadingDatas() {
        UserEntity entity = UserHelper.getUserData();
        NetworkService.newInstance(mContext).onPost("api/B2cTVShop/CustomerGetTVCategoryList")
                .addParams("ClubSN", entity.getClubSN())
                .addParams("PartnerSN", entity.getPartnerSN())
                .onPostRequest(new ArrayCallback<CategoryMenuEntity>(CategoryMenuEntity.class) {
                    @Override
                    public void onSuccess(Response<List<CategoryMenuEntity>> response) {
                        // Responses that arrive once isAfterDestroy reports true are dropped.
                        if (isAfterDestroy()) return;
                        onRequestInvalidateLayout(BaseLeanbackActivity.PageState.SUCCESSFUL);

                        // Clearing first makes a repeated load replace the menu rather than append
                        // to it. A null body still leaves the brand entry, so the menu is never
                        // empty.
                        menuEntities.clear();
                        if (response.body() != null) menuEntities.addAll(response.body());
                        // brandMenu gets id BRAND_MENU_ID, which is 0, so a home jump to category
                        // 0 lands on it. The exception is a server category with id 0, which comes
                        // earlier in the list.
                        brandMenu = new CategoryMenuEntity();
                        brandMenu.categoryId = BRAND_MENU_ID;
                        brandMenu.name = getString(R.string.label_category_brand);
                        menuEntities.add(brandMenu);
                        adapter.setNewData(menuEntities);

                        // The pages need the content width, which is 0 until the first layout.
                        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // Unbinding nulls contentContainer, so a layout pass after destroy
                                // returns here.
                                if (contentContainer == null) return;
                                if (contentContainer.getWidth() > 0) {
                                    // Removing the listener makes the selection happen once, on
                                    // the first layout with a nonzero width.
                                    contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    selectTargetCategory(true);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(Response<List<CategoryMenuEntity>> response) {
                        if (isAfterDestroy()) return;
                        onRequestInvalidateLayout(BaseLeanbackActivity.PageState.FAILURE);
                    }
                });
    }

    /**
     * Opens the category the arguments name (a jump from the home page). Without one, the first
     * load opens the first entry and a later show keeps the current page.
     */
    private void selectTargetCategory(boolean firstLoad) {
        Bundle arguments = getArguments();
        boolean fromHome = arguments != null && arguments.getBoolean("from.home");
        // A later show without a home jump keeps whatever page is already open.
        if (!fromHome && !firstLoad) return;
        int position = 0;
        if (fromHome) {
            // A missing id gives -1. If no entry matches, position stays 0 and the first entry
            // opens. For example, target 0 with ids 12, 7 and the brand entry gives position 2.
            int targetId = arguments.getInt("category.id", -1);
            for (int i = 0; i < menuEntities.size(); i++) {
                if (menuEntities.get(i).categoryId == targetId) {
                    position = i;
                    break;
                }
            }
        }
        final int targetPosition = position;
        // The scroll puts the target into the layout. Finding its view is posted so it runs after
        // that layout, and the null check covers an unbind in between.
        recyclerView.scrollToPositionWithOffset(targetPosition, 0, false);
        recyclerView.post(() -> {
            if (recyclerView == null) return;
            View itemView = recyclerView.getLayoutManager().findViewByPosition(targetPosition);
            if (itemView != null) setActivatedMenuView(itemView);
        });
        // The page opens right away, whether or not the item view is found later.
        openMenuPage(targetPosition);
    }

    /**
     * Keeps the chosen entry marked (activated) while focus is elsewhere.
     */
    private void setActivatedMenuView(View itemView) {
        // Only one entry stays activated, because the previous one is cleared first.
        if (activatedMenuView != null) activatedMenuView.setActivated(false);
        itemView.setActivated(true);
        activatedMenuView = itemView;
    }

    private void openMenuPage(int position) {
        CategoryMenuEntity entity = adapter.getItem(position);
        // A position with no item opens nothing.
        if (entity == null) return;
        // The main panel background follows the entry only when the host is HomeManagerActivity.
        if (getActivity() instanceof HomeManagerActivity) {
            ((HomeManagerActivity) getActivity()).setMainPanelBackground(entity.navigationImage, entity.backgroundColor);
        }
        Bundle bundle = new Bundle();
        // The child page gets the container width measured now. The first open waits for a nonzero
        // width, so this is 0 only if focus selects an entry before that layout.
        bundle.putInt("parent.view.width", contentContainer.getWidth());
        if (entity == brandMenu) {
            // Each entry gets its own tag string: category.12 for id 12, and category.brand for
            // the brand entry.
            jumpNextPage(R.id.category_content_container, CategoryBrandFragment.class, bundle, "category.brand");
        } else {
            bundle.putInt("category.id", entity.categoryId);
            jumpNextPage(R.id.category_content_container, CategoryFragment.class, bundle, "category." + entity.categoryId);
        }
    }
}

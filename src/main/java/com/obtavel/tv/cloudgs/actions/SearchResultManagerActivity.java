/*
 * Shows a sort menu beside a container that hosts a SearchResultFragment. Loading fills the menu
 * with three entries. It then waits for the container's first layout with a non-zero width and
 * only then creates the fragment, passing it that width and search extras copied from the
 * launching intent. Selecting a menu item later looks the fragment up by its class-name tag and
 * asks it to re-sort by the item's code.
 */
package com.obtavel.tv.cloudgs.actions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;
import com.obtavel.tv.cloudgs.adapter.SearchResultMenuAdapter;
import com.obtavel.tv.cloudgs.app.App;
import com.obtavel.tv.cloudgs.entity.SearchResultMenuEntity;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchResultManagerActivity extends BaseLeanbackActivity {

    @BindView(R.id.result_menu_recycler)
    TvRecyclerView recyclerView;
    @BindView(R.id.result_childpages_container)
    FrameLayout childViewGroup;

    private SearchResultMenuAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_search_result_manager_layout);
        onLoadingDatas();
    }

    @Override
    protected void setupViews() {
        recyclerView.setOnItemListener(menuItemListener);
        adapter = new SearchResultMenuAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Selection, not click, triggers re-sorting, so each change of selected item re-sorts. If the
     * fragment has not been added yet because layout has not finished, the lookup finds nothing
     * and the selection is ignored.
     */
    private final SimpleOnItemListener menuItemListener = new SimpleOnItemListener() {
        @Override public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
            final SearchResultMenuEntity item = adapter.getItem(position);
            if (item == null) return;

            final Fragment fragmentFlag = getSupportFragmentManager().findFragmentByTag(SearchResultFragment.class.getName());
            if (fragmentFlag instanceof SearchResultFragment) {
                ((SearchResultFragment)fragmentFlag).notifyResort(item.code);
            }
        }
    };

    private void showSearchResult(int parentWidth) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        final String className = SearchResultFragment.class.getName();
        Bundle bundle = new Bundle();
        // The search text arrives under KEY_EXTRA_DATA but is passed on under KEY_EXTRA_CONTENT.
        // Absent ids default to 0 and the state flag defaults to false.
        bundle.putCharSequence(App.Key.KEY_EXTRA_CONTENT, getIntent().getCharSequenceExtra(App.Key.KEY_EXTRA_DATA));
        bundle.putInt(App.Key.KEY_EXTRA_ID, getIntent().getIntExtra(App.Key.KEY_EXTRA_ID, 0));
        bundle.putInt(App.Key.KEY_EXTRA_ID_2, getIntent().getIntExtra(App.Key.KEY_EXTRA_ID_2, 0));
        bundle.putBoolean(App.Key.KEY_EXTRA_STATE, getIntent().getBooleanExtra(App.Key.KEY_EXTRA_STATE, false));
        bundle.putInt("parent.view.width", parentWidth);
        bundle.putString("shop.logo", getIntent().getStringExtra("shop.logo"));
        Fragment fragment = Fragment.instantiate(this, className, bundle);
        // The class name doubles as the tag, and menuItemListener searches for that tag. Replace
        // keeps at most one result fragment in the container.
        fragmentTransaction.replace(R.id.result_childpages_container, fragment, className);
        // Commits synchronously, so the fragment is attached when this returns, and it does not
        // throw if state was already saved.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    protected void onLoadingDatas() {
        // Uses the adapter created in setupViews, so setupViews must have run first. The codes 0,
        // 2 and 3 are the values notifyResort later receives.
        adapter.setNewData(new ArrayList<>(Arrays.asList(new SearchResultMenuEntity(0, "综合排序"),
                new SearchResultMenuEntity(2, "价格从低到高"), new SearchResultMenuEntity(3, "新品优先"))));
        childViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                int width = childViewGroup.getWidth();
                // Before the first layout the width is 0. The listener stays until a positive
                // width appears, then removes itself so showSearchResult runs only once.
                if (width > 0) {
                    childViewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    showSearchResult(width);
                }
            }
        });
    }
}

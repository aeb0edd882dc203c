/*
 * Base fragment that either inflates its own layout and binds views at once, or, when a subclass
 * asks for the packed layout, inflates a shared shell and later swaps content, failure or loading
 * pages into its root container. Subclasses supply the layout and view setup, may override
 * onLoadingDatas to fetch again, and can check isAfterDestroy to skip work during teardown.
 */
package com.obtavel.tv.cloudgs.actions.abs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obtavel.tv.cloudgs.R;

public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;
    private boolean isAfterDestroy;
    protected Context mContext;

    public void onHidden() {
    }

    public void onShowed() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 means no layout of its own, so the default fragment view is used
        // instead.
        if (getLayoutResId() != 0) {
            View view = inflater.inflate(isNeedPackLayout() ? R.layout.fragment_basic_layout : getLayoutResId(), container, false);
            // With the packed shell the real content is not inflated yet, so binding and
            // setupViews wait for onRequestInvalidateLayout.
            if (!isNeedPackLayout()) unbinder = ButterKnife.bind(this, view);
            return view;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    protected boolean isNeedPackLayout() {
        return false;
    }

    protected boolean isAfterDestroy() {
        return isAfterDestroy;
    }

    @Override
    public void onResume() {
        super.onResume();
        isAfterDestroy = false;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy so callbacks during teardown already see the flag; onResume
        // clears it again.
        isAfterDestroy = true;
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isNeedPackLayout()) setupViews(view);
    }


    /**
     * Needs the packed shell, whose root container holds one page at a time, so each call clears
     * it first.
     */
    protected void onRequestInvalidateLayout(BaseLeanbackActivity.PageState pageState) {
        FrameLayout container = getView().findViewById(R.id.root_container);
        container.removeAllViews();

        switch (pageState) {
            case SUCCESSFUL:
                container.addView(getLayoutInflater().inflate(getLayoutResId(), container, false));
                unbinder = ButterKnife.bind(this, container);
                setupViews(container);
                break;
            case FAILURE:
                container.addView(getLayoutInflater().inflate(pageState.layout, container, false));
                AppCompatTextView textView = getView().findViewById(R.id.action_retry);
                // Retry swaps in the loading page and asks the subclass to fetch again, which can
                // then report its outcome through this method.
                if (textView != null) textView.setOnClickListener((v) -> {
                    container.removeAllViews();
                    container.addView(getLayoutInflater().inflate(BaseLeanbackActivity.PageState.LOADING.layout, container, false));
                    onLoadingDatas();
                });
                break;
        }
    }

    protected void onLoadingDatas() {
    }

    protected abstract int getLayoutResId();

    protected abstract void setupViews(View parentView);

}

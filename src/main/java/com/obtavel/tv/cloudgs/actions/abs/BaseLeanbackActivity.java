/*
 * Base activity that registers itself with ActivityManager while alive, shows a shell layout whose
 * root container holds the current page, and on each resume shows a no-network dialog when Utils
 * reports no network. By default the content layout is inflated and bound in onCreate; subclasses
 * returning true from isNeedPackLayout instead drive the container through
 * onRequestInvalidateLayout with a PageState, retrying via onLoadingDatas.
 */
package com.obtavel.tv.cloudgs.actions.abs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.util.ActivityManager;
import com.obtavel.tv.cloudgs.util.Utils;
import com.obtavel.tv.cloudgs.window.NotNetworkAlertDialog;

public abstract class BaseLeanbackActivity extends AppCompatActivity {

    private int contentLayout;

    /**
     * Subclasses call this overload rather than the framework onCreate, passing the content layout
     * that is kept for later SUCCESSFUL redraws.
     */
    protected void onCreate(Bundle savedInstanceState, int contentLayout) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        this.contentLayout = contentLayout;
        setContentView(R.layout.activity_basic_layout);
        if (!isNeedPackLayout()) {
            FrameLayout container = findViewById(R.id.root_container);
            container.removeAllViews();
            container.addView(getLayoutInflater().inflate(contentLayout, container, false));
        }
        if (!isNeedPackLayout()) {
            // Binding happens only after the content is in the container, so injected fields
            // resolve against it before setupViews runs.
            ButterKnife.bind(this);
            setupViews();
        }

    }

    protected boolean isNeedPackLayout() {
        return false;
    }

    protected abstract void setupViews();

    @Override
    protected void onResume() {
        super.onResume();

        if (!Utils.isOpenNetwork(this)) {
            NotNetworkAlertDialog dialog = new NotNetworkAlertDialog();
            dialog.show(getSupportFragmentManager());
        }
    }

    protected void onLoadingDatas() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.removeActivity(this);
    }

    protected void onRequestInvalidateLayout(PageState pageState) {
        FrameLayout container = findViewById(R.id.root_container);
        container.removeAllViews();
        switch (pageState) {
            case SUCCESSFUL:
                container.addView(getLayoutInflater().inflate(contentLayout, container, false));
                // Rebinding is needed because the freshly inflated views replace any that were
                // bound earlier.
                ButterKnife.bind(this);
                setupViews();
                break;
            case FAILURE:
                container.addView(getLayoutInflater().inflate(pageState.layout, container, false));
                TextView textView = findViewById(R.id.action_retry);
                // Retry shows the loading layout and reruns onLoadingDatas, which can report its
                // outcome through this method again.
                if (textView != null) textView.setOnClickListener((v) -> {
                    container.removeAllViews();
                    container.addView(getLayoutInflater().inflate(PageState.LOADING.layout, container, false));
                    onLoadingDatas();
                });
                break;
            case ERROR:
                container.addView(getLayoutInflater().inflate(pageState.layout, container, false));
                break;
        }

    }

    public enum PageState {
        /**
         * 加载页面
         */
        LOADING(R.layout.activity_basic_loading_layout),

        /**
         * 请求数据成功，显示页面
         */
        SUCCESSFUL(1),

        /**
         * 请求数据失败，显示异常页面
         */
        FAILURE(R.layout.activity_basic_failure_layout),

        /**
         * 显示异常页面
         */
        ERROR(R.layout.activity_basic_failure_layout);

        /**
         * Layout resource shown for the state; SUCCESSFUL's value is not read here, since that
         * case inflates contentLayout.
         */
        int layout;

        PageState(int layout) {
            this.layout = layout;
        }
    }
}

/*
 * Runs the TV home screen. It has a tab strip whose focus changes swap the content fragment, top
 * and bottom background panels, a clock and calendar, a network status icon and a logout flow.
 * When a tab gains focus, tabChangeListener records it in latestFocusView and calls jumpToPage.
 * jumpToPage picks a fragment class, restores any background cached for that tab, and hands off to
 * switchPage, which hides the current fragment and adds or shows the target. A Timer thread counts
 * seconds into TimeHandler, which updates the clock on the thread that built the activity.
 * EventBus, the timer and the connectivity receiver are started in onCreate and released in
 * onDestroy.
 */
package com.obtavel.tv.cloudgs.actions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.evleto.okhttp.entitys.ResponseEntity;
import com.evleto.okhttp.ex.NetworkResponseException;
import com.evleto.okhttp.service.DialogCallback;
import com.evleto.okhttp.service.NetworkService;
import com.evleto.okhttp.service.ObjectConvert;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.model.Response;
import com.obtavel.tv.cloudgs.R;
import com.obtavel.tv.cloudgs.actions.abs.BaseFragment;
import com.obtavel.tv.cloudgs.actions.abs.BaseLeanbackActivity;
import com.obtavel.tv.cloudgs.app.App;
import com.obtavel.tv.cloudgs.app.EventCommand;
import com.obtavel.tv.cloudgs.app.MessageEventData;
import com.obtavel.tv.cloudgs.util.ChinaDate;
import com.obtavel.tv.cloudgs.util.UserHelper;
import com.obtavel.tv.cloudgs.view.LinearFocusTabLayout;
import com.obtavel.tv.cloudgs.window.NotNetworkAlertDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页管理 Activity
 */
public class HomeManagerActivity extends BaseLeanbackActivity {

    @BindView(R.id.image_main_top_background)
    AppCompatImageView mTopPanelBackground;
    @BindView(R.id.image_main_bottom_background)
    AppCompatImageView mBottomPanelBackground;
    @BindView(R.id.tab_container)
    LinearFocusTabLayout tabLayout;
    @BindView(R.id.image_shop_logo)
    CircleImageView shopLogoImageView;
    @BindView(R.id.action_tab_home)
    AppCompatTextView tabHomeView;
    @BindView(R.id.action_tab_flash_sale)
    AppCompatTextView tabFlashSaleView;
    @BindView(R.id.action_tab_category)
    AppCompatTextView tabCategoryView;
    @BindView(R.id.text_show_time)
    AppCompatTextView mCurrentTimeView;
    @BindView(R.id.text_show_calendar)
    AppCompatTextView mCurrentCalendarView;
    @BindView(R.id.image_wifi_state)
    AppCompatImageView mWifiStateImage;

    /**
     * The pattern puts 24-hour time on the first line and the full weekday name, in Chinese, on
     * the second.
     */
    private final SimpleDateFormat simpleDateFormat =
            new SimpleDateFormat("HH:mm\n星期EEEEE", Locale.CHINESE);

    /**
     * Runs TimeTask on the timer's own background thread, so UI updates must go through
     * timeHandler; it is cancelled in onDestroy.
     */
    private final Timer timer = new Timer();
    private final TimeHandler timeHandler = new TimeHandler(this);
    /**
     * Holds the day number computed in initCurrentCalendarTime; it starts at 0, so the first tick
     * always fills in the calendar text.
     */
    private int currentDayTimestamp;
    private Fragment mContentFragment;

    /**
     * 缓存各页面的背景图链接及底部面板颜色
     */
    private final SparseArray<ArrayMap<String, String>> mainPanelMap = new SparseArray<>();
    // 切换页面存储当前选中 Id
    private int pageId;
    /**
     * The tab that last gained focus; it stays null until some tab has been focused, and
     * setMainPanelBackground and onTabRequestFocus both read its id.
     */
    private View latestFocusView;
    /**
     * 店铺 Logo 链接
     */
    public String shopLogo;
    /**
     * 跳转分类页时需要定位的目标分类 Id
     */
    private int targetCategoryId = -1;
    /**
     * Set by jumpToCategoryPage and cleared by jumpToPage once the category fragment receives the
     * target id, so the id is delivered only once.
     */
    private boolean isForceJump = false;
    /**
     * 监听网络变化
     */
    private NetworkChangeReceive networkChangeReceive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_home_manager_layout);
        // Home is the default focused tab; dispatchKeyEvent sends focus back to this same tab on
        // Back.
        tabLayout.requestDefViewFocus(tabHomeView);

        // Paired with unregister in onDestroy; onTabRequestFocus receives events while registered.
        EventBus.getDefault().register(this);
        // 启动时间定时器
        timer.scheduleAtFixedRate(new TimeTask((int) (System.currentTimeMillis() / 1000L)), 0, 1_000L);

        // Watches connectivity changes so NetworkChangeReceive can swap the wifi icon;
        // unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceive = new NetworkChangeReceive();
        registerReceiver(networkChangeReceive, filter);
    }

    @Override
    protected void setupViews() {
        // Search and exit are focusable tabs too, but jumpToPage ignores search, and any id other
        // than the three page tabs falls back to HomeFragment.
        tabLayout.setTabResourceIds(R.id.action_tab_home,
                R.id.action_tab_flash_sale, R.id.action_tab_category,
                R.id.action_tab_search,
                R.id.text_action_exit
        );
        tabLayout.setOnChildViewFocusChangeListener(tabChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops new ticks; TimeHandler already ignores messages once its soft reference
        // is cleared.
        timer.cancel();
        unregisterReceiver(networkChangeReceive);
    }

    /**
     * 定时器
     */
    private class TimeTask extends TimerTask {

        /**
         * Seeded with the current epoch seconds; the count then advances by one per tick rather
         * than rereading the clock.
         */
        TimeTask(int secondTime) {
            this.secondTime = secondTime;
        }

        int secondTime;

        @Override
        public void run() {
            // Incremented before sending, so a task started at second 1000 first posts 1001, which
            // becomes initCurrentCalendarTime(1_001_000).
            secondTime++;
            timeHandler.sendEmptyMessage(secondTime);
        }
    }

    /**
     * 定时变化时间、日历
     * @param time 时间戳
     */
    private void initCurrentCalendarTime(long time) {
        // 更新时间
        mCurrentTimeView.setText(simpleDateFormat.format(time));
        // Whole days since the epoch in the device's time zone, e.g. 86_400_000 ms in UTC gives
        // day 1; the calendar text is rebuilt only when this number changes, not every second.
        int timestamp = (int)((time + TimeZone.getDefault().getOffset(time)) / 1000L / 60L / 60L / 24L);
        // Rebuilding the calendar text only on a day change avoids calling ChinaDate every second.
        if(timestamp != currentDayTimestamp) {
            currentDayTimestamp = timestamp;
            // 更新天数
            mCurrentCalendarView.setText(ChinaDate.getCurrentCalendar());
        }
    }

    /**
     * Handler 工具,来更新 UI
     */
    private static class TimeHandler extends Handler {

        /**
         * Soft reference, so the handler does not keep a finished activity reachable; once
         * cleared, pending ticks are dropped.
         */
        SoftReference<HomeManagerActivity> reference;

        TimeHandler(HomeManagerActivity activity) {
            reference = new SoftReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeManagerActivity activity = reference.get();
            if (activity == null)
                return;
            // 加载时间
            activity.initCurrentCalendarTime(msg.what * 1000L);
        }
    }

    /**
     * Uses the WR_3_2 top-to-bottom weight ratio by default.
     */
    public void setMainPanelBackground(final String url, final String color) {
        setMainPanelBackground(url, color, App.WeightRatio.WR_3_2);
    }

    /**
     * 设置窗口背景图(图会进行异步加载)以及底部面板颜色
     * <pre>背景图链接为空时设置为默认背景图</pre>
     * @param url 页面背景图链接
     * @param color 底部面板颜色值
     * @param ratio 上下元素比例
     */
    public void setMainPanelBackground(final String url, final String color, App.WeightRatio ratio) {
        // 设置上下面板比例
        float topWeight = ratio.getTop();
        float bottomWeight = ratio.getBottom();

        // Both panels are cast to LinearLayout params, so they must sit directly in a
        // LinearLayout; the weights set their share of the height.
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) mTopPanelBackground.getLayoutParams();
        topParams.weight = topWeight;
        mTopPanelBackground.setLayoutParams(topParams);
        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) mBottomPanelBackground.getLayoutParams();
        bottomParams.weight = bottomWeight;
        mBottomPanelBackground.setLayoutParams(bottomParams);

        // Stored under the currently focused tab's id; jumpToPage reads "url" and "color" back
        // when that tab is revisited.
        ArrayMap<String, String> urlMap = new ArrayMap<>();
        urlMap.put("url", url);
        urlMap.put("color", color);
        // 保存当前选中页面的背景信息
        mainPanelMap.put(latestFocusView.getId(), urlMap);
        // Loading waits for a layout pass with a non-zero size, because Glide is asked for exactly
        // the panel's pixel size; the setLayoutParams calls above request such a pass.
        if (!TextUtils.isEmpty(url)) {
            mTopPanelBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = mTopPanelBackground.getWidth();
                    int height = mTopPanelBackground.getHeight();
                    if (width > 0 && height > 0) {
                        // 保证 mTopPanelBackground 尺寸正常时触发
                        onLoadTopBackgroundImage(url, width, height);
                        // Removed after the first successful load, so later layout passes do not
                        // reload the image.
                        mTopPanelBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        } else {
            // An empty or null url shows the bundled default background immediately.
            mTopPanelBackground.setImageResource(R.drawable.app_background);
        }

        // The pattern accepts any six or eight letters or digits, so a value like "#GG0000" passes
        // but makes parseColor throw; the catch then leaves the bottom panel as it was.
        if (!TextUtils.isEmpty(color) && color.matches("(#[A-Za-z0-9]{6}|#[A-Za-z0-9]{8})")) {
            try {
                mBottomPanelBackground.setImageDrawable(new ColorDrawable(Color.parseColor(color)));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // Missing or malformed colours fall back to the default background colour.
            mBottomPanelBackground.setImageResource(R.color.app_def_background);
        }
    }

    /**
     * 加载背景图象
     * @param url 网络资源链接
     * @param width mTopPanelBackground 的实时宽度
     * @param height mTopPanelBackground 的实时高度
     */
    private void onLoadTopBackgroundImage(final String url, int width, int height) {
        // Center-cropped to the measured panel size, then delivered into a custom target rather
        // than straight into the view.
        Glide.with(this).load(url)
                .apply(new RequestOptions().centerCrop().override(width, height))
                .into(new CustomTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        mTopPanelBackground.setImageDrawable(resource);
                    }

                    // Nothing is cleared here, so the last drawable stays on screen.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On a failed download the top panel shows the bundled default background.
                        mTopPanelBackground.setImageResource(R.drawable.app_background);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onTabRequestFocus(MessageEventData data) {
        // Only an event carrying the id of the current tab refocuses it; events for other ids are
        // ignored.
        if (data.command() == EventCommand.EVENT_REQUEST_FOCUS && data.objIntValue == latestFocusView.getId()) {
            latestFocusView.requestFocus();
        }
    }

    public void switchTab(int id) {
        // While the flash sale tab is hidden, requests to switch to it are dropped rather than
        // focusing a view that is gone.
        if (id == R.id.action_tab_flash_sale && tabFlashSaleView.getVisibility() != View.VISIBLE) {
            return;
        }
        tabLayout.requestDefViewFocus(findViewById(id));
    }

    /**
     * 跳转到 分类管理 并定位到指定的分类位置
     * @param targetCategoryId 目标分类 Id
     */
    public void jumpToCategoryPage(final int targetCategoryId) {
        // The flag and id take effect only when the category tab's focus reaches jumpToPage; if
        // the category page is already current, jumpToPage returns early and both stay pending.
        isForceJump = true;
        this.targetCategoryId = targetCategoryId;
        tabLayout.requestDefViewFocus(tabCategoryView);
    }

    public void saveLatestFocus() {
        // Hands the current tab to the tab layout as its remembered focus, so focus can later
        // return to it.
        tabLayout.setLatestFocusView(latestFocusView);
    }

    public void setShopLogo(String logoUrl) {
        // An empty url keeps the previous logo and shopLogo value.
        if (TextUtils.isEmpty(logoUrl)) return;
        // Kept so the search page can receive it as the "shop.logo" extra.
        this.shopLogo = logoUrl;
        Glide.with(this)
                .load(logoUrl)
                .apply(new RequestOptions().circleCrop())
                .into(shopLogoImageView);
    }

    /**
     * 设置爆款 tab 的显示隐藏
     * @param show 是否显示
     */
    public void setFlashSaleTabVisibility(boolean show) {
        tabFlashSaleView.setVisibility(show ? View.VISIBLE : View.GONE);
        // 设置首页和分类 tab 的右、左键切换
        tabHomeView.setNextFocusRightId(show ? R.id.action_tab_flash_sale : R.id.action_tab_category);
        tabCategoryView.setNextFocusLeftId(show ? R.id.action_tab_flash_sale : R.id.action_tab_home);
    }

    /**
     * 设置爆款 tab 的文字
     * @param flashSaleText Flash sale tab content text.
     */
    public void setFlashSaleTabText(CharSequence flashSaleText) {
        tabFlashSaleView.setText(flashSaleText);
    }

    @OnClick({R.id.image_wifi_state, R.id.action_tab_search, R.id.text_action_exit})
    void onClickView(View v) {
        switch (v.getId()) {
            case R.id.text_action_exit:
                // 退出登录
                loginOut();
                break;

            case R.id.action_tab_search:
                // 跳转到搜索页面
                Intent intent = new Intent(this, SearchMainActivity.class);
                // May be null if setShopLogo never received a non-empty url.
                intent.putExtra("shop.logo", shopLogo);
                startActivity(intent);
                break;

            // Clicking the wifi icon has no action.
            case R.id.image_wifi_state:
                break;
        }
    }

    private final LinearFocusTabLayout.OnChildViewFocusChangeListener tabChangeListener =
            (v, hasFocus)  -> {
        // Focus losses are ignored; only the gaining tab triggers a page switch.
        if (hasFocus) {
            latestFocusView = v;
            jumpToPage(v.getId());
        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 按下返回键时重置焦点
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && pageId != R.id.action_tab_home) {
            tabLayout.requestDefViewFocus(tabHomeView);
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 实现页面切换工作
     * @param pageId 子元素 Id
     */
    private void jumpToPage(int pageId) {
        // Search opens an activity from its click instead of a page, and refocusing the current
        // tab does nothing, so the fragment is not rebuilt.
        if (pageId == R.id.action_tab_search || this.pageId == pageId)
            return;
        // Recorded before choosing the fragment; dispatchKeyEvent compares against it to decide
        // whether Back returns to home.
        this.pageId = pageId;
        // Default target for ids not matched below, such as the exit tab.
        Class<? extends Fragment> targetFragment = HomeFragment.class;
        Bundle arguments = new Bundle();
        switch (pageId) {
            case R.id.action_tab_home:
                targetFragment = HomeFragment.class;
                break;

            case R.id.action_tab_flash_sale:
                targetFragment = FlashSaleFragment.class;
                break;

            case R.id.action_tab_category:
                targetFragment = CategoryManagerFragment.class;
                if (isForceJump) {
                    // The category fragment receives the target id under "category.id" and the
                    // flag under "from.home".
                    arguments.putInt("category.id", targetCategoryId);
                    arguments.putBoolean("from.home", isForceJump);
                    // 重置参数
                    isForceJump = false;
                }

                break;

        }

        // indexOfKey is negative when this tab has never set a background; in that case the panels
        // are left unchanged.
        if (mainPanelMap.indexOfKey(pageId) > -1) {
            ArrayMap<String, String> urlMap = mainPanelMap.get(pageId);
            setMainPanelBackground(urlMap.get("url"), urlMap.get("color"));
        }

        // 保存首页焦点信息
        saveLatestFocus();
        // Runs after the focus is saved and the background is restored, so the new fragment starts
        // with them already in place.
        switchPage(targetFragment, arguments);
    }

    /**
     * Replace current page
     * @param targetFragment 目标页面
     */
    private void switchPage(Class<? extends Fragment> targetFragment, Bundle bundle) {
        final String targetFragmentName = targetFragment.getName();
        FragmentManager fm = getSupportFragmentManager();
        // Fragments are tagged with their class name, so each page class is created once and
        // reused.
        Fragment willShow = fm.findFragmentByTag(targetFragmentName);
        if (willShow == null) {
            willShow = Fragment.instantiate(this, targetFragmentName, bundle);
        } else {
            // Reused fragments get the new arguments, which lets a second category jump carry a
            // new id.
            willShow.setArguments(bundle);
        }
        if (mContentFragment != willShow) {
            FragmentTransaction ft = fm.beginTransaction();
            // On the first page there is nothing to hide, so the fragment is only added.
            if (mContentFragment == null) {
                ft.add(R.id.child_views_container, willShow, targetFragmentName);
            } else if (!willShow.isAdded()) {
                // A fragment not yet added is added beside the hidden one; onShowed is called only
                // on the show path below.
                ft.hide(mContentFragment).add(R.id.child_views_container, willShow, targetFragmentName);
                if (mContentFragment instanceof BaseFragment) {
                    ((BaseFragment) mContentFragment).onHidden();
                }
            } else {
                ft.hide(mContentFragment).show(willShow);
                if (mContentFragment instanceof BaseFragment) {
                    ((BaseFragment) mContentFragment).onHidden();
                }
                if (willShow instanceof BaseFragment) {
                    ((BaseFragment) willShow).onShowed();
                }
            }
            // Committing synchronously makes isAdded and findFragmentByTag reflect this switch
            // before the next call, and no exception is thrown after the state is saved.
            ft.commitNowAllowingStateLoss();
            mContentFragment = willShow;
        }
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        // Only the positive button sends the logout request; cancel just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("您好，确认进行退出操作吗？")
                .setNeutralButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> requestLogout())
                .create().show();
    }

    private void requestLogout() {
        NetworkService.newInstance(this)
                .onPost("https://api.shop.example/api/Tv/LogoutForTV")
                .onPostRequest(new DialogCallback<Object>() {

                    @Override
                    public void onSuccess(Response<Object> response) {
                        LogUtils.e("onSuccess");
                        // Local user data is cleared first, then the app exits after 500 ms.
                        UserHelper.logout();
                        UserHelper.clear();
                        // 退出当前应用
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.exitApp();
                            }
                        }, 500);
                    }

                    @Override
                    public void onError(Response<Object> response) {
                        super.onError(response);
                        LogUtils.e("onError");
                        // Server-side failures raised in convertResponse show their error text;
                        // anything else shows a generic network error.
                        if (response.getException() instanceof NetworkResponseException) {
                            ToastUtils.showShort(((NetworkResponseException) response
                                    .getException()).getErrContent());
                        } else {
                            ToastUtils.showShort("网络错误");
                        }
                    }

                    @Override
                    public Object convertResponse(okhttp3.Response response) throws Throwable {
                        LogUtils.e("convertResponse");
                        // A refused logout throws here, so that onError toasts it.
                        ResponseEntity base = new ObjectConvert(Object.class).convertResponse(response);
                        // A state of 0 means success; any other state becomes an exception that
                        // ends in onError.
                        if (base.state != 0) throw new NetworkResponseException(NetworkResponseException.ErrorState.valueOf(base.state), base.message, base.errContent);
                        return base.data;
                    }

                    @Override
                    public String getOnlyTag() {
                        return null;
                    }

                    @Override
                    public DialogCallback showProgressDialog(Context context, int i) {
                        return super.showProgressDialog(context, i);
                    }
                }, NetworkService.NetworkDomType.NO_BASIC);
    }

    private class NetworkChangeReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) return;
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // No active network, or one that reports itself unavailable, counts as disconnected.
            boolean available = networkInfo != null && networkInfo.isAvailable();
            int drawable = available ? R.drawable.ic_content_wifi_light : R.drawable.ic_content_wifi_disconnect;
            mWifiStateImage.setImageResource(drawable);
            // 网络断开时提示
            if (!available) {
                // A new dialog is shown for each broadcast that reports a disconnected state.
                new NotNetworkAlertDialog().show(getSupportFragmentManager());
            }
        }
    }

}

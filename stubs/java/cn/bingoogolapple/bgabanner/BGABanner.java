/*
 * Stand-in for BGABanner (cn.bingoogolapple.bgabanner.BGABanner), which no registry serves: written
 * from this app's callers (HomeAdapter, HomeFragment).
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: one page per model, each inflated from the item layout and filled by the
 * {@link Adapter}. While attached to a window it turns to the next page every few seconds.
 * The pager inside takes no focus.
 */
public class BGABanner extends RelativeLayout {

    /** Fills the view of one page with its model. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Adapter adapter;
    private int itemLayoutResId;
    private List<?> models = new ArrayList<>();

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = models.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setFocusable(false);
        viewPager.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Shows one page per model, inflated from itemLayoutResId, and restarts from the first page.
     * tips (captions) may be null.
     */
    public void setData(@LayoutRes int itemLayoutResId, List<?> models, List<String> tips) {
        // tips is never read here, so no caption or page indicator shows. The real BGABanner shows
        // the tips as captions.
        this.itemLayoutResId = itemLayoutResId;
        this.models = models == null ? new ArrayList<>() : models;
        viewPager.setAdapter(new PagesAdapter());
        restartAutoPlay();
    }

    /** Index of the page shown. */
    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        if (isAttachedToWindow() && models.size() > 1) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return models.size();
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(getContext()).inflate(itemLayoutResId, container, false);
            if (adapter != null) adapter.fillBannerItem(BGABanner.this, page, models.get(position), position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

// Stand-in for the donkingliang CustomBanner library (not served by any registry).
// A FrameLayout holding a ViewPager of pages made by a ViewCreator, with a row of dots at the
// bottom; startTurning(ms) advances a page every ms (wrapping) until stopTurning; page taps go to
// the OnPageClickListener with the page's item.
package com.donkingliang.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baijiayun.utils.MainThread;

import java.util.ArrayList;
import java.util.List;

public class CustomBanner<T> extends FrameLayout {

    public interface ViewCreator<T> {
        View createView(Context context, int position);

        void updateUI(Context context, View view, int position, T data);
    }

    public interface OnPageClickListener<T> {
        void onPageClick(int position, T data);
    }

    /**
     * Only NONE and ORDINARY exist in this stub. The library also has a NUMBER style that shows
     * the current page as text.
     */
    public enum IndicatorStyle { NONE, ORDINARY }

    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = MainThread.handler();
    private final float density;
    private final List<T> data = new ArrayList<>();
    private ViewCreator<T> creator;
    private OnPageClickListener<T> pageClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private IndicatorStyle indicatorStyle = IndicatorStyle.ORDINARY;
    private int indicatorInterval;
    private long turnInterval;
    private boolean turning;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = data.size();
            if (!turning || count < 2) {
                return;
            }
            // After the last page, this smooth-scrolls back across every page to the first, and a
            // manual swipe cannot wrap at all. The library pads its pager with extra end pages, so
            // both turning and swiping loop on without that rewind.
            pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            handler.postDelayed(this, turnInterval);
        }
    };

    public CustomBanner(Context context) {
        this(context, null);
    }

    public CustomBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        indicatorInterval = (int) (6 * density);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (8 * density);
        addView(indicator, lp);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public CustomBanner<T> setPages(ViewCreator<T> creator, List<T> list) {
        this.creator = creator;
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        pager.setAdapter(new Adapter());
        buildIndicator();
        return this;
    }

    public CustomBanner<T> setIndicatorStyle(IndicatorStyle style) {
        indicatorStyle = style;
        buildIndicator();
        return this;
    }

    /** Space between dots, in pixels. */
    public CustomBanner<T> setIndicatorInterval(int interval) {
        indicatorInterval = interval;
        buildIndicator();
        return this;
    }

    public CustomBanner<T> setOnPageClickListener(OnPageClickListener<T> l) {
        pageClickListener = l;
        return this;
    }

    public CustomBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener l) {
        pageChangeListener = l;
        return this;
    }

    public CustomBanner<T> startTurning(long intervalMs) {
        stopTurning();
        turnInterval = Math.max(100, intervalMs);
        turning = true;
        handler.postDelayed(turn, turnInterval);
        return this;
    }

    public CustomBanner<T> stopTurning() {
        turning = false;
        handler.removeCallbacks(turn);
        return this;
    }

    public int getCount() {
        return data.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            handler.removeCallbacks(turn);
            handler.postDelayed(turn, turnInterval);
        }
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        if (indicatorStyle == IndicatorStyle.NONE || data.size() < 2) {
            return;
        }
        int size = (int) (6 * density);
        for (int i = 0; i < data.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            if (i > 0) {
                lp.leftMargin = indicatorInterval;
            }
            indicator.addView(dot, lp);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int current = pager.getCurrentItem();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackgroundDrawable(d);
        }
    }

    private class Adapter extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = creator.createView(getContext(), position);
            creator.updateUI(getContext(), view, position, data.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(position, data.get(position));
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

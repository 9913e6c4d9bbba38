/*
 * Shows coupons in two tabs, valid first and expired second, each a CouponFragment given its
 * status string; a ViewPager holds the fragments through MyFragmentAdapter and the TabLayout
 * follows it. Fragments report counts back through updateTabTitle, which rewrites one tab label.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belriro.gwy.fragment.CouponFragment;
import com.belriro.util.MyFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券：可使用 / 已过期 两个标签页，标题带张数
 */
public class CouponActivity extends NewBaseActivity {
    private final String[] tabTitleArr = {"可使用", "已过期"};
    private final List<Fragment> fragments = new ArrayList<>();
    private MyFragmentAdapter mMyFragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ((TextView) findViewById(R.id.tv_title)).setText("我的优惠券");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The order here fixes the tab positions, 0 for valid and 1 for expired, and must match
        // tabTitleArr because updateTabTitle picks the title by the same position.
        fragments.add(CouponFragment.newInstance("valid"));
        fragments.add(CouponFragment.newInstance("expired"));
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(tabTitleArr[0]);
        tabTitles.add(tabTitleArr[1]);
        mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(mMyFragmentAdapter);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(R.drawable.coupon_tab_indicator);
    }

    /** 列表加载后更新标签标题，如 "可使用(3)" */
    public void updateTabTitle(int position, int count) {
        // A position of 2 or more is ignored, as is any call before onCreate has built the
        // adapter; for example (1, 5) sets the second tab to 已过期(5).
        if (mMyFragmentAdapter != null && position < tabTitleArr.length) {
            mMyFragmentAdapter.setPageTitle(position, tabTitleArr[position] + "(" + count + ")");
        }
    }
}

/*
 * Shows cached downloads in two tabs, one DownloadFragment for "video" and one for "live", paged
 * by a ViewPager and labelled by a TabLayout. fragments and tabTitles are filled in the same
 * order, so index 0 is 点播 and index 1 is 直播 in both lists and in tabTitleArr. updateTabTitle lets
 * other code relabel a tab with a count, and onDestroy releases the ButterKnife binding.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belriro.gwy.fragment.DownloadFragment;
import com.belriro.util.MyFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存视频
 */
public class MyDownloadActivity extends NewBaseActivity {

    @BindView(R.id.iv_back)
    ImageView mBackIv;
    @BindView(R.id.tv_title)
    TextView mTitleTv;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    /**
     * Kept so onDestroy can release the bindings.
     */
    private Unbinder unbinder;
    private MyFragmentAdapter mMyFragmentAdapter;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Base labels; updateTabTitle builds each new title from these, so counts replace each other
     * instead of piling up.
     */
    private String[] tabTitleArr = {"点播", "直播"};
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        unbinder = ButterKnife.bind(this);

        // Fragment order must match the order of tabTitles, since both are indexed by tab
        // position.
        fragments.add(DownloadFragment.newInstance("video"));
        fragments.add(DownloadFragment.newInstance("live"));
        tabTitles.add(tabTitleArr[0]);
        tabTitles.add(tabTitleArr[1]);

        mMyFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(),tabTitles,fragments);
        mViewpager.setAdapter(mMyFragmentAdapter);
        // The tabs are built from the adapter's page titles, so the adapter must be set on the
        // pager first.
        mTabLayout.setupWithViewPager(mViewpager);
        mTabLayout.setSelectedTabIndicator(R.drawable.coupon_tab_indicator);

        mTitleTv.setText("已缓存");

        //点击返回则关闭页面
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * 当数据更新时，传递更改后的信息给标题，更改标题下的信息
     *
     * @param position
     * @param count
     */
    public void updateTabTitle(int position, int count) {
        // Ignored until the adapter exists and for positions past the two tabs. For example,
        // position 1 with count 4 sets the title "直播(4)".
        if (mMyFragmentAdapter != null && position < fragments.size()) {
            String title = tabTitleArr[position] + "(" + count + ")";
            mMyFragmentAdapter.setPageTitle(position, title);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbind clears the bound view fields; the null check covers an activity whose onCreate
        // never reached the bind call.
        if(unbinder != null){
            unbinder.unbind();
        }
    }
}

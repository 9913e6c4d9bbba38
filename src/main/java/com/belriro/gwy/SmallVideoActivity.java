/*
 * Hosts a small-video list whose content comes from the SmallVideoFragment declared in the layout
 * under fm_small_video. onCreate binds the header views, sets the status and navigation bar style,
 * and passes the "CATE_ID" Intent extra to the fragment as its video type. It then sets the title
 * and closes the screen on back.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.belriro.gwy.fragment.SmallVideoFragment;

/**
 * 小视频列表
 */
public class SmallVideoActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video_list);
        ButterKnife.bind(this);
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .navigationBarColor(R.color.line)
                .statusBarDarkFont(false)
                .init();
        // Looked up after setContentView, which inflates the fragment declared in the layout, so
        // the fragment exists by this point.
        SmallVideoFragment smallVideoFragment= (SmallVideoFragment) getSupportFragmentManager().findFragmentById(R.id.fm_small_video);
        smallVideoFragment.setVideoType(getIntent().getStringExtra("CATE_ID"));
        tvTitle.setText("小视频");
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

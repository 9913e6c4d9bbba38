/*
 * Shows the shenlun answer card: a RecyclerView of AnswerInfo entries, where tapping a row flips
 * that entry's opened flag. The entries come from the Intent or, when that extra is absent, from
 * five blank placeholders. The list is filled before the adapter is built over it. Back and edit
 * both close the screen, while submit opens ShenlunResultActivity.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.belriro.entity.AnswerInfo;
import com.belriro.gwy.adapter.ShenlunAnswerAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe  申论答题卡
 */
public class ShenlunSubmitActivity extends NewBaseActivity {

    @BindView(R.id.rv_answer)
    RecyclerView rvAnswer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private Unbinder unbinder;
    /**
     * Filled once in initData before the adapter is created. Its order is the row order, so click
     * positions index it directly.
     */
    private List<AnswerInfo> answerInfoList = new ArrayList<>();
    private ShenlunAnswerAdapter mShenlunAnswerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenlun_submit);
        ImmersionBar.with(this).navigationBarColor(R.color.translucent).statusBarDarkFont(true).init();
        unbinder = ButterKnife.bind(this);
        initData();
        initViewData();
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // The paper's questions with their answers come from ExpoundDetailActivity as "answers".
        List<AnswerInfo> answers = (List<AnswerInfo>) getIntent().getSerializableExtra("answers");
        // A null extra, such as when the screen is opened without "answers", falls through to the
        // placeholders. An empty list is kept as it is and shows no rows.
        if (answers != null) {
            answerInfoList.addAll(answers);
            return;
        }
        // Without them there are five blank answer entries, one row each.
        for (int i = 0; i < 5; i++) {
            AnswerInfo info = new AnswerInfo();

            answerInfoList.add(info);
        }
    }

    private void initViewData() {
        tvTitle.setText("答题卡");
        rvAnswer.setLayoutManager(new LinearLayoutManager(this));
        mShenlunAnswerAdapter = new ShenlunAnswerAdapter(answerInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Flips the tapped entry's opened flag, then redraws only that row rather than the
                // whole list.
                answerInfoList.get(position).setOpend(!answerInfoList.get(position).isOpend());
                mShenlunAnswerAdapter.notifyItemChanged(position);
            }
        });
        rvAnswer.setAdapter(mShenlunAnswerAdapter);
    }

    @OnClick({R.id.iv_back, R.id.btn_edit, R.id.btn_sumit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_edit:
                // Edit returns to the previous screen exactly as back does.
                finish();
                break;
            case R.id.btn_sumit:
                // The result screen is started with no extras, so no answers or ids travel with
                // it.
                startActivity(new Intent(this, ShenlunResultActivity.class));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls tvTitle and rvAnswer, so no code should touch them after this point.
        unbinder.unbind();
    }
}

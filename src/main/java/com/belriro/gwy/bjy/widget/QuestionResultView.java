/*
 * Shows the result of an answer sheet: the option the user picked and the correct option, both
 * taken from a live-core answer model. Every constructor inflates the layout through init, so
 * setLPAnswerModel can be called right after creation. Tapping the close area reports onDismiss
 * through ResultListener.
 */
package com.belriro.gwy.bjy.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.gwy.R;

import java.util.List;

/**
 * 答题器结果界面
 */
public class QuestionResultView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private LinearLayout mCloseLayout;
    private TextView mRightAnswerTv;
    private TextView mMyAnswerTv;

    private ResultListener listener;

    public QuestionResultView(@NonNull Context context) {
        super(context);
        this.init(context);
    }

    public QuestionResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public QuestionResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    /**
     * 初始化界面
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bjy_question_result, this);
        mCloseLayout = view.findViewById(R.id.close);
        mRightAnswerTv = view.findViewById(R.id.tv_right_answer);
        mMyAnswerTv = view.findViewById(R.id.tv_my_answer);
        // Only the close area has this view as its click listener, so onClick does not need to
        // check which view was tapped.
        mCloseLayout.setOnClickListener(this);
    }

    /**
     * 设置答题结果参数
     * @param model
     */
    public void setLPAnswerModel(LPAnswerModel model) {
        // Scans all options, and if several are marked active or right, the last one wins. With no
        // options, or none flagged, the two texts keep their layout values.
        List<LPAnswerSheetOptionModel> options = model.options;
        if (options != null && !options.isEmpty()) {
            for (LPAnswerSheetOptionModel option : options) {
                if (option.isActive) {
                    mMyAnswerTv.setText(option.text);
                }
                if (option.isRight) {
                    mRightAnswerTv.setText("正确答案: " + option.text);
                }
            }
        }
    }

    /**
     * 设置答题结果监听
     * @param listener
     */
    public void setResultListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener the tap is only logged and the panel stays open.
        if (listener == null) {
            LogUtil.e("ResultListener", "ResultListener is null");
            return;
        }
        listener.onDismiss();
    }

    /**
     * 答题结果界面监听回调
     */
    public interface ResultListener {
        void onDismiss();
    }
}

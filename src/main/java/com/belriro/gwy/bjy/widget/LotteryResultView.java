/*
 * Shows the lottery result panel: either a winner's form asking for name and phone, or a losing
 * message. The user's choice is reported through LotteryInfoSubmitListener. The constructors only
 * store the context, so init(isWin) must be called afterwards to inflate the layout, look up the
 * child views, pick the win or lose state and wire the close and submit clicks. onClick then
 * branches on the stored isWin flag, checking the form before submit for winners and treating both
 * buttons as cancel for losers.
 */
package com.belriro.gwy.bjy.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.DialogUtils;
import com.belriro.util.ToastUtils;

/**
 * 摇奖结果界面
 */
public class LotteryResultView extends FrameLayout implements View.OnClickListener {

    private ImageView mCloseIv;
    private ImageView mHeaderIv;
    private ImageView mSubmitIv;
    private FrameLayout btnSubmit;

    /**
     * 是否中奖
     */
    private boolean isWin;
    /**
     * Stored by the constructors for use by init and by the dialogs and toasts shown from onClick.
     */
    private Context context;

    private TextView mSadTv;

    private ImageView mSadIv;

    private EditText etPhone;

    private EditText etName;

    private TextView mWinTv;
    private LotteryInfoSubmitListener lotteryInfoSubmitListener;

    public LotteryResultView(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public LotteryResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public LotteryResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * This call is required: until it runs, the child view fields are null and no click listeners
     * are set.
     */
    public void init(boolean isWin) {
        this.isWin = isWin;
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_bjy_lottery, this);
        mCloseIv = mView.findViewById(R.id.iv_close);
        mHeaderIv = mView.findViewById(R.id.ivLotteryHeader);
        mSubmitIv = mView.findViewById(R.id.ivSubmit);
        btnSubmit = mView.findViewById(R.id.btnSubmit);
        mSadTv = mView.findViewById(R.id.tv_sad);
        mSadIv = mView.findViewById(R.id.iv_sad);
        etPhone = mView.findViewById(R.id.et_phone);
        etName = mView.findViewById(R.id.et_name);
        mWinTv = mView.findViewById(R.id.tv_win);


        // Winners keep the form fields and only lose the sad text and image. Losers hide the form
        // and the winning text, and get different header and submit-button images.
        if (isWin) {
            mSadTv.setVisibility(GONE);
            mSadIv.setVisibility(GONE);
        } else {
            etPhone.setVisibility(GONE);
            etName.setVisibility(GONE);
            mWinTv.setVisibility(GONE);
            mSadTv.setVisibility(View.VISIBLE);
            mSadIv.setVisibility(View.VISIBLE);
            mHeaderIv.setImageResource(R.drawable.bjy_ic_so_sorry);
            mSubmitIv.setImageResource(R.drawable.bjy_ic_text_result);
        }
        initEvent();
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mCloseIv.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }


    public void setLotteryInfoSubmitListener(LotteryInfoSubmitListener lotteryInfoSubmitListener) {
        this.lotteryInfoSubmitListener = lotteryInfoSubmitListener;
    }


    @Override
    public void onClick(View view) {
        // Without a listener every click is logged and ignored, so the panel cannot close itself.
        if (lotteryInfoSubmitListener == null) {
            LogUtil.e("LotteryResultView", "lotteryInfoSubmitListener is null");
            return;
        }
        if (view == mCloseIv) {
            if (isWin) {
                // A winner who closes the panel is asked to confirm giving up the unsubmitted
                // form. Cancel is reported only when the dialog callback passes "2"; any other
                // value leaves the panel open.
                DialogUtils.showSubmitDialog(context, "你还未提交信息哦,确定放弃吗？", new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String data) {
                        if ("2".equals(data)) {
                            lotteryInfoSubmitListener.cancel();
                        }
                    }
                });
            } else {
                lotteryInfoSubmitListener.cancel();
            }

        } else if (view == btnSubmit) {
            if (isWin) {
                String name = etName.getText().toString();
                String phone = etPhone.getText().toString();
                // Name is checked before phone, so with both empty only the name prompt is shown.
                // Only emptiness is checked here, not the format of the phone number.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(context, "请输入手机号");
                    return;
                }
                lotteryInfoSubmitListener.submit(name, phone);
            } else {
                // For a loser the submit button only closes the panel, reported the same way as
                // the close button.
                lotteryInfoSubmitListener.cancel();
            }
        }
    }

    public interface LotteryInfoSubmitListener {
        /**
         * 提交信息
         *
         * @param name
         * @param phone
         */
        void submit(String name, String phone);

        /**
         * 放弃了
         */
        void cancel();
    }
}

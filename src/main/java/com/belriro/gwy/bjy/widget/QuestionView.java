/*
 * Presents a timed single-choice question in a horizontal list and reports close or submit through
 * QuestionListener. init inflates the layout and disables the submit button. setLPAnswerModel then
 * starts a countdown that ticks each second and binds the options to BjyQuestionAdapter; its item
 * clicks mark exactly one option active and enable submit. onClick asks for confirmation through a
 * dialog before reporting a close and stopping the timer, and onDestroy stops the timer.
 */
package com.belriro.gwy.bjy.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.livecore.models.LPAnswerModel;
import com.baijiayun.livecore.models.LPAnswerSheetOptionModel;
import com.sina.weibo.sdk.utils.LogUtil;
import com.belriro.gwy.R;
import com.belriro.gwy.bjy.adapter.BjyQuestionAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.DialogUtils;

import java.util.List;

public class QuestionView extends FrameLayout implements View.OnClickListener {

  private Context context;
  private LinearLayout mCloseLayout;
  private TextView mCountDownTv;
  private TextView mQuestionDescTv;
  private RecyclerView mQuestionRv;
  private Button mSubmitBtn;
  private BjyQuestionAdapter mBjyQuestionAdapter;
  private MyCountDownTimer timer;
  private QuestionListener mQuestionListener;

  public QuestionView(@NonNull Context context) {
    super(context);
    this.init(context);
  }

  public QuestionView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.init(context);
  }

  public QuestionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.init(context);
  }

  private void init(Context context) {
    this.context = context;
    View view = LayoutInflater.from(context).inflate(R.layout.layout_bjy_question_tool, this);
    mCloseLayout = view.findViewById(R.id.close);
    mCountDownTv = view.findViewById(R.id.question_tool_countDown);
    mQuestionRv = view.findViewById(R.id.rv_question);
    mQuestionDescTv = view.findViewById(R.id.question_tool_desc);
    mSubmitBtn = view.findViewById(R.id.btn_submit);
    // Submit starts disabled and gray. It is enabled only by an option tap, and nothing here
    // disables it again.
    mSubmitBtn.setEnabled(false);
    mSubmitBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.grayA));
    mCloseLayout.setOnClickListener(this);
    mSubmitBtn.setOnClickListener(this);
    LinearLayoutManager manager = new LinearLayoutManager(context);
    // Horizontal orientation lays the options out side by side.
    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mQuestionRv.setLayoutManager(manager);
  }

  public void setLPAnswerModel(LPAnswerModel model) {
    // model.duration is taken as seconds: a value of 30 gives a 30000 ms countdown that ticks once
    // per second.
    timer = new MyCountDownTimer(1000L * model.duration, 1000);
    timer.start();
    mQuestionDescTv.setText(model.getDescription());
    mQuestionDescTv.setVisibility(View.VISIBLE);
    List<LPAnswerSheetOptionModel> modelList = model.options;
    if (modelList != null && !modelList.isEmpty()) {
      // The adapter is created only when options exist; with none, the list stays empty and submit
      // can never be enabled.
      mBjyQuestionAdapter = new BjyQuestionAdapter(modelList, new MyItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
          // Sets isActive on the tapped position and clears it on all others, so exactly one
          // option is selected. These flags are written into the model's own option list, which
          // the adapter also displays.
          for (int i = 0; i < modelList.size(); i++) {
            if (i == position) {
              modelList.get(position).isActive = true;
              mSubmitBtn.setEnabled(true);
              mSubmitBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.blueB));
            } else {
              modelList.get(i).isActive = false;
            }
          }
          // A full refresh, so the previously selected item redraws as unselected.
          mBjyQuestionAdapter.notifyDataSetChanged();
        }
      });
      mQuestionRv.setAdapter(mBjyQuestionAdapter);
    }
  }

  public void setQuestionListener(QuestionListener mQuestionListener) {
    this.mQuestionListener = mQuestionListener;
  }

  @Override
  public void onClick(View view) {
    if (mQuestionListener == null) {
      LogUtil.e("QuestionView", "QuestionListener is null");
      return;
    }
    if (view == mCloseLayout) {
      // Closing needs confirmation. Only when the dialog passes "2" is dismissal reported, and the
      // countdown is stopped after the listener call.
      DialogUtils.showSubmitDialog(context, "您还未提交答案，是否关闭答题器", new MyOnCallBackListener() {
        @Override
        public void onSubmit(String data) {
          if ("2".equals(data)) {
            mQuestionListener.onDismiss();
            timer.cancel();
          }
        }
      });
    } else if (view == mSubmitBtn) {
      // The argument is always 0 here; the chosen option exists only as the isActive flags on the
      // model's options.
      mQuestionListener.onSubmit(0);

    }

  }


  class MyCountDownTimer extends CountDownTimer {

    /**
     * @param millisInFuture    表示以毫秒为单位倒计时的总数
     *                          <p>
     *                          例如 millisInFuture=1000 表示1秒
     * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
     *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      // Integer division drops the fraction; for example, 29980 ms left shows "29s".
      mCountDownTv.setText(millisUntilFinished / 1000 + "s");
    }

    /**
     * Nothing happens when time runs out; the question stays open until the user closes or
     * submits.
     */
    @Override
    public void onFinish() {

    }
  }

  /**
   * The null check covers the case where setLPAnswerModel was never called and so no timer was
   * started.
   */
  public void onDestroy() {
    if (timer != null) {
      timer.cancel();
    }

  }

  public interface QuestionListener {
    void onDismiss();

    void onSubmit(int text);
  }
}

/*
 * Base fragment for one question page in the exercise screens. onCreate reads the exercise,
 * question and settings from the arguments. initTimuView passes them to timuView and installs an
 * option-click listener whose behaviour depends on the host activity and its type. In
 * ExerciseDoActivity type 0, a single-choice answer is revealed as soon as it is chosen, and a
 * multiple-choice answer is revealed when the submit button is pressed. Other types move to the
 * next question after 500 ms. onResume and setUserVisibleHint refresh the VIP status and fetch
 * notes for the host, and a page that becomes hidden destroys its player.
 */
package com.belriro.adapter;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belriro.common.TimuActionListener;
import com.belriro.common.util.LogUtils;
import com.belriro.entity.Exercise;
import com.belriro.entity.ExerciseTimu;
import com.belriro.entity.TimuSetting;
import com.belriro.gwy.ExerciseBaseActivity;
import com.belriro.gwy.ExerciseDoActivity;
import com.belriro.gwy.ExerciseDoneActivity;
import com.belriro.gwy.ExerciseFavoriteListActivity;
import com.belriro.gwy.ExerciseIncorrectListActivity;
import com.belriro.gwy.ExerciseNoteActivity;
import com.belriro.gwy.MyWriteNotesActivity;
import com.belriro.view.BaseLazyLoadFragment;
import com.belriro.view.TimuBaseView;

import java.util.HashMap;
import java.util.Map;

public class TimuBaseFragment extends BaseLazyLoadFragment {
    /**
     * Nothing in this class assigns timuView. Most callbacks use it without a null check, so it
     * must be set before onResume, onPause and initTimuView run.
     */
    public TimuBaseView timuView;
    protected Exercise exercise = null;
    protected ExerciseTimu timu = null;
    protected Map<String, CheckBox> checkboxList = new HashMap<>();

    protected boolean hasInit = false;
    protected boolean initShowAnswer = false;
    protected boolean clickShowAnswer = false;
    protected boolean autoNext;

    protected TextView nq03_answer_refer_analyze,
            nq04_refanswer_tv, nq04_useranswer_tv;

    protected TextView referenceanswer;
    protected TextView textView1;
    protected RelativeLayout relativeLayout1;
    protected LinearLayout linearlayout01;
    protected TimuSetting setting;
    protected RatingBar nq03_hardness_ratingBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each value stays null when its key is missing. isMyNote defaults to false.
        if (getArguments() != null) {
            exercise = getArguments().getParcelable("exercise");
            timu = getArguments().getParcelable("timu");
            setting = getArguments().getParcelable("setting");
            isMyNote = getArguments().getBoolean("isMyNote", false);
        }

        // Set to true on every creation, whatever the arguments say.
        clickShowAnswer = true;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notes are requested as soon as the view exists only when the host is
        // ExerciseNoteActivity.
        if (getActivity() instanceof ExerciseNoteActivity) {
            timuView.getBijiHttp(true, true);
        }

        // The question number is hidden in ExerciseDoActivity with type 0 and in
        // ExerciseDoneActivity with type 998.
        if (getActivity() instanceof ExerciseDoActivity
                && ((ExerciseDoActivity) getActivity()).getType() == 0) {
            if (timuView != null) {
                timuView.setVisiableGONENum();
            }
        }

        if (getActivity() instanceof ExerciseDoneActivity
                && ((ExerciseDoneActivity) getActivity()).getType() == 998) {
            if (timuView != null) {
                timuView.setVisiableGONENum();
            }
        }
    }

    public ExerciseTimu getTimu() {
        return timu;
    }

    /**
     * Starts true and is set to false whenever initTimuView runs under ExerciseDoActivity. The
     * value is then passed to initTimu.
     */
    boolean isLoadWrite = true;


    protected void initTimuView(boolean showAnswer) {
        if(getActivity() instanceof ExerciseDoActivity) {
          isLoadWrite = false;
        }

        timuView.initTimu(exercise, timu, setting, showAnswer, isLoadWrite, getActivity());

        timuView.setActionListener(new TimuActionListener() {
            @Override
            public void onOptionClick(ExerciseTimu timu) {
                // This reference is captured for the delayed toNext calls below. After the
                // branches, every option click also marks the host as done through setIsDo.
                final ExerciseBaseActivity activity = (ExerciseBaseActivity) getActivity();
                if (getActivity() instanceof ExerciseDoActivity) {
                    final ExerciseDoActivity ex = (ExerciseDoActivity) getActivity();
                    // Type 0 reveals answers on the spot instead of advancing.
                    if (ex.getType() == 0) {
                        // A single-choice question counts as answered once it has a user answer.
                        // Its answer is revealed at once, and the subclass is told it may load
                        // more.
                        if (timu.isRadio() && !TextUtils.isEmpty(timu.getUserAnswer())) {
                            showAnswer();
                            ex.editLayout(true);
                            if (TimuBaseFragment.this instanceof TimuDoFragment) {
                                ((TimuDoFragment) TimuBaseFragment.this).setLoadMore(true);
                            } else if (TimuBaseFragment.this instanceof TaotiDoFragment) {
                                ((TaotiDoFragment) TimuBaseFragment.this).setLoadMore(true);
                            }
                        }
                        // A multiple-choice question reveals nothing until the submit button is
                        // pressed, because several options may be ticked first.
                        if (timu.isCheck()) {
                            timuView.setVisiableSubit(true);
                            timuView.setMuilt_submit_click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAnswer();
                                    ex.editLayout(true);
                                }
                            });
                        } else {
                            timuView.setVisiableSubit(false);
                        }
                        // Notes are fetched again after every option click in this mode.
                        timuView.getBijiHttp(true, false);

                    } else {
                        if (timu.isCheck()) {
                            timuView.setVisiableSubit(true);
                            timuView.setMuilt_submit_click(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Example: pressing submit at t = 0 calls toNext at t = 500
                                    // ms, on the main thread where the Handler was created.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            activity.toNext();
                                        }
                                    }, 500);
                                }
                            });
                        } else {
                            timuView.setVisiableSubit(false);
                            // Without automatic advance, a single-choice click in these types just
                            // records the answer and stays on the question.
                            if (setting.getAutoNext()) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        activity.toNext();
                                    }
                                }, 500);
                            }
                        }
                    }
                } else if (getActivity() instanceof ExerciseIncorrectListActivity) {
                    final ExerciseIncorrectListActivity ex = (ExerciseIncorrectListActivity) getActivity();
                    if (timu.isRadio() && !TextUtils.isEmpty(timu.getUserAnswer())) {
                        showAnswer();
                        ex.editLayout(true);
                        if (TimuBaseFragment.this instanceof TimuDoFragment) {
                            ((TimuExerciseFragment) TimuBaseFragment.this).setLoadMore(true);
                        }
                    }
                    if (timu.isCheck()) {
                        timuView.setVisiableSubit(true);
                        timuView.setMuilt_submit_click(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAnswer();
                                ex.editLayout(true);
                            }
                        });
                    } else {
                        timuView.setVisiableSubit(false);
                    }
                    timuView.getBijiHttp(true, false);
                }

                ((ExerciseBaseActivity) getActivity()).setIsDo();
            }
        });
    }

    private boolean isMyNote;

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.LOGE("TAG", "TimuBaseFragment  onResume ");
        // The VIP status is refreshed on every resume, so purchases made on another screen show
        // when returning.
        timuView.updateVipStatus();

        // Any exception, such as from a missing timuView, is printed and ignored so that resuming
        // goes on.
        try {
            if (getActivity() instanceof ExerciseDoActivity) {
                if (((ExerciseDoActivity) getActivity()).getType() == 0) {
                    timuView.getBijiHttp(true, true);
                }
            } else if (getActivity() instanceof ExerciseDoneActivity) {
                // For ExerciseDoneActivity, type 111 passes false as the second argument of
                // getBijiHttp, and every other type passes true.
                if (((ExerciseDoneActivity) getActivity()).getType() == 111) {
                    if (timuView != null) {
                        timuView.getBijiHttp(true, false);
                    }
                } else {
                    timuView.getBijiHttp(true, true);
                }
            } else if (getActivity() instanceof ExerciseFavoriteListActivity) {

            } else if (getActivity() instanceof ExerciseNoteActivity) {

            } else if (getActivity() instanceof ExerciseIncorrectListActivity) {
                timuView.getBijiHttp(true, true);
            }else {
                timuView.getBijiHttp(true, false);
            }


            if (getActivity() instanceof ExerciseDoActivity
                    && ((ExerciseDoActivity) getActivity()).getType() == 0) {
                // Only type 0 in ExerciseDoActivity hides the mark control.
                timuView.setBiaojiGone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // The pager can call this before the view exists. Any exception from that is printed
            // and ignored by the catch below.
            if (getUserVisibleHint()) {
                timuView.updateVipStatus();

                if (getActivity() instanceof ExerciseDoActivity) {
                    if (((ExerciseDoActivity) getActivity()).getType() == 0) {
                        timuView.getBijiHttp(true, false);
                    }
                } else if (getActivity() instanceof ExerciseIncorrectListActivity) {
                    // The incorrect-answer list reveals the answer only for questions whose
                    // getHasAnswer is 1.
                    if (timu.getHasAnswer() == 1) {
                        showAnswer();
                    }
                } else if (getActivity() instanceof ExerciseNoteActivity) {

                } else {
                    // Hosts not named above always reveal the answer when the page becomes
                    // visible.
                    if (timuView != null) {
                        showAnswer();
                        timuView.getBijiHttp(true, false);
                    }
                }

                if (getActivity() instanceof ExerciseDoActivity) {
                    final ExerciseDoActivity activity = (ExerciseDoActivity) getActivity();
                    // Restores the state when the user swipes back to a page. An answered question
                    // in type 0 gets the edit layout and allows loading more. Every other case
                    // turns both off.
                    if (timu.getHasAnswer() == 1 && activity.getType() == 0) {
                        activity.editLayout(true);
                        showAnswer();
                        if (TimuBaseFragment.this instanceof TimuDoFragment) {
                            ((TimuDoFragment) TimuBaseFragment.this).setLoadMore(true);
                        } else if (TimuBaseFragment.this instanceof TaotiDoFragment) {
                            ((TaotiDoFragment) TimuBaseFragment.this).setLoadMore(true);
                        }
                    } else {
                        activity.editLayout(false);
                        if (TimuBaseFragment.this instanceof TimuDoFragment) {
                            ((TimuDoFragment) TimuBaseFragment.this).setLoadMore(false);
                        } else if (TimuBaseFragment.this instanceof TaotiDoFragment) {
                            ((TaotiDoFragment) TimuBaseFragment.this).setLoadMore(false);
                        }
                    }
                }
            } else {
                // A page that leaves view destroys its player instead of pausing it.
                timuView.onPlayerViewDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the question is passed to MyWriteNotesActivity, under the key "timu".
     */
    public void startMyWriteActivity() {
        Intent intent = new Intent(getActivity(), MyWriteNotesActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("timu", timu);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public ExerciseTimu getExerciseTimu() {
        return timu;
    }

    /**
     * Replaces the question object only. timuView is not redrawn until initTimuView or showAnswer
     * runs again.
     */
    public void updateView(ExerciseTimu timu) {
        this.timu = timu;
    }

    public void showAnswer() {
        timuView.updateAnswer();
    }

    @Override
    protected void lazyLoad() {
        // Returns early when the page is not visible, and does no further work otherwise.
        if (!isVisible) {
            return;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Checked here because the view may be torn down before a subclass ever set timuView.
        if (timuView != null) {
            timuView.onPlayerViewDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused on every pause, and timuView must already be set by then.
        timuView.onPlayerViewPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the player switch its display mode after a configuration change such as rotation.
        timuView.updatePlayerViewMode();
    }
}

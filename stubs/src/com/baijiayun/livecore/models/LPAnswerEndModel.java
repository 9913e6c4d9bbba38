// Stand-in for the Baijiayun SDK (no registry serves it): the teacher closed the current quiz.
package com.baijiayun.livecore.models;

public class LPAnswerEndModel {
    /** True when the teacher withdrew the quiz instead of ending it normally. */
    public boolean isRevoke;
}

// Stand-in for the Baijiayun SDK (no registry serves it): one option of a quiz (answer sheet).
package com.baijiayun.livecore.models;

public class LPAnswerSheetOptionModel {
    public String text;
    /** Set by the student when choosing this option. */
    public boolean isActive;
    /** Set by the teacher for the correct option. */
    public boolean isRight;

    public LPAnswerSheetOptionModel() {
    }

    public LPAnswerSheetOptionModel(String text, boolean isRight) {
        this.text = text;
        this.isRight = isRight;
    }
}

// Stand-in for the Baijiayun SDK (no registry serves it): a quiz (answer sheet) sent by the teacher.
package com.baijiayun.livecore.models;

import java.util.ArrayList;
import java.util.List;

public class LPAnswerModel {
    /** Time to answer, in seconds. */
    public int duration;
    public String description;
    public List<LPAnswerSheetOptionModel> options = new ArrayList<>();

    public LPAnswerModel() {
    }

    public LPAnswerModel(String description, int duration, List<LPAnswerSheetOptionModel> options) {
        this.description = description;
        this.duration = duration;
        this.options = options;
    }

    public String getDescription() {
        return description;
    }
}

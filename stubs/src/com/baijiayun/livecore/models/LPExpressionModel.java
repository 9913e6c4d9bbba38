// Stand-in for the Baijiayun SDK (no registry serves it): one entry of the fixed expression list.
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.models.imodels.IExpressionModel;

public class LPExpressionModel implements IExpressionModel {
    private final String name;

    public LPExpressionModel(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getBoxName() {
        return "[" + name + "]";
    }

    @Override
    public String getUrl() {
        return "";
    }
}

// Stand-in for the Baijiayun SDK (no registry serves it): one chat expression (emoji).
package com.baijiayun.livecore.models.imodels;

public interface IExpressionModel {
    /** Plain name, e.g. "微笑". */
    String getName();

    /** Name as typed into a message, e.g. "[微笑]". */
    String getBoxName();

    /** Image address; the stand-in has no images and returns "". */
    String getUrl();
}

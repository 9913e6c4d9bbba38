// Stand-in for the zzhoujay RichText library (not served by any registry).
// A link was tapped; return true when handled (otherwise it is opened with ACTION_VIEW).
package com.zzhoujay.richtext.callback;

public interface OnUrlClickListener {
    boolean urlClicked(String url);
}

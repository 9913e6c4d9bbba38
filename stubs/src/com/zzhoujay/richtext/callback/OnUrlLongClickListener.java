// Stand-in for the zzhoujay RichText library (not served by any registry).
// A link was long-pressed; return true when handled (otherwise it counts as a tap).
package com.zzhoujay.richtext.callback;

public interface OnUrlLongClickListener {
    boolean urlLongClick(String url);
}

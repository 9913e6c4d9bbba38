// Stand-in for the KProgressHUD library (not served by any registry).
// A small modal dialog with a spinner and a label; setLabel updates it while shown. It always
// shows a spinner, whatever style is set.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

    /**
     * Only the spinner style exists in this stub. The library also offers pie, annular and bar
     * styles driven by setProgress.
     */
    public enum Style { SPIN_INDETERMINATE }

    private final Context context;
    private Dialog dialog;
    private TextView labelView;
    private String label;
    private boolean cancellable;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        if (dialog != null) {
            dialog.setCancelable(cancellable);
        }
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        if (labelView != null) {
            labelView.setText(label);
            labelView.setVisibility(label == null ? TextView.GONE : TextView.VISIBLE);
        }
        return this;
    }

    public KProgressHUD show() {
        if (dialog == null) {
            float d = context.getResources().getDisplayMetrics().density;
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            int pad = (int) (20 * d);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(10 * d);
            box.setBackgroundDrawable(bg);
            box.addView(new ProgressBar(context));
            labelView = new TextView(context);
            labelView.setTextColor(Color.WHITE);
            labelView.setPadding(0, (int) (10 * d), 0, 0);
            box.addView(labelView);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            Window w = dialog.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(cancellable);
            setLabel(label);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

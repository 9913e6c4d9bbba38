// Stand-in for the bigkoo Android-PickerView library (not served by any registry).
// Called on confirm with the chosen index in each column (0 for unused columns).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

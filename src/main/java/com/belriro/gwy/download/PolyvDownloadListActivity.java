/*
 * An activity that adds nothing to BaseActivity and takes all its behaviour from it.
 */
package com.belriro.gwy.download;

import com.belriro.gwy.BaseActivity;

public class PolyvDownloadListActivity extends BaseActivity {
}

/*
 * Subclass of com.belriro.util.MyFragmentAdapter that adds no behaviour and only forwards its two
 * constructors: one takes the titles as an array, the other as a list.
 */
package com.belriro.gwy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 同 com.belriro.util.MyFragmentAdapter（两处都以此名引用）
 */
public class MyFragmentAdapter extends com.belriro.util.MyFragmentAdapter {

    public MyFragmentAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }

    public MyFragmentAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, titles, fragments);
    }
}

/*
 * Supplies an empty fragment layout and leaves view setup blank.
 */
package com.io.index.ui.fragment;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseFragment;

public class IndexEmptyFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    public void initViews() {

    }
}

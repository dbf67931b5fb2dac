/*
 * Joined-task tab for the h5 type, with a factory that stores an index.
 */
package com.io.cpa.ui.fragment;

import android.os.Bundle;

/**
 * 我参与的H5任务
 */
public class PartakeH5Fragment extends PartakeListFragment {

    /**
     * Puts index into the fragment's arguments bundle under the key index; Android keeps arguments
     * when it recreates the fragment.
     */
    public static PartakeH5Fragment newInstance(int index) {
        PartakeH5Fragment fragment = new PartakeH5Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getType() {
        return "h5";
    }
}

/*
 * Joined-task tab whose type, sent to the presenter, is cpa.
 */
package com.io.cpa.ui.fragment;

/**
 * 我参与的应用任务；CPA 消息变化时由页面刷新
 */
public class PartakeAppsFragment extends PartakeListFragment {

    @Override
    public String getType() {
        return "cpa";
    }
}

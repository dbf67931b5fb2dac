/*
 * Joined-task tab that asks the presenter for the game type.
 */
package com.io.cpa.ui.fragment;

/**
 * 我参与的游戏
 */
public class PartakeGamesFragment extends PartakeListFragment {

    @Override
    public String getType() {
        return "game";
    }
}

package app.core.cpl.callback;

import android.view.View;

/**
 * Events of CplUserPartakeView: whether the game is installed, where to show the newbie guide
 * (the anchor's rectangle in window coordinates), and a change of the game account binding.
 */
public interface CplUserTakeListener {

    boolean isAppInstalled();

    void onShowGuide(View anchor, int left, int top, int right, int bottom);

    void onRefresh();
}

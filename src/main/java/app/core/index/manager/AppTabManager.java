/*
 * Turns the page list held by ConfigManager into the app's tabs and their fragments. Top-level
 * tabs are pages with no open_url; a tab with son pages gets a container fragment, and
 * getFragments(int, String, boolean) builds that container's children, storing the son pages in
 * subPages for getTitles. Fragments are chosen by target_id strings, and any id without a case
 * falls back to IndexEmptyFragment, so fragment lists line up with their page lists. Positions are
 * indexes into the filtered tab list, not the raw page list, and every lookup filters again.
 */
package app.core.index.manager;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import app.route.ActivityLauncher;
import app.route.ActivityRoutes;
import app.update.ConfigManager;

import com.io.active.fragment.TaskCenterFragment;
import com.io.cpa.ui.fragment.AppNoticeFragment;
import com.io.cpa.ui.fragment.TaskAppsFragment;
import com.io.game.ui.ListNewAppsFragment;
import com.io.index.ui.fragment.GamesTargetFragment;
import com.io.index.ui.fragment.IndexContainerFragment;
import com.io.index.ui.fragment.IndexEmptyFragment;
import com.io.index.ui.fragment.IndexGamesFragment;
import com.io.index.ui.fragment.IndexH5GamesFragment;
import com.io.index.ui.fragment.IndexHomeFragment;
import com.io.index.ui.fragment.MainIndexFragment;
import com.io.invite.ui.fragment.InviteActFragment;
import com.io.splash.bean.PageBean;
import com.io.stepcount.ui.WalkCountFragment;
import com.io.user.ui.fragment.IndexMineFragment;
import com.io.user.ui.fragment.SignTaskFragment;

import java.util.ArrayList;
import java.util.List;

public class AppTabManager {
    public static AppTabManager instance;

    /**
     * Son pages of the container last built by getFragments(int, String, boolean); getTitles reads
     * them, so it is meaningful only after that call.
     */
    public List<PageBean> subPages = new ArrayList<>();

    public static synchronized AppTabManager getInstance() {
        if (instance == null) {
            instance = new AppTabManager();
        }
        return instance;
    }

    public List<PageBean> getPages() {
        List<PageBean> pages = ConfigManager.getInstance().getPageList();
        // A null list from the config becomes an empty list so callers can iterate without checks.
        return pages != null ? pages : new ArrayList<PageBean>();
    }

    public List<PageBean> getTabPages() {
        List<PageBean> tabs = new ArrayList<>();
        for (PageBean page : getPages()) {
            // Pages with an open_url are left out of the tabs. Example: pages A (no url), B (url),
            // C (no url) give tabs [A, C], so C sits at position 1.
            if (TextUtils.isEmpty(page.getOpen_url())) {
                tabs.add(page);
            }
        }
        return tabs;
    }

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        List<PageBean> tabs = getTabPages();
        for (int i = 0; i < tabs.size(); i++) {
            PageBean page = tabs.get(i);
            Fragment fragment;
            // A tab with son pages gets a container: target "1" uses IndexContainerFragment and
            // any other id MainIndexFragment, both given the tab index and target id.
            if (page.getSon_page() != null && !page.getSon_page().isEmpty()) {
                fragment = "1".equals(page.getTarget_id()) ? IndexContainerFragment.newInstance(i, page.getTarget_id())
                        : MainIndexFragment.newInstance(i, page.getTarget_id());
            } else {
                fragment = createFragment(page.getTarget_id(), page.getFilter_type());
            }
            // A null from createFragment becomes IndexEmptyFragment, keeping fragment positions
            // aligned with tab positions.
            fragments.add(fragment != null ? fragment : new IndexEmptyFragment());
        }
        return fragments;
    }

    /**
     * Builds child fragments for the tab at fragmentIndex; an out-of-range index gives an empty
     * list.
     */
    public List<Fragment> getFragments(int fragmentIndex, String targetId, boolean showBack) {
        // Replaces subPages as a side effect, so a later getTitles returns these pages' titles.
        subPages = getPageBeans(fragmentIndex);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < subPages.size(); i++) {
            PageBean page = subPages.get(i);
            Fragment fragment;
            // Target "11" with its own son pages becomes a games fragment fed those pages; "12"
            // gets TaskAppsFragment with whatever son pages it has, null included. Everything else
            // goes through createFragment.
            if ("11".equals(page.getTarget_id()) && page.getSon_page() != null && !page.getSon_page().isEmpty()) {
                fragment = IndexGamesFragment.newInstance(i, page.getShow_index(), page.getSon_page());
            } else if ("12".equals(page.getTarget_id())) {
                fragment = TaskAppsFragment.newInstance(i, page.getShow_index(), page.getSon_page());
            } else {
                fragment = createFragment(page.getTarget_id(), page.getFilter_type());
            }
            fragments.add(fragment != null ? fragment : new IndexEmptyFragment());
        }
        return fragments;
    }

    /**
     * Maps a target id to a new fragment; null and unknown ids return null, which both
     * getFragments methods replace with IndexEmptyFragment.
     */
    public Fragment createFragment(String targetId, String filterType) {
        if (targetId == null) {
            return null;
        }
        switch (targetId) {
            case "1":
                return IndexHomeFragment.newInstance(false);
            case "3":
                return new IndexMineFragment();
            case "9":
                return SignTaskFragment.newInstance(false, true);
            case "11":
                // With an empty filter type this is IndexGamesFragment; otherwise a
                // GamesTargetFragment for that filter at position 0.
                return TextUtils.isEmpty(filterType) ? new IndexGamesFragment() : GamesTargetFragment.newInstance(0, filterType);
            case "12":
                return TaskAppsFragment.newInstance(0, null, null);
            case "17":
                return InviteActFragment.newInstance(false);
            case "21":
                return new AppNoticeFragment();
            case "32":
                return WalkCountFragment.newInstance(false, true);
            case "46":
                return ListNewAppsFragment.newInstance(true, false);
            case "49":
                return new IndexH5GamesFragment();
            case "55":
                return TaskCenterFragment.newInstance(false);
            default:
                return null;
        }
    }

    public PageBean getTabPage(int fragmentIndex) {
        List<PageBean> tabs = getTabPages();
        // The bounds check makes negative or too-large indexes, such as -1 from getPosition,
        // return null.
        return fragmentIndex >= 0 && fragmentIndex < tabs.size() ? tabs.get(fragmentIndex) : null;
    }

    public List<PageBean> getPageBeans(int fragmentIndex) {
        PageBean page = getTabPage(fragmentIndex);
        // A missing tab and a tab without son pages both give an empty list.
        return page != null && page.getSon_page() != null ? page.getSon_page() : new ArrayList<PageBean>();
    }

    public List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        for (PageBean page : subPages) {
            // Text is preferred here and the title is the fallback, the reverse of GameTabAdapter.
            titles.add(TextUtils.isEmpty(page.getText()) ? page.getTitle() : page.getText());
        }
        return titles;
    }

    public String getDefaultIndex() {
        List<PageBean> tabs = getTabPages();
        for (int i = 0; i < tabs.size(); i++) {
            // Returns the first selected tab's index as a string; "0" when none is selected or
            // there are no tabs.
            if (tabs.get(i).isSelector()) {
                return String.valueOf(i);
            }
        }
        return "0";
    }

    public int getDefaultIndex(int fragmentIndex) {
        List<PageBean> pages = getPageBeans(fragmentIndex);
        PageBean page = getTabPage(fragmentIndex);
        // show_index wins when it parses to an index inside the son page list. Example: show_index
        // "2" with 3 son pages returns 2, while "5" or "x" falls through to the selected-flag
        // search.
        if (page != null && !TextUtils.isEmpty(page.getShow_index())) {
            try {
                int index = Integer.parseInt(page.getShow_index());
                if (index >= 0 && index < pages.size()) {
                    return index;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).isSelector()) {
                return i;
            }
        }
        // Also 0 when the tab has no son pages.
        return 0;
    }

    public int getPosition(String targetId) {
        List<PageBean> tabs = getTabPages();
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(targetId, tabs.get(i).getTarget_id())) {
                return i;
            }
        }
        // -1 when no tab has this target id.
        return -1;
    }

    public int getPosition(String targetId, String subId) {
        // An unknown tab gives -1, so the search runs over an empty list and also returns -1.
        List<PageBean> pages = getPageBeans(getPosition(targetId));
        for (int i = 0; i < pages.size(); i++) {
            if (TextUtils.equals(subId, pages.get(i).getTarget_id())) {
                return i;
            }
        }
        return -1;
    }

    public void openTarget(String targetId) {
        // Opens the fragment container activity with the target id passed under the "target_id"
        // key.
        ActivityLauncher.startActivity(ActivityRoutes.fragContainerActivity, "target_id", targetId);
    }
}

/*
 * Hosts a single InviteActFragment inside the shared container layout. On a fresh start it builds
 * the fragment with newInstance(true). After recreation it takes back the instance the fragment
 * manager saved under "InviteUserFragment", the same key onSaveInstanceState writes. Either way,
 * the fragment is placed into fragment_main and told it is visible.
 */
package com.io.invite.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.invite.ui.fragment.InviteActFragment;

public class InviteActActivity extends BaseActivity {

    public InviteActFragment inviteFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState != null) {
            inviteFragment = (InviteActFragment) getSupportFragmentManager().getFragment(savedInstanceState, "InviteUserFragment");
        } else {
            inviteFragment = InviteActFragment.newInstance(true);
        }
        // State-loss commit lets the replace run even if state has already been saved, so the
        // fragment can be attached late without an exception.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, inviteFragment).commitAllowingStateLoss();
        inviteFragment.onVisible();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {

    }

    @Override
    public void showErrorView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate, or the restored fragment comes back null.
        getSupportFragmentManager().putFragment(outState, "InviteUserFragment", inviteFragment);
    }
}

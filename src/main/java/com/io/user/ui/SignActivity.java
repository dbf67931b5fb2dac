/*
 * Hosts a SignTaskFragment in the shared container layout and keeps the same fragment instance
 * across recreation by saving it under a fixed key.
 */
package com.io.user.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.adjust.prosperous.approximation.R;
import com.io.base.BaseActivity;
import com.io.user.ui.fragment.SignTaskFragment;

public class SignActivity extends BaseActivity
{
    public SignTaskFragment taskFragment;

    @Override
    public void initViews()
    {

    }

    @Override
    public void showErrorView()
    {

    }

    @Override
    public void initData()
    {

    }

    @Override
    public void initPage()
    {
        super.initPage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // After recreation the fragment is fetched from the saved state with the key written in
        // onSaveInstanceState; the two keys must match.
        if (savedInstanceState != null)
        {
            taskFragment = (SignTaskFragment) getSupportFragmentManager().getFragment(savedInstanceState, "UserSignTaskFragment");
        }
        else
        {
            taskFragment = SignTaskFragment.newInstance(true,true);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_main, taskFragment).commitAllowingStateLoss();
        // A data refresh is requested right after the transaction is queued, for both a new and a
        // restored fragment.
        taskFragment.refreshData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, "UserSignTaskFragment", taskFragment);
    }
}

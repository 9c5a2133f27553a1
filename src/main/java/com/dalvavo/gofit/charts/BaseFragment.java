/*
 * Base for fragments whose content is redrawn from a SharedPreferences store; subclasses supply
 * the store, a layout id and a reload routine. While the fragment is resumed or shown it listens
 * for preference changes and calls reload on each one. On pause, hide or view destruction it stops
 * listening. Every time it starts listening it also reloads, so changes made while it was not
 * listening are picked up.
 */
package com.dalvavo.gofit.charts;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

abstract class BaseFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    abstract SharedPreferences getPref();

    abstract void reload();

    abstract int getLayout();

    public void showDetail(String title, java.util.Map<String, String> accessData, String pref) {}

    public boolean onBackPress() { return false; }

    private SharedPreferences mPreferences;
    private Unbinder mUnbinder;

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        Utils.myDebug("BaseFragment.java onHiddenChanged() next reload()...");
        if (hidden) {
            unregister();
        } else {
            register();
            reload();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(getLayout(), container, false);

        // The unbinder is kept so onDestroyView can release the bound views.
        mUnbinder = ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        Utils.myDebug("BaseFragment.java onResume() next reload()...");
        register();
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();

        unregister();
    }

    @Override
    public void onDestroyView() {
        unregister();

        super.onDestroyView();

        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Any key triggers a full reload.
     */
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        reload();
    }

    /**
     * The null check stops a second registration when onResume and onHiddenChanged both fire;
     * getPref is fetched fresh on each registration.
     */
    private void register() {
        if (mPreferences == null) {
            mPreferences = getPref();

            mPreferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    private void unregister() {
        if (mPreferences != null) {
            mPreferences.unregisterOnSharedPreferenceChangeListener(this);
            mPreferences = null;
        }
    }
}

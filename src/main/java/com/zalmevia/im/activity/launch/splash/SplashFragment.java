package com.zalmevia.im.activity.launch.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.launch.LaunchUI;
import com.zalmevia.im.activity.support.BaseFragment;
import com.zalmevia.im.app.App;

/**
 * Shown by LaunchUI while the core is not initialized. Once the splash is on screen it runs
 * App#coreInitialize on the main thread, then asks LaunchUI for main again, handing on the target
 * intent LaunchUI was started with; LaunchUI then shows guide, login or main.
 */
public final class SplashFragment extends BaseFragment implements Runnable {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, null);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted, so the splash is drawn before the initialization blocks the main thread.
        view.post(this);
    }

    @Override
    public final void run() {
        if (!isAdded()) {
            return;
        }
        App.getInstance().coreInitialize();
        LaunchUI.startMain(getActivity(), LaunchUI.getGotoIntent(getActivity(), getActivity().getIntent()));
    }
}

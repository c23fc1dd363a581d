/*
 * Wraps the launch screen as the SplashView that SplashPresenter's injected constructor asks for.
 */
package com.netease.bimdesk.ui.di.component;

import com.netease.bimdesk.ui.contract.SplashView;

import dagger.Module;
import dagger.Provides;

/**
 * The launch screen's injection parts.
 */
public class SplashModules {

    @Module
    public static class ActivityModule {
        private final SplashView view;

        /**
         * Keeps the view passed in, and every SplashView request returns it.
         */
        public ActivityModule(SplashView view) {
            this.view = view;
        }

        @Provides
        SplashView view() {
            return view;
        }
    }
}

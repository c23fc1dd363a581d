/*
 * Supplies the settings page to Dagger as the SettingView that SettingPresenter's injected
 * constructor needs.
 */
package com.netease.bimdesk.ui.di.component;

import com.netease.bimdesk.ui.view.contract.SettingView;

import dagger.Module;
import dagger.Provides;

/**
 * The settings page's injection parts.
 */
public class SettingModule {

    @Module
    public static class Builder {
        private final SettingView view;

        /**
         * Keeps the page passed in, and every SettingView request returns it.
         */
        public Builder(SettingView view) {
            this.view = view;
        }

        @Provides
        SettingView view() {
            return view;
        }
    }
}

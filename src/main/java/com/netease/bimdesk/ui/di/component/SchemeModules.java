/*
 * Wraps the shortcut and link screen's Activity in a Dagger module, so that anything its component
 * injects can ask for a plain Activity.
 */
package com.netease.bimdesk.ui.di.component;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * The shortcut and link screen's injection parts.
 */
public class SchemeModules {

    @Module
    public static class ActivityModule {
        private final Activity activity;

        /**
         * The activity is kept exactly as passed and handed out on every request for an Activity.
         */
        public ActivityModule(Activity activity) {
            this.activity = activity;
        }

        @Provides
        Activity activity() {
            return activity;
        }
    }
}

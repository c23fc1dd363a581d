package com.netease.bimdesk.ui.di.component;

import com.netease.bimdesk.ui.contract.NoticesView;

import dagger.Module;
import dagger.Provides;

/**
 * The notices page's part of AppComponent.
 */
public class NoticesModule {

    /** Hands the page on as the presenter's view. */
    @Module
    public static class NoticesModuleFragmentBinding {
        private final NoticesView view;

        /** For AppComponent's other pages, which set only their own module. */
        public NoticesModuleFragmentBinding() {
            this(null);
        }

        public NoticesModuleFragmentBinding(NoticesView view) {
            this.view = view;
        }

        @Provides
        NoticesView view() {
            return view;
        }
    }
}

package com.netease.bimdesk.ui.di.component;

import com.netease.bimdesk.ui.view.contract.ApproveDetailView;

import dagger.Module;
import dagger.Provides;

/**
 * The approval detail page's part of AppComponent (DaggerAppComponent).
 */
public interface ApproveDetailComponent {

    @Module
    class ApproveDetailModule {
        private final ApproveDetailView view;

        /** For the other pages that build DaggerAppComponent without this page. */
        public ApproveDetailModule() {
            this(null);
        }

        public ApproveDetailModule(ApproveDetailView view) {
            this.view = view;
        }

        @Provides
        ApproveDetailView view() {
            return view;
        }
    }
}

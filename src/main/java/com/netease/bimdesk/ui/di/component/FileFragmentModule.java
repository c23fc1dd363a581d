package com.netease.bimdesk.ui.di.component;

import com.netease.bimdesk.ui.contract.DownLoadFileView;

import dagger.Module;
import dagger.Provides;

/**
 * The offline files page's part of AppComponent.
 */
public class FileFragmentModule {

    @Module
    public static class FragmentModule {
        private final DownLoadFileView view;

        /** For the other pages that build AppComponent without this page. */
        public FragmentModule() {
            this(null);
        }

        public FragmentModule(DownLoadFileView view) {
            this.view = view;
        }

        @Provides
        DownLoadFileView view() {
            return view;
        }
    }
}

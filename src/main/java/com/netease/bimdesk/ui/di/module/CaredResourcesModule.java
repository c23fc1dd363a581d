/*
 * Dagger module that hands the cared resources page to CaredResourcesPresenter as its
 * CaredResourcesView.
 */
package com.netease.bimdesk.ui.di.module;

import com.netease.bimdesk.ui.contract.CaredResourcesView;

import dagger.Module;
import dagger.Provides;

@Module
public class CaredResourcesModule {
    private final CaredResourcesView view;

    public CaredResourcesModule(CaredResourcesView view) {
        this.view = view;
    }

    @Provides
    CaredResourcesView view() {
        return view;
    }
}

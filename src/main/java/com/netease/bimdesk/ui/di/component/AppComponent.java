package com.netease.bimdesk.ui.di.component;

import com.netease.bimdesk.ui.view.activity.ApproveDetailActivity;

import dagger.Component;

/**
 * The component that several pages share (DaggerAppComponent). Each page adds its module and its
 * inject method here; the pages hand on the app-level part under the name they know it by.
 */
@Component(modules = {ComponentHolder.class, ApproveDetailComponent.ApproveDetailModule.class})
public interface AppComponent {

    static Builder builder() {
        return DaggerAppComponent.builder();
    }

    void inject(ApproveDetailActivity activity);

    @Component.Builder
    interface Builder {
        Builder appModule(ComponentHolder componentHolder);

        Builder approveDetailModule(ApproveDetailComponent.ApproveDetailModule module);

        AppComponent build();

        default Builder applicationComponent(ComponentHolder componentHolder) {
            return appModule(componentHolder);
        }

        default Builder componentHolder(ComponentHolder componentHolder) {
            return appModule(componentHolder);
        }
    }
}

/*
 * A second Dagger component that injects only SettingFragment, built from the app-level
 * ComponentHolder module and a SettingModule.Builder module. DaggerAppComponent2 is the class
 * Dagger generates for it.
 */
package com.netease.bimdesk.ui.di.component;

import com.netease.bimdesk.ui.view.fragment.SettingFragment;

import dagger.Component;

@Component(modules = {ComponentHolder.class, SettingModule.Builder.class})
public interface AppComponent2 {

    static Builder builder() {
        return DaggerAppComponent2.builder();
    }

    void inject(SettingFragment fragment);

    @Component.Builder
    interface Builder {
        Builder appComponent(ComponentHolder componentHolder);

        Builder settingModule(SettingModule.Builder module);

        AppComponent2 build();
    }
}

/*
 * Dagger component that injects SplashActivity. It takes the app-wide instances from
 * ComponentHolder and the launch view from SplashModules.ActivityModule, and both have to be
 * passed before build.
 */
package com.netease.bimdesk.ui.di.component;

import com.netease.bimdesk.ui.view.activity.SplashActivity;

import dagger.Component;

@Component(modules = {ComponentHolder.class, SplashModules.ActivityModule.class})
public interface SplashComponent {

    void inject(SplashActivity activity);

    @Component.Builder
    interface Builder {
        Builder applicationComponent(ComponentHolder componentHolder);

        Builder activityModule(SplashModules.ActivityModule module);

        SplashComponent build();
    }
}

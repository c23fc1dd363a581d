/*
 * Dagger component that injects SchemeActivity. It takes the app-wide instances from
 * ComponentHolder and the screen's activity from SchemeModules.ActivityModule, and both have to be
 * passed to the builder before build.
 */
package com.netease.bimdesk.ui.di.component;

import com.netease.bimdesk.ui.view.activity.SchemeActivity;

import dagger.Component;

@Component(modules = {ComponentHolder.class, SchemeModules.ActivityModule.class})
public interface SchemeComponent {

    void inject(SchemeActivity activity);

    @Component.Builder
    interface Builder {
        /**
         * Takes the app-level module under the name applicationComponent.
         */
        Builder applicationComponent(ComponentHolder componentHolder);

        Builder activityModule(SchemeModules.ActivityModule module);

        SchemeComponent build();
    }
}

/*
 * Dagger component that injects the cared resources fragment from two sources: the app-wide
 * instances in ComponentHolder and the page's view in CaredResourcesModule. Neither module has a
 * no-argument constructor, so both must be set on the builder before build.
 */
package com.netease.bimdesk.ui.di.component;

import com.netease.bimdesk.ui.di.module.CaredResourcesModule;
import com.netease.bimdesk.ui.view.fragment.MyCaredResourcesFragment;

import dagger.Component;

@Component(modules = {ComponentHolder.class, CaredResourcesModule.class})
public interface CaredResourcesComponent {

    // Hands out the builder Dagger makes for this interface, so callers get a builder without
    // naming the Dagger class.
    static Builder builder() {
        return DaggerCaredResourcesComponent.builder();
    }

    // Fills the fragment's injected fields, such as its presenter, from the two modules.
    void inject(MyCaredResourcesFragment fragment);

    @Component.Builder
    interface Builder {
        Builder componentHolder(ComponentHolder componentHolder);

        Builder caredResourcesModule(CaredResourcesModule module);

        CaredResourcesComponent build();
    }
}

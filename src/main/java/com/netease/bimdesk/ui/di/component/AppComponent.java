package com.netease.bimdesk.ui.di.component;

import com.netease.bimdesk.ui.view.activity.ApproveDetailActivity;
import com.netease.bimdesk.ui.view.fragment.DownLoadFileFragment;
import com.netease.bimdesk.ui.view.fragment.NoticesCardFragment;

import dagger.Component;

/**
 * The component that several pages share (DaggerAppComponent). Each page adds its module and its
 * inject method here; the pages hand on the app-level part under the name they know it by.
 */
@Component(modules = {ComponentHolder.class, FileFragmentModule.FragmentModule.class,
        NoticesModule.NoticesModuleFragmentBinding.class, ApproveDetailComponent.ApproveDetailModule.class})
public interface AppComponent {

    static Builder builder() {
        return DaggerAppComponent.builder();
    }

    void inject(DownLoadFileFragment fragment);

    void inject(NoticesCardFragment fragment);

    void inject(ApproveDetailActivity activity);

    @Component.Builder
    interface Builder {
        Builder appModule(ComponentHolder componentHolder);

        Builder fragmentModule(FileFragmentModule.FragmentModule module);

        Builder noticesModule(NoticesModule.NoticesModuleFragmentBinding module);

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

package com.netease.bimdesk.ui.di.component;

import android.content.Context;

import com.netease.bimdesk.core.router.SchemeRouter;
import com.netease.bimdesk.data.remote.ApiService;

import dagger.Module;
import dagger.Provides;

/**
 * The app-level injection part, kept by BimApplication. The screens hand it on under four names
 * (application component, app component, component holder, app module); each page component takes
 * it as a module, so every page shares its app-wide instances.
 */
@Module
public class ComponentHolder {
    private final Context context;
    private final ApiService apiService;
    private final SchemeRouter schemeRouter = new SchemeRouter();

    public ComponentHolder(Context context) {
        this.context = context.getApplicationContext();
        this.apiService = ApiService.Factory.create();
    }

    @Provides
    public Context context() {
        return context;
    }

    @Provides
    public ApiService apiService() {
        return apiService;
    }

    @Provides
    public SchemeRouter schemeRouter() {
        return schemeRouter;
    }
}

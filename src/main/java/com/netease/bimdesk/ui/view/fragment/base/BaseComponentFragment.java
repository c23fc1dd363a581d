package com.netease.bimdesk.ui.view.fragment.base;

import android.content.Context;
import android.view.View;

import com.netease.bimdesk.ui.di.component.ComponentHolder;

import butterknife.Unbinder;

/**
 * Base of Home's pages that bind their views with ButterKnife (unbinder, let go with the view) and
 * build their own component from the app-level part (getAppComponent).
 */
public abstract class BaseComponentFragment extends BaseFragment2 {
    protected Unbinder unbinder;

    protected ComponentHolder getAppComponent() {
        return getApplicationComponent();
    }

    @Override
    public Context getHostContext() {
        return super.getHostContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** The red dot on the page's menu button. */
    public abstract View getSlideMenuTip();

    @Override
    public View getSlideMenuTipView() {
        return getSlideMenuTip();
    }
}

/*
 * Shows one page at a time in home_content, picked from a slide-out drawer whose three entries
 * each build a new page fragment. Every page change goes through showPage, which replaces the
 * content at once, applies the settings red dot from AppInfo again and closes the drawer. onResume
 * applies the dot again too. Pages call toggleSlideMenu and openSlideMenu to work the drawer, and
 * setRedTipVisible copies the one flag onto both the menu entry and the shown page's own tip view.
 */
package com.netease.bimdesk.ui.view.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;
import com.netease.bimdesk.ui.view.fragment.DownLoadFileFragment;
import com.netease.bimdesk.ui.view.fragment.MyCaredResourcesFragment;
import com.netease.bimdesk.ui.view.fragment.SettingFragment;
import com.netease.bimdesk.ui.view.fragment.base.BaseFragment2;
import com.netease.bimdesk.ui.vo.AppInfo;

/**
 * The app's main page: a slide menu whose entries are Home's pages. It opens on the cared
 * resources.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Set in onCreate right after setContentView; showPage and the drawer methods all dereference
     * it.
     */
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        drawerLayout = findViewById(R.id.drawer_layout);
        findViewById(R.id.menu_cared_resources).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(new MyCaredResourcesFragment());
            }
        });
        findViewById(R.id.menu_offline_files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(DownLoadFileFragment.newInstance());
            }
        });
        findViewById(R.id.menu_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(SettingFragment.newInstance());
            }
        });
        // Only on a first start: after a recreate the fragment manager restores the last page
        // itself, and showing a page here would replace it with the default one.
        if (savedInstanceState == null) {
            showPage(new MyCaredResourcesFragment());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again each time the screen comes back, so the dot follows the current AppInfo flag.
        setRedTipVisible(AppInfo.getInstance().isShowSettingRedTip());
    }

    private void showPage(Fragment page) {
        // commitNow rather than commit: the new page must already sit in home_content when
        // setRedTipVisible looks it up on the next line, or the dot would go to the old page.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content, page).commitNow();
        setRedTipVisible(AppInfo.getInstance().isShowSettingRedTip());
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    public void toggleSlideMenu() {
        // Checks the start-edge drawer only: an open drawer is closed, a closed one opened.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            openSlideMenu();
        }
    }

    public void openSlideMenu() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /** The red dot on the settings entry and on the current page's menu button. */
    public void setRedTipVisible(boolean visible) {
        findViewById(R.id.iv_setting_tip).setVisibility(visible ? View.VISIBLE : View.GONE);
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.home_content);
        // A page that is not a BaseFragment2, or has no tip view, leaves only the menu entry's dot
        // changed.
        if (page instanceof BaseFragment2 && ((BaseFragment2) page).getSlideMenuTipView() != null) {
            ((BaseFragment2) page).getSlideMenuTipView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Runs the path from SplashActivity through login to HomeActivity against the sign-in and backend
 * servers on 127.0.0.1. setUp starts both through Hosts with one user who has one cared resource.
 * launch builds the splash screen, advances the main looper 2.1 s, returns the intent the splash
 * started, and waits for the splash to finish; each test then builds the next activity from that
 * intent by hand. Robolectric draws no frames, so pull and settle do the work of the pull gesture
 * and the drawer animation. layOut gives a list a size so its rows exist.
 */
package com.netease.bimdesk.ui.view.activity;

import static com.netease.bimdesk.testing.Hosts.nextStarted;
import static com.netease.bimdesk.testing.Hosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.FragmentHelper;
import com.netease.bimdesk.data.ServerUrls;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.bimdesk.testing.Hosts;
import com.netease.bimdesk.ui.view.widget.PullToRefresh;
import com.netease.bimdesk.ui.vo.AppInfo;
import com.netease.loginapi.NEConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.time.Duration;

/** Launch, login, Home and the cared resources, on the sign-in and backend stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LaunchLoginHomeTest {
    private static final String MOBILE = "13800000002";
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private Hosts hosts;
    private String account;

    @Before
    public void setUp() throws Exception {
        hosts = new Hosts();
        // Login data left from earlier tests is cleared after Hosts restarts the app, so a launch
        // without a stored token leads to the login screen.
        NEConfig.clearLoginData();
        account = hosts.app.addUser(MOBILE, "张工");
        hosts.app.addCaredResource(account, "示例项目", "总图.rvt");
    }

    @After
    public void tearDown() {
        hosts.stop();
    }

    private Intent launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = nextStarted();
        waitFor(splash::isFinishing);
        return next;
    }

    @Test
    public void newUserLogsInBySmsCodeAndHomeShowsCaredResources() throws Exception {
        // Storage permissions are granted before the splash is built, so it goes on to the next
        // screen instead of closing.
        shadowOf(app).grantPermissions(STORAGE);
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        TextView mobile = login.findViewById(R.id.edt_user_name);
        TextView code = login.findViewById(R.id.edt_sms_code);
        mobile.setText(MOBILE);
        // Entering the mobile moves focus to the code field.
        assertTrue(code.hasFocus());
        login.findViewById(R.id.tv_send_code).performClick();
        // The countdown appears once the code has been requested; only then is the sent code read
        // from the server.
        waitFor(() -> login.findViewById(R.id.tv_countdown).getVisibility() == View.VISIBLE);
        String sent = hosts.signIn.getSmsCode(MOBILE);

        // This picks a code that differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> app.getString(R.string.wrong_sms_code).equals(ShadowToast.getTextOfLatestToast()));

        code.setText(sent);
        login.findViewById(R.id.btn_login).performClick();
        // The right code leads to HomeActivity, and AppInfo's user is the name the backend holds
        // for this mobile.
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("张工", AppInfo.getInstance().getLoginUserBO().getName());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        RecyclerView list = activity.findViewById(R.id.data_list);
        // The cared list fills asynchronously, so its count is polled before the list is laid out
        // and its single row read.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layOut(list);
        assertEquals("总图.rvt", ((TextView) list.getChildAt(0).findViewById(R.id.tv_resource_name)).getText().toString());
    }

    @Test
    public void relaunchWithStoredTokenRestoresUserAndPasswordFlagOnHome() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // A stored sign-in token, a password flag of 1 and a backend access token together make up
        // a previous login.
        NEConfig.setToken("urs-token");
        NEConfig.setFlagPass("1");
        PrefsStore.putString("access-token", hosts.app.issueToken(MOBILE));
        // AppInfo as a new process has it.
        AppInfo.getInstance().setLoginUserBO(null);
        AppInfo.getInstance().setHasPassword(false);
        AppInfo.getInstance().setPWClicked(false);
        AppInfo.getInstance().setShowSettingRedTip(true);

        Intent next = launch();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The user is restored after the launch has moved on, so it is polled.
        waitFor(() -> AppInfo.getInstance().getLoginUserBO() != null);
        assertEquals(MOBILE, AppInfo.getInstance().getLoginUserBO().getMobile());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // With the password flag set, the setting tip, the password tip and the menu tip are all
        // gone, and the setting row reads as already set.
        assertEquals(View.GONE, home.findViewById(R.id.iv_setting_tip).getVisibility());
        home.findViewById(R.id.menu_setting).performClick();
        waitFor(() -> home.findViewById(R.id.tv_vg_sign) != null);
        assertEquals("已设置", ((TextView) home.findViewById(R.id.tv_vg_sign)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.iv_password_tip).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.slide_menu_tip).getVisibility());
    }

    @Test
    public void deniedStoragePermissionToastsAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Both storage permissions are denied. The toast shows at once, but the splash finishes
        // only after the looper's clock moves on 2.5 s.
        splash.onRequestPermissionsResult(FragmentHelper.REQUEST_PERMISSIONS, STORAGE, denied);
        assertEquals("存储权限获取失败，应用即将退出……", ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeMenuTogglesAndCaredListRefreshesAndRetries() throws Exception {
        // Home is built without an intent and signed in only by the stored access token.
        PrefsStore.putString("access-token", hosts.app.issueToken(MOBILE));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.data_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The title's left button opens the drawer and toggleSlideMenu closes it. settle runs the
        // slide before each check, since isDrawerOpen only changes once the slide ends.
        home.findViewById(R.id.common_title_left_btn_with_arrow).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.toggleSlideMenu();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // A second cared resource added on the server appears only after a refresh.
        hosts.app.addCaredResource(account, "示例项目", "新增.ifc");
        PullToRefresh pull = home.findViewById(R.id.pull_to_refresh);
        pull(pull);
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // With the server stopped, a refresh shows the load-state view with retry. After the
        // restart, retry hides that view and both items are listed.
        hosts.app.stop();
        pull(pull);
        View state = home.findViewById(R.id.bim_load_state_view);
        View retry = home.findViewById(R.id.load_state_retry);
        waitFor(() -> state.getVisibility() == View.VISIBLE && retry.getVisibility() == View.VISIBLE);
        hosts.app.start(ServerUrls.BASE_URL);
        retry.performClick();
        waitFor(() -> state.getVisibility() != View.VISIBLE);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /**
     * A pull released past the refresh line: the page's handler is asked and told to refresh
     * (ultra-ptr's header animation runs on frames that Robolectric does not draw).
     */
    private static void pull(PullToRefresh pull) throws Exception {
        // The handler is read from the layout's private field. checkCanDoRefresh must agree before
        // onRefreshBegin is called, as it must for the layout itself.
        Field field = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        field.setAccessible(true);
        PtrHandler handler = (PtrHandler) field.get(pull);
        assertTrue(handler.checkCanDoRefresh(pull, pull.getContentView(), pull.getHeaderView()));
        handler.onRefreshBegin(pull);
    }

    /** Runs the drawer's slide frame by frame, as drawing would (Robolectric draws no frames). */
    private static void settle(DrawerLayout drawer) {
        // Sixty steps of 16 ms move the clock about 0.96 s, and each computeScroll moves the
        // drawer one step.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static void layOut(View view) {
        // An exact size of 1080 by 1920 gives the RecyclerView room to bind its rows, as the
        // member list test does.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}

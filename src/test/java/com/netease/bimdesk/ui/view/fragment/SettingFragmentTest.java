/*
 * Robolectric tests for the settings page of HomeActivity, reached by logging in on the real login
 * page with an SMS code read from hosts.signIn and then tapping the settings menu entry. setUp
 * resets the login SDK state and AppInfo's tip flags, so each test starts logged out with the tips
 * on, and logs in one user. The tests cover switches kept across reopening the page, a confirmed
 * logout clearing every token, a logout that fails when sign-in is stopped, the password row, and
 * the debug-only menu.
 */
package com.netease.bimdesk.ui.view.fragment;

import static com.netease.bimdesk.testing.Hosts.nextStarted;
import static com.netease.bimdesk.testing.Hosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.bimdesk.data.remote.ApiService;
import com.netease.bimdesk.testing.Hosts;
import com.netease.bimdesk.ui.view.activity.AboutActivity;
import com.netease.bimdesk.ui.view.activity.HomeActivity;
import com.netease.bimdesk.ui.view.activity.LoginActivity;
import com.netease.bimdesk.ui.view.activity.WebViewActivity;
import com.netease.bimdesk.ui.vo.AppInfo;
import com.netease.loginapi.NEConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** Settings: Home opened logged in through the stand-ins, its settings entry tapped. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private static final String MOBILE = "13800000009";
    private static final String OTHER_MOBILE = "13800000019";

    private final Application app = RuntimeEnvironment.getApplication();
    private Hosts hosts;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        hosts = new Hosts();
        // NEConfig and AppInfo hold process-wide state that outlives a test, so both are reset
        // before each one.
        NEConfig.resetInitState();
        NEConfig.clearLoginData();
        AppInfo.getInstance().setPWClicked(false);
        AppInfo.getInstance().setShowSettingRedTip(true);
        hosts.app.addUser(MOBILE, "张工");
        home = logIn(MOBILE);
    }

    @After
    public void tearDown() {
        // Cleared so the debug menu stays hidden in later tests.
        System.clearProperty("bimdesk.debug");
        hosts.stop();
    }

    @Test
    public void settingsShowMobileKeepSwitchesAndOpenAbout() throws Exception {
        openSettings();
        assertEquals("设置", text(R.id.center_title));
        assertEquals(MOBILE, text(R.id.tv_number));
        // The switches start with mobile upload off and example projects on. After both are
        // clicked, reopening the page builds a new view that must show them flipped, so the values
        // are kept beyond the view.
        CompoundButton upload = home.findViewById(R.id.switch_mobile_net);
        CompoundButton example = home.findViewById(R.id.switch_show_example_prj);
        assertFalse(upload.isChecked());
        assertTrue(example.isChecked());
        upload.performClick();
        example.performClick();

        openSettings();
        assertTrue(((CompoundButton) home.findViewById(R.id.switch_mobile_net)).isChecked());
        assertFalse(((CompoundButton) home.findViewById(R.id.switch_show_example_prj)).isChecked());

        home.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void confirmedLogoutOpensLoginWithTokenGoneAndNextAccountGetsItsTips() throws Exception {
        openSettings();
        home.findViewById(R.id.vg_sign).performClick();
        // The password row is tapped first; its started page is consumed so the next nextStarted()
        // returns the login page. The SDK access token is set so logout must clear it as well.
        nextStarted();
        NEConfig.setAccessToken("sdk-access-token");
        confirmLogout();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Checks only the CLEAR_TASK bit of the flags through the mask.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(PrefsStore.getString(ApiService.ACCESS_TOKEN));
        assertNull(NEConfig.getToken());
        assertNull(NEConfig.getMobile());
        assertNull(NEConfig.getAccessToken());
        assertTrue(home.isFinishing());

        // Another account without a password logs in in the same run: the tips are its own.
        hosts.app.addUser(OTHER_MOBILE, "王工");
        // A second login in the same process; its tips must show even though the first user tapped
        // the password row, so that tap counts per user.
        home = logIn(OTHER_MOBILE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_setting_tip).getVisibility());
        openSettings();
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_password_tip).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.slide_menu_tip).getVisibility());
    }

    @Test
    public void logoutWithSignInDownShowsNetworkMessageAndStays() throws Exception {
        openSettings();
        // With sign-in stopped the logout request fails. The toast arrives asynchronously, hence
        // the wait, and the token and Home both remain.
        hosts.signIn.stop();
        confirmLogout();
        waitFor(() -> app.getString(R.string.urs_internet_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(PrefsStore.getString(ApiService.ACCESS_TOKEN));
        assertFalse(home.isFinishing());
    }

    @Test
    public void passwordRowOpensSetPasswordPageAndHidesTipsForGood() throws Exception {
        View homeTip = home.findViewById(R.id.iv_setting_tip);
        assertEquals(View.VISIBLE, homeTip.getVisibility());
        openSettings();
        assertEquals("未设置", text(R.id.tv_vg_sign));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_password_tip).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.slide_menu_tip).getVisibility());

        home.findViewById(R.id.vg_sign).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(WebViewActivity.EXTRA_URL);
        // The page URL must start with the sign-in address plus the ticket path and carry
        // "module=passwordSet&id=" with the NEConfig id, URL-encoded in UTF-8.
        assertTrue(url, url.startsWith(hosts.signIn.getUrl() + "/yd/ticket/open?ticket="));
        assertTrue(url, url.contains(URLEncoder.encode("module=passwordSet&id=" + NEConfig.getId(), "utf-8")));
        assertEquals(View.GONE, homeTip.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_password_tip).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.slide_menu_tip).getVisibility());

        // The tap is kept as the user's action: a new run shows no tip for this user.
        AppInfo.getInstance().setPWClicked(false);
        AppInfo.getInstance().setShowSettingRedTip(true);
        assertFalse(AppInfo.getInstance().isShowSettingRedTip());
    }

    @Test
    public void debugMenuOnlyWithDebugLoggingAndItsItemsOpenDialogs() throws Exception {
        openSettings();
        // The debug button is hidden without the property; after the property is set, only a
        // reopened page shows it.
        assertEquals(View.GONE, home.findViewById(R.id.bt_feedback).getVisibility());

        System.setProperty("bimdesk.debug", "true");
        openSettings();
        home.findViewById(R.id.bt_feedback).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertDialogText(app.getString(R.string.limit_create_project));

        home.findViewById(R.id.bt_feedback).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertDialogText(app.getString(R.string.limit_copy_capacity));

        home.findViewById(R.id.bt_feedback).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Item 2 shows a DialogFragment with the tag "", which is polled until present before its
        // message is read.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("") != null);
        Dialog confirm = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("")).getDialog();
        assertEquals("hjfg", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
    }

    /** Logs in by SMS code on the login page; Home opens. */
    private HomeActivity logIn(String mobile) throws Exception {
        // Typing the mobile and tapping send starts the code request; the countdown becomes
        // visible once it is answered, and only then is the code fetched from hosts.signIn and
        // entered. Home is built from the intent that the login page started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edt_user_name)).setText(mobile);
        login.findViewById(R.id.tv_send_code).performClick();
        waitFor(() -> login.findViewById(R.id.tv_countdown).getVisibility() == View.VISIBLE);
        ((TextView) login.findViewById(R.id.edt_sms_code)).setText(hosts.signIn.getSmsCode(mobile));
        login.findViewById(R.id.btn_login).performClick();
        return Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().get();
    }

    private void openSettings() throws Exception {
        home.findViewById(R.id.menu_setting).performClick();
        // tv_number appears only once the settings view is attached.
        waitFor(() -> home.findViewById(R.id.tv_number) != null);
    }

    private void confirmLogout() throws Exception {
        home.findViewById(R.id.bt_login_out).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Checks the confirm dialog's message before pressing the positive button.
        assertEquals(app.getString(R.string.exit_show_tip), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void assertDialogText(String message) throws Exception {
        // Waits for the support-library AlertDialog, a type distinct from android.app.AlertDialog;
        // dismissing it afterwards makes the next item's dialog the latest one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}

/*
 * Checks that launcher shortcut actions and VIEW links resolve to SchemeActivity through the
 * manifest, and that it forwards each one to the right screen. The screen depends on whether an
 * "access-token" is stored and on which permissions are granted. open() asserts that resolution
 * and then creates the activity. next() pops the activities the app started, in order, and returns
 * null once none are left. setUp removes the token, so each test begins signed out.
 */
package com.netease.bimdesk.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.netease.bimdesk.common.util.FragmentHelper;
import com.netease.bimdesk.data.local.prefs.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The launcher shortcuts and the app's links, each routed by SchemeActivity. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {
    /**
     * The exact permissions, in order, that the camera shortcut asks for; the second test compares
     * the request against this order.
     */
    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PrefsStore.remove("access-token");
    }

    /** The intent as the launcher or a browser sends it, which the manifest gives SchemeActivity. */
    private SchemeActivity open(String action, String link) {
        // A null link gives an intent with no data, as a shortcut sends it.
        Intent intent = new Intent(action, link == null ? null : Uri.parse(link));
        // Resolving with MATCH_DEFAULT_ONLY proves the manifest's filter matches the implicit
        // intent, not just that an explicit start works.
        assertEquals(SchemeActivity.class.getName(), app.getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        return Robolectric.buildActivity(SchemeActivity.class, intent).setup().get();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void shortcutsAndLinksAreRouted() {
        // Every permission is granted, so the shortcut asks for none; with no token it sends the
        // user to LoginActivity.
        shadowOf(app).grantPermissions(CAMERA_PERMISSIONS);
        assertTrue(open("com.netease.bimdesk.ACTION_CAMERA_SHORTCUT", null).isFinishing());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // Any stored token counts as signed in here; no server is involved to check it.
        PrefsStore.putString("access-token", "t");
        assertTrue(open("com.netease.bimdesk.ACTION_CAMERA_SHORTCUT", null).isFinishing());
        Intent photo = next();
        assertEquals(TakePhotoActivity.class.getName(), photo.getComponent().getClassName());
        TakePhotoActivity camera = Robolectric.buildActivity(TakePhotoActivity.class, photo).setup().get();
        // TakePhotoActivity starts image capture for a result with EXTRA_OUTPUT set; an OK result
        // with null data is enough for it to finish.
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertTrue(capture.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());

        SchemeActivity share = open("com.netease.bimdesk.ACTION_SHARE_SHORTCUT", null);
        // The share shortcut opens a titled chooser for a result and finishes once that result
        // comes back.
        Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app.example/m/#/download", text.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(share).receiveResult(chooser, Activity.RESULT_OK, null);
        assertTrue(share.isFinishing());

        String link = "https://app.example/m/#/project/7";
        assertTrue(open(Intent.ACTION_VIEW, link).isFinishing());
        Intent home = next();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("https://app.example/m//project/7", home.getDataString());

        PrefsStore.remove("access-token");
        // The same link without a token goes to LoginActivity instead.
        assertTrue(open(Intent.ACTION_VIEW, link).isFinishing());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void cameraShortcutAsksForAllPermissionsAndOnlyFinishesWhenDenied() {
        // Location is held already; the camera is not.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PrefsStore.putString("access-token", "t");
        SchemeActivity activity = open("com.netease.bimdesk.ACTION_CAMERA_SHORTCUT", null);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // All six are asked for, even though fine location is already held, so the activity
        // requests the whole list, not only what is missing.
        assertEquals(Arrays.asList(CAMERA_PERMISSIONS), Arrays.asList(asked));

        // A new int array is all zeros, which equals PERMISSION_GRANTED, so this answer grants
        // everything and TakePhotoActivity starts.
        int[] answers = new int[asked.length];
        activity.onRequestPermissionsResult(FragmentHelper.REQUEST_PERMISSIONS, asked, answers);
        assertTrue(activity.isFinishing());
        assertEquals(TakePhotoActivity.class.getName(), next().getComponent().getClassName());

        SchemeActivity denied = open("com.netease.bimdesk.ACTION_CAMERA_SHORTCUT", null);
        // Denying only the camera, at index 0, is enough for the activity to finish without
        // opening a screen.
        answers[0] = PackageManager.PERMISSION_DENIED;
        denied.onRequestPermissionsResult(FragmentHelper.REQUEST_PERMISSIONS, asked, answers);
        assertTrue(denied.isFinishing());
        // Only the system's permission request was started, no screen of the app.
        for (Intent started = next(); started != null; started = next()) {
            assertNull(started.getComponent());
        }
    }
}

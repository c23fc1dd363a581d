/*
 * Exercises the label cards in UnityPlayerActivity and MarkDetailActivity against the local server
 * that Hosts runs. setUp seeds two users with one label each on resource RES; the other user's
 * label mentions the own user. It then stores the own token and restores the session, waiting
 * until AppInfo holds the signed-in user. openDetail taps a card and builds the MarkDetailActivity
 * from the intent the viewer started for a result. Handing that result back to the viewer is left
 * to each test.
 */
package com.netease.bimdesk.ui.view.activity;

import static com.netease.bimdesk.testing.Hosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.utils.AppStartHelper;
import com.netease.bimdesk.data.ServerUrls;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.bimdesk.testing.Hosts;
import com.netease.bimdesk.ui.vo.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Label cards in the model viewer and the mark detail, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnityLabelTest {
    private static final String MOBILE = "13800000003";
    /**
     * The resource both labels belong to and the one the viewer is opened on.
     */
    private static final String RES = "r-model";

    private final Application app = RuntimeEnvironment.getApplication();
    private Hosts hosts;
    private String ownLabel;
    private String otherLabel;

    @Before
    public void setUp() throws Exception {
        hosts = new Hosts();
        String me = hosts.app.addUser(MOBILE, "张工");
        String other = hosts.app.addUser("13800000004", "李工");
        ownLabel = hosts.app.addLabel(RES, me, "管道标高需复核", ServerUrls.BASE_URL + "img/own.png");
        // The trailing argument makes this label mention the own user, which is what fills the
        // detail's mention row.
        otherLabel = hosts.app.addLabel(RES, other, "此处开洞", ServerUrls.BASE_URL + "img/other.png", me);
        String token = hosts.app.issueToken(MOBILE);
        PrefsStore.putString("access-token", token);
        // Clearing the cached user first keeps waitFor from passing on a user that an earlier test
        // left behind.
        AppInfo.getInstance().setLoginUserBO(null);
        AppStartHelper.restoreSession(token);
        waitFor(() -> AppInfo.getInstance().getLoginUserBO() != null);
    }

    @After
    public void tearDown() {
        hosts.stop();
    }

    private UnityPlayerActivity openViewer() {
        Intent intent = new Intent(app, UnityPlayerActivity.class)
                .putExtra(UnityPlayerActivity.EXTRA_PRJ_ID, "p-model").putExtra(UnityPlayerActivity.EXTRA_RES_ID, RES);
        return Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup().get();
    }

    /** Taps the card at index and opens the detail it starts. */
    private static MarkDetailActivity openDetail(UnityPlayerActivity viewer, ViewGroup cards, int index) {
        cards.getChildAt(index).performClick();
        ShadowActivity.IntentForResult started = shadowOf(viewer).getNextStartedActivityForResult();
        // The request code must match for the viewer to treat the returned result as a mark-detail
        // result.
        assertEquals(UnityPlayerActivity.REQUEST_MARK_DETAIL, started.requestCode);
        return Robolectric.buildActivity(MarkDetailActivity.class, started.intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsOpenDetailWhereOnlyOwnLabelIsDeleted() throws Exception {
        UnityPlayerActivity viewer = openViewer();
        ViewGroup cards = viewer.findViewById(R.id.label_container);
        // Cards follow the order in which the labels were added: the own label at index 0, the
        // other at index 1.
        waitFor(() -> cards.getChildCount() == 2);
        assertEquals("张工", text(cards.getChildAt(0), R.id.tv_username));
        assertEquals("管道标高需复核", text(cards.getChildAt(0), R.id.tv_label_info));
        assertEquals("李工", text(cards.getChildAt(1), R.id.tv_username));
        assertEquals("此处开洞", text(cards.getChildAt(1), R.id.tv_label_info));

        MarkDetailActivity other = openDetail(viewer, cards, 1);
        assertEquals("李工", text(other.getWindow().getDecorView(), R.id.user_true_name));
        // On another user's label the delete button is INVISIBLE, while on the own label below it
        // is VISIBLE.
        assertEquals(View.INVISIBLE, other.findViewById(R.id.delete_btn).getVisibility());
        ViewGroup atUsers = other.findViewById(R.id.atmembers_container);
        assertEquals(View.VISIBLE, other.findViewById(R.id.at_user_container_ll).getVisibility());
        // The mentioned user's name is read from child index 1 of the mention container.
        assertEquals("张工", ((TextView) atUsers.getChildAt(1)).getText().toString());

        MarkDetailActivity own = openDetail(viewer, cards, 0);
        // The own label mentions no one, so the whole mention row is GONE.
        assertEquals(View.GONE, own.findViewById(R.id.at_user_container_ll).getVisibility());
        own.findViewById(R.id.mark_img).performClick();
        Intent preview = shadowOf(own).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(ServerUrls.BASE_URL + "img/own.png", preview.getStringExtra(PhotoPreviewActivity.EXTRA_URL));
        // Building the preview checks that it starts with the image URL extra.
        Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup();

        View delete = own.findViewById(R.id.delete_btn);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // A successful delete finishes the detail with RESULT_OK and leaves only the other label
        // on the server; the viewer drops the card only after receiveResult hands it that result.
        delete.performClick();
        waitFor(own::isFinishing);
        assertEquals(Collections.singletonList(otherLabel), hosts.app.labelIds(RES));
        assertEquals(Activity.RESULT_OK, shadowOf(own).getResultCode());
        shadowOf(viewer).receiveResult(new Intent(own, MarkDetailActivity.class), Activity.RESULT_OK, null);
        waitFor(() -> cards.getChildCount() == 1);
        assertEquals("李工", text(cards.getChildAt(0), R.id.tv_username));
    }

    @Test
    public void failuresAreToldAndChangeNothing() throws Exception {
        UnityPlayerActivity viewer = openViewer();
        ViewGroup cards = viewer.findViewById(R.id.label_container);
        waitFor(() -> cards.getChildCount() == 2);
        MarkDetailActivity own = openDetail(viewer, cards, 0);

        // With the server stopped, the delete fails with a toast, the detail stays open, and after
        // the restart both labels are still there in their original order.
        hosts.app.stop();
        own.findViewById(R.id.delete_btn).performClick();
        waitFor(() -> "网络连接失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(own.isFinishing());
        hosts.app.start(ServerUrls.BASE_URL);
        assertEquals(Arrays.asList(ownLabel, otherLabel), hosts.app.labelIds(RES));

        // The server never issued this token, so a new viewer gets the sign-in-expired toast and
        // shows no cards.
        PrefsStore.putString("access-token", "expired");
        UnityPlayerActivity signedOut = openViewer();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ViewGroup) signedOut.findViewById(R.id.label_container)).getChildCount());
    }
}

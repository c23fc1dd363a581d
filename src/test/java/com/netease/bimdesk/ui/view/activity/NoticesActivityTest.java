/*
 * Drives NoticesActivity under Robolectric against the local server that Hosts runs. setUp
 * registers one user and stores that user's token, and each test seeds notices through hosts.app
 * before it calls open(). Tests then wait with waitFor until the RecyclerView reaches the expected
 * state. The helpers row, rowText, scrollToEnd and pull act for the user's scrolling and pulling.
 * All of them first run layOut, because the list has no real window and has no child views until
 * it is measured. open() sets controller and tearDown reads it, so every test must call open().
 */
package com.netease.bimdesk.ui.view.activity;

import static com.netease.bimdesk.testing.Hosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.google.gson.Gson;
import com.netease.bimdesk.data.ServerUrls;
import com.netease.bimdesk.data.entity.NoticesMessageDTO;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.bimdesk.testing.Hosts;
import com.netease.bimdesk.ui.view.adapter.NoticesAdapter;
import com.netease.bimdesk.ui.view.vholder.BaseViewHolder;
import com.netease.bimdesk.ui.view.widget.PullToRefresh;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Notices: the card tab's first page, paging by time cursor, refresh, push refresh, empty and error. */
@RunWith(RobolectricTestRunner.class)
public class NoticesActivityTest {
    private static final String MOBILE = "13800000003";
    /**
     * Base timestamp in milliseconds; notice i is stamped T0 + i minutes, so a larger i is newer,
     * e.g. notice 25 sits at T0 + 1,500,000.
     */
    private static final long T0 = 1700000000000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private Hosts hosts;
    private String account;
    private ActivityController<NoticesActivity> controller;

    @Before
    public void setUp() throws Exception {
        hosts = new Hosts();
        // The returned account id is the receiver of every notice seeded below.
        account = hosts.app.addUser(MOBILE, "张工");
        // Stored under "access-token" so the activity's requests are made as this user.
        PrefsStore.putString("access-token", hosts.app.issueToken(MOBILE));
    }

    @After
    public void tearDown() {
        // Stopped, the page leaves EventBus, so a later test's push reaches only its own page.
        controller.pause().stop().destroy();
        hosts.stop();
    }

    /**
     * Notice i gets content "公告" + i, so the newest, 公告25 for count 25, is expected first in the
     * list.
     */
    private void addNotices(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            hosts.app.addNotice(account, 100301, "李工", "示例项目", "公告" + i, T0 + i * 60000L);
        }
    }

    private RecyclerView open() {
        // setup() runs create, start and resume; controller is kept so tearDown can take the page
        // down again.
        controller = Robolectric.buildActivity(NoticesActivity.class, new Intent(app, NoticesActivity.class)).setup();
        return controller.get().findViewById(R.id.recycler_view);
    }

    @Test
    public void pagesByTimeAndRefreshesOnPullAndPush() throws Exception {
        // With 25 notices the first page holds 20 (公告25 to 公告6), the second adds 5 (公告5 to 公告1),
        // and a third request finds nothing, leaving 25 rows plus a footer row, 26 in all.
        addNotices(25);
        RecyclerView list = open();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Without this layout pass getChildAt(0) would be null.
        layOut(list);
        View first = list.getChildAt(0);
        assertEquals("公告25", text(first, R.id.anounce_content));
        assertEquals("李工", text(first, R.id.tv_user_name));
        assertEquals("修改了项目 示例项目 的公告", text(first, R.id.operate));

        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 25);
        // Scrolling again after the last notice asks for a page past the end, which is what
        // produces the footer's final text.
        scrollToEnd(list);
        // The footer row shows "loading" first; the last page's answer turns it into "no more".
        waitFor(() -> list.getAdapter().getItemCount() == 26
                && "没有更多了".equals(((TextView) row(list, 25)).getText().toString()));
        // Position 24 is the oldest notice, so paging kept time order across the two pages.
        assertEquals("公告1", rowText(list, 24));

        // Stamped T0 + 30 minutes, newer than all 25, so a refresh must put it at row 0.
        hosts.app.addNotice(account, 100301, "李工", "示例项目", "新公告", T0 + 30 * 60000L);
        pull(list);
        waitFor(() -> "新公告".equals(rowText(list, 0)));
        // The count drops back to 20, so a refresh replaces the list with a first page instead of
        // adding to it.
        assertEquals(20, list.getAdapter().getItemCount());

        // Newer still, at T0 + 31 minutes; only a reload started by the push can bring it to the
        // top.
        hosts.app.addNotice(account, 100301, "李工", "示例项目", "推送公告", T0 + 31 * 60000L);
        Map<String, String> extra = new HashMap<>();
        extra.put("type", "notice");
        extra.put("content", "有新通知");
        // setPackage keeps the pass-through broadcast inside this app's receivers.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_PASS_THROUGH).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage(extra)));
        waitFor(() -> "推送公告".equals(rowText(list, 0)));
    }

    @Test
    public void emptyShowsTipAndErrorRetryLoads() throws Exception {
        // Nothing is seeded, so the first load comes back empty and the state view shows the empty
        // tip.
        RecyclerView list = open();
        View state = list.getRootView().findViewById(R.id.bim_load_state_view);
        TextView message = state.findViewById(R.id.load_state_message);
        waitFor(() -> state.getVisibility() == View.VISIBLE);
        assertEquals("暂无通知", message.getText().toString());

        // With the server stopped the pulled refresh fails, which makes the state view show its
        // retry button.
        hosts.app.stop();
        pull(list);
        View retry = state.findViewById(R.id.load_state_retry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        hosts.app.start(ServerUrls.BASE_URL);
        // A notice is added before the retry, so a successful reload shows 公告1 and hides the state
        // view.
        addNotices(1);
        retry.performClick();
        waitFor(() -> "公告1".equals(rowText(list, 0)));
        assertEquals(View.GONE, state.getVisibility());
    }

    @Test
    public void failedNextPageToastsAndPagingGoesOnAfterRefresh() throws Exception {
        // 21 notices fill a whole first page of 20, so the page still expects more, and with the
        // server stopped that next request fails with a toast.
        addNotices(21);
        RecyclerView list = open();
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        hosts.app.stop();
        scrollToEnd(list);
        waitFor(() -> "网络连接失败，请重试".equals(ShadowToast.getTextOfLatestToast()));

        hosts.app.start(ServerUrls.BASE_URL);
        // After the restart 公告22 is newest: the refresh shows 公告22 to 公告3, and paging then adds
        // 公告2 and 公告1, putting 公告1 at position 21, so the failed page did not end paging.
        hosts.app.addNotice(account, 100301, "李工", "示例项目", "公告22", T0 + 22 * 60000L);
        pull(list);
        waitFor(() -> "公告22".equals(rowText(list, 0)));
        scrollToEnd(list);
        waitFor(() -> "公告1".equals(rowText(list, 21)));
    }

    @Test
    public void rowRecycledFromHandledNoticeLosesTheGrey() throws Exception {
        // The activity is opened only to give the view holder a RecyclerView parent; the adapter
        // under test is built on its own.
        RecyclerView list = open();
        // Both items share this content and differ only in status, so any style difference comes
        // from status alone.
        String content = "{\"type\":100301,\"target\":\"示例项目\",\"announce\":\"公告\",\"operator\":{\"name\":\"李工\"}}";
        Gson gson = new Gson();
        NoticesAdapter adapter = new NoticesAdapter(null);
        adapter.setItems(Arrays.asList(
                gson.fromJson(new JSONObject().put("status", 1).put("content", content).toString(), NoticesMessageDTO.class),
                gson.fromJson(new JSONObject().put("status", 0).put("content", content).toString(), NoticesMessageDTO.class)), true);
        // The view type passed here is the same value as the content's type field.
        BaseViewHolder holder = adapter.createViewHolder(list, 100301);
        TextView name = holder.itemView.findViewById(R.id.tv_user_name);
        // Binding the status-1 item greys the name; rebinding the same holder with the status-0
        // item must bring back the primary color and full avatar alpha, so binding has to reset
        // these styles, not only set them.
        adapter.bindViewHolder(holder, 0);
        assertEquals(0xFFA9A9A9, name.getCurrentTextColor());
        adapter.bindViewHolder(holder, 1);
        assertEquals(app.getColor(R.color.text_primary), name.getCurrentTextColor());
        assertEquals(1f, holder.itemView.findViewById(R.id.user_avator).getAlpha(), 0f);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row at position, scrolled into view; null while the list holds no such row. */
    private static View row(RecyclerView list, int position) {
        // Returning null beyond the end lets waitFor conditions stay false instead of throwing
        // while a page is still loading.
        if (position >= list.getAdapter().getItemCount()) {
            return null;
        }
        // Scrolling and a layout pass come first, since findViewHolderForAdapterPosition finds
        // only rows that have been laid out.
        list.scrollToPosition(position);
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String rowText(RecyclerView list, int position) {
        View row = row(list, position);
        return row == null ? null : text(row, R.id.anounce_content);
    }

    private static void scrollToEnd(RecyclerView list) {
        layOut(list);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layOut(list);
        // Idling the main looper runs work posted during the scroll and layout before the caller
        // starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A pull released past the refresh line (ultra-ptr's header animation needs drawn frames). */
    private static void pull(RecyclerView list) throws Exception {
        // The pull happens from the top of the list, and the assertion makes sure the handler
        // would accept it before onRefreshBegin is called directly on the handler read from
        // PtrFrameLayout's private field.
        list.scrollToPosition(0);
        layOut(list);
        PullToRefresh pull = list.getRootView().findViewById(R.id.pull_to_refresh);
        Field field = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        field.setAccessible(true);
        PtrHandler handler = (PtrHandler) field.get(pull);
        assertTrue(handler.checkCanDoRefresh(pull, pull.getContentView(), pull.getHeaderView()));
        handler.onRefreshBegin(pull);
    }

    private static void layOut(View view) {
        // A fixed 1080 by 800 exact size; rows that fall below 800 pixels are not created until
        // scrolled to.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 800);
    }
}

/*
 * Robolectric tests for the offline files page opened from HomeActivity's menu, the download
 * service that fills it, and the previews its rows open. Each test seeds DownloadResStore records,
 * writing files into the app's external "offline" directory or serving bytes from hosts, then
 * opens the page and compares the list rendered as one string by rows(). Downloads go through
 * DownloadResService.startDownload, and runStartedService hands each queued start to a single
 * ServiceController kept for the whole test. setUp must run first, because it stores the access
 * token that the app's requests carry.
 */
package com.netease.bimdesk.ui.view.fragment;

import static com.netease.bimdesk.testing.Hosts.nextStarted;
import static com.netease.bimdesk.testing.Hosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.data.ServerUrls;
import com.netease.bimdesk.data.entity.DownloadResInfoPO;
import com.netease.bimdesk.data.entity.ImagePreviewPO;
import com.netease.bimdesk.data.local.DownloadResStore;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.bimdesk.testing.Hosts;
import com.netease.bimdesk.ui.backend.DownloadResService;
import com.netease.bimdesk.ui.view.activity.HomeActivity;
import com.netease.bimdesk.ui.view.activity.ImagePreviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Offline files: Home's offline page, the download service and the previews. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadFileFragmentTest {
    private static final String MOBILE = "13800000007";
    /**
     * Both storage permissions: granted up front where the page must read files, and answered as a
     * denied pair in the permission test.
     */
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();
    private Hosts hosts;
    private File offlineDir;
    /** The one running download service, as on a device: each start reaches it in turn. */
    private ServiceController<DownloadResService> service;
    /**
     * Start id for startCommand, pre-incremented so the first start gets 1 and every later start
     * gets a new id.
     */
    private int startId;

    @Before
    public void setUp() throws Exception {
        hosts = new Hosts();
        hosts.app.addUser(MOBILE, "李工");
        // A token issued by hosts.app for the mobile just added, stored under "access-token" so
        // the app is logged in without going through the login page.
        PrefsStore.putString("access-token", hosts.app.issueToken(MOBILE));
        // Directory that stored() writes into and served() records download into; the file
        // provider URI checked for the pdf also ends in /offline/.
        offlineDir = app.getExternalFilesDir("offline");
    }

    @After
    public void tearDown() {
        hosts.stop();
    }

    @Test
    public void downloadsShowProgressReachDoneAndOpenInGalleryOrViewer() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // A finished 10-byte file already on disk, so the list holds one row before any download
        // starts.
        stored(record("old", "旧图.jpg", "job", DownloadResService.STATUS_DONE), new byte[10]);
        RecyclerView list = openOfflinePage();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        final List<Integer> progress = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                DownloadResInfoPO info = (DownloadResInfoPO) intent.getSerializableExtra("DownloadResInfoPO");
                progress.add(intent.getIntExtra("STATUS", -1) == DownloadResService.STATUS_DOWNLOADING ? info.getProgress() : -1);
            }
        }, new IntentFilter(DownloadResService.ACTION_UPDATE));

        // 100 * 1024 = 102400 bytes renders as "100KB" and 2560 bytes as "2.5KB"; the expected
        // string puts the download started last first and the stored record last.
        download(served(record("a", "现场.png", "job", 0), 100 * 1024));
        download(served(record("b", "说明.pdf", "job", 0), 2560));
        waitFor(() -> rows(list).equals("说明.pdf 2.5KB|现场.png 100KB|旧图.jpg 10B"));
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> p > 0 && p < 100));
        assertEquals(100 * 1024, new File(offlineDir, "现场.png").length());

        // Row 2 is the stored jpg; its title "(2/2)" means the gallery holds the two images (png
        // and jpg), leaves the pdf out, and shows the tapped one second.
        row(list, 2).performClick();
        Intent gallery = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), gallery.getComponent().getClassName());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, gallery).setup().get();
        assertEquals("旧图.jpg (2/2)", ((TextView) preview.findViewById(R.id.common_center_title_tv)).getText().toString());

        // Row 0 is the pdf, which goes to an outside viewer: ACTION_VIEW, the pdf MIME type, and a
        // file provider URI whose file name is Uri-encoded.
        row(list, 0).performClick();
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://com.netease.bimdesk.fileprovider/offline/" + Uri.encode("说明.pdf"), view.getData().toString());
    }

    @Test
    public void previewOfFileWithoutVersionSurvivesTheParcel() {
        // No version id is set, so the round trip must bring a null back rather than fail;
        // setDataPosition(0) rewinds the parcel so createFromParcel reads from the start.
        ImagePreviewPO po = new ImagePreviewPO();
        po.setResName("无版本.png");
        Parcel parcel = Parcel.obtain();
        po.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ImagePreviewPO back = ImagePreviewPO.CREATOR.createFromParcel(parcel);
        assertNull(back.getVersionId());
        assertEquals("无版本.png", back.getResName());
    }

    @Test
    public void tapResumesPausedOrDropsUnreadyAndFailedDownloadShowsPaused() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // Status 2 with served bytes renders with the resume text, as the first expected rows
        // show; record "n" has an empty job id and no URL.
        new DownloadResStore(app).save(served(record("p", "暂停.pdf", "job", 2), 4096));
        new DownloadResStore(app).save(record("n", "未就绪.ifc", "", DownloadResService.STATUS_FAILED));
        RecyclerView list = openOfflinePage();
        waitFor(() -> rows(list).equals("未就绪.ifc 继续下载|暂停.pdf 继续下载"));

        // Tapping the paused row queues a service start that the test must run itself; once run,
        // the row shows 4096 bytes as "4KB".
        row(list, 1).performClick();
        runStartedService();
        waitFor(() -> rows(list).equals("未就绪.ifc 继续下载|暂停.pdf 4KB"));

        // The row without a job id is not resumed: a toast shows and both its row and its record
        // are dropped, leaving one record in the store.
        row(list, 0).performClick();
        assertEquals(app.getString(R.string.ifc_is_not_ready_yet), ShadowToast.getTextOfLatestToast());
        waitFor(() -> rows(list).equals("暂停.pdf 4KB"));
        assertEquals(1, new DownloadResStore(app).list().size());

        DownloadResInfoPO gone = record("g", "已删除.pdf", "job", 0);
        // No file has the id "none", so the server answers with an error; the row shows the resume
        // text and the record is stored as STATUS_FAILED, which the assertion expects first in the
        // store's list.
        gone.setUrl(ServerUrls.BASE_URL + "api/files/none");
        download(gone);
        waitFor(() -> rows(list).equals("已删除.pdf 继续下载|暂停.pdf 4KB"));
        assertEquals(DownloadResService.STATUS_FAILED, new DownloadResStore(app).list().get(0).getStatus());
    }

    @Test
    public void longPressDeleteRemovesRowRecordAndFile() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        stored(record("k", "保留.jpg", "job", DownloadResService.STATUS_DONE), new byte[3]);
        File file = stored(record("d", "删除.jpg", "job", DownloadResService.STATUS_DONE), new byte[5]);
        RecyclerView list = openOfflinePage();
        waitFor(() -> rows(list).equals("删除.jpg 5B|保留.jpg 3B"));

        // Row 0 is the newer jpg; a long press opens a confirm dialog. The wait covers the row and
        // the record together because the delete may finish after the click returns.
        row(list, 0).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows(list).equals("保留.jpg 3B") && new DownloadResStore(app).list().size() == 1);
        assertFalse(file.exists());
        assertEquals("k", new DownloadResStore(app).list().get(0).getPrimaryKey());
    }

    @Test
    public void deniedStorageShowsMessageThroughResume() throws Exception {
        // The controller is kept so the page can be paused and resumed. No permission is granted
        // here, so the menu tap asks for storage, and the request code is read back so the denial
        // answers that request.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.menu_offline_files).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int requestCode = shadowOf(home).getLastRequestedPermission().requestCode;
        home.onRequestPermissionsResult(requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The permission dialog closes: the page resumes; whatever it loads has time to arrive.
        controller.pause().resume();
        // Thirty idles with 10 ms sleeps (about 300 ms) let background loads post their results to
        // the main looper; isShown requires the view and all its ancestors to be visible.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        TextView message = home.findViewById(R.id.load_state_message);
        assertEquals(app.getString(R.string.sdcard_failed_can_not_view_offline_file), message.getText().toString());
        assertTrue(message.isShown());
    }

    private RecyclerView openOfflinePage() {
        // A new HomeActivity on each call; idling the main looper lets the page switch finish
        // before data_list is looked up.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.menu_offline_files).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.findViewById(R.id.data_list);
    }

    private static DownloadResInfoPO record(String key, String name, String jobId, int status) {
        DownloadResInfoPO info = new DownloadResInfoPO();
        info.setPrimaryKey(key);
        info.setJobId(jobId);
        info.setFileName(name);
        // The extension is the text after the last dot, so "现场.png" gives "png"; a name with no
        // dot yields the whole name.
        info.setFileExtension(name.substring(name.lastIndexOf('.') + 1));
        info.setPrjTitle("示例项目");
        info.setFilePath("资料");
        info.setStatus(status);
        return info;
    }

    /** The record's file served by the backend stand-in. */
    private DownloadResInfoPO served(DownloadResInfoPO info, int length) {
        // The URL points at a served file of length zero bytes, and the local path makes
        // offlineDir the download target.
        info.setUrl(ServerUrls.BASE_URL + hosts.app.addFile(new byte[length]));
        info.setLocalPath(offlineDir.getPath());
        return info;
    }

    /** A finished download already on this device: its file and its record. */
    private File stored(DownloadResInfoPO info, byte[] bytes) throws Exception {
        File file = new File(offlineDir, info.getFileName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        info.setLocalPath(offlineDir.getPath());
        // Length and progress 100 let the row show the size, so 10 bytes renders as "10B".
        info.setFileLength(bytes.length);
        info.setProgress(100);
        new DownloadResStore(app).save(info);
        return file;
    }

    private void download(DownloadResInfoPO info) {
        // In Robolectric startDownload only queues a service start; nothing runs until
        // runStartedService does.
        DownloadResService.startDownload(app, info);
        runStartedService();
    }

    /** The system's part: the service the app started runs; a later start reaches the same service. */
    private void runStartedService() {
        // Pops the oldest start intent the app has queued.
        Intent started = shadowOf(app).getNextStartedService();
        // The service is created once per test on its first start; later starts reuse it, as a
        // device keeps one running service.
        if (service == null) {
            service = Robolectric.buildService(DownloadResService.class, started).create();
        }
        // withIntent sets the intent that this start delivers, and startCommand runs it with flags
        // 0 and the next start id.
        service.withIntent(started).startCommand(0, ++startId);
    }

    /** Each row as "name size" ("name 继续下载" for a paused one), top to bottom. */
    private static String rows(RecyclerView list) {
        // Measuring and laying out at 1080x1920 binds view holders; without this,
        // findViewHolderForAdapterPosition finds none. Each row gives name, a space, the size
        // text, then the unit only while it is visible, so "现场.png" becomes "现场.png 100KB".
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            TextView unit = row.findViewById(R.id.res_size_unit_tv);
            rows.append(i == 0 ? "" : "|").append(text(row, R.id.res_name_tv)).append(' ')
                    .append(text(row, R.id.res_size_tv)).append(unit.getVisibility() == View.VISIBLE ? unit.getText() : "");
        }
        return rows.toString();
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for positions with no bound holder, such as rows past the laid-out height,
        // and itemView then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

/*
 * Drives ApproveDetailActivity against the backend server on 127.0.0.1. setUp fills it with two
 * users, one pending approval from the creator to the approver, and two attached files. open signs
 * in as a given mobile by storing an access token the backend issued and setting AppInfo's user to
 * one holding only a userId, then builds the activity for project p1 and the given approval id.
 * loaded waits until the approval name is shown. The tests act as approver or creator and check
 * the status text, which buttons exist, the status the backend records, and the pages the rows
 * start. Each test gets its own Hosts, stopped in tearDown.
 */
package com.netease.bimdesk.ui.view.activity;

import static com.netease.bimdesk.testing.Hosts.nextStarted;
import static com.netease.bimdesk.testing.Hosts.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.bimdesk.R;
import com.netease.bimdesk.data.ServerUrls;
import com.netease.bimdesk.data.entity.UserDTO;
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
import org.robolectric.android.controller.ActivityController;

/** The approval detail, its attachments and progress rows, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApproveDetailActivityTest {
    private static final String CREATOR = "13800000010";
    private static final String APPROVER = "13800000011";

    private final Application app = RuntimeEnvironment.getApplication();
    private Hosts hosts;
    private String creator;
    private String approver;
    private String prsId;

    @Before
    public void setUp() throws Exception {
        hosts = new Hosts();
        // addUser returns the account id, which is later used both as the creator or approver of
        // an approval and as the userId set in AppInfo.
        creator = hosts.app.addUser(CREATOR, "张工");
        approver = hosts.app.addUser(APPROVER, "李工");
        // The returned id is the prsId that open passes to the activity.
        prsId = hosts.app.addApproval("p1", "示例项目", "图纸会审", creator, 2, "请审批总图", approver);
        hosts.app.addApprovalFile(prsId, "总图.rvt");
        hosts.app.addApprovalFile(prsId, "说明.pdf");
    }

    @After
    public void tearDown() {
        hosts.stop();
    }

    private ActivityController<ApproveDetailActivity> open(String mobile, String account, String id) {
        // Both pieces of sign-in must be in place before setup, because setup is where the
        // activity is created and starts loading.
        PrefsStore.putString("access-token", hosts.app.issueToken(mobile));
        AppInfo.getInstance().setLoginUserBO(new Gson().fromJson("{\"userId\":\"" + account + "\"}", UserDTO.class));
        Intent intent = new Intent(app, ApproveDetailActivity.class)
                .putExtra("prjId", "p1").putExtra("prsId", id).putExtra("from", 0);
        return Robolectric.buildActivity(ApproveDetailActivity.class, intent).setup();
    }

    private static ApproveDetailActivity loaded(ActivityController<ApproveDetailActivity> controller) throws Exception {
        ApproveDetailActivity activity = controller.get();
        // The approval name stays empty until the detail arrives, so a non-empty name marks the
        // load as done.
        waitFor(() -> text(activity, R.id.tv_approve_name).length() > 0);
        return activity;
    }

    private static String text(ApproveDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PopupWindow popup() {
        // The popup is read from the application shadow, so this is whichever popup was shown
        // last, that is, the one the previous click opened.
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void approverApprovesWithRemark() throws Exception {
        ApproveDetailActivity activity = loaded(open(APPROVER, approver, prsId));
        assertEquals("示例项目", text(activity, R.id.tv_prj_name));
        assertEquals("请审批总图", text(activity, R.id.tv_apply_content));
        assertEquals("张工", text(activity, R.id.tv_create_user_name));
        assertEquals("2", text(activity, R.id.tv_attach_file_num));
        // A pending approval seen by its approver shows the signature icon, a reject button and no
        // withdraw button.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_apv_signature_type).getVisibility());
        assertEquals(" 待审批", text(activity, R.id.tv_current_approve_user_name));
        assertNull(activity.findViewById(R.id.btn_withdraw));
        assertNotNull(activity.findViewById(R.id.btn_reject));

        activity.findViewById(R.id.btn_approve).performClick();
        // The approve sheet holds the remark field and its confirm button.
        View sheet = popup().getContentView();
        ((EditText) sheet.findViewById(R.id.et_approve_remark)).setText("同意施工");
        sheet.findViewById(R.id.btn_approve_confirm).performClick();
        waitFor(() -> " 已通过".equals(text(activity, R.id.tv_current_approve_user_name)));
        // The backend records 1 once the approval is approved. The other tests see 3 after a
        // withdraw and 2 after a reject.
        assertEquals(1, hosts.app.approvalStatus(prsId));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_approve_status).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_approve_my_status).getVisibility());
        // After approval the approve button is removed from the view tree, so findViewById returns
        // null.
        assertNull(activity.findViewById(R.id.btn_approve));
    }

    @Test
    public void creatorWithdrawsPendingOneAndApprovesOwnWithThreeButtons() throws Exception {
        ApproveDetailActivity activity = loaded(open(CREATOR, creator, prsId));
        assertNull(activity.findViewById(R.id.btn_approve));
        activity.findViewById(R.id.btn_withdraw).performClick();
        // The popup's item confirms the withdraw.
        popup().getContentView().findViewById(R.id.pop_item).performClick();
        waitFor(() -> " 已撤回".equals(text(activity, R.id.tv_current_approve_user_name)));
        assertEquals(3, hosts.app.approvalStatus(prsId));
        assertNull(activity.findViewById(R.id.btn_withdraw));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_approve_my_status).getVisibility());

        // Here the approval's approver is its own creator. That user gets withdraw, approve and
        // reject together, and the signature icon is gone.
        String own = hosts.app.addApproval("p1", "示例项目", "变更单", creator, 1, "自审", creator);
        ApproveDetailActivity mine = loaded(open(CREATOR, creator, own));
        assertNotNull(mine.findViewById(R.id.btn_withdraw));
        assertNotNull(mine.findViewById(R.id.btn_approve));
        assertNotNull(mine.findViewById(R.id.btn_reject));
        assertEquals(View.GONE, mine.findViewById(R.id.iv_apv_signature_type).getVisibility());
    }

    @Test
    public void rejectedShowsItsIconAndSurvivesRecreation() throws Exception {
        ActivityController<ApproveDetailActivity> controller = open(APPROVER, approver, prsId);
        ApproveDetailActivity activity = loaded(controller);
        activity.findViewById(R.id.btn_reject).performClick();
        // The reject is confirmed without entering a remark.
        popup().getContentView().findViewById(R.id.btn_approve_confirm).performClick();
        waitFor(() -> " 已驳回".equals(text(activity, R.id.tv_current_approve_user_name)));
        assertEquals(2, hosts.app.approvalStatus(prsId));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_approve_status).getVisibility());

        // Recreated while the server is gone: the page shows what it saved.
        hosts.app.stop();
        ApproveDetailActivity again = controller.recreate().get();
        assertEquals("图纸会审", text(again, R.id.tv_approve_name));
        assertEquals(" 已驳回", text(again, R.id.tv_current_approve_user_name));
    }

    @Test
    public void missingApprovalShowsErrorAndRetryLoads() throws Exception {
        // With an unknown id, the page shows the backend's error text and a retry button. loaded
        // is not used because the name never fills.
        ApproveDetailActivity missing = open(APPROVER, approver, "nope").get();
        waitFor(() -> "审批不存在".equals(((TextView) missing.findViewById(R.id.load_state_message)).getText().toString()));
        assertEquals(View.VISIBLE, missing.findViewById(R.id.load_state_retry).getVisibility());

        // With the server stopped the load fails and offers retry. Restarting the server at the
        // same base URL before the click lets retry load the detail.
        hosts.app.stop();
        ApproveDetailActivity activity = open(APPROVER, approver, prsId).get();
        View retry = activity.findViewById(R.id.load_state_retry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        hosts.app.start(ServerUrls.BASE_URL);
        retry.performClick();
        waitFor(() -> "图纸会审".equals(text(activity, R.id.tv_approve_name)));
        // Once the detail loads, the load-state view is hidden or gone.
        assertTrue(activity.findViewById(R.id.bimLoadStateView).getVisibility() != View.VISIBLE);
    }

    @Test
    public void attachmentsRowListsFilesAndProgressRowOpensThePage() throws Exception {
        ApproveDetailActivity activity = loaded(open(APPROVER, approver, prsId));
        // The attachments row starts ApprovalFileListActivity. Built from that intent, it lists
        // both files in a non-grid layout.
        activity.findViewById(R.id.ll_approval_file_list).performClick();
        Intent files = nextStarted();
        ApprovalFileListActivity list = Robolectric.buildActivity(ApprovalFileListActivity.class, files).setup().get();
        RecyclerView rows = list.findViewById(R.id.approval_file_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertFalse(rows.getLayoutManager() instanceof GridLayoutManager);

        // The same list launched through its launcher with these arguments lays the two files out
        // in a grid.
        ApprovalFileListActivity.launcher.launch(activity, false, "p1", prsId, "图纸会审", "", 1);
        ApprovalFileListActivity grid = Robolectric.buildActivity(ApprovalFileListActivity.class, nextStarted()).setup().get();
        RecyclerView cells = grid.findViewById(R.id.approval_file_list);
        waitFor(() -> cells.getAdapter().getItemCount() == 2);
        assertTrue(cells.getLayoutManager() instanceof GridLayoutManager);

        // The progress row opens CordovaAppActivity on the web progress page, with this project
        // and approval as query parameters.
        activity.findViewById(R.id.rv_pproval_progress).performClick();
        Intent progress = nextStarted();
        assertEquals(CordovaAppActivity.class.getName(), progress.getComponent().getClassName());
        CordovaAppActivity.LaunchOptions options = (CordovaAppActivity.LaunchOptions) progress.getSerializableExtra("options");
        assertEquals(ServerUrls.BASE_URL + "m/#/approveprogress?prjId=p1&prsId=" + prsId, options.getUrl());
    }
}

/*
 * Shows one approval process and lets the current user act on it. onCreate binds views, injects
 * the presenter, and then initData reads the project id, process id and entry source from the
 * intent. It either asks the presenter to load the detail or replays a wrapper saved in the
 * instance state. The presenter answers through the ApproveDetailView callbacks: showApproveDetail
 * fills the header, then updateApproveStatus and updateMyStatus choose status icons and which
 * bottom button row to inflate. Button taps open popups whose callbacks call presenter.withdraw or
 * presenter.submitApprove, and taps are recorded through EventTracker with keys chosen by the
 * entry source.
 */
package com.netease.bimdesk.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.DateUtils;
import com.netease.bimdesk.common.util.DtoUtils;
import com.netease.bimdesk.common.util.EventTracker;
import com.netease.bimdesk.data.ServerUrls;
import com.netease.bimdesk.data.entity.ApproveDetailDTO;
import com.netease.bimdesk.data.entity.ApproveDetailWrapperDTO;
import com.netease.bimdesk.data.entity.ApproveTypeInfoDTO;
import com.netease.bimdesk.data.entity.CurrentApproveNodeDTO;
import com.netease.bimdesk.data.entity.MyApproveRightDTO;
import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.ui.di.component.ApproveDetailComponent;
import com.netease.bimdesk.ui.di.component.DaggerAppComponent;
import com.netease.bimdesk.ui.presenter.ApproveDetailPresenter;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;
import com.netease.bimdesk.ui.view.contract.ApproveDetailView;
import com.netease.bimdesk.ui.view.widget.ApproveConfirmPopWindow;
import com.netease.bimdesk.ui.view.widget.BimLoadStateView;
import com.netease.bimdesk.ui.view.widget.OneItemPopWindow;
import com.netease.bimdesk.ui.view.widget.UserAvatarView;
import com.netease.bimdesk.ui.vo.AppInfo;

/**
 * 审批详情
 */

@Deprecated
public class ApproveDetailActivity extends BaseActivity implements View.OnClickListener,ApproveDetailView {

  @BindView(R.id.rv_approve_content) View mRvApproveContent;
  @BindView(R.id.create_user_avator) protected UserAvatarView mCreateUserAvator;
  @BindView(R.id.ll_bottom_btn_container) protected ViewGroup mBottomContainer;
  @BindView(R.id.current_approve_user_avator) protected UserAvatarView mApproveUserAvator;
  @BindView(R.id.ll_approval_file_list) protected View mAttachContainer;
  @BindView(R.id.tv_approve_name) protected TextView mTvApproveName;
  @BindView(R.id.tv_create_time) protected TextView mTvCreateTime;
  @BindView(R.id.tv_attach_file_num) protected TextView mTvAttachFileNum;
  @BindView(R.id.tv_current_approve_user_name) protected TextView mTvCurrentApproveUserName;
  @BindView(R.id.tv_apply_content) protected TextView mTvApplyContent;
  @BindView(R.id.iv_approve_status) protected ImageView mIvApproveStatus;
  @BindView(R.id.iv_apv_signature_type) protected ImageView mIvSignatureType;
  @BindView(R.id.iv_approve_my_status) protected ImageView mIvApproveMyStatus;
  @BindView(R.id.tv_create_user_name) protected TextView mTvCreateUserName;
  @BindView(R.id.tv_prj_name) protected TextView mTvPrjName;
  @BindView(R.id.rv_pproval_progress) protected View mApproveProgressContainer;
  @BindView(R.id.bimLoadStateView) BimLoadStateView mBimLoadStateView;
  @BindView(R.id.rv_root) View mRootView;

  /**
   * The row of buttons currently added to mBottomContainer, or null; it is kept so the next
   * updateMyStatus can remove it before inflating another.
   */
  protected View bottomView;
  /**
   * Set only by inflateBottomButtons from whichever layout was inflated; a button absent from that
   * layout keeps its earlier value.
   */
  protected Button rejectButton;
  protected Button approveButton;
  protected Button withdrawButton;


  /**
   * Injected in injectDependencies, which runs before initData because initData may call
   * loadApproveDetail.
   */
  @Inject ApproveDetailPresenter presenter;
  /**
   * The last wrapper shown; it is saved under the "res" key so a recreated activity can redraw
   * without loading again.
   */
  private ApproveDetailWrapperDTO detailWrapper;
  private ApproveDetailDTO approveDetail;
  private MyApproveRightDTO approveRight;
  private String projectId;
  private String processId;
  private String approveName;
  /**
   * Starts empty so the equals comparisons in updateMyStatus work before any detail arrives and
   * when there is no current node.
   */
  private String currentApproverId = "";
  private String creatorId = "";
  /**
   * Entry source from the "from" intent extra; the -1 default matches no tracking case.
   */
  private int entryFrom = -1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_approve_detail);
    ButterKnife.bind(this);
    // Binding comes first and injection second, because initData sets listeners on bound views and
    // uses the presenter.
    injectDependencies();
    initData(savedInstanceState);
  }

  @Override protected void onPause() {
    super.onPause();
    // The presenter is told of pause and destroy at the same points as the activity.
    presenter.pause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    presenter.destroy();
  }

  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The key must match the one initData reads. If nothing was loaded yet, null is stored and
    // showApproveDetail later ignores it.
    outState.putSerializable("res", detailWrapper);
  }

  private void initData(Bundle savedInstanceState) {
    setupToolbar();
    mAttachContainer.setOnClickListener(this);
    mApproveProgressContainer.setOnClickListener(this);

    Intent intent = getIntent();
    if (intent != null) {
      projectId = intent.getStringExtra("prjId");
      processId = intent.getStringExtra("prsId");
      entryFrom = intent.getIntExtra("from",-1);
      // Entry tracking happens only when an intent is present.
      trackEntry();
    }
    // A fresh start loads from the presenter. A recreation reuses the saved wrapper and makes no
    // load call, so the screen shows the data as it was when saved.
    if (savedInstanceState == null) {
      presenter.loadApproveDetail(true, projectId, processId);
    } else {
      detailWrapper = (ApproveDetailWrapperDTO) savedInstanceState.getSerializable("res");
      showApproveDetail(detailWrapper);
    }
  }

  /**
   * Maps entryFrom 0, 1 or 2 to its own event key and tracks it; any other value, including the -1
   * default, records nothing. trackAttachClick and trackProgressClick follow the same pattern with
   * their own keys.
   */
  private void trackEntry(){
    String eventKey = null;
    switch(entryFrom){
      case 0:
        eventKey = "11012";
        break;
      case 1:
        eventKey = "11013";
        break;
      case 2:
        eventKey = "11014";
        break;
      default:break;
    }
    if(eventKey != null){
      EventTracker.track(eventKey);
    }
  }

  private void trackAttachClick(){
    String eventKey = null;
    switch(entryFrom){
      case 0:
        eventKey = "11015";
        break;
      case 1:
        eventKey = "11016";
        break;
      case 2:
        eventKey = "11017";
        break;
      default:break;
    }
    if(eventKey != null){
      EventTracker.track(eventKey);
    }
  }

  private void trackProgressClick(){
    String eventKey = null;
    switch(entryFrom){
      case 0:
        eventKey = "11018";
        break;
      case 1:
        eventKey = "11019";
        break;
      case 2:
        eventKey = "11020";
        break;
      default:break;
    }
    if(eventKey != null){
      EventTracker.track(eventKey);
    }
  }


  private void setupToolbar() {
    setBackText("审批");
    setToolbarTitle("审批详情");
    setRightButtonVisible(false);
    setOnBackClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  private void injectDependencies() {
    DaggerAppComponent.builder()
        .appModule(getAppModule())
        .approveDetailModule(new ApproveDetailComponent.ApproveDetailModule(this))
        .build()
        .inject(this);
  }

  /**
   * One handler serves the attachment row, the progress row and any inflated approve, reject or
   * withdraw buttons. The three action buttons set eventKey and are tracked once after the switch.
   * The two rows track through the entry-specific methods and leave eventKey null.
   */
  @Override public void onClick(View v) {
    String eventKey = null;
    switch (v.getId()) {
      case R.id.btn_withdraw:
        showWithdrawPopup();
        eventKey = "11022";
        break;
      case R.id.btn_approve:
        showApproveDialog(true);
        eventKey = "11021";
        break;
      case R.id.btn_reject:
        showApproveDialog(false);
        eventKey = "11023";
        break;
      case R.id.rv_pproval_progress:
        openApproveProgress();
        trackProgressClick();
        break;
      case R.id.ll_approval_file_list: //附件列表
        // approveName stays null until showApproveDetail has run, so an earlier tap passes null as
        // the name.
        ApprovalFileListActivity.launcher.launch(this,true,projectId,processId,approveName,"",1);
        trackAttachClick();
        break;
    }
    if(eventKey != null){
      EventTracker.track(eventKey);
    }
  }

  private void openApproveProgress(){
    if(DtoUtils.isEmpty(approveDetail)){return;}
    // Example: with prjId p1 and prsId s9, the URL is BASE_URL followed by
    // m/#/approveprogress?prjId=p1&prsId=s9; the ids are inserted as they are.
    String url = String.format("%sm/#/approveprogress?prjId=%s&prsId=%s",ServerUrls.BASE_URL,approveDetail.getPrjId(),approveDetail.getPrsId());
    CordovaAppActivity.launch(this,new CordovaAppActivity.LaunchOptions.LaunchOptionsBuilder()
        .setUrl(url).setTitle("审批进度").build());
  }

  /**
   * Both loading hooks are empty; showEmptyView calls this one.
   */
  @Override public void showLoadingView() {

  }

  @Override public void hideLoadingView() {

  }

  @Override public void showNetworkErrorView() {
    mBimLoadStateView.showLoading();
  }

  /**
   * This reload passes false as the first argument, while the first load and the retry pass true.
   */
  @Override public void dismissRefresh() {
    showContentView();
    presenter.loadApproveDetail(false, projectId, processId);
  }

  private void showWithdrawPopup() {
    OneItemPopWindow pw = new OneItemPopWindow(this, "撤回", new View.OnClickListener() {
      public void onClick(View v) {
        // Nothing is sent while no detail is held.
        if (approveDetail != null) {
          presenter.withdraw(approveDetail.getPrjId(), approveDetail.getPrsId());
        }
      }
    });
    pw.show(this, mRootView);
  }

  /**
   * isAgreed is true for the approve button and false for reject. The popup hands the entered
   * remark to the callback, which submits it with the current node's id. With no detail the popup
   * does not open, and with no current node nothing is submitted. The callback must return a
   * value, and it always returns null.
   */
  private void showApproveDialog(boolean isAgreed) {
    if (approveDetail == null) {
      return;
    }
    ApproveConfirmPopWindow pw = new ApproveConfirmPopWindow(this, isAgreed, (remark) ->{
      if (approveDetail == null) {
        return null;
      }
      CurrentApproveNodeDTO curNode = approveDetail.getCurrentApproveNode();
      if (curNode != null) {
        presenter.submitApprove(approveDetail.getPrjId(), approveDetail.getPrsId(), curNode.getNodeId(), isAgreed, remark);
      }
      return null;
    });
    pw.show(this, mRootView);
  }

  /**
   * Error text goes to the base class toast, not to this class's own showToast override below.
   */
  @Override public void showErrorView(String msg) {
    super.showToast(msg);
  }

  /**
   * Despite its name, this override shows an error state in the load-state view, with a retry that
   * reloads with true.
   */
  @Override public void showToast(String msg) {
    mBimLoadStateView.showError(msg, new BimLoadStateView.OnRetryListener() {
      @Override public void onRetry() {
        presenter.loadApproveDetail(true, projectId, processId);
      }
    });
  }

  /**
   * showLoadingView does nothing here. The load-state view is made INVISIBLE, which keeps its
   * layout space, rather than GONE.
   */
  @Override public void showEmptyView() {
    showLoadingView();
    hideContentView();
    mBimLoadStateView.setVisibility(View.INVISIBLE);
  }

  /**
   * Assumes that a non-null wrapper carries a non-null detail and a non-null my-approve-right
   * object, since both are dereferenced. creatorId, currentApproverId and approveRight must be set
   * before updateMyStatus, which compares and reads them. creatorId keeps its previous value when
   * the creator is missing.
   */
  @Override public void showApproveDetail(ApproveDetailWrapperDTO wrapper) {
    if (wrapper == null) {
      return;
    }
    detailWrapper = wrapper;
    approveDetail = wrapper.getApproveDetail();
    approveName = approveDetail.getApproveName();
    mTvApproveName.setText(approveDetail.getApproveName());
    mTvCreateTime.setText(DateUtils.format(approveDetail.getCreateTime()));
    mTvAttachFileNum.setText(String.valueOf(approveDetail.getAttachFileNum()));
    updateSignatureVisibility();
    UserDTO createUser = approveDetail.getCreateUser();
    if (createUser != null) {
      mTvCreateUserName.setText(createUser.getNickName());
      creatorId = createUser.getUserId();
    }
    mCreateUserAvator.setUserAvatar(createUser);
    mTvPrjName.setText(wrapper.getPrjName());
    mTvApplyContent.setText(approveDetail.getApplyContent());
    // Passing an empty user name gives labels such as " 待审批" with a leading space.
    updateApproveStatus(approveDetail.getStatus(), "");
    // When a current node exists, its approver is dereferenced, so the node is expected to carry
    // one.
    currentApproverId = approveDetail.getCurrentApproveNode() == null ? "" : approveDetail.getCurrentApproveNode().getApprover().getUserId();
    approveRight = wrapper.getMyApproveRight();
    updateMyStatus(approveRight.getStatus());
  }

  private void updateSignatureVisibility() {
    ApproveTypeInfoDTO type = approveDetail.getApproveTypeInfo();
    // The signature icon shows only for type 2; missing type info hides it.
    if (type != null && type.getType() == 2) {
      mIvSignatureType.setVisibility(View.VISIBLE);
    } else {
      mIvSignatureType.setVisibility(View.GONE);
    }
  }

  @Override public void showDetailError(String message) {
    mBimLoadStateView.showMessage(message);
  }

  /**
   * 更新审批状态
   *
   * @param status 状态 0待审批  1已同意  2已驳回  3已撤回
   */
  private void updateApproveStatus(int status, String userName) {
    // Visible is the default so statuses 1 to 3 show their icon; 0 and unknown values hide it
    // again.
    mIvApproveStatus.setVisibility(View.VISIBLE);
    switch (status) {
      case 0://待审批
        mIvApproveStatus.setVisibility(View.GONE);
        mTvCurrentApproveUserName.setText(userName + " 待审批");
        break;
      case 1://已通过
        mIvApproveStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_approve_status_approved));
        mTvCurrentApproveUserName.setText(userName + " 已通过");
        break;
      case 2://已驳回
        mIvApproveStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_approve_status_rejected));
        mTvCurrentApproveUserName.setText(userName + " 已驳回");
        break;
      case 3://已撤回
        mIvApproveStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_approve_status_withdrawed));
        mTvCurrentApproveUserName.setText(userName + " 已撤回");
        break;
      default:
        mIvApproveStatus.setVisibility(View.GONE);
        break;
    }
    // This checks the detail's own status, not the parameter. For any non-pending detail, such as
    // status 1, the current-approver name and avatar are hidden after the text was set.
    if(approveDetail != null && approveDetail.getStatus()!= 0){
      mTvCurrentApproveUserName.setVisibility(View.GONE);
      mApproveUserAvator.setVisibility(View.GONE);
    }
  }

  /**
   * 审批后根据userId确定显示。应先判断是否是待审批节点，不然会误判。下面是过程判断
   * 1.自己已撤回 显示撤回
   * 2.自己审批 / 自己发起&被审批 显示审批按钮
   * 3.自己发起&未被审批 显示撤回
   * 4.自己通过 显示已通过
   * 5.自己拒绝 显示已驳回
   *
   * @param status 我的审批状态
   */
  private void updateMyStatus(int status) {
    // Each call first resets the bottom area and the status icon and removes any earlier button
    // row, so repeated calls do not stack rows.
    String userId = AppInfo.getInstance().getUserId();
    mBottomContainer.setVisibility(View.VISIBLE);
    mIvApproveMyStatus.setVisibility(View.GONE);
    if(bottomView != null && bottomView.getParent() == mBottomContainer){
      mBottomContainer.removeView(bottomView);
    }
    bottomView = null;
    if (approveDetail != null && approveDetail.getStatus() == 0 && creatorId.equals(userId) && !currentApproverId.equals(userId)) {
      inflateBottomButtons(R.layout.approve_detail_one_btn);//自己发起&未被审批,是否是自己待审批,相反顺序则会有问题
      return;
    }
    if (approveDetail != null && approveDetail.getStatus() == 3 && creatorId.equals(userId)) {
      mIvApproveMyStatus.setVisibility(View.VISIBLE);
      mIvApproveMyStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_withdrawed));
      return;
    }
    switch (status) {
      case 0: //待审批(包含自己创建&被审批)
        // With a withdrawn detail the container is hidden, yet the checks below can still inflate
        // buttons into it, where they stay invisible.
        if (approveDetail != null && approveDetail.getStatus() == 3) {//详情为已撤回
          mBottomContainer.setVisibility(View.GONE);
        }
        // A creator who is also the current approver and may withdraw gets approve, reject and
        // withdraw. Any other current approver gets approve and reject, and anyone else gets no
        // row.
        if (creatorId.equals(userId) && currentApproverId.equals(userId) && approveRight.canWithdraw()) {
          inflateBottomButtons(R.layout.approve_detail_three_btn);
        } else {
          if (currentApproverId.equals(userId)) {
            inflateBottomButtons(R.layout.approve_detail_two_btn);
          }
        }
        break;
      case 1:
        mIvApproveMyStatus.setVisibility(View.VISIBLE);
        mIvApproveMyStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_approved));
        break;
      case 2:
        mIvApproveMyStatus.setVisibility(View.VISIBLE);
        mIvApproveMyStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_rejected));
        break;
      case 3:
        mIvApproveMyStatus.setVisibility(View.VISIBLE);
        mIvApproveMyStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_withdrawed));
        break;
      // -1 and any unknown status hide the whole bottom area.
      case -1:
      default:
        mBottomContainer.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * Inflates with the container as parent but with attachToRoot false, so the container's layout
   * params apply, then adds the row explicitly. Each layout must contain the button ids read for
   * it, and the layout id decides which buttons get this activity as their listener.
   */
  private void inflateBottomButtons(@LayoutRes int layout) {
    bottomView = LayoutInflater.from(this).inflate(layout,mBottomContainer,false);
    mBottomContainer.addView(bottomView);
    switch (layout) {
      case R.layout.approve_detail_one_btn:
        withdrawButton = bottomView.findViewById(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(this);
        break;
      case R.layout.approve_detail_two_btn:
        approveButton = bottomView.findViewById(R.id.btn_approve);
        rejectButton = bottomView.findViewById(R.id.btn_reject);
        rejectButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        break;
      case R.layout.approve_detail_three_btn:
        approveButton = bottomView.findViewById(R.id.btn_approve);
        rejectButton = bottomView.findViewById(R.id.btn_reject);
        withdrawButton = bottomView.findViewById(R.id.btn_withdraw);
        rejectButton.setOnClickListener(this);
        approveButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        break;
    }
  }
}

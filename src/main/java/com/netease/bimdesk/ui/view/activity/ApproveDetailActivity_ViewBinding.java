/*
 * Binds ApproveDetailActivity's eighteen annotated view fields to views found in a source view,
 * and clears them again. The constructor looks up each id and fails with an exception naming the
 * field when the id is absent or, for typed lookups, when the view has another type. unbind nulls
 * the same fields and drops the target. The fields are written directly, which works because the
 * binder is in the activity's package and the fields are package-private or protected. The button
 * row views are not covered here; inflateBottomButtons finds them at runtime.
 */
package com.netease.bimdesk.ui.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.widget.BimLoadStateView;
import com.netease.bimdesk.ui.view.widget.UserAvatarView;

/**
 * T may be the activity or a subclass of it, so one binder serves both.
 */
public class ApproveDetailActivity_ViewBinding<T extends ApproveDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ApproveDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Plain findRequiredView is used for fields declared as View; the typed variant is used where
    // a field has a narrower type, and it casts to that type.
    target.mRootView = Utils.findRequiredView(source, R.id.rv_root, "field 'mRootView'");
    target.mRvApproveContent = Utils.findRequiredView(source, R.id.rv_approve_content, "field 'mRvApproveContent'");
    target.mBimLoadStateView = Utils.findRequiredViewAsType(source, R.id.bimLoadStateView, "field 'mBimLoadStateView'", BimLoadStateView.class);
    target.mTvApproveName = Utils.findRequiredViewAsType(source, R.id.tv_approve_name, "field 'mTvApproveName'", TextView.class);
    target.mAttachContainer = Utils.findRequiredView(source, R.id.ll_approval_file_list, "field 'mAttachContainer'");
    target.mApproveProgressContainer = Utils.findRequiredView(source, R.id.rv_pproval_progress, "field 'mApproveProgressContainer'");
    target.mCreateUserAvator = Utils.findRequiredViewAsType(source, R.id.create_user_avator, "field 'mCreateUserAvator'", UserAvatarView.class);
    target.mApproveUserAvator = Utils.findRequiredViewAsType(source, R.id.current_approve_user_avator, "field 'mApproveUserAvator'", UserAvatarView.class);
    target.mIvApproveMyStatus = Utils.findRequiredViewAsType(source, R.id.iv_approve_my_status, "field 'mIvApproveMyStatus'", ImageView.class);
    target.mIvApproveStatus = Utils.findRequiredViewAsType(source, R.id.iv_approve_status, "field 'mIvApproveStatus'", ImageView.class);
    target.mIvSignatureType = Utils.findRequiredViewAsType(source, R.id.iv_apv_signature_type, "field 'mIvSignatureType'", ImageView.class);
    target.mTvCreateUserName = Utils.findRequiredViewAsType(source, R.id.tv_create_user_name, "field 'mTvCreateUserName'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mTvAttachFileNum = Utils.findRequiredViewAsType(source, R.id.tv_attach_file_num, "field 'mTvAttachFileNum'", TextView.class);
    target.mTvCurrentApproveUserName = Utils.findRequiredViewAsType(source, R.id.tv_current_approve_user_name, "field 'mTvCurrentApproveUserName'", TextView.class);
    target.mTvApplyContent = Utils.findRequiredViewAsType(source, R.id.tv_apply_content, "field 'mTvApplyContent'", TextView.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn_container, "field 'mBottomContainer'", ViewGroup.class);
    target.mTvPrjName = Utils.findRequiredViewAsType(source, R.id.tv_prj_name, "field 'mTvPrjName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootView = null;
    target.mRvApproveContent = null;
    target.mBimLoadStateView = null;
    target.mTvApproveName = null;
    target.mAttachContainer = null;
    target.mApproveProgressContainer = null;
    target.mCreateUserAvator = null;
    target.mApproveUserAvator = null;
    target.mIvApproveMyStatus = null;
    target.mIvApproveStatus = null;
    target.mIvSignatureType = null;
    target.mTvCreateUserName = null;
    target.mTvCreateTime = null;
    target.mTvAttachFileNum = null;
    target.mTvCurrentApproveUserName = null;
    target.mTvApplyContent = null;
    target.mBottomContainer = null;
    target.mTvPrjName = null;

    // Clearing target is what makes a later unbind throw.
    this.target = null;
  }
}

/*
 * Settings screen for HomeActivity: it binds views with ButterKnife, injects a SettingPresenter
 * through AppComponent2, wires click and switch listeners, then starts the presenter. Taps on
 * logout, the switches and the password row are forwarded to the presenter, and the SettingView
 * methods set the mobile number, switch states and whether the mobile-upload switch is enabled.
 * Password state from the AppInfo singleton chooses the sign label and the red-dot tips.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.AppLogger;
import com.netease.bimdesk.common.util.EventTracker;
import com.netease.bimdesk.data.entity.UserActionPO;
import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.ui.account.UrsUtils;
import com.netease.bimdesk.ui.di.component.AppComponent2;
import com.netease.bimdesk.ui.di.component.SettingModule;
import com.netease.bimdesk.ui.helper.LimitTipHelper;
import com.netease.bimdesk.ui.presenter.SettingPresenter;
import com.netease.bimdesk.ui.view.activity.AboutActivity;
import com.netease.bimdesk.ui.view.activity.HomeActivity;
import com.netease.bimdesk.ui.view.activity.LoginActivity;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;
import com.netease.bimdesk.ui.view.contract.SettingView;
import com.netease.bimdesk.ui.view.fragment.base.BaseComponentFragment;
import com.netease.bimdesk.ui.view.widget.dialog.ConfirmDialog;
import com.netease.bimdesk.ui.view.widget.dialog.ConfirmDialogListener;
import com.netease.bimdesk.ui.vo.AppInfo;

import javax.inject.Inject;

/**
 * Description： 设置
 */
public class SettingFragment extends BaseComponentFragment implements SettingView {


    @BindView(R.id.tv_number)
    TextView mNumber;
    @BindView(R.id.bt_login_out)
    TextView mLogout;//注销
    @BindView(R.id.bt_feedback)
    TextView mFeedback;//反馈

    @BindView(R.id.left_btn)
    TextView mLeftBtn;//左边按钮 slide menu
    @BindView(R.id.slide_menu_tip)
    ImageView mSlideMenuTip;//更新提示小红点
    @BindView(R.id.vg_sign)
    View mVgSign;//签名
    @BindView(R.id.rl_about)
    View mAbout;//关于
    @BindView(R.id.tv_vg_sign)
    TextView mVgSignText;
    @BindView(R.id.iv_password_tip)
    ImageView mPWTip;
    @BindView(R.id.center_title)
    TextView mCenterTitle;
    @BindView(R.id.switch_mobile_net)
    SwitchCompat mMobileSwitch;
    @BindView(R.id.switch_show_example_prj)
    SwitchCompat mShowEaxmplePrjSwitch;
    @BindView(R.id.rl_upload_4G)
    ViewGroup mSwitchContainer;

    /**
     * Null until injectComponent runs, so nothing earlier in onCreateView may use it.
     */
    @Inject
    SettingPresenter presenter;


    /**
     * Takes no arguments; everything shown comes from the presenter and AppInfo.
     */
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * Order matters: views are bound before initTitleBar and setListeners touch them, the
     * presenter is injected before start or any callback uses it, and switchListener exists before
     * setCacheEnabled reattaches it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        unbinder = ButterKnife.bind(this, view);

        initTitleBar();
        injectComponent();
        setListeners();
        presenter.start();
        refreshSignState();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    private void setListeners() {
        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs only from the positive button; the negative button or cancelling
                // just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setCancelable(true)
                        .setMessage(R.string.exit_show_tip)
                        .setPositiveButton(R.string.exit_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //退出登录
                                presenter.logout();
                            }
                        }).setNegativeButton(R.string.exit_cancel, null).show();
            }
        });

        // Feedback button is shown and wired only when debug logging is on; menu indexes 0, 1 and
        // 2 open the project-limit tip, the copy-capacity tip and the test dialog, other indexes
        // do nothing.
        if (AppLogger.isDebugEnabled()) {
            mFeedback.setVisibility(View.VISIBLE);
            mFeedback.setOnClickListener((v) -> {

                new AlertDialog.Builder(getContext())
                        .setTitle("你要去哪里?(非开发版本,看到这个请报bug!!)")
                        .setItems(new String[]{"创建项目限制", "复制时触发容量限制", "弹窗测试"}, (dialog, which) -> {
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    LimitTipHelper.showCreateProjectLimit(getContext());
                                    break;
                                case 1:
                                    LimitTipHelper.showCopyCapacityLimit(getContext());
                                    break;
                                case 2:
                                    showDebugDialog();
                                    break;
                                default:
                                    break;
                            }
                        })
                        .create().show();

            });
        }

        mVgSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap opens the set-password page and records the tracking event. The tip
                // bookkeeping below runs only for accounts without a password.
                UrsUtils.openSetPasswordPage(getActivity(), SettingFragment.this);
                EventTracker.track("02208", null);
                // The action record is saved only while isPWClicked is still false; the flags and
                // tips are reset on every tap until the account has a password, and the cast below
                // needs a HomeActivity host.
                if (!AppInfo.getInstance().getHasPassword()) {
                    if (!AppInfo.getInstance().isPWClicked()) {
                        UserActionPO userActionPO = new UserActionPO();
                        userActionPO.setUserId(AppInfo.getInstance().getUserId());
                        userActionPO.setClicked(true);
                        presenter.saveUserAction(userActionPO);
                    }

                    AppInfo.getInstance().setPWClicked(true);
                    // 隐藏小红点
                    AppInfo.getInstance().setShowSettingRedTip(false);
                    AppInfo.getInstance().setHidePWText(true);
                    ((HomeActivity) getActivity()).setRedTipVisible(false);
                    mPWTip.setVisibility(View.GONE);
                }
            }
        });
        mSwitchContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.debug("SettingFragment", "4g开关容器被点击");
            }
        });
        // Kept in a field so setCacheEnabled can detach and reattach this same instance.
        switchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                presenter.setMobileUploadEnabled(isChecked);
            }
        };
        mMobileSwitch.setOnCheckedChangeListener(switchListener);
        // Unlike the mobile switch, this listener is never detached, so setNotifyEnabled's
        // setChecked also reaches setShowExampleProject when the state changes.
        mShowEaxmplePrjSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            presenter.setShowExampleProject(isChecked);
        });
        mAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.launch(getContext());
            }
        });

    }


    private void initTitleBar() {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).openSlideMenu();
            }
        });
        mCenterTitle.setText(R.string.setting_title);
    }

    /**
     * Builds an AppComponent2 from the app component and a SettingModule bound to this view, then
     * fills the injected presenter field.
     */
    private void injectComponent() {
        AppComponent2.builder().appComponent(getAppComponent())
                .settingModule(new SettingModule.Builder(this))
                .build().inject(this);
    }

    private void showDebugDialog() {
        FragmentActivity activity = getActivity();
        // Nothing happens unless the host is a BaseActivity; the dialog's start callback shows the
        // network error view, its error callback hides content and passes the message to
        // showErrorView, and success does nothing.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showDialog(() -> {
                return ConfirmDialog.newInstance("hjfg", 3, new UserDTO(), new ConfirmDialogListener() {

                    @Override
                    public void onStart() {
                        showNetworkErrorView();
                    }

                    @Override
                    public void onError(int reason, String message) {
                        hideContentView();
                        showErrorView(message);
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }, "");
        }

    }
    private CompoundButton.OnCheckedChangeListener switchListener;

    @Override
    public void setNotifyEnabled(Boolean isEnabled) {
        mShowEaxmplePrjSwitch.setChecked(isEnabled);
    }

    /**
     * A null mobile leaves whatever text the number view already shows.
     */
    @Override
    public void showUserInfo(UserDTO userDTO) {
        String mobile = userDTO.getMobile();
        if (mobile != null)
            mNumber.setText(mobile);
    }

    /**
     * Example: with a password the tip is hidden and the label reads 已设置; without one the label
     * reads 未设置 and the tip stays visible only until isPWClicked becomes true, after which it is
     * hidden again.
     */
    public void refreshSignState() {
        mVgSignText.setVisibility(View.VISIBLE);
        onCheckUpdate();
        if (AppInfo.getInstance().getHasPassword()) {
            mPWTip.setVisibility(View.GONE);
        } else {
            mPWTip.setVisibility(View.VISIBLE);
            mVgSignText.setText("未设置");
            if (!AppInfo.getInstance().isPWClicked()) {
                return;
            }
            mPWTip.setVisibility(View.GONE);
        }
    }

    @Override
    public View getSlideMenuTip() {
        return mSlideMenuTip;
    }

    @Override
    public void onCheckUpdate() {
        if (AppInfo.getInstance().getHasPassword()) {
            mVgSignText.setText("已设置");
        } else {
            mVgSignText.setText("未设置");
        }
    }

    /**
     * Goes back to LoginActivity as root of a fresh task: NEW_TASK with CLEAR_TASK drops the
     * existing task first, and finish closes the host.
     */
    @Override
    public void onBackPressed() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Empty override, so showToast calls through the view show nothing; showErrorView reaches the
     * base toast through super.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showErrorView(String msg) {
        super.showToast(msg);
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void onRetry() {

    }

    /**
     * Returns itself so holders of the view interface can reach the fragment.
     */
    @Override
    public SettingFragment getSettingFragment() {
        return this;
    }

    /**
     * Logout disables the mobile-upload switch; onClearCache enables it again.
     */
    @Override
    public void onLogout() {
        mMobileSwitch.setEnabled(false);
    }

    @Override
    public void onClearCache() {
        mMobileSwitch.setEnabled(true);
    }

    /**
     * Detaches the listener around setChecked so setting the state from outside does not echo into
     * presenter.setMobileUploadEnabled; the same listener is then reattached.
     */
    @Override
    public void setCacheEnabled(boolean enabled) {
        mMobileSwitch.setOnCheckedChangeListener(null);
        mMobileSwitch.setChecked(enabled);
        mMobileSwitch.setOnCheckedChangeListener(switchListener);
    }
}

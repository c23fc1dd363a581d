/*
 * Splash screen that checks permissions, plays the logo animation and then routes the user.
 * onCreate binds the views, injects the presenter and asks for storage permission. Granted
 * permissions go to the presenter, while a denied request or a cancelled settings screen shows a
 * toast and closes after 2.5 s. Through the SplashView callbacks the presenter starts the logo
 * animation and later asks for navigation. Both navigation paths wait on a Timer until about 2 s
 * after app start, then open login or home depending on the stored access token.
 */
package com.netease.bimdesk.ui.view.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.utils.AppStartHelper;
import com.netease.bimdesk.common.util.DisplayUtils;
import com.netease.bimdesk.common.util.FragmentHelper;
import com.netease.bimdesk.common.util.AppLogger;
import com.netease.bimdesk.common.util.StringUtils;
import com.netease.bimdesk.common.util.ToastHelper;
import com.netease.bimdesk.core.listener.ItemClickListener;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.bimdesk.data.remote.ApiService;
import com.netease.bimdesk.ui.BimApplication;
import com.netease.bimdesk.ui.contract.SplashView;
import com.netease.bimdesk.ui.di.component.DaggerSplashComponent;
import com.netease.bimdesk.ui.di.component.SplashModules;
import com.netease.bimdesk.ui.presenter.SplashPresenter;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity implements SplashView {

    @Inject SplashPresenter presenter;
    @Inject ItemClickListener itemClickListener;

    @BindView(R.id.center_view)
    View mCenterView;

    @BindView(R.id.iv_logo)
    ImageView mIvLogo;
    @BindView(R.id.iv_letter)
    ImageView mIvLetter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        ButterKnife.bind(this);
        setSwipeBackEnabled(false);
        // Injection must happen before any permission callback, since those callbacks call the
        // presenter.
        initInjector();
        //压制home键重新启动
        AppStartHelper.checkRelaunch(this);
        if (isFinishing()) {
            return;
        }
        FragmentHelper.checkStoragePermission(this);
    }

    /**
     * logo播放动画
     */
    @Override
    public void startLogoAnimation() {
        // Posted to the main thread so the drawable and view animations run there whichever thread
        // the presenter calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = mIvLogo.getDrawable();
                // The logo drawable is started only when it is animatable, while the move and fade
                // below run in any case.
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
                animateLogo(mIvLogo, mCenterView, mIvLetter);
            }
        });
    }

    /**
     * logo上移、文字渐显动画
     *
     * @param logo
     * @param centerView
     * @param letter
     */
    private void animateLogo(final View logo, final View centerView, final View letter) {
        // Moves up by a dp distance equal to screen height divided by 55, converted to pixels; for
        // example a height of 1100 gives 20 dp. The alpha runs 0 to 1 alongside it over the same
        // 2000 ms.
        final PropertyValuesHolder translateY = PropertyValuesHolder.ofFloat("translateY", 0, -DisplayUtils.dp2px(DisplayUtils.getScreenHeight() / 55));
        final PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        final ValueAnimator va = ValueAnimator.ofPropertyValuesHolder(translateY, alpha);
        va.setTarget(logo);
        va.setDuration(2000).start();
        // The listener applies both animated values by hand: logo, center view and letter all move
        // by the same offset, and only the letter fades in.
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float translateY = (Float) animation.getAnimatedValue("translateY");
                final float alpha = (Float) animation.getAnimatedValue("alpha");
                logo.setTranslationY(translateY);
                centerView.setTranslationY(translateY);
                letter.setTranslationY(translateY);
                letter.setAlpha(alpha);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hands control back to the presenter once the 2 s animation finishes.
                presenter.onLogoAnimationEnd();
            }
        });
    }

    private void initInjector() {
        DaggerSplashComponent.builder().applicationComponent(getApplicationComponent())
                .activityModule(new SplashModules.ActivityModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onPermissionsGranted(List<String> permissions) {
        super.onPermissionsGranted(permissions);
        //已经拥有权限
        presenter.onPermissionsReady();
    }

    @Override
    protected void onPermissionsDenied(List<String> deniedPermissions) {
        super.onPermissionsDenied(deniedPermissions);
        //权限获取失败
        exitWithError();
    }

    @Override
    protected void onPermissionSettingsCanceled() {
        exitWithError();
    }

    private void exitWithError() {
        ToastHelper.show("存储权限获取失败，应用即将退出……");
        // Delays finish by 2500 ms so the toast can be read before the screen closes.
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },2500
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rechecks storage permission on any returning result, such as coming back from system
        // settings.
        FragmentHelper.checkStoragePermission(this);
    }

    /**
     * 调转到下一页
     */
    @Override
    public void navigateToNext() {
        // The delay is computed when navigation is requested, so it accounts for time already
        // spent starting up.
        long delay = computeSplashDelay();
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The token is read inside the task, at the moment of leaving; an empty token goes
                // to login, otherwise home opens and the session is restored with that token.
                String accessToken = getAccessToken();
                if (StringUtils.isEmpty(accessToken)) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), HomeActivity.class));
                    AppStartHelper.restoreSession(accessToken);
                }
                finish();
                // The task runs once, so its timer's thread ends with it.
                timer.cancel();
            }
        };
        timer.schedule(task, delay);
    }

    /**
     * 计算应该顶多长时间跳转到正确目的地
     */
    private long computeSplashDelay() {
        // Targets a total of 2000 ms since the app start time.
        final long combineTotalTime = 2000;
        final long startTime = BimApplication.getInstance().getStartTime();
        final long costTime = System.currentTimeMillis() - startTime;
        // Stays for whatever remains of the 2000 ms, with a 1 ms minimum: started 1200 ms ago
        // gives 800 ms, while 2500 ms ago gives 1 ms.
        long stayTime = combineTotalTime - costTime > 0 ? combineTotalTime - costTime : 1;
        AppLogger.debug("SplashActivity", "splash跳转到正确目的地,已经花费的时间为：" + costTime + " 停留时间为：" + stayTime);
        return stayTime;
    }

    /**
     * 登录页面
     */
    @Override
    public void navigateToLogin() {
        AppLogger.info("跳转");
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                startActivity(new Intent(getContext(), LoginActivity.class));
                finish();
                timer.cancel();
            }
        };
        // Uses the same start-relative delay as navigateToNext but always goes to login, whatever
        // the token.
        timer.schedule(task, computeSplashDelay());
    }

    private String getAccessToken() {
        return PrefsStore.getString(ApiService.ACCESS_TOKEN);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released when the activity is destroyed and paused in onPause, so its
        // lifecycle follows the screen's.
        presenter.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    /**
     * The splash has no loading, content, empty or network state UI, so these SplashView callbacks
     * do nothing; only showError shows its text as a toast.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(String text) {
        super.showToast(text);
    }

    @Override
    public void showEmpty(String text) {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showServerError() {

    }
}

/*
 * Base for login input screens: view creation grabs the hosting LoginActivity and the input-method
 * service, and marks the screen prefilled when that activity already holds an account. Subclasses
 * pass text changes to onEditTextChanged and can start a 60-second resend countdown run by a Timer
 * thread posting to the UI thread. The soft keyboard is hidden on pause, on destroy and on a
 * downward swipe.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Selection;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.StringUtils;
import com.netease.bimdesk.ui.view.activity.LoginActivity;
import com.netease.bimdesk.ui.view.contract.BaseView;
import com.netease.bimdesk.ui.view.fragment.base.BaseFragment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description：登录页面父类
 */
public class LoginInputFragment extends BaseFragment implements BaseView {

    /**
     * Set in onCreateView and cleared in onDestroy; the cast requires a LoginActivity host.
     */
    protected LoginActivity loginActivity;
    private InputMethodManager inputMethodManager;
    /**
     * True from view creation until the first user-name change event, so the first change after a
     * prefill never moves focus.
     */
    protected boolean prefilled = false;
    protected String prefilledValue = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginActivity = (LoginActivity) getActivity();
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (!StringUtils.isEmpty(loginActivity.getAccount())) {
            prefilled = true;
            prefilledValue = loginActivity.getAccount();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showKeyboard(View v) {
        if (v == null)
            return;

        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Takes the window token from whichever view has focus; nothing happens when no view is
     * focused.
     */
    public void hideKeyboard() {
        View v = getActivity().getCurrentFocus();
        if (v != null)
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Only the user-name field is handled, and nextView must hold Editable text. Example: with
     * prefilled false, the 11th character moves focus to nextView with the cursor at its end; with
     * prefilled true, that event only clears the flag and the next change of 11 or more characters
     * jumps.
     */
    protected void onEditTextChanged(View view, String text, TextView nextView) {
        if (view.getId() == R.id.edt_user_name) {
            // 输入长度达到11位时将焦点移至下一个控件
            if (text.length() >= 11 && !prefilled) {
                nextView.requestFocus();
                Editable editable = (Editable) nextView.getText();
                Selection.setSelection(editable, editable.length());
            }
            if (prefilled) {
                prefilled = false;
            }
        }
    }

    /**
     * First tick fires after 1 ms, later ones every 1000 ms: the label reads 重发(59) almost at once
     * and 重发(0) after about 59 seconds, when the send button returns and the timer is cancelled.
     */
    protected void startResendCountdown(TextView sendButton, TextView countdownView) {
        sendButton.setVisibility(View.INVISIBLE);
        countdownView.setVisibility(View.VISIBLE);

        // 显示倒计时
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            private int remainingSeconds = 60;

            @Override
            public void run() {
                remainingSeconds--;
                FragmentActivity activity = getActivity();
                // A tick while detached from the activity is still counted but updates nothing; the
                // last one still stops the timer.
                if (activity == null) {
                    if (remainingSeconds <= 0) timer.cancel();
                    return;
                }
                if (remainingSeconds == 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sendButton.setVisibility(View.VISIBLE);
                            countdownView.setVisibility(View.INVISIBLE);
                        }
                    });
                    // Stops further ticks and the timer's thread. This tick still posts the text
                    // update below, onto the now hidden view.
                    timer.cancel();
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdownView.setText("重发(" + remainingSeconds + ")");
                    }
                });
            }
        };
        timer.scheduleAtFixedRate(timerTask, 1, 1000);
    }

    /**
     * Errors go to the base class toast, while this class's own showToast override does nothing.
     */
    @Override
    public void showErrorView(String message) {
        super.showToast(message);
    }

    @Override
    public void showToast(String msg) {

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
     * Keyboard is hidden before the activity reference is dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        loginActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * A scroll counts when it is mostly vertical and the finger is below its start point, i.e. a
     * downward swipe; default scroll handling still runs.
     */
    public class KeyboardHideGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (Math.abs(distanceY) > Math.abs(distanceX) && (e2.getY() > e1.getY())) {
                hideKeyboard();
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}

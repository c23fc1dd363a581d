/*
 * Logs a user in with a mobile number and an SMS code. The send button asks the login SDK for a
 * code and starts the resend countdown once the code is sent. The login button has the SDK check
 * the code, stores the returned account through UrsUtils, and passes the mobile number and the
 * account's token to LoginPresenter. onLoggedIn, the LoginView callback, then opens HomeActivity,
 * and any SDK error goes through Callback to the error view.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.domain.usecase.LoginUseCase;
import com.netease.bimdesk.ui.account.UrsUtils;
import com.netease.bimdesk.ui.contract.LoginView;
import com.netease.bimdesk.ui.presenter.LoginPresenter;
import com.netease.bimdesk.ui.view.activity.HomeActivity;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.URSAccount;

/**
 * Login by mobile and SMS code: the login SDK sends and verifies the code, then the app's server
 * gives the access token and Home opens.
 */
public class SmsLoginFragment extends LoginInputFragment implements LoginView {
    private EditText mobileView;
    private EditText codeView;
    private TextView sendView;
    private TextView countdownView;
    private LoginPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view this returns is not used; the page inflates its own layout on the next line.
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.sms_login_fragment, container, false);
        // Created with the view here and destroyed in onDestroy.
        presenter = new LoginPresenter(this, new LoginUseCase(getApplicationComponent().apiService()));
        mobileView = root.findViewById(R.id.edt_user_name);
        codeView = root.findViewById(R.id.edt_sms_code);
        sendView = root.findViewById(R.id.tv_send_code);
        countdownView = root.findViewById(R.id.tv_countdown);
        mobileView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onEditTextChanged(mobileView, s.toString(), codeView);
            }
        });
        // The text is set after the watcher is added, so a prefilled number also goes through
        // onEditTextChanged.
        if (prefilled) {
            mobileView.setText(prefilledValue);
        }
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts only in onSuccess; a failed request shows the error through
                // Callback, and nothing here touches the send button.
                URSdk.customize(new Callback() {
                    @Override
                    public void onSuccess(URSAPI ursapi, Object result, Object tag) {
                        startResendCountdown(sendView, countdownView);
                    }
                }).build().aquireSmsCode(mobile());
            }
        });
        root.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the SDK call, so it is already gone if the result
                // shows an error view.
                hideKeyboard();
                URSdk.customize(new Callback() {
                    @Override
                    public void onSuccess(URSAPI ursapi, Object result, Object tag) {
                        // The result of a successful code check is cast to URSAccount; the app's
                        // server receives that account's token, not the SMS code.
                        URSAccount account = (URSAccount) result;
                        UrsUtils.updateAccountInfo(account);
                        presenter.login(mobile(), account.getToken());
                    }
                }).build().vertifySmsCode(mobile(), codeView.getText().toString());
            }
        });
        return root;
    }

    /**
     * Read again on each call, so the number sent and the number checked are whatever the field
     * holds at that tap.
     */
    private String mobile() {
        return mobileView.getText().toString();
    }

    @Override
    public void onLoggedIn() {
        startActivity(new Intent(getActivity(), HomeActivity.class));
        // Finishing the activity takes the login screen off the back stack, so Back from Home does
        // not return here.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    /** A failed SDK call shows the message UrsUtils gives for its operation and code. */
    private abstract class Callback implements URSAPICallback {
        /**
         * type and message are ignored; the text shown comes only from the operation and the error
         * code.
         */
        @Override
        public void onError(URSAPI ursapi, int type, int code, Object message, Object tag) {
            showErrorView(UrsUtils.getErrorMessage(ursapi, code));
        }
    }
}

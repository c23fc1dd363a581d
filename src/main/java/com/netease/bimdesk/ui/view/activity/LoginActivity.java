package com.netease.bimdesk.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.bimdesk.R;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;
import com.netease.bimdesk.ui.view.fragment.SmsLoginFragment;

/**
 * The login screen: it hosts the SMS login page.
 */
public class LoginActivity extends BaseActivity {
    /** PrefsStore key of the mobile that logged in last. */
    public static final String KEY_LAST_ACCOUNT = "last-account";

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.login_container, new SmsLoginFragment()).commit();
        }
    }

    /** The mobile that logged in last, which the login page prefills. */
    public String getAccount() {
        return PrefsStore.getString(KEY_LAST_ACCOUNT);
    }
}

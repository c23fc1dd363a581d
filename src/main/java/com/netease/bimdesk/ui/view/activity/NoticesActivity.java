package com.netease.bimdesk.ui.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;
import com.netease.bimdesk.ui.view.fragment.NoticesCardFragment;

/**
 * The user's notices, by tab; tab 0, the notice cards (NoticesCardFragment), is the one tab. A tab
 * shows a badge with the count of its new notices.
 */
public class NoticesActivity extends BaseActivity {
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notices_activity);
        setBackText("返回");
        setToolbarTitle(R.string.notices_title);
        setRightButtonVisible(false);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.notices_container, NoticesCardFragment.newInstance()).commit();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** The count the current tab's badge shows; 0 hides it. */
    public void setTabBadge(int count) {
        TextView badge = findViewById(R.id.notices_tab_badge);
        badge.setText(String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}

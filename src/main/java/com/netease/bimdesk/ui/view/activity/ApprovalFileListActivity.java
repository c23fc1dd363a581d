/*
 * Shows the files of one approval, either as a list fragment or as a grid fragment. Launcher
 * writes the extras, and onCreate reads them under the same keys to set the toolbar and build the
 * page. The fragment is added only on a first start.
 */
package com.netease.bimdesk.ui.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;
import com.netease.bimdesk.ui.view.fragment.ApprovalFileGridFragment;
import com.netease.bimdesk.ui.view.fragment.ApprovalFileListFragment;

/**
 * The files of an approval, as a list or as a grid; started through {@link #launcher}.
 */
public class ApprovalFileListActivity extends BaseActivity {
    /**
     * One shared Launcher, so callers write ApprovalFileListActivity.launcher.launch(...).
     */
    public static final Launcher launcher = new Launcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_file_list_activity);
        Intent intent = getIntent();
        setToolbarTitle(intent.getStringExtra(Launcher.KEY_TITLE));
        setRightButtonVisible(false);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After a restore the fragment manager brings back the fragment it already had, and adding
        // another one would stack two pages.
        if (savedInstanceState != null) {
            return;
        }
        String prjId = intent.getStringExtra(Launcher.getKeyPrjId());
        String prsId = intent.getStringExtra(Launcher.getKeyPrsId());
        String status = intent.getStringExtra(Launcher.getKeyStatus());
        String date = intent.getStringExtra(Launcher.getKeyDate());
        // A missing type extra reads as 0.
        int type = intent.getIntExtra(Launcher.getKeyType(), 0);
        // A missing list extra reads as true, so the list fragment is the default.
        Fragment page = intent.getBooleanExtra(Launcher.KEY_LIST, true)
                ? ApprovalFileListFragment.companion.newInstance(prjId, prsId, status, date, type)
                : ApprovalFileGridFragment.companion.newInstance(prjId, prsId, status, date, type);
        getSupportFragmentManager().beginTransaction().add(R.id.approval_file_container, page).commit();
    }

    /**
     * Holds the extra keys used by both launch and onCreate. The id keys are exposed as methods,
     * so other code can read the same extras.
     */
    public static final class Launcher {
        private static final String KEY_LIST = "list";
        private static final String KEY_TITLE = "title";

        public static String getKeyPrjId() {
            return "prjId";
        }

        public static String getKeyPrsId() {
            return "prsId";
        }

        public static String getKeyStatus() {
            return "status";
        }

        public static String getKeyDate() {
            return "date";
        }

        public static String getKeyType() {
            return "type";
        }

        /** Opens the files of approval prsId of project prjId under title, as a list or a grid. */
        public void launch(Activity activity, boolean list, String prjId, String prsId, String title, String date, int type) {
            // The extras use the same keys that onCreate reads back.
            activity.startActivity(new Intent(activity, ApprovalFileListActivity.class)
                    .putExtra(KEY_LIST, list)
                    .putExtra(KEY_TITLE, title)
                    .putExtra(getKeyPrjId(), prjId)
                    .putExtra(getKeyPrsId(), prsId)
                    .putExtra(getKeyDate(), date)
                    .putExtra(getKeyType(), type));
        }
    }
}

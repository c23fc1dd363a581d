/*
 * Builds approval-file fragments for the grid display through a companion factory that stores
 * project id, process id, status, date and type as fragment arguments, under the key names
 * supplied by ApprovalFileListActivity.Launcher. On view teardown the base teardown runs first and
 * then the view cache is emptied.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.os.Bundle;

import com.netease.bimdesk.ui.view.activity.ApprovalFileListActivity;

import java.util.HashMap;

public final class ApprovalFileGridFragment extends BaseApprovalFileFragment {
    public static final Companion companion = new Companion();
    private HashMap viewCache;

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public static final class Companion {

        /**
         * Four strings and the int type go in under the launcher's keys, so any reader of these
         * arguments must use the same keys; null strings are stored as given.
         */
        public final ApprovalFileGridFragment newInstance(String prjId, String prsId, String status, String date, int type) {
            ApprovalFileGridFragment fragment = new ApprovalFileGridFragment();
            Bundle args = new Bundle();
            args.putString(ApprovalFileListActivity.Launcher.getKeyPrjId(), prjId);
            args.putString(ApprovalFileListActivity.Launcher.getKeyPrsId(), prsId);
            args.putString(ApprovalFileListActivity.Launcher.getKeyStatus(), status);
            args.putString(ApprovalFileListActivity.Launcher.getKeyDate(), date);
            args.putInt(ApprovalFileListActivity.Launcher.getKeyType(), type);
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }


    }
}

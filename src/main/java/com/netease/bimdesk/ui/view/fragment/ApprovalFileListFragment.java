/*
 * Creates approval-file fragments for the list display: the companion factory packs project id,
 * process id, status, date and type into the argument bundle under keys named by
 * ApprovalFileListActivity.Launcher. When the view is destroyed, base teardown runs before the
 * view cache is cleared, and a null cache is skipped.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.os.Bundle;

import com.netease.bimdesk.ui.view.activity.ApprovalFileListActivity;

import java.util.HashMap;

public final class ApprovalFileListFragment extends BaseApprovalFileFragment {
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
         * Uses the same five keys and value types as the grid fragment's factory, with type as the
         * only int value.
         */
        public final ApprovalFileListFragment newInstance(String prjId, String prsId, String status, String date, int type) {
            ApprovalFileListFragment fragment = new ApprovalFileListFragment();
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

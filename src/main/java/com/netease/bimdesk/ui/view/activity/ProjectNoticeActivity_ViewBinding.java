/*
 * Binds the views of a ProjectNoticeActivity to its fields: a counting edit box, a date text, a
 * note text and a load-state view. The constructor must see an inflated layout holding all four
 * ids. unbind then nulls every field and clears the target, and it can be called only once.
 */
package com.netease.bimdesk.ui.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.widget.BimLoadStateView;
import com.netease.bimdesk.ui.view.widget.CountEditView;

/**
 * 添加项目公告Activity（Binding）
 */
public class ProjectNoticeActivity_ViewBinding<T extends ProjectNoticeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ProjectNoticeActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each view is looked up by id under source and cast to the field's type; a missing id or
        // a wrong type fails at once, and the message names the field.
        target.mCountEditView = Utils.findRequiredViewAsType(source, R.id.count_edit_view, "field 'mCountEditView'", CountEditView.class);
        target.mEditDate = Utils.findRequiredViewAsType(source, R.id.edit_date, "field 'mEditDate'", TextView.class);
        target.mNoteView = Utils.findRequiredViewAsType(source, R.id.note_view, "field 'mNoteView'", TextView.class);
        target.mLoadStateView = Utils.findRequiredViewAsType(source, R.id.load_state_view, "field 'mLoadStateView'", BimLoadStateView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, because the target reference is cleared right after this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled in the same order they were assigned, so the activity no longer
        // holds on to views after it is unbound.
        target.mCountEditView = null;
        target.mEditDate = null;
        target.mNoteView = null;
        target.mLoadStateView = null;
    }
}

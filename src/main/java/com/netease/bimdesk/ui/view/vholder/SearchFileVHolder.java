/*
 * Shows one file search result. The constructor inflates the row, binds its views and passes the
 * more icon to TouchAreaUtils. bindResource writes the highlighted name, the icon and the path,
 * and attaches a popup for that resource to the more icon. A row bound with an empty name or path
 * keeps the earlier text in that view.
 */
package com.netease.bimdesk.ui.view.vholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.bimdesk.R;
import com.netease.bimdesk.base.util.FileUtils;
import com.netease.bimdesk.data.entity.ResourcesDTO;
import com.netease.bimdesk.domain.callback.ItemActionListener;
import com.netease.bimdesk.ui.account.DimenUtils;
import com.netease.bimdesk.ui.view.activity.SearchActivity;
import com.netease.bimdesk.ui.view.helper.TouchAreaUtils;
import com.netease.bimdesk.ui.view.widget.SearchPopWindow;

public class SearchFileVHolder extends BaseItemVHolder{

    @BindView
    TextView mFileName;
    @BindView
    ImageView mFileIcon;
    @BindView
    TextView mPath;
    @BindView
    ImageView mMore;

    public SearchFileVHolder(ViewGroup parent, ItemActionListener listener) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_file_item, parent, false), listener);
        ButterKnife.bind(this, itemView);
        // Must follow ButterKnife.bind, since mMore is null until then; the margin passed is 10 dp
        // converted to pixels.
        TouchAreaUtils.expand(itemView, mMore, DimenUtils.dp2px(10));
    }

    public void bindResource(final ResourcesDTO resource, String keyWords) {
        // A null resource leaves every view unchanged, including the more icon's old listener.
        if (resource != null) {
            if (!TextUtils.isEmpty(resource.getName())) {
                // highlight is inherited; it gets the full name, the search keywords and a colour
                // string in #RRGGBB form.
                mFileName.setText(highlight(resource.getName(), keyWords, "#e63981"));
            }
            mFileIcon.setImageURI(FileUtils.getFileIcon(false, false, resource.getType(),
                    resource.getSuffix(), 0, resource.getThumbnail()));
            if (!TextUtils.isEmpty(resource.getPath())) {
                mPath.setText(resource.getPath());
            }
            // The listener is replaced on each bind so it captures the current resource, and each
            // tap builds a new popup.
            mMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchPopWindow searchPopWindow = new SearchPopWindow(itemView.getContext(), resource);
                    // The cast requires the row's context to be a SearchActivity; any other host
                    // throws ClassCastException.
                    searchPopWindow.show((SearchActivity) itemView.getContext(), itemView.getRootView());
                }
            });
        }
    }

}

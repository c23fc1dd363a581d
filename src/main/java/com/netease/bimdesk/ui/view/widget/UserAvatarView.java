package com.netease.bimdesk.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.bimdesk.R;
import com.netease.bimdesk.data.entity.UserDTO;

/**
 * A user's avatar: the image at the user's avatar address, or the plain placeholder where the user
 * has none. The user's name is the view's description.
 */
public class UserAvatarView extends SimpleDraweeView {

    public UserAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setPlaceholderImage(R.drawable.avatar_placeholder);
    }

    public void bindAvatar(String avatarUrl, String name) {
        setContentDescription(name);
        setImageURI(avatarUrl == null || avatarUrl.isEmpty() ? null : avatarUrl);
    }

    public void setUserAvatar(UserDTO user) {
        if (user == null) {
            bindAvatar(null, null);
        } else {
            bindAvatar(user.getAvatar(), user.getDisplayName());
        }
    }
}

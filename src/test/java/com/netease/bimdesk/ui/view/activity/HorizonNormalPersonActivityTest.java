/*
 * Builds HorizonNormalPersonActivity from three members passed as the userList extra, lays its
 * list out at 1080 by 1920, and checks each row's name and what a tap on it does. member parses a
 * UserDTO from JSON and wraps it in a BaseVO of the member type the adapter expects.
 */
package com.netease.bimdesk.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.bimdesk.R;
import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.ui.view.adapter.ResourceAdapter;
import com.netease.bimdesk.ui.vo.BaseVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The project members and the member popup. */
@RunWith(RobolectricTestRunner.class)
public class HorizonNormalPersonActivityTest {

    private static BaseVO member(String json) {
        return new BaseVO(ResourceAdapter.TYPE_MEMBER, new Gson().fromJson(json, UserDTO.class));
    }

    @Test
    public void listsMembersAndTapOpensPopupForMembersWithAccount() {
        ArrayList<BaseVO> members = new ArrayList<>();
        // The first member has both a name and a trueName, and its row shows the trueName. The
        // second has only a name, so its row shows that name and it has no account.
        members.add(member("{\"account\":\"zhang@bim\",\"name\":\"zhang\",\"trueName\":\"张工\"}"));
        members.add(member("{\"name\":\"guest\"}"));
        members.add(member("{\"account\":\"li@bim\",\"name\":\"李工\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HorizonNormalPersonActivity.class)
                .putExtra("userList", members);
        HorizonNormalPersonActivity activity =
                Robolectric.buildActivity(HorizonNormalPersonActivity.class, intent).setup().get();
        assertEquals("项目成员", ((TextView) activity.findViewById(R.id.common_center_title_tv)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.list);
        // The list is measured and laid out by hand so the RecyclerView creates its child rows. At
        // this size all three fit, so child index equals member index.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getChildCount());
        assertEquals("张工", name(list, 0));
        assertEquals("guest", name(list, 1));
        assertEquals("李工", name(list, 2));

        // Tapping the member without an account shows no popup at all.
        list.getChildAt(1).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        list.getChildAt(2).performClick();
        // Tapping a member with an account opens a showing popup that carries that account.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("li@bim", ((TextView) popup.getContentView().findViewById(R.id.tv_member_account)).getText().toString());
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_member_name)).getText().toString();
    }
}

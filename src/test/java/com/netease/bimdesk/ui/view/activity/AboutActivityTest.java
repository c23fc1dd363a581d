/*
 * Checks AboutActivity after a full setup: the version and title text, the intents the phone and
 * email rows start, the three clickable spans in the statement, and the back button. Started
 * intents are read from ShadowActivity.getNextStartedActivity, which hands back each one once and
 * in order, so each click is followed by exactly one read.
 */
package com.netease.bimdesk.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.data.ServerUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void rowsDialMailOpenTheThreeLinksAndBackCloses() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        assertEquals(activity.getString(R.string.app_name) + " 0.23.0.0080J",
                ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());
        assertEquals("关于", ((TextView) activity.findViewById(R.id.common_center_title_tv)).getText().toString());

        activity.findViewById(R.id.rl_phone).performClick();
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());

        activity.findViewById(R.id.rl_email).performClick();
        Intent mail = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());

        TextView statement = activity.findViewById(R.id.tv_statement);
        Spanned text = (Spanned) statement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The loop pairs spans with expected rows by index, so the spans must come back in the
        // order the rows are listed.
        assertEquals(3, links.length);
        String[][] expected = {
                {"服务条款", ServerUrls.BASE_URL + "m/agreement.html"},
                {"隐私策略", ServerUrls.BASE_URL + "m/agreement2.html"},
                {"反侵权声明", ServerUrls.BASE_URL + "m/agreement3.html"}};
        for (int i = 0; i < links.length; i++) {
            // The text each span covers must equal its title.
            assertEquals(expected[i][0], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            // Clicking a span starts WebViewActivity with that same text as its title and with a
            // page under ServerUrls.BASE_URL as its url.
            links[i].onClick(statement);
            Intent page = shadow.getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(expected[i][0], page.getStringExtra(WebViewActivity.EXTRA_TITLE));
            assertEquals(expected[i][1], page.getStringExtra(WebViewActivity.EXTRA_URL));
        }

        // The left arrow in the common title bar finishes the activity.
        activity.findViewById(R.id.common_title_left_btn_with_arrow).performClick();
        assertTrue(activity.isFinishing());
    }
}

/*
 * Shows an about screen with a toolbar back action, the app name followed by a fixed version
 * label, phone and email rows handed to ContactUtils, and a statement in which three named phrases
 * become links that open WebViewActivity on server pages. Each setup step in onCreate touches
 * bound views, so all of them run after the layout is inflated and bound.
 */
package com.netease.bimdesk.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.LinkClickableSpan;
import com.netease.bimdesk.data.ServerUrls;
import com.netease.bimdesk.ui.account.ContactUtils;
import com.netease.bimdesk.ui.view.activity.base.BaseActivity;
import com.netease.bimdesk.ui.view.text.ClickableMovementMethod;

public class AboutActivity extends BaseActivity {
  /**
   * Each page URL is ServerUrls.BASE_URL with the relative path appended directly; no separator is
   * inserted between them.
   */
  public static final String TERMS_URL = ServerUrls.BASE_URL + "m/agreement.html";
  public static final String PRIVACY_URL = ServerUrls.BASE_URL + "m/agreement2.html";
  public static final String DISCLAIMER_URL = ServerUrls.BASE_URL + "m/agreement3.html";

  @BindView(R.id.rl_phone)
  RelativeLayout mPhoneLayout;
  @BindView(R.id.rl_email)
  RelativeLayout mEmailLayout;
  @BindView(R.id.tv_phone_number)
  TextView mPhoneNumber;
  @BindView(R.id.tv_app_version)
  TextView mAppVersion;
  @BindView(R.id.tv_statement)
  TextView mStatement;

  /**
   * A null context is ignored and nothing is started, so callers need not check it first.
   */
  public static void launch(Context context) {
    if (context == null) {
      return;
    }
    context.startActivity(new Intent(context,AboutActivity.class));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.about_activity);
    // Binding must follow setContentView, because the view ids are looked up in the inflated
    // layout.
    ButterKnife.bind(this);
    setupToolbar();
    setupViews();
    setupClickListeners();
  }

  /**
   * Both rows hand the work to ContactUtils and pass the activity itself as the context.
   */
  private void setupClickListeners() {
    mPhoneLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        ContactUtils.callPhone(AboutActivity.this, "0000-00000000", null);
      }
    });
    mEmailLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        ContactUtils.sendEmail(AboutActivity.this, "support@mail.example");
      }
    });
  }

  private void setupViews() {
    // The label is the app_name string, then a space and a fixed version text.
    mAppVersion.setText(getResources().getString(R.string.app_name) + " 0.23.0.0080J");
    mStatement.setText(
        buildStatementText(getResources().getString(R.string.about_statement), this, mStatement));
  }

  private void setupToolbar() {
    setBackText("返回");
    setToolbarTitle("关于");
    setRightButtonVisible(false);
    setOnBackClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  /**
   * Returns the statement with three clickable spans, and also configures textView as a side
   * effect, so the returned text belongs on that same view. Each phrase must occur in text:
   * indexOf returns -1 for a missing phrase, which gives a range such as -1 to 3 that setSpan
   * rejects with an exception. Only the first occurrence of each phrase is linked.
   */
  public static SpannableStringBuilder buildStatementText(String text, final Context context,TextView textView) {
    SpannableStringBuilder statementContent = new SpannableStringBuilder(text);
    // Without this movement method, taps on the text are not passed to the ClickableSpans.
    textView.setMovementMethod(ClickableMovementMethod.getInstance());
    textView.setFocusable(false);
    textView.setClickable(false);
    textView.setLongClickable(false);
    //组装服务条款超链接,此处关注SpannableStringBuilder会比SpannedString多出setSpan一个方法
    int start = text.indexOf("服务条款");
    // Example: if the phrase starts at index 10, its four characters give the span 10 to 14, with
    // the end exclusive.
    int end = start + "服务条款".length();
    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from joining the link; a tap
    // opens the terms page, titled with the same phrase.
    statementContent.setSpan(new LinkClickableSpan(context) {
      @Override public void onClick(View widget) {
        WebViewActivity.launch(context, "服务条款", TERMS_URL);
      }
    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    //组装隐私策略超链接
    start = text.indexOf("隐私策略");
    end = start + "隐私策略".length();
    statementContent.setSpan(new LinkClickableSpan(context) {
      @Override public void onClick(View widget) {
        WebViewActivity.launch(context, "隐私策略", PRIVACY_URL);
      }
    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    //组装反侵权超链接
    start = text.indexOf("反侵权声明");
    end = start + "反侵权声明".length();
    statementContent.setSpan(new LinkClickableSpan(context) {
      @Override public void onClick(View widget) {
        WebViewActivity.launch(context, "反侵权声明", DISCLAIMER_URL);
      }
    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return statementContent;
  }
}

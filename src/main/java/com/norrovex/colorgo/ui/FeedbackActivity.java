/*
 * Collects a required feedback message and an optional contact, sends them as one logged event,
 * confirms with a toast and closes the screen; BaseActivity calls the view, title bar and listener
 * hooks.
 */
package com.norrovex.colorgo.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norrovex.colorgo.R;
import com.norrovex.colorgo.manager.SlsLogger;
import com.norrovex.colorgo.ui.base.BaseActivity;
import com.norrovex.colorgo.ui.titlebar.TitleBar;
import com.norrovex.colorgo.ui.titlebar.TitleBarStyles;
import com.norrovex.colorgo.util.ToastUtil;

public class FeedbackActivity extends BaseActivity {

    private EditText contentInput;
    private EditText contactInput;

    private void submitFeedback(Object obj) throws Exception {
        // Both fields are trimmed, so a message of only spaces counts as empty.
        String content = contentInput.getText().toString().trim();
        String contact = contactInput.getText().toString().trim();

        // Only the message is required, and an empty contact is still sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.tip_feedback);
            return;
        }

        // Fields are joined with pipes, e.g. message "Slow" and contact "" give
        // "content|Slow|contact|", tagged with "FeedbackActivity".
        SlsLogger.getInstance().logEvent("feedback","content|" + content + "|contact|" + contact, FeedbackActivity.class.getSimpleName());
        ToastUtil.showToast(R.string.feedback_submit_success);
        finish();
    }

    @Override
    protected View createContentView(ViewGroup container, LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_feedback, container, false);
    }

    @Override
    protected void configureTitleBar(TitleBar titleBar) {
        titleBar.setStyle(TitleBarStyles.defaultStyle());
        titleBar.setTitle(R.string.title_feedback);
    }

    @Override
    protected void bindViews(Bundle savedInstanceState, View contentView) {
        contentInput = findViewById(R.id.etMessage);
        contactInput = findViewById(R.id.etPhone);
    }

    @Override
    protected void setupListeners() {
        // Each tap on the submit view runs submitFeedback, and the emitted value is ignored.
        clicks(R.id.tvSubmit).subscribe(this::submitFeedback);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // No dynamic data to load for this screen.
    }
}

/*
 * Collects a feedback subject and body, checks them, and passes them to an email app chosen by the
 * user. The send button's click handler reads both text fields and stops with a toast at the first
 * failed check. When all checks pass, it builds a mail-sending intent with fixed recipients and
 * shows a chooser. The other overrides supply the layout, the toolbar title and the back action to
 * the base activity.
 */
package cn.com.ralvonix.homes.activity.app_setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.ralvonix.homes.R;
import cn.com.ralvonix.homes.base.BaseToolBarActivity;

public class FeedbackActivity extends BaseToolBarActivity {


    @BindView(R.id.feedback_subject_et)
    EditText feedbackSubjectEt;
    @BindView(R.id.feedback_content_et)
    EditText feedbackContentEt;
    @BindView(R.id.feedback_send_btn)
    Button feedbackSendBtn;

    @Override
    protected void initData() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setTitleText() {
        zjTitle.setText(R.string.feedback_Feedback);
    }

    @Override
    protected void clickNavigation(View v) {
        finish();
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feedback;
    }

    /**
     * Bound to the send button through the binding class, which forwards debounced clicks here.
     */
    @OnClick(R.id.feedback_send_btn)
    public void onClick(View view) {
        if (view.getId() == R.id.feedback_send_btn) {
            //点击反馈

            String subject = feedbackSubjectEt.getText().toString();
            String content = feedbackContentEt.getText().toString();
            // Checks run in order (subject empty, content empty, content too short), so only the
            // first failure shows a toast.
            if (TextUtils.isEmpty(subject)) {
                showToast(R.string.subject_not_empty);
                return;
            }
            if (TextUtils.isEmpty(content)) {
                showToast(R.string.content_not_empty);
                return;
            }

            // Counts UTF-16 chars, so a 9-character body is rejected and a 10-character body
            // passes.
            if (content.length() < 10) {
                showToast(R.string.subject_10);
                return;
            }

            Uri uri = Uri.parse("mailto:feedback@mail.example");
            String[] cc = {"support@mail.example", "feedback@mail.example"};
            // ACTION_SENDTO with a mailto URI limits the handlers to email apps; the CC, subject
            // and body travel as standard extras.
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_CC, cc); // 抄送人
            intent.putExtra(Intent.EXTRA_SUBJECT, subject); // 主题
            intent.putExtra(Intent.EXTRA_TEXT, content); // 正文
            // Wrapping the intent in a chooser makes the system ask for an app each time, instead
            // of using a saved default.
            startActivity(Intent.createChooser(intent, "Please select mail application!"));
        }
    }

}

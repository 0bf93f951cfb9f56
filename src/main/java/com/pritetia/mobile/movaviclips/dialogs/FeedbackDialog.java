/*
 * Title-less feedback dialog that offers several contact channels and reports each step to
 * EventTracker. Each channel handler tracks its event and tries to launch an external activity.
 * Only when that launch succeeds does it dismiss the dialog and call the optional FeedbackListener
 * with true. The close handler dismisses and reports false. The package-private handlers are wired
 * to buttons by FeedbackFragment.
 */
package com.pritetia.mobile.movaviclips.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.freeimovie.hdclips.movieediting.movie.R;

import tracking.EventTracker;

public class FeedbackDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        EventTracker.track(new EventTracker.FeedbackOpenedEvent());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView feedbackTextMessage = (TextView) getView().findViewById(R.id.feedbackMessage);
        feedbackTextMessage.setText(getString(R.string.text_content_dialog_feedback_main, new Object[]{}));
    }

    @Override
    public void onStart() {
        // Set before super.onStart, which shows the dialog, so a tap outside never dismisses it
        // and only the handlers below do.
        getDialog().setCanceledOnTouchOutside(false);
        super.onStart();
    }

    /**
     * Optional; it may stay null, and every handler checks it before calling.
     */
    private FeedbackListener listener;

    public void setListener(FeedbackListener listener) {
        this.listener = listener;
    }

    void onCloseClicked() {
        dismiss();
        EventTracker.track(new EventTracker.FeedbackClosedEvent());
        if (listener != null) {
            listener.onFinished(false);
        }
    }

    void onSmsClicked() {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms",
                "", null));
        EventTracker.track(new EventTracker.FeedbackSmsEvent());
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            return;
        }
        // The state-loss variant is used because the launched activity may already have caused the
        // host's state to be saved.
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onFinished(true);
        }
    }

    void onEmailClicked() {
        // ACTION_SENDTO with a mailto: URI limits the choice to email apps; the subject comes from
        // a string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.text_content_dialog_feedback_email_subject, new Object[]{}));
        EventTracker.track(new EventTracker.FeedbackEmailEvent());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return;
        }
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onFinished(true);
        }
    }

    /**
     * The page URI is read from a string resource rather than written inline.
     */
    void onTelegramClicked() {
        Intent tm = new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.uri_feedback_page_telegram)));
        EventTracker.track(new EventTracker.FeedbackTelegramEvent());
        try {
            startActivity(tm);
        } catch (ActivityNotFoundException e) {
            return;
        }
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onFinished(true);
        }
    }

    void onVkClicked() {
        Intent tm = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/feedback_page"));
        EventTracker.track(new EventTracker.FeedbackVkEvent());
        try {
            startActivity(tm);
        } catch (ActivityNotFoundException e) {
            return;
        }
        dismissAllowingStateLoss();
        if (listener != null) {
            listener.onFinished(true);
        }
    }

    public interface FeedbackListener {
        void onFinished(boolean feedbackSent);
    }
}

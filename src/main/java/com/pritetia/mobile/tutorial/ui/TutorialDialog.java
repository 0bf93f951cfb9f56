/*
 * Shows the tutorial text in an AlertDialog whose Close button has a null handler, so pressing it
 * only dismisses the dialog; Back and outside touches dismiss it too, and all of them end in
 * onDismiss.
 */
package com.pritetia.mobile.tutorial.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.freeimovie.hdclips.movieediting.movie.R;

/** A short how-to with a Close button; closing it in any way calls onClosed once. */
public class TutorialDialog extends DialogFragment {
    public interface Listener {
        void onClosed();
    }

    /**
     * Not kept across recreation: a restored dialog has no listener until setListener is called
     * again.
     */
    private Listener listener;
    /**
     * Set on the first dismissal that has a listener; a dismissal without one leaves it false.
     */
    private boolean closed;

    public static TutorialDialog newInstance() {
        return new TutorialDialog();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity(), R.style.VideoEditorAppTheme_Dialog)
                .setMessage(R.string.tutorial_text)
                .setPositiveButton(R.string.tutorial_close, null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!closed && listener != null) {
            closed = true;
            listener.onClosed();
        }
    }
}

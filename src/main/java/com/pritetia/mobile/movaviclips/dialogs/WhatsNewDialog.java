/*
 * Title-less what's-new dialog that styles its texts with a bundled font and tells an optional
 * listener when it goes away. Both button handlers only dismiss. The listener is called from
 * onDismiss, so it also fires for any other dismissal.
 */
package com.pritetia.mobile.movaviclips.dialogs;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.freeimovie.hdclips.movieediting.movie.R;

public class WhatsNewDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up after super.onStart, once the dialog exists and holds its content; the font is
        // loaded again on every onStart.
        TextView textView = (TextView) getDialog().findViewById(R.id.whatsnewText);
        TextView headerTextView = (TextView) getDialog().findViewById(R.id.whatsnewHeaderText);

        // createFromAsset throws if the font asset is missing.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/bebas_neue_bold.otf");

        textView.setTypeface(font);
        headerTextView.setTypeface(font);

        getDialog().setCanceledOnTouchOutside(false);
    }

    void onCloseClicked() {
        dismissAllowingStateLoss();
    }

    void onTryClicked() {
        dismissAllowingStateLoss();
    }

    /**
     * Contract for interacting with this dialog
     */
    public interface DismissListener {
        void onDismissed();
    }

    private DismissListener listener;

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismissed();
        }
    }
}

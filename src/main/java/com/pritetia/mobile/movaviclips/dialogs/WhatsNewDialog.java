package com.pritetia.mobile.movaviclips.dialogs;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.freeimovie.hdclips.movieediting.movie.R;

public class WhatsNewDialog extends DialogFragment {

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        a(1, 0);
    }

    @Override
    public void ac() {
        super.ac();
        TextView textView = (TextView) c().findViewById(R.id.whatsnewText);
        TextView headerTextView = (TextView) c().findViewById(R.id.whatsnewHeaderText);

        Typeface font = Typeface.createFromAsset(O().getAssets(), "fonts/bebas_neue_bold.otf");

        textView.setTypeface(font);
        headerTextView.setTypeface(font);

        c().setCanceledOnTouchOutside(false);
    }

    void onCloseClicked() {
        E_();
    }

    void onTryClicked() {
        E_();
    }

    /**
     * Контракт для взаимодействия с этим диалогом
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

/*
 * Lists every AspectRatio constant as a single-choice item, checks the ratio passed to
 * newInstance, and reports the tapped ratio or a cancel to the listener. The current ratio travels
 * through the arguments as its constant name and is turned back into a constant with valueOf.
 */
package views.ratio;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pritetia.mobile.Utils.AspectRatio;

/** Offers the four frame shapes, the project's current one checked. */
public class AspectRatioDialog extends DialogFragment {
    public interface Listener {
        void onRatioSelected(AspectRatio aspectRatio);

        void onCancel();
    }

    private Listener listener;

    public static AspectRatioDialog newInstance(AspectRatio aspectRatio) {
        AspectRatioDialog dialog = new AspectRatioDialog();
        Bundle args = new Bundle();
        args.putString("ratio", aspectRatio.name());
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        AspectRatio[] ratios = AspectRatio.values();
        CharSequence[] labels = new CharSequence[ratios.length];
        for (int i = 0; i < ratios.length; i++) {
            // A label is the constant name without its first six characters, with each x written
            // as a colon.
            labels[i] = ratios[i].name().substring(6).replace('x', ':');
        }
        // The constant's ordinal serves as the checked index because the labels follow values()
        // order.
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(labels, AspectRatio.valueOf(getArguments().getString("ratio")).ordinal(),
                        (d, which) -> listener.onRatioSelected(ratios[which]))
                .setNegativeButton("Cancel", (d, which) -> listener.onCancel())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onCancel();
    }
}

/*
 * Builds an alert with Import and Record items and a Cancel button, and sends the user's answer to
 * the listener. The Cancel button and cancelling the dialog both report onCancel. close lets
 * DismissibleFragment callers dismiss it.
 */
package views.insert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.pritetia.mobile.Utils.DismissibleFragment;

/** Asks whether the first files come from the gallery or the camera. */
public class InsertChoiceDialog extends DialogFragment implements DismissibleFragment {
    public interface Listener {
        void onImportSelected();

        void onRecordSelected();

        void onCancel();
    }

    private Listener listener;

    public static InsertChoiceDialog newInstance(Rect anchor) {
        InsertChoiceDialog dialog = new InsertChoiceDialog();
        Bundle args = new Bundle();
        args.putParcelable("anchor", anchor);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Must be called before the dialog is shown, because every callback uses the listener
     * directly.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        return new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{"Import", "Record"}, (d, which) -> {
                    // Index 0 is Import; any other index counts as Record.
                    if (which == 0) {
                        listener.onImportSelected();
                    } else {
                        listener.onRecordSelected();
                    }
                })
                .setNegativeButton("Cancel", (d, which) -> listener.onCancel())
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onCancel();
    }

    @Override
    public void close() {
        dismiss();
    }
}

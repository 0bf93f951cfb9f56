/*
 * Warns that rotating a cropped clip resets its crop. Rotate calls the listener's onConfirm, while
 * Cancel and back only close the dialog.
 */
package views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** Asks before rotating a cropped clip, whose crop is then reset. */
public class ResetCropAfterRotateDialog extends DialogFragment {
    public interface Listener {
        void onConfirm();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        // The listener is read at tap time, so setListener must be called before the dialog is
        // used.
        return new AlertDialog.Builder(getActivity())
                .setMessage("Rotating resets the crop of this clip.")
                .setPositiveButton("Rotate", (d, which) -> listener.onConfirm())
                .setNegativeButton("Cancel", null)
                .create();
    }
}

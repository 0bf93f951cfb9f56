/*
 * Shows a non-cancellable question about whether clip crops are reset for a new aspect ratio.
 * Reset goes to the listener's onResetCrop and Keep to onKeepCrop.
 */
package views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** Asks whether the clips' crops are reset or kept when the frame shape changes. */
public class ResetCropAfterAspectRatioDialog extends DialogFragment {
    public interface Listener {
        void onResetCrop();

        void onKeepCrop();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle state) {
        // Back and outside taps cannot close it without an answer.
        setCancelable(false);
        // The listener is read when a button is tapped, so setListener must have run by then.
        return new AlertDialog.Builder(getActivity())
                .setMessage("Reset the crop of the clips for the new frame?")
                .setPositiveButton("Reset", (d, which) -> listener.onResetCrop())
                .setNegativeButton("Keep", (d, which) -> listener.onKeepCrop())
                .create();
    }
}

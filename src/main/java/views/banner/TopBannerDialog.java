/*
 * Shows a caller-chosen layout as a dialog pinned to the top of the screen, full width, without
 * dimming the screen or blocking touches elsewhere. newInstance stores the layout and the lifetime
 * in the arguments. onCreateView inflates the layout, forwards clicks on banner_root to the
 * listener and schedules the dismissal on a main-thread handler, which onDestroyView clears.
 */
package views.banner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.support.v4.app.DialogFragment;

import com.freeimovie.hdclips.movieediting.movie.R;

/** A banner at the top of the screen that passes clicks on and closes itself after some seconds. */
public class TopBannerDialog extends DialogFragment {
    public interface Listener {
        void onBannerClick();
    }

    /**
     * Bound to the main looper, so the delayed dismissal runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public static TopBannerDialog newInstance(int layoutResId, int seconds) {
        Bundle args = new Bundle();
        args.putInt("layout", layoutResId);
        args.putInt("seconds", seconds);
        TopBannerDialog dialog = new TopBannerDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt("layout"), container, false);
        view.findViewById(R.id.banner_root).setOnClickListener(v -> {
            // With no listener set, clicks do nothing.
            if (listener != null) listener.onBannerClick();
        });
        // Seconds times 1000L is computed as a long, so 5 gives 5000 ms. The state-loss variant
        // lets the dismissal run even after the activity saved its state.
        handler.postDelayed(this::dismissAllowingStateLoss, getArguments().getInt("seconds") * 1000L);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The editor under the banner stays usable.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onDestroyView() {
        // Drops the pending dismissal so it cannot fire after the view is gone, for example when
        // the banner is closed early.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}

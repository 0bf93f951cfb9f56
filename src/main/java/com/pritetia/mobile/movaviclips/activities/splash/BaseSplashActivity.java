/*
 * Splash gate that opens the main screen only after both a 2.5 second timer and native media
 * loading have reported ready, and that closes with a toast when loading fails. onResume starts
 * the timer and, when the OpenGL version is at least 3, registers for MediaCore callbacks and
 * starts loading. onPause cancels the timer, unregisters and stops loading. readyCount counts
 * ready signals per instance, while the static loadFailed flag is shared by every instance.
 */
package com.pritetia.mobile.movaviclips.activities.splash;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.OglManager.OglManager;
import com.pritetia.mobile.media_core.MediaCore;
import com.pritetia.mobile.media_core.MediaCoreListener;
import com.pritetia.mobile.movaviclips.activities.main.ActivityMain_;

import java.util.Timer;
import java.util.TimerTask;

public class BaseSplashActivity extends AppCompatActivity implements MediaCoreListener {

    private int readyCount = 0;
    /**
     * Private and only ever set to true, so after one failure every later onResume fails at once
     * for the life of the process.
     */
    private static boolean loadFailed;
    private Timer timer = new Timer();

    @Override
    protected void onResume() {
        super.onResume();
        if (loadFailed) {
            onLoadFailed();
            return;
        }
        if (MediaCore.isLoaded()) {
            openMainActivity();
            return;
        }

        // A cancelled java.util.Timer rejects new tasks with IllegalStateException, so a fresh
        // Timer replaces the one that an earlier onPause cancelled.
        timer.cancel();
        timer = new Timer();
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onMediaReady();
                        }
                    });
                }
            },2500);
        } catch (IllegalStateException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            onLoadFailed();
        }

        if (OglManager.getVersion(this) < 3) {
            onLoadFailed();
        } else {
            MediaCore.addListener(this);
            MediaCore.load();
        }
    }

    @Override
    protected void onPause() {

        timer.cancel();
        MediaCore.removeListener(this);
        MediaCore.stopLoading();
        super.onPause();

    }

    @Override
    public void onStatusChanged(final int status) {
    }

    // Called once by the splash timer and once by the media core; the main screen opens after both.
    @Override
    public void onMediaReady() {
        if (!loadFailed) {
            // Example: the first signal raises readyCount from 0 to 1 and does nothing; the second
            // raises it to 2, which passes the check.
            if (++readyCount > 1) {
                openMainActivity();
            }
        }
    }

    @Override
    public void onLoadFailed() {
        loadFailed = true;
        timer.cancel();
        Toast.makeText(this, R.string.text_content_report_native_load_failed_toast_message, Toast.LENGTH_LONG).show();
        finish();
    }

    private void openMainActivity() {
        startActivity(new Intent(this, ActivityMain_.class));
        finish();
    }
}

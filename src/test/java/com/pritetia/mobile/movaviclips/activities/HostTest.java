package com.pritetia.mobile.movaviclips.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Interfaces.local.ITimelineModel;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.movaviclips.activities.main.ActivityMain_;
import com.pritetia.mobile.movaviclips.activities.splash.ActivitySplash_;
import com.pritetia.mobile.movaviclips.editor.TimelineFragment;
import com.pritetia.mobile.segmentedseekbar.SegmentedSeekBar;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import support.EditorTestSupport;

@RunWith(RobolectricTestRunner.class)
public class HostTest {
    private Activity splash(int gl) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = gl << 16;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        return Robolectric.buildActivity(ActivitySplash_.class).setup().get();
    }

    @Test
    public void splashOpensMainScreenWhenTimerAndEngineAreReady() throws Exception {
        Activity splash = splash(3);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(ActivityMain_.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithGlEs2ShowsLoadFailedAndFinishes() {
        Activity splash = splash(2);
        assertEquals(splash.getString(R.string.text_content_report_native_load_failed_toast_message), ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void pickedFilesBecomeClips() throws Exception {
        ActivityMain_ main = EditorTestSupport.startMain();
        File video = EditorTestSupport.video("a.mp4", 3000, 1280, 720);
        File picture = EditorTestSupport.picture("b.png", 64, 48);
        Uri content = Uri.parse("content://media/pick/b.png");
        shadowOf(main.getContentResolver()).registerInputStream(content, new FileInputStream(picture));
        main.importMedia(0);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        ClipData clips = ClipData.newRawUri("", Uri.fromFile(video));
        clips.addItem(new ClipData.Item(content));
        Intent result = new Intent();
        result.setClipData(clips);
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        ITimelineModel model = (ITimelineModel) EditorTestSupport.editor(main).getTimeline();
        assertEquals(2, model.getClipCount());
        assertEquals(new File(main.getFilesDir(), "media/b.png").getPath(), model.getClip(1).path);
    }

    @Test
    public void saveOpensPreviewThatPlaysSeeksAndGoesBack() throws Exception {
        TimelineFragment editor = EditorTestSupport.startWithClips();
        Activity main = editor.getActivity();
        main.getActionBar().getCustomView().findViewById(R.id.menu_save).performClick();
        ShadowLooper.idleMainLooper();
        View preview = main.getFragmentManager().findFragmentByTag("PREVIEW").getView();
        long duration = editor.getTimeline().getDuration();
        assertEquals("Preview", main.getActionBar().getTitle());
        SegmentedSeekBar seekBar = preview.findViewById(R.id.previewSeekbar);
        assertEquals(duration / 1000, seekBar.getMax());
        assertArrayEquals(new int[]{4000}, seekBar.getDividers());
        assertEquals(com.pritetia.mobile.Utils.TimeFormatter.formatTime(duration),
                ((TextView) preview.findViewById(R.id.previewTextDuration)).getText().toString());
        preview.findViewById(R.id.previewPlayerLayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertTrue(seekBar.getProgress() > 0);
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(main.getFragmentManager().findFragmentByTag("PREVIEW"));
        assertNotNull(editor.getView());
    }

    @Test
    public void savingWritesTheProjectAndOffersFeedback() throws Exception {
        TimelineFragment editor = EditorTestSupport.startWithClips();
        EditorActivity main = (EditorActivity) editor.getActivity();
        main.startSaving();
        ShadowLooper.idleMainLooper();
        String toast = ShadowToast.getTextOfLatestToast();
        File out = new File(toast.substring(toast.indexOf('/')));
        String listing = new String(Files.readAllBytes(out.toPath()));
        assertTrue(listing, listing.contains("clip.mp4") && listing.contains("photo.png") && listing.contains("watermark"));
        DialogFragment feedback = (DialogFragment) main.getFragmentManager().findFragmentByTag("FEEDBACK");
        feedback.getDialog().findViewById(R.id.feedbackSmsButton).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("sms", shadowOf(main).getNextStartedActivity().getData().getScheme());
        assertNull(main.getFragmentManager().findFragmentByTag("FEEDBACK"));
    }

    @Test
    public void whatsNewShowsOncePerVersion() {
        ActivityMain_ first = EditorTestSupport.startMain();
        DialogFragment whatsNew = (DialogFragment) first.getFragmentManager().findFragmentByTag("WHATS_NEW");
        whatsNew.getDialog().findViewById(R.id.whatsnewButtonClose).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(EditorTestSupport.startMain().getFragmentManager().findFragmentByTag("WHATS_NEW"));
    }
}

/*
 * Keeps one editor fragment in the container under the EDITOR tag, and on save swaps in a preview
 * under PREVIEW on the back stack. Picked or recorded media come back through onActivityResult,
 * which turns every returned URI into a local file and hands the list to the editor. Purchase
 * results reach both fragments because the activity registers with BillingService in onCreate and
 * unregisters in onDestroy.
 */
package com.pritetia.mobile.movaviclips.activities;

import Interfaces.IEditorHost;
import Interfaces.local.ITimelineModel;

import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.freeimovie.hdclips.movieediting.movie.R;
import com.pritetia.mobile.Utils.BackPressListener;
import com.pritetia.mobile.Utils.PreferenceUtils;
import com.pritetia.mobile.billing.BillingService;
import com.pritetia.mobile.media_core.Exporter;
import com.pritetia.mobile.movaviclips.dialogs.FeedbackFragment;
import com.pritetia.mobile.movaviclips.dialogs.WhatsNewDialog;
import com.pritetia.mobile.movaviclips.dialogs.WhatsNewFragment;
import com.pritetia.mobile.movaviclips.editor.TimelineFragment;
import com.pritetia.mobile.movaviclips.preview.PreviewFragment;
import com.pritetia.mobile.movaviclips.preview.PreviewFragmentBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: hosts the editor (and the preview over it on save), picks or records media for
 * it, saves through the exporter and shows What's new once per app version.
 */
public class EditorActivity extends AppCompatActivity implements IEditorHost, BillingService.Listener {
    /**
     * Request codes for startActivityForResult; onActivityResult tells apart only REQUEST_LOGO, so
     * imports and recordings both go to addFiles.
     */
    private static final int REQUEST_IMPORT = 1, REQUEST_RECORD = 2, REQUEST_LOGO = 3;
    /**
     * Tags for finding the two fragments, and the preference key holding the version code whose
     * What's new was last dismissed.
     */
    private static final String EDITOR = "EDITOR", PREVIEW = "PREVIEW", WHATS_NEW_VERSION = "whats_new_version";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        BillingService.addListener(this);
        // Only on a fresh start: after recreation the fragment manager restores the editor itself,
        // and adding one here would give two.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new TimelineFragment(), EDITOR).commit();
            showWhatsNew();
        }
    }

    @Override
    protected void onDestroy() {
        BillingService.removeListener(this);
        super.onDestroy();
    }

    /**
     * Shown when the stored code differs: with 42 installed and 41 stored (or nothing, read as -1)
     * it appears, and 42 is stored only when it is dismissed, so until then it returns on each
     * fresh start.
     */
    private void showWhatsNew() {
        final int version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (PreferenceUtils.getInt(this, WHATS_NEW_VERSION, -1) == version) return;
        WhatsNewFragment whatsNew = new WhatsNewFragment();
        whatsNew.setListener(new WhatsNewDialog.DismissListener() {
            @Override public void onDismissed() {
                PreferenceUtils.putInt(EditorActivity.this, WHATS_NEW_VERSION, version);
            }
        });
        whatsNew.show(getFragmentManager(), "WHATS_NEW");
    }

    private TimelineFragment editor() {
        return (TimelineFragment) getFragmentManager().findFragmentByTag(EDITOR);
    }

    @Override
    public void onBackPressed() {
        // && binds tighter than ||, so the container's fragment may consume Back first; only if it
        // doesn't is a back-stack entry such as the preview popped, and only if neither happens
        // does the default handling finish the activity.
        Fragment top = getFragmentManager().findFragmentById(R.id.container);
        if (top instanceof BackPressListener && ((BackPressListener) top).onBackPressed()
                || getFragmentManager().popBackStackImmediate()) return;
        super.onBackPressed();
    }

    @Override
    public void openLogoPicker() {
        pick(REQUEST_LOGO, "image/*");
    }

    @Override
    public void importMedia(int source) {
        pick(REQUEST_IMPORT, "video/*", "image/*");
    }

    private void pick(int request, String... types) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_MIME_TYPES, types)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent, request);
    }

    /** The camera app gives back the recording's content URI, which is copied like a picked file. */
    @Override
    public void recordMedia(int source) {
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_RECORD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) return;
        List<File> files = new ArrayList<>();
        ClipData clips = data.getClipData();
        // A multiple pick fills ClipData; getData is read only when there is no ClipData, so a
        // single item is not added twice.
        for (int i = 0; clips != null && i < clips.getItemCount(); i++) addFile(files, clips.getItemAt(i).getUri());
        if (clips == null && data.getData() != null) addFile(files, data.getData());
        if (requestCode == REQUEST_LOGO) editor().addLogos(files); else editor().addFiles(files);
    }

    /** A file:// URI as it is; other URIs are copied into files/media under their display name. */
    private void addFile(List<File> files, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            files.add(new File(uri.getPath()));
            return;
        }
        // The URI's last segment is the fallback name, replaced by the provider's DISPLAY_NAME
        // when the query returns one that is not null.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) name = cursor.getString(0);
        }
        File dir = new File(getFilesDir(), "media");
        dir.mkdirs();
        // Drops any directory part, so "a/b.mp4" becomes "b.mp4" and the copy lands directly in
        // files/media.
        name = new File(name).getName();
        File file = new File(dir, name);
        // Existing files are kept: if clip.mp4 exists it tries 1_clip.mp4, then 2_clip.mp4, and so
        // on.
        for (int n = 1; file.exists(); n++) file = new File(dir, n + "_" + name);
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[65536];
            for (int read; (read = in.read(buffer)) > 0; ) out.write(buffer, 0, read);
            files.add(file);
        } catch (IOException e) {
            // The partial copy is deleted and left out of the list, so the editor gets only
            // complete files.
            file.delete();
        }
    }

    @Override
    public void onSaveClick() {
        PreviewFragmentBinder preview = new PreviewFragmentBinder();
        // The preview works on the editor's own timeline object, and addToBackStack lets Back
        // restore the editor.
        preview.setTimelineModel(editor().getTimeline());
        getFragmentManager().beginTransaction().replace(R.id.container, preview, PREVIEW).addToBackStack(null).commit();
    }

    /** Exports the editor's project, shows where it went and then offers feedback. */
    public void startSaving() {
        Exporter.export(this, (ITimelineModel) editor().getTimeline(), new Exporter.Callback() {
            @Override public void onExported(File file) {
                Toast.makeText(EditorActivity.this, getString(R.string.host_saved, file.getPath()), Toast.LENGTH_LONG).show();
                // commitAllowingStateLoss keeps the add from throwing if the activity's state has
                // already been saved when the callback runs.
                getFragmentManager().beginTransaction().add(new FeedbackFragment(), "FEEDBACK").commitAllowingStateLoss();
            }

            @Override public void onFailed() {
                Toast.makeText(EditorActivity.this, R.string.host_save_failed, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onEditingStarted() {
    }

    /** The session ends when the project is reset: a new, empty editor takes its place. */
    @Override
    public void onEditingFinished() {
        // Reusing the EDITOR tag makes editor() find the new, empty editor from now on.
        getFragmentManager().beginTransaction().replace(R.id.container, new TimelineFragment(), EDITOR).commit();
    }

    @Override
    public void onPurchased(String sku) {
        TimelineFragment editor = editor();
        // Each fragment is told only when it is found and has a view, so a fragment without one is
        // skipped.
        if (editor != null && editor.getView() != null) {
            editor.onProductPurchased(sku);
            editor.onPurchasesUpdated();
        }
        PreviewFragment preview = (PreviewFragment) getFragmentManager().findFragmentByTag(PREVIEW);
        if (preview != null && preview.getView() != null) {
            preview.onPurchaseResult(sku);
            preview.refreshPremiumState();
        }
    }
}

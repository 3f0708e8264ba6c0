/*
 * Exercises the ringtone screen's list, preview player, scrubber and download flow, and its error
 * popups, under the host test runner. open() builds the activity from an intent, waits for list
 * rows and lays the list out; select() clicks a row and waits for its length to show; click()
 * presses a button and idles. Popups are read through latestPopup(), which gives the newest
 * alert's title only while it is showing. An intent without extras gives a two-item list; the
 * failure test passes a path and a title extra instead.
 */
package com.belravel.nba.mobile.media.audio;

import static com.belravel.mff.national.StubServerProcess.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belravel.mff.national.R;
import com.belravel.mff.national.StartApp;
import com.belravel.mff.national.StubServerProcess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.belravel.mff.national.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(HostRunner.class)
public class AudioDownloadActivityTest {

    private AudioDownloadActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        StubServerProcess.start();
        StartApp.emulateDevice();
    }

    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(AudioDownloadActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.list);
        // ListView makes row views only when laid out, so this exact 480 by 800 layout after the
        // adapter fills is what lets getChildAt return rows.
        idleUntil(() -> list.getAdapter().getCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private String latestPopup() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed or hidden dialog reads as null, so a stale popup title cannot satisfy a
        // later check.
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getTitle().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The condition is always true, so no screen state is awaited here; the call only gives
        // idleUntil its turn after the click.
        idleUntil(() -> true);
    }

    private void select(int row) throws Exception {
        shadowOf(list).performItemClick(row);
        // Selection counts as done when the remaining time shows the clip's full length, -00:30
        // for every row these tests select.
        idleUntil(() -> ((TextView) activity.findViewById(R.id.audio_time_remaining)).getText().toString().equals("-00:30"));
    }

    @Test
    public void listPreviewPlayPauseAndDownload() throws Exception {
        open(new Intent());
        assertEquals(2, list.getAdapter().getCount());
        click(R.id.audio_button_download);
        assertEquals("No ringtone selected", latestPopup());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        select(0);
        assertEquals(R.drawable.table_item_tap, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.table_item, shadowOf(list.getChildAt(1).getBackground()).getCreatedFromResId());
        click(R.id.audio_button_play);
        assertEquals("Pause", activity.findViewById(R.id.audio_button_play).getContentDescription());
        click(R.id.audio_button_play);
        assertEquals("Play", activity.findViewById(R.id.audio_button_play).getContentDescription());

        click(R.id.audio_button_download);
        assertEquals("Download ringtone", latestPopup());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Ringtone saved".equals(latestPopup()));
        // The saved file is named after the clip and lies in the public ringtones directory; a
        // second download of the same clip then shows Already downloaded.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "goal_horn.wav");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/data/Media/audio/goal_horn.wav")), Files.readAllBytes(saved.toPath()));

        click(R.id.audio_button_download);
        assertEquals("Already downloaded", latestPopup());
    }

    @Test
    public void scrubberTimesFollowTheProgress() throws Exception {
        open(new Intent());
        select(1);
        SeekBar scrubber = activity.findViewById(R.id.audio_scrubber);
        // Elapsed 00:07 and remaining 00:23 add up to the 30 seconds shown as -00:30 on selection.
        scrubber.setProgress(2500);
        idleUntil(() -> true);
        assertEquals("00:07", ((TextView) activity.findViewById(R.id.audio_time_elapsed)).getText().toString());
        assertEquals("-00:23", ((TextView) activity.findViewById(R.id.audio_time_remaining)).getText().toString());
    }

    @Test
    public void failuresShowTheirPopups() throws Exception {
        open(new Intent().putExtra(AudioDownloadActivity.EXTRA_PATH, "/Media/RingtonesBroken")
                .putExtra(AudioDownloadActivity.EXTRA_TITLE, "Broken"));
        click(R.id.audio_button_play);
        // Play with nothing selected gives the same popup as download does.
        assertEquals("No ringtone selected", latestPopup());

        select(0);
        // Fires the error listener of the newest entry in StartApp.PLAYERS, as if playback had
        // failed.
        StartApp.PLAYERS.get(StartApp.PLAYERS.size() - 1).invokeErrorListener(1, 0);
        assertEquals("Could not play", latestPopup());

        click(R.id.audio_button_download);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A failing download shows its own popup after the confirm step.
        idleUntil(() -> "Download failed".equals(latestPopup()));
    }

    @Test
    public void unmountedStorageCannotSave() throws Exception {
        open(new Intent());
        select(1);
        // Read-only external storage is set after selection, so only the save is affected.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        click(R.id.audio_button_download);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> "Unable to save".equals(latestPopup()));
        // The body text is the rigntone_problem_download_message string, read from the
        // application's resources.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rigntone_problem_download_message),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
    }
}

/*
 * Drives VoiceMessagePlayerActivity against the Server rule and the sound recorder's part. A
 * message kept on the server is downloaded into the voice file and played through Robolectric's
 * MediaPlayer shadow, and a reply is recorded into that same file and uploaded to the sender.
 * record and voiceFile are static so that DialerActivityTest can reuse them for its own upload.
 */
package com.jalronor.contactlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalronor.contactlist.Activity.VoiceMessagePlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing a voice message, and replying with one.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessagePlayerActivityTest {
    @Rule
    public final Server server = new Server();

    /**
     * The file the download is written to and the recorder is told to record into; its directory
     * is created first so the file can be written.
     */
    static File voiceFile() {
        File directory = Environment.getExternalStorageDirectory();
        directory.mkdirs();
        return new File(directory, "recorded_audio.3gp");
    }

    /** The recording app's part: the file it recorded, and its length. */
    static File record(Context context, byte[] sound) throws IOException {
        File file = voiceFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(sound);
        }
        // Registers a duration of 75000 ms for the file with the metadata retriever shadow, so the
        // recording's length reads as 1 min 15 s.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.parse(file.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "75000");
        return file;
    }

    private static VoiceMessagePlayerActivity open(String link, String sender) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceMessagePlayerActivity.class)
                .putExtra("link", link).putExtra("info", "Voice message from Karim").putExtra("sender", sender);
        return Robolectric.buildActivity(VoiceMessagePlayerActivity.class, intent).setup().get();
    }

    /**
     * Opens a message and runs its playback task once the download has started it, after the
     * screen's setup: the timer that playback starts never lets the main looper go idle.
     */
    private static VoiceMessagePlayerActivity play(String link) {
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTasks are collected here instead of run, so the test decides when the playback task
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        VoiceMessagePlayerActivity activity = open(link, "01812345678");
        Await.until(() -> !tasks.isEmpty());
        // Only the first task is run, on the test's own thread.
        tasks.get(0).run();
        return activity;
    }

    @Test
    public void playsTheDownloadedMessage() throws IOException {
        byte[] sound = {7, 7, 7, 7};
        String link = server.app.keep("+8801712345678", sound);
        // The player is told the voice file lasts 75000 ms, which tvFinalTimer shows as 01:15.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voiceFile().getPath()), new ShadowMediaPlayer.MediaInfo(75000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each player's shadow is collected so its state can be checked after the screen is
        // destroyed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        VoiceMessagePlayerActivity activity = play(link);
        assertEquals("Voice message from Karim", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        TextView total = activity.findViewById(R.id.tvFinalTimer);
        Await.until(() -> total.getText().toString().equals("01:15"));
        // The download wrote the kept bytes into the voice file.
        assertArrayEquals(sound, Files.readAllBytes(voiceFile().toPath()));

        activity.findViewById(R.id.ibPlay).performClick();
        // Playback is running, so the first press pauses and shows the play icon; the second
        // resumes and shows the pause icon.
        assertEquals(R.drawable.ic_play_arrow_red_24dp, icon(activity));
        activity.findViewById(R.id.ibPlay).performClick();
        assertEquals(R.drawable.ic_pause_red_24dp, icon(activity));

        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        // Destroying the screen releases the player.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // By play's note the main looper cannot go idle while the playback timer runs, so reaching
        // idle shows that destroy stopped it.
        Await.until(() -> shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void aMessageThatCannotBeWrittenIsNotPlayed() {
        String link = server.app.keep("+8801712345678", new byte[]{7});
        // A directory at the voice file's path makes writing the download fail; mkdir returns true
        // only when it created that directory.
        assertTrue(voiceFile().mkdir());
        VoiceMessagePlayerActivity activity = play(link);
        shadowOf(Looper.getMainLooper()).idle();
        // The progress bar stays shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar2).getVisibility());
    }

    private static int icon(Activity activity) {
        // Reads the resource id that the play button's background drawable was created from.
        return shadowOf(activity.findViewById(R.id.ibPlay).getBackground()).getCreatedFromResId();
    }

    @Test
    public void replySendsTheRecordingToTheSender() throws IOException {
        Device.signIn("token-1");
        VoiceMessagePlayerActivity activity = open("voice/0", "01812345678");
        // The token from signIn reaches the server with the reply, under the sender 01812345678.
        assertEquals("Successfully Sent", reply(activity));
        String link = server.app.linksFor("01812345678").get(0);
        assertEquals("token-1", server.app.tokenOf(link));
        // Fetching the link from the server returns exactly the three bytes recorded.
        try (InputStream in = new URL(Server.ADDRESS + link).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3}, in.readAllBytes());
        }
    }

    @Test
    public void replyTellsWhatWentWrong() throws IOException {
        // Three failures, each reported by its own toast: no sender, a server path that is
        // missing, and a stopped server.
        assertEquals("Something Went Wrong", reply(open("voice/0", null)));
        System.setProperty("contactlist.server", Server.ADDRESS + "missing/");
        assertEquals("Internal Server Error", reply(open("voice/0", "01812345678")));
        server.app.stop();
        assertEquals("Could Not Connect To Server", reply(open("voice/0", "01812345678")));
    }

    private static String reply(VoiceMessagePlayerActivity activity) throws IOException {
        // Clearing toasts first lets the wait below end only on this reply's toast.
        ShadowToast.reset();
        activity.findViewById(R.id.btReply).performClick();
        ShadowActivity.IntentForResult recording = Device.started(activity, MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        assertEquals(12, recording.requestCode);
        // The recorder is told to write into the voice file, which record then fills before the
        // result comes back.
        assertEquals(Uri.fromFile(voiceFile()), recording.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        record(activity, new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(recording.intent, Activity.RESULT_OK, null);
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}

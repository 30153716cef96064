/*
 * Downloads a voice message, plays it, and lets the user record and send a reply. onCreate builds
 * its own Retrofit service, fetches the audio named by the "link" extra, and hands the response
 * stream to StartPlay. StartPlay writes the stream to a file and prepares and starts a MediaPlayer
 * in the background, then on the UI thread shows the total length and starts a looping timer
 * update. The play button toggles that player once it exists. The reply button opens the system
 * recorder targeting the same file path, and onActivityResult reads the recording's length,
 * Base64-encodes it and posts it to the "sender" extra.
 */
package com.jalronor.contactlist.Activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.jalronor.contactlist.R;
import com.jalronor.contactlist.databinding.ActivityVoiceMessagePlayerBinding;
import com.jalronor.contactlist.dto.VoiceMessageRequestDto;
import com.jalronor.contactlist.dto.VoiceMessageResponseDto;
import com.jalronor.contactlist.service.ApiService;
import com.jalronor.contactlist.utils.Constants;
import com.jalronor.contactlist.utils.IOUtil;
import com.jalronor.contactlist.utils.SPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VoiceMessagePlayerActivity extends AppCompatActivity {

    private ActivityVoiceMessagePlayerBinding binding;
    private SPreferences sPreferences;
    private ApiService apiService;
    /**
     * One path serves both the downloaded message and the reply recording, so recording a reply
     * overwrites the downloaded file.
     */
    private String voiceFilePath;
    private MediaPlayer mediaPlayer;
    /**
     * Created in onPostExecute; kept as a field so onDestroy can remove the self-reposting timer
     * runnable.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_voice_message_player);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The caller passes the title text in the "info" extra.
        toolbar.setTitle(getIntent().getStringExtra("info"));
        // getString on a color resource returns its value as text, which parseColor turns back
        // into a color int.
        toolbar.setTitleTextColor(Color.parseColor(getString(R.color.white)));
        setSupportActionBar(toolbar);
        voiceFilePath = Environment.getExternalStorageDirectory() + "/recorded_audio.3gp";
        sPreferences = new SPreferences(this);
        // The service is built here from Constants.getServerUrl with a Gson converter, and kept
        // for the reply upload as well.
        apiService = new Retrofit.Builder().baseUrl(Constants.getServerUrl()).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        // The stored token and the "link" extra identify the file to fetch.
        Call<ResponseBody> call = apiService.get3GP(sPreferences.getToken(), getIntent().getStringExtra("link"));
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 200 reply starts playback; other statuses and the empty onFailure leave
                // the progress bar showing and nothing playable.
                if (response.code() == 200) {
                    StartPlay startPlay = new StartPlay();
                    // The body stream is read on the AsyncTask's worker thread, so the download is
                    // not copied on the main thread.
                    startPlay.execute(response.body().byteStream());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
        binding.content.ibPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mediaPlayer stays null until StartPlay has prepared it, so taps before then are
                // ignored; after that each tap flips between pause and resume and swaps the icon
                // to match.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        binding.content.ibPlay.setBackgroundResource(R.drawable.ic_play_arrow_red_24dp);
                    } else {
                        mediaPlayer.start();
                        binding.content.ibPlay.setBackgroundResource(R.drawable.ic_pause_red_24dp);
                    }
                }
            }
        });
        binding.content.btReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The path is set again to the same value before launching, so the recorder writes
                // to the file the upload later reads.
                voiceFilePath = Environment.getExternalStorageDirectory() + "/recorded_audio.3gp";
                getResources().getColor(R.color.numpad);
                // Request code 12 is what onActivityResult checks; EXTRA_OUTPUT asks the recorder
                // to save into voiceFilePath.
                startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(voiceFilePath))), 12);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks stops the runnable that reposts itself from onPostExecute;
        // releasing the player frees its native resources.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) mediaPlayer.release();
    }

    private int getPercentToValue(float p) {
        return mediaPlayer.getDuration() / 100 * ((int) p);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Anything other than code 12 with RESULT_OK and an existing file is ignored without a
        // message.
        if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                File file = new File(voiceFilePath);
                if (file.exists()) {
                    try {
                        // Uri.parse on a plain path gives a URI with no scheme, which the context
                        // form of setDataSource reads as a file path.
                        Uri uri = Uri.parse(file.getPath());
                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        mmr.setDataSource(this, uri);
                        // The duration metadata is a string of milliseconds, parsed below.
                        String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        mmr.release();

                        int millSecond = Integer.parseInt(durationStr);
                        // Minutes, then the seconds left over: 125000 ms gives 2 minutes and 125 -
                        // 120 = 5 seconds, shown as "02:05".
                        String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millSecond), TimeUnit.MILLISECONDS.toSeconds(millSecond) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millSecond)));
                        // Base64.DEFAULT inserts line breaks into the encoded text, so the sound
                        // field is multi-line.
                        String encoded = Base64.encodeToString(IOUtil.readFile(new File(voiceFilePath)), Base64.DEFAULT);
                        VoiceMessageRequestDto voiceMessageRequestDto = new VoiceMessageRequestDto();
                        // The sender is the user's own stored phone number and the receiver is the
                        // "sender" extra, so the reply goes back to whoever sent the message.
                        voiceMessageRequestDto.setSender(sPreferences.getPhoneNumber());
                        voiceMessageRequestDto.setSound(encoded);
                        voiceMessageRequestDto.setReceiver(getIntent().getStringExtra("sender"));
                        voiceMessageRequestDto.setTime(time);
                        apiService.sendVoiceRecord(sPreferences.getToken(), voiceMessageRequestDto).enqueue(new Callback<VoiceMessageResponseDto>() {
                            @Override
                            public void onResponse(Call<VoiceMessageResponseDto> call, Response<VoiceMessageResponseDto> response) {
                                if (response.code() == 200) {
                                    // A 200 reply can still carry an error flag, reported as a
                                    // failure toast.
                                    if (response.body().isError()) {
                                        Toast.makeText(VoiceMessagePlayerActivity.this, "Something Went Wrong", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(VoiceMessagePlayerActivity.this, "Successfully Sent", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(VoiceMessagePlayerActivity.this, "Internal Server Error", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<VoiceMessageResponseDto> call, Throwable t) {
                                Toast.makeText(VoiceMessagePlayerActivity.this, "Could Not Connect To Server", Toast.LENGTH_SHORT).show();
                            }
                        });
                        Log.e("record size", "asadfasdfsadf" + time);
                    } catch (IOException e) {
                        Log.e("record", e.toString());
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private float getPercent(int progress) {
        float f = progress;
        Log.e("per", "asdfasdf " + ((f / mediaPlayer.getDuration()) * 100.0f));
        return (f / mediaPlayer.getDuration()) * 100.0f;
    }

    /**
     * Takes the downloaded stream and returns the saved file path, or null when writing or
     * preparing failed; playback starts inside doInBackground, and onPostExecute only updates the
     * screen.
     */
    class StartPlay extends AsyncTask<InputStream, String, String> {
        byte[] data;

        protected String doInBackground(InputStream... streams) {
            OutputStream outputStream = null;
            try {
                // FileOutputStream truncates any earlier file at this path, including a recorded
                // reply.
                outputStream = new FileOutputStream(new File(voiceFilePath));
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1; a 2500-byte body takes three reads
                // of 1024, 1024 and 452 bytes.
                while (true) {
                    int read = streams[0].read(buffer);
                    if (read != -1) {
                        outputStream.write(buffer, 0, read);
                    } else {
                        // Flushing before the player opens the path makes sure all written bytes
                        // are in the file it reads.
                        outputStream.flush();
                        mediaPlayer = new MediaPlayer();
                        data = IOUtil.readFile(new File(voiceFilePath));
                        mediaPlayer.setDataSource(voiceFilePath);
                        // prepare blocks until the file is ready, and that wait happens on the
                        // worker thread; start begins playback before the screen is updated.
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        try {
                            outputStream.close();
                        } catch (IOException closeException) {
                            closeException.printStackTrace();
                        }
                        // Returning the path, not null, is what lets onPostExecute show the
                        // timers.
                        return voiceFilePath;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                // The progress bar stays visible in this case, since onPostExecute stops before
                // hiding it.
                return null;
            } catch (Throwable th) {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException closeException) {
                        closeException.printStackTrace();
                    }
                }
                // Other throwables, such as runtime exceptions from the player, are rethrown after
                // the stream is closed.
                throw th;
            }
        }

        /**
         * Runs on the UI thread after doInBackground returns. A null result means the message was
         * not written or not prepared, so it is not shown as playing.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) return;
            binding.content.progressBar2.setVisibility(View.GONE);
            // Same minutes-and-remainder format as the reply upload, taken from the prepared
            // player's total duration.
            String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration()), TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getDuration())));
            binding.content.tvFinalTimer.setText(time);
            // The handler is created here, on the UI thread, so the runnable runs on the main
            // looper and may touch views.
            handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Reposts itself with zero delay, so the elapsed label refreshes on every pass
                    // of the main looper, until onDestroy removes the callback.
                    handler.postDelayed(this, 0);
                    String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition()), TimeUnit.MILLISECONDS.toSeconds(mediaPlayer.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayer.getCurrentPosition())));
                    binding.content.tvTimer.setText(time);
                }
            };
            handler.postDelayed(runnable, 0);
            // When playback ends the icon returns to play, matching the toggle, whose next tap
            // starts the message again from the beginning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    binding.content.ibPlay.setBackgroundResource(R.drawable.ic_play_arrow_red_24dp);
                }
            });
        }
    }
}

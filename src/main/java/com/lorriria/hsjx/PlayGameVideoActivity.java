/*
 * Picks a video source from the intent flags, plays it in a VideoView, then returns a result to
 * the opener. open packs the three flags and the path into the intent. onCreate resolves them in a
 * fixed order (asset, then preload folder, then network) and falls through when a source is
 * missing.
 */
package com.lorriria.hsjx;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.lorriria.driverlibrary.preload.PreloadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays a game video from the assets, the preload folder or the game server, as the flags of the
 * last load say. RESULT_OK when it ends, RESULT_CANCELED when skipped or on error.
 */
public class PlayGameVideoActivity extends Activity {
    /**
     * Callers match this code in onActivityResult to read the outcome.
     */
    static final int REQUEST_CODE = 0x4101;

    public static void open(Activity activity, boolean isResExists, boolean isNetworkExists, boolean isSdExists, String beanPath) {
        Intent intent = new Intent(activity, PlayGameVideoActivity.class);
        intent.putExtra("isResExists", isResExists);
        intent.putExtra("isNetworkExists", isNetworkExists);
        intent.putExtra("isSdExists", isSdExists);
        intent.putExtra("beanPath", beanPath);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game_video);
        // Wired before the source lookup, so skip also works while a remote video is buffering.
        findViewById(R.id.skip_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(RESULT_CANCELED);
            }
        });
        Uri uri = videoUri(getIntent());
        // With no usable source, the screen ends at once as cancelled.
        if (uri == null) {
            close(RESULT_CANCELED);
            return;
        }
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                close(RESULT_OK);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                close(RESULT_CANCELED);
                // Returning true marks the error as handled, so the completion listener does not
                // also run and report success.
                return true;
            }
        });
        videoView.setVideoURI(uri);
        videoView.start();
    }

    private Uri videoUri(Intent intent) {
        String path = intent.getStringExtra("beanPath");
        if (path == null) {
            return null;
        }
        if (intent.getBooleanExtra("isResExists", false)) {
            // Asset paths sit under game: path /v/a.mp4 opens asset game/v/a.mp4. A failed copy
            // falls through to the next source.
            File file = copyAsset("game" + path);
            if (file != null) {
                return Uri.fromFile(file);
            }
        }
        if (intent.getBooleanExtra("isSdExists", false)) {
            File file = new File(PreloadUtil.preloadPath + MainActivity.mGameDomain.replace("://", "/") + path);
            if (file.exists()) {
                return Uri.fromFile(file);
            }
        }
        if (intent.getBooleanExtra("isNetworkExists", false)) {
            // Streamed directly; unlike the other sources, nothing here checks that it exists.
            return Uri.parse(MainActivity.mGameDomain + path);
        }
        return null;
    }

    /**
     * The player reads files, not assets: the asset is copied into the cache folder first.
     */
    private File copyAsset(String assetPath) {
        // Named by the asset's last segment, so the copy replaces any earlier file with that name
        // in the cache folder.
        File file = new File(getCacheDir(), new File(assetPath).getName());
        try (InputStream in = getAssets().open(assetPath); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The result is set before finish so that it reaches the opener.
     */
    private void close(int resultCode) {
        setResult(resultCode);
        finish();
    }
}

/*
 * Streams a video from the address given in the intent and starts playback as soon as the screen
 * is created.
 */
package com.dorrenix.salemgr.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valnenix.ui.BaseActivity;
import com.dorrenix.salemgr.R;

/**
 * 视频播放: plays the "fileUrl" extra with the standard playback controls.
 */
public class VideoAcitivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        // The controller attaches to the VideoView and gives the user pause, seek and progress.
        videoView.setMediaController(new MediaController(this));
        // Uri.parse throws NullPointerException if the fileUrl extra is missing.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("fileUrl")));
        videoView.start();
    }
}

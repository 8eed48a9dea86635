/*
 * Plays one video chosen on the list screen. onCreate decodes a Video from the JSON in the
 * videoData extra, shows the thumbnail the list left in DataContainer.THUMBNAIL, goes fullscreen
 * and builds an ExoPlayer for the video's link that starts playing at once. The activity is its
 * own player listener, so onPlayerStateChanged drives the screen. The first ready-while-playing
 * report swaps the thumbnail panel for the player and posts one view to the server, and buffering
 * shows the spinner. The end of playback shrinks the player and rearms the view count, and any
 * playback error restarts the same source.
 */
package com.mirator.virat;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.mirator.container.DataContainer;
import com.mirator.model.Video;

public class PlayerActivity extends AppCompatActivity implements Player.EventListener {

    private ImageView videoThumb = null;
    Video video = null;
    Gson gson = null;
    PlayerView playerView = null;
    SimpleExoPlayer player = null;
    ImageView fullscreenButton = null;
    private ProgressBar loader;

    RelativeLayout videoPanel;
    /**
     * Kept so onPlayerError can prepare the same source again.
     */
    MediaSource videoSource = null;
    /**
     * Set once a view is posted for the current viewing, and cleared at STATE_ENDED so that a
     * replay counts again.
     */
    boolean viewAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        gson = new Gson();

        videoPanel = findViewById(R.id.videoPanel);

        // Without extras there is no video to play. Returning here skips setupPlayer, so player
        // stays null, which is why onDestroy checks for null. Callers must put the Video JSON
        // under videoData, as VideoActivity does.
        if(getIntent().getExtras() == null){
            finish();
            return;
        }else{
            video = gson.fromJson(getIntent().getStringExtra("videoData"), Video.class);
        }

        videoThumb = findViewById(R.id.videoThumb);
        // The list screen sets this drawable just before it starts this activity; when it is null,
        // the layout's own image stays.
        if(DataContainer.THUMBNAIL != null){
            videoThumb.setImageDrawable(DataContainer.THUMBNAIL);
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // A per-video name lets the shared-element animation started by the caller land on
            // this view; setTransitionName exists only from Lollipop on.
            videoThumb.setTransitionName("Thumb_"+video.getId());
         }

        doFullScreen();

        setupPlayer();
    }

    private void setupPlayer() {

        playerView = findViewById(R.id.exo_player_view);

        loader = findViewById(R.id.progress_bar);
         // The icon lives inside the PlayerView's control layout, so it is looked up on playerView
         // rather than on the activity.
         ImageView fullScreenIcon = playerView.findViewById(R.id.exo_fullscreen_icon);
        fullScreenIcon.setVisibility(View.VISIBLE);

        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "MyuserAgent"));
        ExtractorMediaSource.Factory mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory);
        // An extractor (progressive) source reads the link through the default data source, which
        // accepts http(s) as well as local URIs.
        videoSource = mediaSource.createMediaSource(Uri.parse(video.getVideolink()));
        initExoPlayer(videoSource);

        fullScreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the video list screen; this activity is not finished, so back returns
                // here.
                Intent intent = new Intent(PlayerActivity.this, VideoActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initExoPlayer(MediaSource videoSource) {
        // Reuses an existing player; only the first call builds one, with adaptive track selection
        // fed by a bandwidth meter.
        if (player == null) {

            // 1. Create a default TrackSelector
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector =
                    new DefaultTrackSelector(videoTrackSelectionFactory);

            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        }

        // prepare starts loading, and play-when-ready begins playback as soon as enough is
        // buffered, which is what produces the STATE_READY report handled in onPlayerStateChanged.
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
        player.addListener(this);

        playerView.setPlayer(player);

        // FILL stretches the video to the view's bounds and ignores its aspect ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        doNotFullScreen();
    }
    private void doNotFullScreen(){

        // The cast needs the player view's parent to be a FrameLayout; any other parent throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        // Layout sizes are in pixels, so 600 is a fixed pixel height, not dp.
        params.height = 600;
        playerView.setLayoutParams(params);
        // Clearing the flag brings the status bar back; onWindowFocusChanged sets it again the
        // next time the window gains focus.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Frees the decoders and the network loading the player holds; player is null when
            // onCreate ended early.
            player.release();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies fullscreen each time the window regains focus, for example after a dialog or
        // on return from another activity.
        if (hasFocus) {
            doFullScreen();
        }
    }

    private void doFullScreen(){
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    private void addView(){

        // The video id travels as a query parameter on a POST with no body. The reply is ignored,
        // and only a failure is shown, as a toast.
        StringRequest request = new StringRequest(Request.Method.POST, getString(R.string.api_url) + "/addview.php?vid="+video.getId(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PlayerActivity.this, "Error occurred!", Toast.LENGTH_SHORT).show();
            }
        });
        // Each call uses the app's one request queue.
        RequestQueue queue = RequestQueueManager.getQueue(getApplicationContext());
        queue.add(request);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // This fires on every report of "ready while playing", not only the first. Only the first
        // of a viewing posts a view; the end of the video starts the next viewing.
        if(playWhenReady && playbackState == Player.STATE_READY){
            // Hides the panel holding the thumbnail once real frames can show.
            videoPanel.setVisibility(View.GONE);
            playerView.setVisibility(View.VISIBLE);
            if(!viewAdded){
                viewAdded = true;
                addView();
            }
        }
        // Ending neither releases nor resets the player; it only rearms the view count and
        // restores the non-fullscreen size.
        if(playbackState == Player.STATE_ENDED){
            viewAdded = false;
            doNotFullScreen();
        }
        // Every state other than buffering, including idle, ready and ended, hides the spinner.
        if (playbackState == Player.STATE_BUFFERING) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The spinner stays until the next state report other than buffering hides it.
        loader.setVisibility(View.VISIBLE);
        // stop drops the failed load, and preparing the same source starts again from the
        // beginning; each error retries this way.
        player.stop();
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onSeekProcessed() {

    }
}

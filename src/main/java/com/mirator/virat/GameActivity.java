/*
 * Runs the home screen: a scrolling list of sections that open result screens in
 * DashboardActivity, outside links, a share sheet, a video list and a local audio clip, with a
 * banner ad and a rate-limited interstitial ad. At creation it forwards any video passed in the
 * launching intent to PlayerActivity and requests a home-page video; when that arrives,
 * setupPlayer builds an ExoPlayer shown inline. Fullscreen follows orientation: the fullscreen
 * icon only requests landscape or portrait, and onConfigurationChanged, back press and the end of
 * playback resize the player through doFullScreen and doNotFullScreen. Shared state ties this
 * together: the static num_count and Settings.clicked gate the interstitial across clicks,
 * wasplaying links scroll-pausing to scroll-resuming, and viewAdded limits the view report to one
 * per viewing.
 */
package com.mirator.virat;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.exoplayer2.ExoPlaybackException;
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
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.mirator.model.Video;
import com.kobakei.ratethisapp.RateThisApp;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The activity is its own player listener; it starts receiving events only once initExoPlayer
 * registers it, so the callbacks below never run before the home video has loaded.
 */
public class GameActivity extends AppCompatActivity implements Player.EventListener {
    CustomTextView disclaimer, date, welcome;

    private Toolbar toolbar;
    private ProgressDialog progressDialog;
    private InterstitialAd mInterstitialAd;
    private ProgressBar loader;

    /**
     * Clickable sections of the home layout; beforeVideo and afterVideo are the content around the
     * player, hidden while it fills the screen and shown again when it leaves fullscreen.
     */
    LinearLayout
            banner_ad = null, banner_placeholder = null,
            kalyan = null, mumbai = null, newkalyan = null,
            newmumbai = null, vip = null, rajdhani = null,
            youtube = null, youtube2 = null,youtube3 = null, resultonline = null,
            share = null, beforeVideo = null, afterVideo = null, facebook = null,viparea = null,
            videos = null;

    ScrollView scroller = null;
    SharedPreferences prefs = null;
    PlayerView playerView = null;
    SimpleExoPlayer player = null;
    /**
     * Set only by doFullScreen and doNotFullScreen; read by the fullscreen icon, the player touch
     * listener and the back button to decide which way to switch.
     */
    boolean isFullScreen = false;
    MediaPlayer mp;
    ImageView fullscreenButton = null, videoThumb = null;
    FrameLayout videoContainer = null;
    Gson gson = null;
    /**
     * Filled from the home-video response and parsed by setupPlayer, so it is null until that
     * response arrives.
     */
    String videoURL = null;
    TextView txtView;
    /**
     * True only while the scroll listener itself has paused playback, so scrolling back resumes a
     * video the user left playing but not one they paused.
     */
    boolean wasplaying = false;
    /**
     * Kept so onPlayerError can prepare the same source again.
     */
    MediaSource videoSource = null;
    /**
     * Guards the view report so one viewing sends at most one addView request; reset when playback
     * ends.
     */
    boolean viewAdded = false;
    RelativeLayout videoPanel;
    /**
     * Static, so the click count survives a new instance of this activity within the same process;
     * count() keeps it between 0 and 2.
     */
    public static int num_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // The request is only queued here; its response arrives later and uses gson, videoThumb
        // and playerView, which are assigned further down in onCreate.
        loadHomeVideo();

        prefs = getSharedPreferences("Matka", Context.MODE_PRIVATE);
        gson = new Gson();

        // A launch that carries a video (for example from a notification) opens PlayerActivity on
        // top, while this screen still finishes its own setup underneath.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String video = extras.getString("video");
            String title = extras.getString("title");
            String thumb = extras.getString("image");

            // Each replace deletes every occurrence of the scheme or of a fixed segment, so a full
            // link is cut down to the path that Video is built with; a link that is already
            // relative passes through unchanged.
            if (!TextUtils.isEmpty(video)) {
                video = video.replace("https://", "");
                video = video.replace("http://", "");
                video = video.replace("matka-site.example/", "");
                video = video.replace("admin/", "");

                Video vObject = new Video(title, thumb, video);
                // PlayerActivity receives the video as one JSON string under "videoData" rather
                // than as separate extras.
                String videoData = gson.toJson(vObject);
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.putExtra("videoData", videoData);
                startActivity(intent);
            }
        }

        // Subscribing to the "all" topic lets the device receive push messages sent to that topic.
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        videoContainer = findViewById(R.id.videoContainer);
        videoPanel = findViewById(R.id.videoPanel);
        videoThumb = findViewById(R.id.videoThumb);
        kalyan = findViewById(R.id.kalyan);
        videos= findViewById(R.id.videos);
        mumbai = findViewById(R.id.mumbai);
        newkalyan = findViewById(R.id.newkalyan);
        newmumbai = findViewById(R.id.newmumbai);
        beforeVideo = findViewById(R.id.beforeVideo);
        afterVideo = findViewById(R.id.afterVideo);
        vip = findViewById(R.id.vip);
        rajdhani = findViewById(R.id.rajdhani);
        youtube = findViewById(R.id.youtube);
        resultonline = findViewById(R.id.resultonline);
        share = findViewById(R.id.share);
        final FloatingActionButton whatsapp = findViewById(R.id.whatsapp);
        final FloatingActionButton callus = findViewById(R.id.callus);
        // The button starts showing the play icon because the audio clip is stopped; its click
        // handler swaps the icon to match the player state.
        callus.setImageResource(R.drawable.ic_play);

        youtube2 = findViewById(R.id.youtube2);
        youtube3 = findViewById(R.id.youtube3);
        facebook = findViewById(R.id.facebook);
        viparea = findViewById(R.id.viparea);
        banner_ad = findViewById(R.id.banner_ad);
        banner_placeholder = findViewById(R.id.banner_placeholder);
        date = findViewById(R.id.date);
        welcome = findViewById(R.id.welcome);
        disclaimer = findViewById(R.id.disclaimer);

        scroller = findViewById(R.id.scrollerView);

        // Pattern uses hh with a, so the shown time is on a 12-hour clock with an AM/PM marker,
        // taken once at creation and not refreshed.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
        Date resultdate = new Date();
        date.setText(sdf.format(resultdate));
        txtView = findViewById(R.id.scroller);
        // A marquee-ellipsized TextView scrolls its text only while it is selected or focused.
        txtView.setSelected(true);
        playerView = findViewById(R.id.exo_player_view);

        final Settings settings = new Settings(GameActivity.this);
        // The Settings getters supply the ad unit IDs and the phone number and links used by the
        // click handlers below.
        settings.fetchSettings();

        // Short audio clip from the app's raw resources; the callus button toggles it and
        // onDestroy releases it.
        mp = MediaPlayer.create(this, R.raw.abcd);

        final AdView adView = new AdView(GameActivity.this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(settings.getBanner());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The banner is put on screen only after it has loaded; removeAllViews clears whatever the
        // container held, so a later reload does not stack a second copy.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                banner_ad.removeAllViews();
                banner_ad.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(settings.getFS());
        // First interstitial load; onResume requests a fresh one each time the screen returns,
        // which replaces an ad already shown.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // Order matters: onCreate records this launch, init sets the thresholds and
        // showRateDialogIfNeeded compares the recorded values with them.
        RateThisApp.onCreate(this);

        // The rating prompt becomes due after 30 days since install and 20 launches.
        RateThisApp.Config config = new RateThisApp.Config(30, 20);
        RateThisApp.init(config);

        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {
                Toast.makeText(GameActivity.this, "Thank you for rating the application.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNoClicked() {
            }

            @Override
            public void onCancelClicked() {
            }
        });

        RateThisApp.showRateDialogIfNeeded(this);

        manageBlinkEffect();

        /*************************ON CLICK OF KALYAN BUTTON***********************************/
        kalyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // count() runs before the gate, so it can clear Settings.clicked on this very
                // click. From num_count 0 with an ad loaded: click one shows the ad and sets
                // clicked; click two only navigates; click three resets the count and clears
                // clicked, so that click shows a loaded ad again.
                count();

                // For this section the ad branch also opens the dashboard first, so the
                // interstitial appears over it and the user lands on the results after closing the
                // ad.
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    final Intent intent = new Intent(GameActivity.this, DashboardActivity.class);
                    intent.putExtra("game", "kalyan");
                    startActivity(intent);
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {
                    final Intent intent = new Intent(GameActivity.this, DashboardActivity.class);
                    intent.putExtra("game", "kalyan");
                    startActivity(intent);
                }
            }
        });

        /*************************ON CLICK OF MUMBAI BUTTON***********************************/
        mumbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    final Intent intent = new Intent(GameActivity.this, DashboardActivity.class);
                    intent.putExtra("game", "mumbai");
                    startActivity(intent);
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {
                    final Intent intent = new Intent(GameActivity.this, DashboardActivity.class);
                    intent.putExtra("game", "mumbai");
                    startActivity(intent);
                }
            }
        });

        /********************NEW KALYAN***************************/
        newkalyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                // Here, as in the other handlers that only call show(), a click that shows the ad
                // does not open the dashboard; the "special" screen opens only on the else path.
                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;

                } else {
                    final Intent intent = new Intent(GameActivity.this, DashboardActivity.class);
                    intent.putExtra("game", "special");
                    startActivity(intent);
                }
            }
        });

        /*************************ON CLICK OF NEW MUMBAI BUTTON***********************************/
        newmumbai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    final Intent intent = new Intent(GameActivity.this, DashboardActivity.class);
                    intent.putExtra("game", "newmumbai");
                    startActivity(intent);
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {
                    final Intent intent = new Intent(GameActivity.this, DashboardActivity.class);
                    intent.putExtra("game", "newmumbai");
                    startActivity(intent);
                }
            }
        });

        // Pause the video when it scrolls mostly out of view and resume it when it comes back
        scroller.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Until the home video has loaded there is no player to pause or resume.
                if (player == null) {
                    return;
                }
                // Returns -1 when the view is not shown or has no visible area, which also falls
                // under the 40 percent threshold and pauses playback.
                int vh = getVisiblePercent(playerView);
                if (vh < 40) {
                    // Only a video that is actually playing and ready is paused here, so buffering
                    // or a video the user paused is left alone.
                    if (player.getPlayWhenReady() && player.getPlaybackState() == Player.STATE_READY) {
                        player.setPlayWhenReady(false);
                        wasplaying = true;
                    }

                } else {
                    // Resumes only what this listener paused, and only once the player is ready
                    // again.
                    if (wasplaying && player.getPlaybackState() == Player.STATE_READY) {
                        player.setPlayWhenReady(true);
                        wasplaying = false;
                    }
                }
            }
        });

        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;

                } else {

                    // The number from settings is joined after a fixed country code with an empty
                    // message text; startActivity throws if no installed app handles the link,
                    // which the catch turns into a toast.
                    Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + "+91" + settings.getWA() + "&text="));
                    try {
                        startActivity(whatsappIntent);
                    } catch (Exception ex) {
                        Toast.makeText(GameActivity.this, "No application found to handle!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        /***********************ON CLICK CALLUS BUTTON**********************************************/
        callus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon is set after each state change so it always shows the action the next
                // tap will perform.
                if (mp.isPlaying()){
                    mp.pause();
                    callus.setImageResource(R.drawable.ic_play);
                }else{
                    mp.start();
                    callus.setImageResource(R.drawable.ic_pause);
                }
            }
        });

        /**********************ON CLICK OF YOUTUBE BUTTON*****************************/
        youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    // Uri.parse on the configured link; an unhandled link raises an exception,
                    // caught below to show a toast.
                    Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getYoutube()));
                    try {
                        startActivity(youtubeIntent);
                    } catch (Exception ex) {
                        Toast.makeText(GameActivity.this, "No application found to handle!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        /**********************ON CLICK OF VIDEOS BUTTON*****************************/
        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    // The video list opens without any extras.
                    Intent video = new Intent(GameActivity.this, VideoActivity.class);
                    startActivity(video);

                }
            }
        });

        /***********ON CLICK OF RAJDHANI BUTTON***********************/
        rajdhani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {
                    final Intent intent = new Intent(GameActivity.this, DashboardActivity.class);
                    intent.putExtra("game", "rajdhani");
                    startActivity(intent);
                }
            }
        });

        /********************ON CLICK OF VIP-2 BUTTON*************************/
        vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;

                } else {

                    // Each section passes its own "game" key, which DashboardActivity receives to
                    // choose what to show.
                    final Intent intent = new Intent(GameActivity.this, DashboardActivity.class);
                    intent.putExtra("game", "vip2");
                    startActivity(intent);
                }
            }
        });

        /********************ON CLICK OF VIP AREA BUTTON***************************/
        viparea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {
                    final Intent intent = new Intent(GameActivity.this, DashboardActivity.class);
                    intent.putExtra("game", "vip");
                    startActivity(intent);
                }
            }
        });

        /*********************ON CLICK OF FACEBOOK BUTTON******************************/
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;

                } else {

                    Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getFB()));
                    try {
                        startActivity(facebookIntent);
                    } catch (Exception ex) {
                        Toast.makeText(GameActivity.this, "No application found to handle!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        /*************************ON CLICK OF RESULT ONLINE BUTTON*****************************************/
        resultonline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;

                } else {

                    final Intent intent = new Intent(GameActivity.this, DashboardActivity.class);
                    intent.putExtra("game", "resultonline");
                    startActivity(intent);
                }
            }
        });

        /*************************ON CLICK OF SHARE BUTTON*****************************************/
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;

                } else {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The shared text is this app's store listing link, offered as plain text to
                    // any app that accepts ACTION_SEND.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.mirator.virat");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            }
        });

        /**********************ON CLICK OF YOUTUBE 2 BUTTON*****************************/
        youtube2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getYoutube2()));
                    try {
                        startActivity(youtubeIntent);
                    } catch (Exception ex) {
                        Toast.makeText(GameActivity.this, "No application found to handle!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        /**********************ON CLICK OF YOUTUBE 3  BUTTON*****************************/
        youtube3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count();

                if (mInterstitialAd.isLoaded() && !Settings.clicked) {
                    mInterstitialAd.show();
                    Settings.clicked = true;
                } else {

                    Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.getYoutube3()));
                    try {
                        startActivity(youtubeIntent);
                    } catch (Exception ex) {
                        Toast.makeText(GameActivity.this, "No application found to handle!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        videoPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the overlay starts a prepared video; the overlay then disappears in
                // onPlayerStateChanged when playback begins.
                if (player != null && player.getPlaybackState() == Player.STATE_READY) {
                    player.setPlayWhenReady(true);
                }
            }
        });
    }

    /**
     * Returns the share of the view's area that is on screen, from 0 to 100, or -1 when the view
     * is not shown or has no visible rectangle. Example: a 1080 by 600 view with 1080 by 240
     * showing gives 100 * 259200 / 648000 = 40.
     */
    public static int getVisiblePercent(View v) {
        if (v.isShown()) {
            Rect r = new Rect();
            if (v.getGlobalVisibleRect(r)) {
                double sVisible = r.width() * r.height();
                double sTotal = v.getWidth() * v.getHeight();
                // The cast truncates, so 39.9 percent becomes 39 and counts as below the 40
                // percent threshold.
                return (int) (100 * sVisible / sTotal);
            }
        }
        return -1;
    }

    /**
     * Posts to the home-video endpoint; a usable reply fills videoURL, loads the thumbnail and
     * builds the player, while an "error" reply or a network failure hides the whole video
     * container.
     */
    private void loadHomeVideo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.api_url) + "/homepagevid.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Any body containing the text "error" anywhere is treated as failure;
                        // otherwise the body must parse as a Video.
                        if (!response.contains("error")) {
                            Video video = gson.fromJson(response, Video.class);
                            videoURL = video.getVideolink();
                            // Whether the thumbnail loads or not, the player view is made visible;
                            // only a failed thumbnail also hides the container.
                            Picasso.get().load(video.getThumbnail()).into(videoThumb, new Callback() {
                                @Override
                                public void onSuccess() {
                                    playerView.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    playerView.setVisibility(View.VISIBLE);
                                    videoContainer.setVisibility(View.GONE);
                                }
                            });
                            // The player is set up right away and does not wait for the thumbnail.
                            setupPlayer();
                        } else {
                            videoContainer.setVisibility(View.GONE);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                videoContainer.setVisibility(View.GONE);
            }
        });

        RequestQueue requestQueue = RequestQueueManager.getQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Needs videoURL set and is called from the home-video response; it wraps the link in a
     * progressive media source, makes the player once, prepares it and wires the fullscreen icon.
     */
    private void setupPlayer() {
        loader = findViewById(R.id.progress_bar);
        fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_icon);
        // Same data-source setup serves http and other schemes the default factory supports; the
        // user agent string is sent with each request.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "MyuserAgent"));
        videoSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(videoURL));

        // The player is created only on the first call; a later call reuses it and just prepares
        // the new source.
        if (player == null) {
            TrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter());
            player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(trackSelectionFactory));
        }
        if (player != null) {
            initExoPlayer(videoSource);
        }

        // The icon only requests an orientation; the resize happens in onConfigurationChanged once
        // the rotation arrives.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFullScreen) {
                    GameActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    GameActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    /**
     * Prepares the source without autoplay, registers this activity for events and fixes the
     * inline player and overlay at 200 dp high across the full width.
     */
    private void initExoPlayer(MediaSource videoSource) {
        player.prepare(videoSource);
        player.setPlayWhenReady(false);
        // The loader view must already be assigned, since state callbacks from here on toggle its
        // visibility.
        player.addListener(this);
        playerView.setPlayer(player);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        // Converts 200 dp to pixels for this screen; at a density of 2.0 that is 400 px.
        int heightInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = heightInPx;
        playerView.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) videoPanel.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = heightInPx;
        videoPanel.setLayoutParams(params);

        isFullScreen = false;

        // While fullscreen, each touch re-applies the full-screen size; returning false lets the
        // player view still handle the touch for its controls.
        playerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isFullScreen) {
                    doFullScreen();
                }
                return false;
            }
        });
    }

    /**
     * Runs only when the activity handles orientation changes itself instead of being recreated;
     * landscape fills the screen with the video and portrait restores the list layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            doFullScreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            doNotFullScreen();
        }
    }

    @Override
    public void onBackPressed() {

        // In fullscreen, back leaves fullscreen and locks portrait instead of asking to exit.
        if (isFullScreen) {
            doNotFullScreen();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.this);
            builder.setTitle(R.string.app_name);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage("Do you want to exit?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            GameActivity.this.finish();
                            // finish closes this screen and System.exit then ends the whole
                            // process, including any other activities still on the stack.
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.cancel();
                        }
                    });
            final AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Restores the inline layout: the player and overlay take the full width and a 16:9 height,
     * the surrounding content and toolbar return, scrolling is allowed again and the status bar
     * comes back.
     */
    private void doNotFullScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Integer math on the current display width: 1080 px gives 1080 * 9 / 16 = 607 px of
        // height.
        width = (width * 9) / 16;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = width;
        playerView.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) videoPanel.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = width;
        videoPanel.setLayoutParams(params);

        isFullScreen = false;
        fullscreenButton.setImageResource(R.drawable.ic_player_fullscreen);
        toolbar.setVisibility(View.VISIBLE);
        afterVideo.setVisibility(View.VISIBLE);
        beforeVideo.setVisibility(View.VISIBLE);

        // Padding values are raw pixels, not dp.
        scroller.setPadding(30, 30, 30, 30);

        // A listener that returns false passes touches through, undoing the blocking listener set
        // by doFullScreen.
        scroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Sizes the player and overlay to the display's reported width and height, hides the toolbar
     * and the content around the video, removes the scroll padding and hides the status bar.
     */
    private void doFullScreen() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerView.getLayoutParams();
        params.width = width;
        params.height = height;
        playerView.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) videoPanel.getLayoutParams();
        params.width = width;
        params.height = height;
        videoPanel.setLayoutParams(params);

        isFullScreen = true;
        toolbar.setVisibility(View.GONE);
        beforeVideo.setVisibility(View.GONE);
        afterVideo.setVisibility(View.GONE);

        // Zero padding lets the video reach the screen edges.
        scroller.setPadding(0, 0, 0, 0);

        // Block scrolling while the video fills the screen
        scroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Hides the status bar for as long as the video fills the screen; doNotFullScreen clears
        // the same flag.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Five sections cycle their background blue, white and blue without end.
     */
    private void manageBlinkEffect() {
        ObjectAnimator anim = ObjectAnimator.ofInt(videos, "backgroundColor", Color.BLUE, Color.WHITE, Color.BLUE);
        ObjectAnimator anim1 = ObjectAnimator.ofInt(vip, "backgroundColor", Color.BLUE, Color.WHITE, Color.BLUE);
        ObjectAnimator anim2 = ObjectAnimator.ofInt(rajdhani, "backgroundColor", Color.BLUE, Color.WHITE, Color.BLUE);
        ObjectAnimator anim3 = ObjectAnimator.ofInt(youtube3, "backgroundColor", Color.BLUE, Color.WHITE, Color.BLUE);
        ObjectAnimator anim4 = ObjectAnimator.ofInt(share, "backgroundColor", Color.BLUE, Color.WHITE, Color.BLUE);

        // Durations step down by 100 ms from 1500 to 1100, so the five sections drift out of step
        // instead of flashing together.
        anim.setDuration(1500);
        anim.setEvaluator(new ArgbEvaluator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.start();

        anim1.setDuration(1400);
        anim1.setEvaluator(new ArgbEvaluator());
        anim1.setRepeatCount(Animation.INFINITE);
        anim1.start();

        anim2.setDuration(1300);
        anim2.setEvaluator(new ArgbEvaluator());
        anim2.setRepeatCount(Animation.INFINITE);
        anim2.start();

        anim3.setDuration(1200);
        anim3.setEvaluator(new ArgbEvaluator());
        anim3.setRepeatCount(Animation.INFINITE);
        anim3.start();

        anim4.setDuration(1100);
        anim4.setEvaluator(new ArgbEvaluator());
        anim4.setRepeatCount(Animation.INFINITE);
        anim4.start();
    }

    // Every third click resets the counter and allows the interstitial again
    private void count() {
            // Trace from 0: calls move the count to 1, then 2, and the third call finds 2, resets
            // to 0 and clears Settings.clicked.
            if (num_count < 2) {
                ++num_count;
            } else {
                num_count = 0;
                Settings.clicked = false;
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The interstitial is requested again each time the screen comes back, for example after
        // the user closes an ad or returns from another screen.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Stops playback when the screen leaves the foreground; the user restarts it with the
            // overlay or the player controls.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the audio clip and the player; the player may still be null if the home video
        // never loaded.
        mp.release();
        if (player != null) {
            player.release();
        }
    }

    /**
     * The remaining player events are ignored; only state changes and errors update this screen.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onSeekProcessed() {

    }

    /**
     * Posts to the view-count endpoint with no parameters; the reply is ignored and only a failure
     * is shown, as a short toast.
     */
    private void addView() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getString(R.string.api_url) + "/addview.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GameActivity.this, "Error occurred!", Toast.LENGTH_SHORT).show();
            }
        });

        RequestQueue requestQueue = RequestQueueManager.getQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * This callback fires on every change of playWhenReady or state. Each entry into
     * playing-and-ready, including a resume after a pause or the end of buffering, hides the
     * thumbnail overlay. Only the first of a viewing sends an addView request.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playWhenReady && playbackState == Player.STATE_READY) {
            videoPanel.setVisibility(View.GONE);
            if (!viewAdded) {
                viewAdded = true;
                addView();
            }
        }

        // When the clip finishes, the player leaves fullscreen and goes back to portrait, so the
        // list is usable again. The next play is a new viewing.
        if(playbackState == Player.STATE_ENDED) {
            viewAdded = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            doNotFullScreen();
        }

        // The loader shows only while buffering; any other state, including ended and idle, hides
        // it.
        if (playbackState == Player.STATE_BUFFERING) {
            loader.setVisibility(View.VISIBLE);
        } else {
            loader.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On a playback error the loader is shown, the player is stopped and the same source is
     * prepared again with autoplay on, so playback restarts from a fresh load.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        loader.setVisibility(View.VISIBLE);
        player.stop();
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The favourite action opens the notification list; the item is still passed on to the
        // superclass afterwards.
        if (id == R.id.action_favorite) {
            startActivity(new Intent(this, NotificationActivity.class));
        }

        return super.onOptionsItemSelected(item);
    }
}

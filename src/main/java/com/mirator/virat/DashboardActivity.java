/*
 * Shows server-provided information for one game key taken from the launching intent's "game"
 * extra. The key chooses the action bar title and is sent as a query parameter for the page loaded
 * in a WebView. A progress dialog follows page loading, load errors replace the page with a
 * bundled error page, and the floating button reloads. A banner ad, whose unit id comes from
 * Settings, is placed into its container only after the ad has loaded.
 */
package com.mirator.virat;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DashboardActivity extends AppCompatActivity {
    WebView wv;
    String game = null;
    TextView date = null;
    LinearLayout banner_ad = null;
    LinearLayout banner_placeholder = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // Every later step depends on this key, both the title chain and the page URL.
        game = getIntent().getStringExtra("game");

        // The keys are compared in order, and any key not listed falls through to "VVIP Game". For
        // example, "special" gives "SPECIAL CHART".
        this.getSupportActionBar().setTitle(
                game.equals("kalyan") ? "KALYAN FREE GAME" :
                        game.equals("mumbai") ? "ALL MARKET FREE GAME" :
                                game.equals("rajdhani") ? "PLAY ONLINE GAME" :
                                        game.equals("newkalyan") ? "Pannel Sets for all Market" :
                                                game.equals("newmumbai") ? "ALL MARKET LIVE RESULT" :
                                                        game.equals("resultonline") ? "ALL MARKET SPECIAL JODI" :
                                                                game.equals("viparea") ? "JOIN VIP MEMBERSHIP" :
                                                                        game.equals("vip") ? "ALL MARKET SPECIAL PANEL" :
                                                                                game.equals("special") ? "SPECIAL CHART" :
                                                                                        "VVIP Game"
        );


        wv = findViewById(R.id.webview);
        date = findViewById(R.id.date);
        // Passing true also clears the disk cache, so each creation of the activity fetches the
        // page again rather than showing stored content.
        wv.clearCache(true);
        // With a transparent background the activity layout shows through wherever the page does
        // not paint its own background.
        wv.setBackgroundColor(Color.TRANSPARENT);
        banner_ad = findViewById(R.id.banner_ad);
        banner_placeholder = findViewById(R.id.banner_placeholder);

        FloatingActionButton fab = findViewById(R.id.fab);

        // The label is set once at creation, in day-month-year order with a 12-hour time, and a
        // reload does not update it.
        date.setText(new SimpleDateFormat("dd-MM-yyyy hh:mm a").format(new Date()));

        // The dialog is created and shown on the first progress callback, then dismissed and set
        // to null at 100. Each new load, including a reload, therefore opens a fresh dialog. A tap
        // outside the dialog cannot dismiss it before loading completes.
        wv.setWebChromeClient(new WebChromeClient() {
            private ProgressDialog mProgress;
            public void onProgressChanged(WebView view, int progress) {
                if (mProgress == null) {
                    mProgress = new ProgressDialog(DashboardActivity.this);
                    mProgress.show();
                }
                mProgress.setMessage("Loading...");
                mProgress.setCanceledOnTouchOutside(false);
                if (progress == 100) {
                    mProgress.dismiss();
                    mProgress = null;
                }
            }
        });
        // The key is appended as the only query parameter, so key kalyan requests
        // information.php?game=kalyan.
        wv.loadUrl("https://app-server.example/admin/information.php" + "?game=" + game);
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This older onReceivedError overload reports failures of the main page. The
                // bundled asset page replaces the failed page in the same WebView.
                view.loadUrl("file:///android_asset/myerrorpage.html");
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wv.reload();
            }
        });


        // fetchSettings is called before getBanner, so the unit id is read only after Settings has
        // done its fetch.
        final Settings s = new Settings(DashboardActivity.this);
        s.fetchSettings();
        final AdView adView = new AdView(DashboardActivity.this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(s.getBanner());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // An AdView that already has a parent cannot be added again. Clearing the
                // container first lets a later onAdLoaded add the same adView without failing.
                banner_ad.removeAllViews();
                banner_ad.addView(adView);
                // The placeholder becomes visible only on a successful load.
                banner_placeholder.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }


}

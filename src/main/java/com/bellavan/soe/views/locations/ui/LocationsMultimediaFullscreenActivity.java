/*
 * Full-screen player for one Vimeo video whose id comes from the launching intent, or from the
 * saved state after recreation. onCreate configures the web view and loads the player page.
 * onSaveInstanceState writes the id back under the same key, so a recreated activity takes the
 * same path.
 */
package com.bellavan.soe.views.locations.ui;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellavan.soe.BaseActivity;
import com.bellavan.soe.R;
import com.bellavan.soe.utils.AppConstants;

public class LocationsMultimediaFullscreenActivity extends BaseActivity {
    private WebView mVideo;
    private String mVideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_locations_multimedia_fullscreen);
        mVideo = (WebView) findViewById(R.id.wv_video);

        // Saved state is preferred over the intent so a recreated screen keeps its video; without
        // an id under the key, the activity finishes.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (bundle != null && bundle.containsKey(AppConstants.EXTRA_VIDEO_ID)) {
            String videoId = bundle.getString(AppConstants.EXTRA_VIDEO_ID, "");
            mVideoId = videoId;
            mVideo.getSettings().setJavaScriptEnabled(true);
            mVideo.getSettings().setAppCacheEnabled(true);
            mVideo.getSettings().setDomStorageEnabled(true);
            mVideo.setBackgroundColor(getResources().getColor(
                    R.color.black));
            mVideo.getSettings().setPluginState(WebSettings.PluginState.ON);
            // Returning true after loading the URL here keeps navigation from the player page
            // inside this web view.
            mVideo.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                        String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            mVideo.setPadding(0, 0, 0, 0);
            // Encoding keeps the id a single path segment of the player URL.
            mVideo.loadUrl("https://player.vimeo.com/video/" + Uri.encode(videoId));
        } else {
            // Nothing to display
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a recreated screen plays the same video.
        outState.putString(AppConstants.EXTRA_VIDEO_ID, mVideoId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a layout in which the web view was not found.
        if (mVideo != null) {
            mVideo.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideo != null) {
            mVideo.onResume();
        }
    }
}

/*
 * Shows a web page inside the app under a header with a reference text and a back button. The URL
 * and header text arrive as intent extras; the WebView is set up for fitted, zoomable pages with
 * JavaScript, keeps link navigation inside itself and drives a progress bar. On create and on
 * every resume it checks the shared test list and relaunches the app if that list is empty.
 */
package com.lanrinia.android.talantulinnegot;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class BrowserActivity extends AppCompatActivity {


    private WebView webView;
     private ProgressBar progressBar;
     private ImageView imgHeader;
    ArrayList<Test> teste;

    String  url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         teste =  Teste.getInstance().getTeste();

         if(teste.isEmpty()) { // restart the app when the test data is missing

                // NEW_TASK with CLEAR_TASK replaces the current task with the launcher activity;
                // System.exit then ends this process.
                Intent intent      = getPackageManager().getLaunchIntentForPackage(getPackageName() );
              Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
             mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
             startActivity(mainIntent);
             System.exit(0);

         }

        setContentView(R.layout.activity_browser);

        progressBar = findViewById(R.id.progressBar);

        Typeface font_reg     = Typeface.createFromAsset(getAssets(), "fonts/quicksand_regular.ttf");
        Typeface font_med     = Typeface.createFromAsset(getAssets(), "fonts/Quicksand-Medium.ttf");

        // Both extras are read as Serializable and cast to String; a missing extra gives null.
        url        = (String) getIntent().getSerializableExtra("url");
        String ref = (String) getIntent().getSerializableExtra("referinta");

        TextView reference = findViewById(R.id.reference);
        reference.setText(ref);
        reference.setTypeface(font_med);

        Button backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)  {

                finish();
            }
        });


        webView  = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());

        WebSettings webSettings = webView.getSettings();

        // Initial scale 1 with overview mode and a wide viewport opens the page zoomed out to its
        // full width, and the zoom settings let the user zoom back in.
        webView.setInitialScale(1);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);

        webView.loadUrl(url);

        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                 progressBar.setProgress(progress);

                 // The bar hides at 70 percent rather than waiting for 100, and reappears if a
                 // later load reports less.
                 if (progress >= 70) {
                     progressBar.setVisibility(View.GONE);
                 } else
                     progressBar.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checks the list fetched in onCreate again each time the activity returns to the
        // foreground.
        if(teste.isEmpty()) { // restart the app when the test data is missing

               Intent intent      = getPackageManager().getLaunchIntentForPackage(getPackageName() );
               Intent mainIntent = Intent.makeMainActivity(intent.getComponent());
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            System.exit(0);
        }
    }


    private class MyWebViewClient extends WebViewClient {


        /**
         * Loads every navigated URL in this same WebView and returns true so the system does not
         * hand it to another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

    }
}

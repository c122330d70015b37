package com.android.newstr.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.newstr.manage.Manage;
import com.android.newstr.util.SharePreferencesUtil;
import com.changwansk.sdkwrapper.SDKWrapperConfig;

import org.json.JSONException;

/**
 * The H5 no-ad page: the intent's data URL in a WebView. The page grants a no-ads window through
 * the JavaScript interface "nstrategy" (nstrategy.grantNoAds(millis)). When the user leaves without
 * a grant, the game goes on and the deferred point GO_FROM / place plays, as the dialog's continue
 * button does.
 */
public class WebViewActivity2 extends Activity {
    /**
     * volatile because grantNoAds is called on the WebView's JavaScript thread, while onDestroy
     * reads the flag on the UI thread.
     */
    private volatile boolean granted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Only methods marked @JavascriptInterface are reachable from the page, under the name
        // "nstrategy".
        webView.addJavascriptInterface(this, "nstrategy");
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }

    /** Stores the window (V_STR its length, V_LAST its start, both in ms) and switches ads off. */
    @JavascriptInterface
    public void grantNoAds(long millis) {
        SharePreferencesUtil.saveSharePreferInfo(this, "V_STR", millis);
        SharePreferencesUtil.saveSharePreferInfo(this, "V_LAST", System.currentTimeMillis());
        SDKWrapperConfig.getInstance().setNoAds(true);
        granted = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Set on every exit from the page, granted or not, before any deferred point plays.
            SDKWrapperConfig.getInstance().getJsonObject().put("focusing", true);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // GO_FROM falls back to -1 when the intent lacks it.
        if (!granted) {
            Manage.goPoint(getIntent().getIntExtra("GO_FROM", -1), getIntent().getStringExtra("place"));
        }
    }
}

/*
 * Shows the web page named by the "url" Intent extra inside a pull-to-refresh WebView, with
 * JavaScript, zoom and a wide viewport enabled. The back key and the back button walk back through
 * the page history and close the screen once there is none left.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.widget.pull.PullToRefreshWebView;

public class UITestInformation extends BaseActivity{
    
    PullToRefreshWebView pullRefreshWebView;
    
    private WebView webView;
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ui_test_information);
        
        pullRefreshWebView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
        webView = (WebView) pullRefreshWebView.getRefreshableView();

        // Page navigation is handled by UIEmail's client. The chrome client and the other settings
        // are applied in loadPage.
        webView.setWebViewClient(new UIEmail.DefaultWebViewClient());
        webView.getSettings().setBuiltInZoomControls(true);   
        loadPage(getIntent().getStringExtra("url"));
    }
    
    
    private void loadPage(String url){
        webView.setWebChromeClient(new InformationChromeClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        WebSettings webSettings = webView.getSettings();
        // Together with the wide viewport, this lays the page out at its own width and zooms out
        // to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.loadUrl(url);
        webView.requestFocus();
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every back key event, including repeats, is consumed and routed through onBackClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	onBackClick(null);
            return true;
        } else{   
            return super.onKeyDown(keyCode, event);
        }
        
      
    }
    
    @Override
	public void onBackClick(View v) {
		if (webView != null && webView.canGoBack()) {
    		webView.goBack();
    	}
    	else
    		this.finish();
	}
}

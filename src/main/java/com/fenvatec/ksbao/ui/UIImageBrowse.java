package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;

public class UIImageBrowse extends BaseActivity {
	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_image_browse);
		webView = (WebView) findViewById(R.id.wv_image);
		Intent intent = getIntent();
		String imagePath = intent.getStringExtra("imageName");
		Drawable d = null;
		if (d == null) {
			d = getResources().getDrawable(R.drawable.failed2load);
		}
		// The value is a percentage, so the page first appears at 70% of its natural size.
		webView.setInitialScale(70);

		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		webView.loadUrl("file://" + imagePath);

	}
	
	
}

/*
 * Shows one help image in a WebView as a pager page; the page index goes in through the fragment's
 * argument bundle.
 */
package com.fenvatec.ksbao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvatec.ksbao.siliuji.R;

public class HelpImageFragment extends Fragment {
	private static final String ARG_POSITION = "position";
	private int position;
	private View rootView;
	private WebView webView;
	
	/**
	 * Build instances with this factory, because onCreate reads the position back from the
	 * arguments, which Android keeps when it recreates the fragment.
	 */
	public static HelpImageFragment newInstance(int position) {
        HelpImageFragment f = new HelpImageFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() returns null for a fragment built without newInstance, and this line
		// would then throw.
		position = getArguments().getInt(ARG_POSITION);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_awesome_card, null);
		webView = (WebView) rootView.findViewById(R.id.webView1);
		// Single-column layout plus overview mode fit the image to the view's width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		// Only position 0 has an image; any other position returns an empty WebView.
		switch (position) {
		case 0:
			webView.loadUrl("file:///android_asset/help_img/buy_help.png");
			break;
		default:
			break;
		}
		return rootView;
	}
}

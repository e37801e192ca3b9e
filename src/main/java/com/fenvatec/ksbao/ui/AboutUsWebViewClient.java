/*
 * Reuses UIEmail.DefaultWebViewClient unchanged for the about page.
 */
package com.fenvatec.ksbao.ui;

/**
 * 关于软件页面中的链接在本页面内打开
 */
class AboutUsWebViewClient extends UIEmail.DefaultWebViewClient {

	AboutUsWebViewClient(UIAboutUs owner) {
	}
}

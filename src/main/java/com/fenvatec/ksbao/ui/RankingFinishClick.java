/*
 * Click listener that closes UITestRanking by calling finish on it.
 */
package com.fenvatec.ksbao.ui;

import android.view.View;

class RankingFinishClick implements View.OnClickListener {
	final UITestRanking host;

	RankingFinishClick(UITestRanking uitestranking) {

		host = uitestranking;
	}

	@Override
	public void onClick(View v) {
		host.finish();
	}
}

/*
 * Opens the wrong-question list for a row tapped in the frequency view. It sends redoKind 2, or
 * shows a toast when the row's TestNum is not positive.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.common.CommonUtils;

import java.util.List;
import java.util.Map;

class WrongRedoFrequencyItemClick implements AdapterView.OnItemClickListener
{
	final UIWrongRedoFrequency	frequency;
	/**
	 * Row maps from the frequency screen, read by position with the keys TestNum, Subject and
	 * SbjId.
	 */
	private final List													items;

	WrongRedoFrequencyItemClick(UIWrongRedoFrequency uiWrongRedoFrequency, List maps)
	{
		frequency = uiWrongRedoFrequency;
		items = maps;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3)
	{
		// The TestNum string is turned into a number by the service so that it can be compared
		// with zero.
		int testRestCount = frequency.wrongRedoService.parseNumber((String) ((Map) items.get(position))
				.get("TestNum"));

		if (testRestCount <= 0)
		{
			CommonUtils.showToast(frequency, "没有题目" + (String) ((Map) items.get(position)).get("Subject"));
			return;
		}

		// Passes the subject id, title and count as String extras; redoKind 2 tells the list that
		// it came from the frequency view.
		Intent intent = new Intent(frequency, UIWrongRedoTestList.class);
		intent.putExtra("sbjId", (String) ((Map) items.get(position)).get("SbjId"));
		intent.putExtra("title", (String) ((Map) items.get(position)).get("Subject"));
		intent.putExtra("testNum", (String) ((Map) items.get(position)).get("TestNum"));
		intent.putExtra("redoKind", 2);
		frequency.startActivity(intent);
	}
}

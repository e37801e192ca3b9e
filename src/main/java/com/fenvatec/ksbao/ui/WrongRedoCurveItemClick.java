/*
 * Opens the wrong-question list for a subject tapped in the curve view. It sends redoKind 1, or
 * shows a toast if the subject has no wrong questions.
 */
package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.common.CommonUtils;

import java.util.List;
import java.util.Map;

class WrongRedoCurveItemClick implements AdapterView.OnItemClickListener
{
	final UIWrongRedoCurve	curve;
	/**
	 * Row maps with the string keys TestNum, Subject and SbjId, indexed by list position.
	 */
	private final List				data;

	WrongRedoCurveItemClick(UIWrongRedoCurve uiWrongRedoCurve,
			List maps)
	{
		curve = uiWrongRedoCurve;
		data = maps;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// TestNum is a String in the row map and is turned into a number by the service.
		int testRestCount = curve.wrongRedoService.parseNumber((String) ((Map) data.get(position)).get(
				"TestNum"));

		// A count of zero or less blocks opening and names the subject in the toast.
		if (testRestCount <= 0)
		{
			CommonUtils.showToast(curve, (String) ((Map) data.get(position)).get("Subject") + "没有错题");
			return;
		}

		// Sends the SbjId, Subject and TestNum strings as extras; redoKind 1 marks this entry
		// point.
		Intent intent = new Intent(curve, UIWrongRedoTestList.class);
		intent.putExtra("sbjId", (String) ((Map) data.get(position)).get("SbjId"));
		intent.putExtra("title", (String) ((Map) data.get(position)).get("Subject"));
		intent.putExtra("testNum", (String) ((Map) data.get(position)).get("TestNum"));
		intent.putExtra("redoKind", 1);
		curve.startActivity(intent);
	}
}

package com.fenvatec.ksbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenvatec.ksbao.common.CommonUtils;

import java.util.List;
import java.util.Map;

/**
 * Opens the wrong-question list for a chapter chosen from the subject list.
 */
class WrongRedoSubjectItemClick implements AdapterView.OnItemClickListener
{
	final UIWrongRedoSubjects	subjects;
	private final List										data;

	WrongRedoSubjectItemClick(UIWrongRedoSubjects uiWrongRedoSubjects, List maps)
	{
		subjects = uiWrongRedoSubjects;
		data = maps;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// TestNum is parsed from a string. Zero or less shows a toast and opens nothing.
		int testRestCount = subjects.wrongRedoService.parseNumber((String) ((Map) data.get(position))
				.get("TestNum"));

		if (testRestCount <= 0)
		{
			CommonUtils.showToast(subjects, "该章节目前没有错题");
			return;
		}

		Intent intent = new Intent(subjects, UIWrongRedoTestList.class);
		intent.putExtra("sbjId", (String) ((Map) data.get(position)).get("SbjId"));
		intent.putExtra("title", (String) ((Map) data.get(position)).get("Subject"));
		intent.putExtra("testNum", (String) ((Map) data.get(position)).get("TestNum"));
		// redoKind 0 marks this source. The curve list sends 1 and the frequency list sends 2.
		intent.putExtra("redoKind", 0);
		subjects.startActivity(intent);
	}
}

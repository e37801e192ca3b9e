/*
 * Keeps practice history in the local learning database, scoped by the logged-in user name and the
 * current subject's English name, which each insert and query reads from the session. Whole
 * ExamPaper objects are stored in learn_record as Java-serialized blobs and deserialized on read.
 * answer_record holds the comma-joined ids of wrong questions. Rows are deleted by create_time, so
 * a paper's start time serves as its key.
 */
package com.fenvatec.ksbao.request;

import android.content.ContentValues;
import android.database.Cursor;

import com.fenvatec.ksbao.base.BaseContextHolder;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.common.LearnRecordDbHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 本地做题记录：learn_record 表存整份试卷，answer_record 表存错题，按用户和科目区分
 */
public class LocalRecordStore extends BaseContextHolder {

	private static final long serialVersionUID = 1L;

	/**
	 * The helper is fetched through getInstance on each call rather than held in a field.
	 */
	private LearnRecordDbHelper db() {
		return LearnRecordDbHelper.getInstance(getAppContext());
	}

	private String userName() {
		return getAppContext().getSessionState().getUserInfo().getUserName();
	}

	private String subjectName() {
		return getAppContext().getSessionState().getSubjectInfo().getSubjectEnglishName();
	}

	/**
	 * 保存试卷，create_time 为开始做题的时间，返回行号
	 */
	public long saveRecord(ExamPaper paper) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(paper);
		// Closing flushes the object stream's buffer; reading the bytes before this would give a
		// truncated blob.
		out.close();
		// A paper without a start time gets the current time, and deleteRecord later needs that
		// same value.
		Date time = paper.getStartTime() != null ? paper.getStartTime() : new Date();
		ContentValues values = new ContentValues();
		values.put("id", paper.getId());
		values.put("username", userName());
		values.put("subject_name", subjectName());
		values.put("title", paper.getName());
		// Progress text is answered over total: 5 answered out of 20 gives "5/20".
		values.put("subtitle", paper.getAnsweredQuestions().size() + "/" + paper.getQuestions().size());
		values.put("mode", String.valueOf(paper.getQuestionSet()));
		values.put("create_time", time.getTime());
		values.put("exam_paper", bytes.toByteArray());
		return db().insert("learn_record", null, values);
	}

	/**
	 * 保存错题：record 为答错题目的 id，以逗号分隔
	 */
	public long saveWrong(ExamPaper paper) throws IOException {
		// Wrong questions with ids 3 and 17 give "3,17"; a paper with no wrong questions stores an
		// empty string.
		StringBuilder ids = new StringBuilder();
		for (Question q : paper.getWrongQuestions()) {
			if (ids.length() > 0) {
				ids.append(",");
			}
			ids.append(q.getId());
		}
		ContentValues values = new ContentValues();
		values.put("id", paper.getId());
		values.put("username", userName());
		values.put("subject_name", subjectName());
		values.put("record", ids.toString());
		values.put("testkind", paper.getPaperType());
		return db().insert("answer_record", null, values);
	}

	/**
	 * Counts saved papers for this user and subject, giving 0 when the query returns no row.
	 */
	public long countRecords() {
		return count("select count(*) from learn_record where username = ? and subject_name = ?",
				new String[] { userName(), subjectName() });
	}

	/**
	 * Same count, limited to rows whose id column equals the given id.
	 */
	public long countByChapter(long id) {
		return count("select count(*) from learn_record where username = ? and subject_name = ? and id = ?",
				new String[] { userName(), subjectName(), String.valueOf(id) });
	}

	/**
	 * 全部记录，最近的在前
	 */
	public List<ExamPaper> listRecords() {
		List<ExamPaper> list = new ArrayList<ExamPaper>();
		Cursor c = db().rawQuery("select exam_paper from learn_record where username = ? and subject_name = ? order by create_time desc",
				new String[] { userName(), subjectName() });
		try {
			// Rows whose blob no longer deserializes are skipped, so one bad row does not fail the
			// whole list.
			while (c.moveToNext()) {
				ExamPaper paper = toPaper(c.getBlob(0));
				if (paper != null) {
					list.add(paper);
				}
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 该试卷（小节 id）最近一次的记录，没有时返回 null
	 */
	public ExamPaper findRecord(long id) {
		Cursor c = db().rawQuery("select exam_paper from learn_record where username = ? and subject_name = ? and id = ? order by create_time desc",
				new String[] { userName(), subjectName(), String.valueOf(id) });
		try {
			return c.moveToFirst() ? toPaper(c.getBlob(0)) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * 删除记录，time 为试卷的开始时间（create_time）
	 */
	public void deleteRecord(long time) {
		// Removes every row of this user and subject whose create_time equals the given
		// milliseconds.
		db().delete("learn_record", "username = ? and subject_name = ? and create_time = ?",
				new String[] { userName(), subjectName(), String.valueOf(time) });
	}

	private long count(String sql, String[] args) {
		Cursor c = db().rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getLong(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Any failure, including a class mismatch after ExamPaper changes, yields null instead of an
	 * exception.
	 */
	private ExamPaper toPaper(byte[] data) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return (ExamPaper) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}

package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;

import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.bean.QuestionNode;
import com.fenvatec.ksbao.request.NoteApi;
import com.fenvatec.ksbao.request.TrafficDb;

import java.util.List;

/**
 * 笔记服务
 */
public class NoteManager extends BaseApiController {

	private static final long serialVersionUID = -7679925513323788521L;

	private NoteApi noteApi;
	private TrafficDb accountApi;

	/**
	 * Both APIs are looked up only here, so setContext must run before any load, submit, update or
	 * delete call.
	 */
	@Override
	public void setContext(Context appContext) {
		super.setContext(appContext);
		noteApi = (NoteApi) getAppContext().getService(NoteApi.class);
		accountApi = (TrafficDb) getAppContext().getService(TrafficDb.class);
	}


	/**
	 * Attaches to the note every reply whose text contains "ReplyID:" plus the note's id and "|",
	 * then the replies to those replies. The note title and reply names become "我" when the id is
	 * 0 or equals the current uid as text.
	 */
	void fillReplies(QuestionGroup note, List<QuestionNode> replies) {
		String currUid = getAppContext().getSessionState().getUserInfo().getUserId();

		if (note.getUid() == 0
				|| currUid.equals(String.valueOf(note.getUid()))) {
			note.setTitle("我");
		}

		for (QuestionNode x : replies) {
			if (isReplyTo(note.getId(), x.getText())) {
				if (x.getUid() == 0
						|| currUid.equals(String.valueOf(x.getUid())))
					x.setName("我");
				x.setGroup(note);
				// Keeps only the text after the first "|". If the ReplyID marker sat before it,
				// this reply no longer matches any later parent or note.
				x.setText(stripReplyHeader(x.getText()));
				// The same reply can match more than once; contains() keeps it from being listed
				// twice.
				if (!note.getChildren().contains(x))
					note.getChildren().add(x);
			}
		}

		// size() is read on every pass, so replies appended during the loop are scanned too. This
		// reaches replies to replies at any depth, all flattened under the note.
		for (int i = 0; i < note.getChildren().size(); i++) {
			QuestionNode m = (QuestionNode) note.getChildren().get(i);

			for (QuestionNode x : replies) {
				if (isReplyTo(m.getId(), x.getText())) {
					if (x.getUid() == 0
							|| currUid.equals(String.valueOf(x.getUid())))
						x.setName("我");
					x.setGroup(note);
					x.setText(stripReplyHeader(x.getText()));
					// Records the name of the node being replied to.
					x.setCode(m.getName());
					if (!note.getChildren().contains(x))
						note.getChildren().add(x);
				}
			}
		}
	}

	/**
	 * Every note is checked against the same replies list; fillReplies rewrites the texts of the
	 * replies it takes.
	 */
	void fillAllReplies(List<QuestionGroup> notes, List<QuestionNode> replies) {
		for (QuestionGroup note : notes) {
			fillReplies(note, replies);
		}
	}

	/**
	 * 获取笔记(树状列表)
	 * 
	 * @param pageIndex
	 *            页索引
	 */
	public void loadNotes(int pageIndex, Handler handler) {
		noteApi.getNotes(pageIndex, new NoteListCallback(this, handler));

	}

	/**
	 * 获取所有人对一道试题的笔记
	 * 
	 * @param allTestId
	 *            试题id
	 * @param pageIndex
	 *            页索引
	 */
	public void loadNotes(int allTestId, int pageIndex, Handler handler) {
		noteApi.getNotes(allTestId, pageIndex, new NoteListCallback(this, handler));
	}

	/**
	 * 获取指定笔记的回复列表
	 * 
	 * @param note
	 *            笔记
	 * @param handler
	 *            消息处理
	 */
	public void loadReplies(QuestionGroup note, Handler handler) {

		// The note must already carry a Question, because its all-test id selects the request.
		noteApi.getTestNotes(note.getQuestion().getAllTestId(), new NoteReplyCallback(this,
				handler, note));
	}

	/**
	 * 检索试题笔记
	 * 
	 * @param question
	 *            试题
	 * @param handler
	 *            消息处理句柄
	 */
	public void loadTestNote(Question question, Handler handler) {

		noteApi.getTestNotes(question.getAllTestId(), new TestNoteCallback(this,
				handler, question));
	}

	public void deleteNote(String id, Handler handler) {

		noteApi.deleteNote(id, new DeleteNoteCallback(this, handler));
	}

	/**
	 * 获取用户提交的试题笔记(树状列表)
	 * 
	 * @param pageIndex
	 *            页索引
	 * @param pageSize
	 *            页尺寸
	 * @param handler
	 *            消息处理句柄
	 */
	public void loadNotePage(int pageIndex, int pageSize, Handler handler) {
		noteApi.getNotePage(pageIndex, pageSize, new NoteTreeCallback(this,
				handler));
	}

	/**
	 * 提对交一个评论
	 * 
	 * @param allTestId
	 *            试题id
	 * @param caption
	 *            试题标题
	 * @param content
	 *            内容
	 * @param handler
	 *            消息处理句柄
	 */
	public void submitNote(int allTestId, String caption, String content,
			Handler handler) {
		noteApi.addNote(allTestId, caption, content,
				new StatusCallback(this, handler));
	}

	/**
	 * 更新指定的笔记
	 * 
	 * @param noteId
	 *            笔记id
	 * @param content
	 *            提交内容
	 * @param handler
	 *            消息处理句柄
	 */
	public void updateNote(int noteId, String content, Handler handler) {
		noteApi.updateNote(noteId, content, new BodyCallback(this, handler));
	}

	/**
	 * 去掉评论前面的"ReplyID:"
	 */
	public static String stripReplyPrefix(String text) {

		// Removes every "ReplyID:", but only when the text also has a "|". The id stays:
		// "ReplyID:5|hi" becomes "5|hi".
		if (text.indexOf("ReplyID:") != -1 && text.indexOf("|") != -1) {
			text = text.replace("ReplyID:", "");
		}
		return text;
	}

	/**
	 * 判断评论的来源，即是对哪一级评论的
	 */
	public boolean isReplyTo(int id, String text) {

		// The "|" ends the id, so a reply to 12 does not also match note 1.
		String keys = ("ReplyID:" + id + "|").trim();
		if (text.contains(keys)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns everything after the first "|", or the text unchanged if there is none: "a|b|c"
	 * gives "b|c".
	 */
	public String stripReplyHeader(String text) {
		int pos = text.indexOf("|");
		if (pos != -1) {
			text = text.substring(pos + 1);
		}
		return text;
	}

}

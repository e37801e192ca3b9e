/*
 * Shows notes as rows with avatar, content and a reply button. NoteListAdapter.bindNote fills the
 * shared note fields and also receives this adapter. The constructor finds the host's reply button
 * and panel by trying two id pairs. Tapping a reply button copies that button's tag onto the
 * host's reply button and shows the panel. Avatars are fetched through AvatarPresenter, and
 * AvatarHandler sets an image only if its ImageView still shows the same user.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.api.AvatarPresenter;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.QuestionGroup;
import com.fenvatec.ksbao.siliuji.R;

import java.io.File;
import java.util.List;

/**
 * 大家的笔记adapter：头像、作者、时间、内容和回复；回复按钮及每条回复的tag是要回复的笔记或回复
 */
public class EveryoneNoteAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity activity;

	private List<QuestionGroup> items;

	private LayoutInflater inflater;

	private AvatarPresenter avatarService;

	// 宿主界面的回复按钮和回复栏（UIEveryoneNotes为btn_reply，UIMyNotes为btnReply；没有的界面不显示回复按钮）
	private View replyButton;
	private View replyPanel;

	public EveryoneNoteAdapter(Activity activity, List<QuestionGroup> items, Question question) {
		this.activity = activity;
		this.items = items;
		this.inflater = LayoutInflater.from(activity);
		this.avatarService = (AvatarPresenter) ((AppContext) activity.getApplication()).getService(AvatarPresenter.class);
		replyButton = activity.findViewById(R.id.btn_reply);
		replyPanel = activity.findViewById(R.id.ll_replyFrame);
		if (replyButton == null) {
			// The fallback replaces both views together, so replyPanel always comes from the same
			// id pair as replyButton.
			replyButton = activity.findViewById(R.id.btnReply);
			replyPanel = activity.findViewById(R.id.replyBlock);
		}
	}

	public List<QuestionGroup> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the note's own id, not its position.
		return items.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_note, null);
		}
		QuestionGroup note = items.get(position);
		NoteListAdapter.bindNote(activity, convertView, note, this);

		ImageView face = (ImageView) convertView.findViewById(R.id.note_ivFace);
		// The default head is set before any download, so a reused row never shows the previous
		// author's face while loading. The tag records which user this view now belongs to.
		face.setImageResource(R.drawable.personal_head);
		face.setTag(note.getTitle());
		// 自己的笔记作者名为"我"，不下载头像
		if (!"我".equals(note.getTitle())) {
			// Each bind starts a download whose handler remembers the author, so the result can be
			// checked against the tag later.
			avatarService.downloadAvatar(note.getTitle(), new AvatarHandler(face, note.getTitle()));
		}

		View reply = convertView.findViewById(R.id.note_btnReply);
		reply.setTag(note);
		reply.setOnClickListener(this);
		// Visibility is set on every bind because rows are reused; it depends only on whether the
		// host has a reply button.
		reply.setVisibility(replyButton != null ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * 回复笔记或回复：目标放到宿主的回复按钮上，显示回复栏
	 */
	@Override
	public void onClick(View v) {
		if (replyButton != null) {
			// The target travels on the host's reply button, so a second tap before sending
			// replaces the first target.
			replyButton.setTag(v.getTag());
			replyPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 头像下载完成后显示，行已被复用给别人时不显示
	 */
	static class AvatarHandler extends Handler {
		private final ImageView face;
		private final String user;

		AvatarHandler(ImageView face, String user) {
			this.face = face;
			this.user = user;
		}

		@Override
		public void handleMessage(Message msg) {
			// If a row bound to user "A" is rebound to "B" before A's file arrives, the tag now
			// reads "B" and A's image is dropped. Non-OK messages are ignored, and on OK, msg.obj
			// must be a File.
			if (msg.what == BaseApiController.STATE_OK && user.equals(face.getTag())) {
				Drawable drawable = Drawable.createFromPath(((File) msg.obj).getAbsolutePath());
				// createFromPath returns null for a file it cannot decode, in which case the
				// default head stays.
				if (drawable != null) {
					face.setImageDrawable(drawable);
				}
			}
		}
	}
}

/*
 * Builds one scrollable page per question of an ExamPaper for a ViewPager: the stem, the option
 * widgets, and an answer and analysis panel whose visibility depends on the paper's question and
 * answer modes. instantiateItem inflates each page once and keeps it in viewCache by position;
 * later calls only re-add it, and destroyItem detaches a page without removing it from the cache.
 * Option clicks go to the inner radio and check box listeners, which store the user's answer on
 * the Question and show right or wrong feedback. Toolbar buttons pass their string tags to the
 * supplied TagClickListener. The holder field is shared scratch state, reassigned for each page,
 * and setStyle restyles every cached page.
 */
package com.fenvatec.ksbao.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.api.PracticeModel;
import com.fenvatec.ksbao.bean.ExamMode;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.common.AppUtils;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.common.RichTextHelper;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.UITestPager;
import com.fenvatec.ksbao.util.ChineseNumerals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "UseSparseArrays", "Recycle", "CutPasteId" })
public class TestPagerAdapter extends PagerAdapter {

	// Static so that the static helpers loadResIds and setTextViewsMinHeight can reach resources;
	// each new adapter overwrites it.
	static Context context;
	// The four arrays hold drawable ids indexed by option position (A is 0, B is 1, and so on).
	// Each one is reloaded by the constructor, so a question with more options than an array has
	// entries would index past its end.
	public static int[] defaultCirs = new int[] {};
	public static int[] selectCirs = new int[] {};
	public static int[] rightCirs = new int[] {};
	public static int[] falseCirs = new int[] {};

	private int fontSize = 18;
	private int fontColor = Color.BLACK;
	private int defaultBackground = Color.parseColor("#fcfcfc");
	private ViewHolder holder = null;
	private List<View> optionViews = new ArrayList<View>();
	// Maps each Question to its answer panel so that setShowAnswer can toggle every panel at once.
	private Map<Question, View> answerViewMap = new HashMap<Question, View>();
	// Counts questions that start a group; both the constructor's numbering pass and
	// instantiateItem add to it.
	private int answeredCount;
	private PracticeModel practiceModel = (PracticeModel) AppContext.getInstance().getService(
			PracticeModel.class);
	float baseDp;
	UITestPager.TagClickListener answerListener;
	private LayoutInflater inflater;
	ExamPaper paper;
	private UITestPager pager;

	/**
	 * TestPagerAdapter.
	 * 
	 * @param context
	 *            Context.
	 * @param paper
	 *            ExamPaper.
	 * @param answerListener
	 *            AnswerListener
	 * @param fromStudy
	 *            是否为带材料的题目加序号
	 */
	public TestPagerAdapter(Context context, ExamPaper paper,
			UITestPager.TagClickListener answerListener, boolean fromStudy) {
		// Context is stored before loadResIds runs, because that static method reads the context
		// field.
		super();
		TestPagerAdapter.context = context;
		// The context must be the UITestPager activity itself; the cast fails for any other
		// Context.
		this.pager = (UITestPager) context;
		this.paper = paper;
		this.answerListener = answerListener;

		defaultCirs = loadResIds(R.array.default_cir);
		selectCirs = loadResIds(R.array.select_cir);
		rightCirs = loadResIds(R.array.right_cir);
		falseCirs = loadResIds(R.array.false_cir);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Numbering pass: each question that starts a group gets a Chinese numeral for its group
		// count plus "、" in front of its description. The startsWith check stops the prefix being
		// added twice if the same paper is wrapped again.
		if (fromStudy) {
			// 主动加入序号
			for (int i = 0; i < this.paper.getQuestions().size(); i++) {
				if (paper.getQuestions().get(i).isFirstInGroup()) {
					answeredCount += 1;
					String chinese = ChineseNumerals.toChinese(answeredCount)
							+ "、";
					Question question = paper.getQuestions().get(i);
					if (!question.getDescription().startsWith(chinese)) {
						question.setDescription(chinese
								+ paper.getQuestions().get(i).getDescription());
					}
				}
			}
		}
	}

	/**
	 * 读取数组资源中每一项对应的资源 id
	 */
	public static int[] loadResIds(int resId) {
		// getIntArray is used only to get an int array of the right length; the loop then replaces
		// each value with the resource id the entry points to. An entry with no resource id
		// becomes 0.
		TypedArray typedArray = context.getApplicationContext().getResources()
				.obtainTypedArray(resId);
		int[] resIds = context.getApplicationContext().getResources()
				.getIntArray(resId);
		for (int i = 0; i < resIds.length; i++) {
			resIds[i] = typedArray.getResourceId(i, 0);
		}
		return resIds;
	}

	@Override
	public int getCount() {
		return paper.getQuestions().size();
	}

	private Map<Integer, View> viewCache = new HashMap<Integer, View>();

	// The page stays in viewCache, so its title text, option state and answer state survive, and
	// instantiateItem re-attaches the same view when the user returns.
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The title is reset to the position/total.title form, the same text instantiateItem first
		// set.
		System.out.println("destroyItem page:" + position);
		Question question = paper.getQuestions().get(position);
		View sub = viewCache.get(position);
		((TextView) sub.findViewById(R.id.itemTestPagerSub_tvTitle))
				.setText("      " + (position + 1)
						+ "/" + paper.getQuestions().size()
						+ "." + question.getTitle());
		container.removeView(sub);
	}

	public View getPageView(int index) {
		return viewCache.get(index);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A cached page is re-added as it is, with only its title re-rendered; all mode, answer
		// and style setup happens just once, on the first visit.
		System.out.println("page: " + position);
		Question question = paper.getQuestions().get(position);
		final View sub;
		if (viewCache.get(position) != null) {
			sub = viewCache.get(position);
			TextView tempView = (TextView) sub
					.findViewById(R.id.itemTestPagerSub_tvTitle);
			RichTextHelper.renderText(context, tempView, true);
			container.addView(sub);
		} else {
			sub = inflater.inflate(R.layout.item_test_pager_sub, null);
			// The new holder is written to the shared field because initIcons and
			// createOptionLayout read holder rather than taking it as a parameter. The lookups
			// below must therefore finish before those calls.
			holder = new ViewHolder();
			holder.scrollView  = (ScrollView) sub.findViewById(R.id.itemTestPagerSub_scrollView);
			holder.layout  = (LinearLayout) sub.findViewById(R.id.layout);
			holder.description = (TextView)
					sub.findViewById(R.id.itemTestPagerSub_tvDescription);
			holder.listenButton = (ImageButton) sub
					.findViewById(R.id.btn_listen_topic);
			holder.saveNoteButton = (Button)
					sub.findViewById(R.id.btnSave);
			holder.makings = (TextView) sub
					.findViewById(R.id.itemTestPagerSub_tvMakings);
			holder.title = (TextView)
					sub.findViewById(R.id.itemTestPagerSub_tvTitle);
			holder.optionLayout = (LinearLayout) sub
					.findViewById(R.id.itemTestPagerSub_lltOption);
			holder.answerLayout = (LinearLayout) sub
					.findViewById(R.id.itemTestPagerSub_lltAnswer);
			holder.answer = (TextView)
					sub.findViewById(R.id.itemTestPagerSub_tvAnswer);
			holder.analyze = (TextView) sub
					.findViewById(R.id.itemTestPagerSub_tvAnalyze);
			holder.submitButton = (Button) sub
					.findViewById(R.id.itemTestPagerSub_btnSubmit);
			holder.bottomFavButton = (Button) sub
					.findViewById(R.id.btn_t_fav);
			holder.favButton = (ImageButton) sub
					.findViewById(R.id.ibtn_fav);
			holder.analysisButton = (Button) sub
					.findViewById(R.id.btn_t_analysis);
			holder.redoButton = (Button) sub
					.findViewById(R.id.btn_t_redo);
			holder.noteButton = (Button) sub
					.findViewById(R.id.btn_t_note);
			holder.bottomSubmitButton = (Button) sub
					.findViewById(R.id.btn_t_submit);
			// The answer panel and inline submit button start hidden; the mode checks and option
			// listeners below reveal them later.
			holder.answerLayout.setVisibility(View.GONE);
			holder.submitButton.setVisibility(View.GONE);
			// 初始化icon
			initIcons();
			// 监听全屏
			holder.scrollView.setOnTouchListener(new FullScreenTouchListener(this)); 
			// 练习模式判断
			if (paper.getAnswerSet() == ExamMode.Redo) {
				holder.bottomSubmitButton.setVisibility(View.GONE);
			}
			holder.submitButton.setOnClickListener(answerListener);
			holder.submitButton.setTag("submit");
			// The Question is stored as the page root's tag. The radio and check box listeners
			// read it back from there, so this must happen before createOptionLayout.
			sub.setTag(question);
			View optionLayout = createOptionLayout(question, sub);
			holder.optionLayout.addView(optionLayout);
			// Only the first question of a group shows its shared description; later questions in
			// the group hide it.
			if (question.isFirstInGroup()) {
				question.setFirstInGroup(true);
				answeredCount += 1;
				holder.description.setText(question.getDescription());
				RichTextHelper.renderText(context, holder.description, true);
			} else {
				holder.description.setVisibility(View.GONE);
			}
			// A3Test pages render the makings text as it is. Their listen button appears only when
			// the current subject is Cet4 or Cet6 and the model returns a sound path for the
			// question id. The same lookup is repeated below for TKTest and ATest.
			if (question.getType().equalsIgnoreCase("A3Test")) {
				RichTextHelper.renderText(context, holder.makings, true);
				int id = question.getId();
				String subjectCode = AppContext.getInstance().getSessionState().getSubjectInfo()
						.getSubjectEnglishName();
				String name = null;
				if (subjectCode.equalsIgnoreCase("Cet4")) {
					name = practiceModel.getCet4SoundPath(id);
				} else if (subjectCode.equalsIgnoreCase("Cet6")) {
					name = practiceModel.getCet6SoundPath(id);
				}
				if (name != null) {
					// cet
					holder.listenButton.setVisibility(View.VISIBLE);
				}
			} else {
				holder.description.setText(question.getDescription());
				RichTextHelper.renderText(context, holder.description, true);
				holder.description.setVisibility(View.VISIBLE);
				holder.makings.setVisibility(View.VISIBLE);
				// Non-A3Test pages always show the description and the front title, and get a 54dp
				// top padding.
				holder.layout.setPadding(5, AppUtils.dpToPx(context, 54.0F), 5, 0);
				holder.makings.setText(question.getFrontTitle());
				RichTextHelper.renderText(context, holder.makings, true);
			}
			// tktest
			if (question.getType().equalsIgnoreCase("TKTest") || question.getType().equalsIgnoreCase("ATest")) {
				int id = question.getId();
				String subjectCode = AppContext.getInstance().getSessionState().getSubjectInfo()
						.getSubjectEnglishName();
				String name = null;
				if (subjectCode.equalsIgnoreCase("Cet4")) {
					name = practiceModel.getCet4SoundPath(id);
				} else if (subjectCode.equalsIgnoreCase("Cet6")) {
					name = practiceModel.getCet6SoundPath(id);
				}
				if (name != null) {
					// cet
					holder.listenButton.setVisibility(View.VISIBLE);
				}
			} 
			// 大标题
			holder.title.setText("      " + (position + 1) + "/" + paper.getQuestions().size()
					+ "." + question.getTitle());
			// 答案记录
			holder.answer.setText("正确答案：" + question.getAnswer());
			// An explanation that is null, blank or exactly "略" leaves the analysis text empty
			// instead of adding the "解析：" prefix.
			if (question.getExplain() == null || question.getExplain().trim().equals("")
					|| question.getExplain().equals("略")) {
				holder.analyze.setText("");
			} else {
				holder.analyze.setText("解析：" + question.getExplain());
			}
			holder.favButton.setOnClickListener(answerListener);
			holder.favButton.setTag("fav");
			// Both fav buttons carry references to both widgets under tag_first and tag_second, so
			// a click on either one lets the listener update the pair together.
			holder.favButton.setTag(R.id.tag_first, holder.favButton);
			holder.favButton.setTag(R.id.tag_second, holder.bottomFavButton);
			if (question.getFavState() != 0) {
				holder.favButton.setBackgroundResource(R.drawable.btn_t_fav_true);
			} else {
				holder.favButton.setBackgroundResource(R.drawable.btn_t_fav_false);
			}
			// bottom
			// 收藏
			holder.bottomFavButton.setOnClickListener(answerListener);
			holder.bottomFavButton.setTag("fav");
			holder.bottomFavButton.setTag(R.id.tag_first, holder.favButton);
			holder.bottomFavButton.setTag(R.id.tag_second, holder.bottomFavButton);
			if (question.getFavState() != 0) {
				holder.bottomFavButton.setText("取消收藏");
			} else {
				holder.bottomFavButton.setText(" 收  藏 ");
			}
			holder.listenButton.setOnClickListener(pager.viewClickListener);
			holder.listenButton.setTag(R.id.tag_third, holder.listenButton);
			
			holder.analysisButton.setOnClickListener(answerListener);
			holder.analysisButton.setTag("analyze");
			holder.redoButton.setOnClickListener(answerListener);
			holder.redoButton.setTag("redo");
			holder.noteButton.setOnClickListener(answerListener);
			holder.noteButton.setTag("note");
			holder.saveNoteButton.setOnClickListener(answerListener);
			holder.saveNoteButton.setTag("saveNote");
			holder.bottomSubmitButton.setOnClickListener(answerListener);
			holder.bottomSubmitButton.setTag("submit");
			
			RichTextHelper.renderText(context, holder.title, true);
			RichTextHelper.renderText(context, holder.answer, true);
			RichTextHelper.renderText(context, holder.analyze, true);
			// 考试样式处理
			boolean lastOne = false;
			// In examination mode the bottom toolbar is hidden. The inline "批阅" submit button
			// appears here only when the paper has exactly one question; on longer papers the
			// check box listener shows it for the last question.
			if (paper.getQuestionSet() == ExamMode.Examination) {
				View testOption = sub.findViewById(R.id.ll_testOption);
				testOption.setVisibility(View.GONE);
				if ((paper.getQuestions() != null && paper.getQuestions().size() == 1)) {
					lastOne = true;
				}
				if (lastOne) {
					Button btn = (Button) sub
							.findViewById(R.id.itemTestPagerSub_btnSubmit);
					btn.setTag("submit");
					btn.setText("批阅");
					btn.setOnClickListener(answerListener);
					btn.setVisibility(View.VISIBLE);
				}
			} 
			// 浏览模式
			if (paper.getAnswerSet() == ExamMode.Browse) {
				setShowAnswer(false);
				holder.redoButton.setVisibility(View.GONE);
			} else if (paper.getAnswerSet() == ExamMode.Redo) {
				// 重做模式
				setShowAnswer(false);
				holder.answerLayout.setVisibility(View.VISIBLE);
				holder.redoButton.setVisibility(View.GONE);
				View testOption = sub.findViewById(R.id.ll_testOption);
				testOption.setVisibility(View.VISIBLE);
			} else {
				holder.redoButton.setVisibility(View.GONE);
			}
			// applyTextStyles replaces holder with a fresh ViewHolder, so every use of the fully
			// populated holder has to come before this call.
			applyTextStyles(sub);
			answerViewMap.put(question, holder.answerLayout);
			// Caching happens only after full setup, so getPageView and playListenAnim return null
			// or do nothing for pages never shown.
			viewCache.put(position, sub);
			container.addView(sub);
		}
		return sub;
	}
	
	/**
	 * 初始化底部按钮图标
	 */
	public void initIcons() {
		// Each toolbar icon is sized to 20dp square, which setCompoundDrawables needs because it
		// uses the drawable's bounds as they are; the icon is placed above the text.
		Drawable fav = context.getResources().getDrawable(R.drawable.ic_fav);
		fav.setBounds(0, 0, AppUtils.dpToPx(context, 20.0F), AppUtils.dpToPx(context, 20.0F));
		holder.bottomFavButton.setCompoundDrawables(null, fav, null, null);
		Drawable redo = context.getResources().getDrawable(R.drawable.ic_t_redo);
		redo.setBounds(0, 0, AppUtils.dpToPx(context, 20.0F), AppUtils.dpToPx(context, 20.0F));
        holder.redoButton.setCompoundDrawables(null, redo, null, null);
        Drawable note = context.getResources().getDrawable(R.drawable.ic_t_note);
        note.setBounds(0, 0, AppUtils.dpToPx(context, 20.0F), AppUtils.dpToPx(context, 20.0F));
        holder.noteButton.setCompoundDrawables(null, note, null, null);
        Drawable submit = context.getResources().getDrawable(R.drawable.ic_t_submit);
        submit.setBounds(0, 0, AppUtils.dpToPx(context, 20.0F), AppUtils.dpToPx(context, 20.0F));
        holder.bottomSubmitButton.setCompoundDrawables(null, submit, null, null);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key object, so identity comparison
		// is enough.
		return view == object;
	}

	// Delegates to RichTextHelper together with every page's answer panel and every option widget
	// created so far.
	public void setShowAnswer(boolean isShow) {
		RichTextHelper.updateViews(isShow, getCount(), paper, answerViewMap, optionViews);
	}

	public View createOptionLayout(Question question, final View container) {
		LinearLayout optionLayout = new LinearLayout(context);
		optionLayout.setOrientation(LinearLayout.VERTICAL);
		// subType is an adapter field, so each call overwrites the value left by the previous
		// question.
		if (question.getType().equalsIgnoreCase("A3Test")) {
			try {
				// subType 2 means single choice and 1 means multiple choice. Non-A3Test questions
				// use 0, which lets either branch below match by type alone. If getSubType fails,
				// the question is treated as multiple choice.
				if (question.getSubType().equals("单选")
						|| question.getSubType().equals("单项")) {
					subType = 2;
				} else if (question.getSubType().equals("多选")
						|| question.getSubType().equals("空")
						|| question.getSubType().equals("")
						|| question.getSubType().equals("不定项")) {
					subType = 1;
				} else {
					CommonUtils.showToast(context, "subType：" + question.getSubType());
					subType = 1;
				}
			} catch (Exception e) {
				subType = 1;
			}
		} else {
			subType = 0;
		}
		// 单选
		if ((question.getType().equalsIgnoreCase("A3Test")
				|| question.getType().equalsIgnoreCase("ATest")
				|| question.getType().equalsIgnoreCase("BTest")
				|| question.getType().equalsIgnoreCase("PDTest"))
				&& (subType == 2 || subType == 0)) {
			RadioGroup optionRadioGroup = new RadioGroup(context);
			optionRadioGroup.setTag(container);
			// The listener reads the question and feedback views from the group's tag, so
			// setTag(container) must run before it is built.
			RadioClickListener listener = new RadioClickListener(optionRadioGroup);
			int offset = 0;
			Map<String, String> options = question.getOptions();
			RadioButton radioButtons[] = new RadioButton[options.size()];
			// Buttons are laid out in the map's key iteration order, and offset picks both the
			// array slot and the icon. RadioClickListener instead indexes buttons by the key's
			// letter, so the keys are expected to iterate as A, B, C... in order.
			for (String key : options.keySet()) {
				radioButtons[offset] = new RadioButton(context);
				radioButtons[offset].setButtonDrawable(defaultCirs[offset]);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
				radioButtons[offset].setLayoutParams(params);
				radioButtons[offset].setMinHeight(AppUtils.dpToPx(context, 41.0F));
				String value = options.get(key);
				radioButtons[offset].setText(value);
				// The correct option is marked with tag_first=true; the plain tag holds the option
				// key, for example "B".
				if (question.getAnswer().equalsIgnoreCase(key)) {
					radioButtons[offset].setTag(R.id.tag_first, true);
				}
				radioButtons[offset].setTag(key);
				radioButtons[offset].setTextColor(Color.BLACK);
				radioButtons[offset].setOnClickListener(listener);
				RichTextHelper.renderText(context, radioButtons[offset],
						true);
				optionRadioGroup.addView(radioButtons[offset]);
				optionViews.add(radioButtons[offset]);
				offset += 1;
			}
			// Restores a saved answer by simulating a click on the matching button, which also
			// replays the right or wrong feedback.
			if (question.getUserAnswer() != null) {
				for (RadioButton b : radioButtons) {
					if (b.getTag().equals(question.getUserAnswer())) {
						listener.onClick(b);
					}
				}
			}
			optionLayout.addView(optionRadioGroup);
		} else 
			// 多选
			if ((question.getType().equalsIgnoreCase("A3Test") 
						|| question.getType().equalsIgnoreCase("XTest"))
						&&	(subType == 1 || subType == 0)
			) {
			CheckBox checkBoxes[] = new CheckBox[question.getOptions().size()];
			CheckBoxClickListener listener = new CheckBoxClickListener(container,
					checkBoxes, answerListener);
			Map<String, String> options = question.getOptions();
			int offset = 0;
			for (String key : options.keySet()) {
				checkBoxes[offset] = new CheckBox(context);
				checkBoxes[offset].setButtonDrawable(defaultCirs[offset]);
				RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
						RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
				checkBoxes[offset].setLayoutParams(params);
				checkBoxes[offset].setMinHeight(AppUtils.dpToPx(context, 41.0F));
				String value = options.get(key);
				checkBoxes[offset].setText(value);
				// contains, not equals, because a multiple answer is stored as a string of keys.
				// With answer "ACD", options A, C and D get tag_first.
				if (question.getAnswer().contains(key)) {
					checkBoxes[offset].setTag(R.id.tag_first, true);
				}
				checkBoxes[offset].setTag(key);
				checkBoxes[offset].setTextColor(Color.BLACK);
				checkBoxes[offset].setOnClickListener(listener);
				optionViews.add(checkBoxes[offset]);
				optionLayout.addView(checkBoxes[offset]);
				RichTextHelper.renderText(context, checkBoxes[offset],
						true);
				offset += 1;
			}
			// Saved answers are restored by checking each box whose key occurs in the answer
			// string. One synthetic click on the first box then recomputes the answer, and the
			// temporary "autoSubmit" tag makes that click press the submit button. The tag is
			// cleared at once, so real clicks do not auto-submit.
			if (question.getUserAnswer() != null) {
				for (CheckBox b : checkBoxes) {
					if (question.getUserAnswer().contains(b.getTag().toString())) {
						b.setChecked(true);
					}
				}
				// 恢复已保存的答案并自动提交
				checkBoxes[0].setTag(R.string.sure, "autoSubmit");
				listener.onClick(checkBoxes[0]);
				checkBoxes[0].setTag(R.string.sure, null);
			}
			// 填空+简答
		} else if (question.getType().equalsIgnoreCase("JDTest") || question.getType().equalsIgnoreCase("TKTest")) {
			EditText editText = new EditText(context);
			editText.setMinLines(5);
			editText.setGravity(Gravity.TOP);
			editText.setTextColor(Color.BLACK);
			SearchTextWatcher textWatcher = new SearchTextWatcher(this, question);
			editText.addTextChangedListener(textWatcher);
			optionLayout.addView(editText);
			Button submitButton = (Button) container.findViewById(R.id.itemTestPagerSub_btnSubmit);
			View tvAnswer = container.findViewById(R.id.itemTestPagerSub_lltAnswer);
			
			submitButton.setText("提交答案");
			submitButton.setVisibility(View.VISIBLE);
			ToggleViewClickListener listener = new ToggleViewClickListener(this, tvAnswer,
					submitButton);
			submitButton.setOnClickListener(listener);
			if (paper.getQuestionSet() == ExamMode.Examination) {
				submitButton.setVisibility(View.GONE);
			}
			if (paper.getQuestionSet() == ExamMode.Exercise && paper.getAnswerSet() == ExamMode.Redo) {
				// This uses the shared holder, which still points at the page being built because
				// instantiateItem calls this method before applyTextStyles.
				holder.submitButton.setVisibility(View.GONE);
			}
		}
		return optionLayout;

	}

	// Maps a single letter, in either case, to a zero-based option index: "c" gives 2. Any other
	// string, including multi-letter keys, gives 0.
	public static int letterToIndex(String letter) {
		if (letter.equalsIgnoreCase("A")) {
			return 0;
		} else if (letter.equalsIgnoreCase("B")) {
			return 1;
		} else if (letter.equalsIgnoreCase("C")) {
			return 2;
		} else if (letter.equalsIgnoreCase("D")) {
			return 3;
		} else if (letter.equalsIgnoreCase("E")) {
			return 4;
		} else if (letter.equalsIgnoreCase("F")) {
			return 5;
		} else if (letter.equalsIgnoreCase("G")) {
			return 6;
		} else if (letter.equalsIgnoreCase("H")) {
			return 7;
		} else if (letter.equalsIgnoreCase("I")) {
			return 8;
		} else if (letter.equalsIgnoreCase("J")) {
			return 9;
		} else if (letter.equalsIgnoreCase("K")) {
			return 10;
		} else if (letter.equalsIgnoreCase("L")) {
			return 11;
		} else if (letter.equalsIgnoreCase("M")) {
			return 12;
		} else if (letter.equalsIgnoreCase("N")) {
			return 13;
		} else if (letter.equalsIgnoreCase("O")) {
			return 14;
		} else if (letter.equalsIgnoreCase("P")) {
			return 15;
		} else if (letter.equalsIgnoreCase("Q")) {
			return 16;
		} else if (letter.equalsIgnoreCase("R")) {
			return 17;
		} else if (letter.equalsIgnoreCase("S")) {
			return 18;
		} else if (letter.equalsIgnoreCase("T")) {
			return 19;
		} else if (letter.equalsIgnoreCase("U")) {
			return 20;
		} else if (letter.equalsIgnoreCase("V")) {
			return 21;
		} else if (letter.equalsIgnoreCase("W")) {
			return 22;
		} else if (letter.equalsIgnoreCase("X")) {
			return 23;
		} else if (letter.equalsIgnoreCase("Y")) {
			return 24;
		} else if (letter.equalsIgnoreCase("Z")) {
			return 25;
		} else
			return 0;
	}

	// Collects the views of one page during setup; one instance is reused through the shared
	// holder field instead of being attached to each page.
	public final class ViewHolder {
		public TextView description;
		public TextView makings;
		public ImageButton listenButton;
		public Button saveNoteButton;
		public TextView title;
		public LinearLayout optionLayout;
		public LinearLayout answerLayout;
		public TextView yourChoice;
		public TextView answer;
		public TextView analyze;
		public Button submitButton;
		public ImageButton favButton;
		public Button analysisButton;
		public Button redoButton;
		public Button noteButton;
		public Button bottomSubmitButton;
		public Button bottomFavButton;
		public ImageButton extraImageButton;
		public ScrollView scrollView;
		public LinearLayout layout;
	}

	// Handles single-choice clicks for one RadioGroup; the question and the feedback views come
	// from the page view stored as the group's tag.
	class RadioClickListener implements View.OnClickListener {

		private RadioGroup group;
		private TextView yourChoiceView;
		private View answerLayout;
		private View analysisButton;
		private Question question;
		/**
		 * Keeps every index ever clicked, duplicates included, so each click can reset all
		 * previously highlighted icons to their default look.
		 */
		private List<Integer> selectedIndexes = new ArrayList<Integer>();

		public RadioClickListener(RadioGroup group) {
			this.group = group;
			View ll = (View) group.getTag();
			question = (Question) ll.getTag();
			yourChoiceView = (TextView) ll
					.findViewById(R.id.itemTestPagerSub_tvYourChice);
			answerLayout = ll.findViewById(R.id.itemTestPagerSub_lltAnswer);
			analysisButton = ll.findViewById(R.id.btn_t_analysis);
		}

		@Override
		public void onClick(View v) {
			// Clearing first leaves the clicked button as the only checked one, because the
			// buttons are added without ids and the group cannot manage exclusivity by itself.
			group.clearCheck();
			RadioButton[] buttons = new RadioButton[group.getChildCount()];
			for (int i = 0; i < group.getChildCount(); i++) {
				buttons[i] = (RadioButton) group.getChildAt(i);
			}
			RadioButton selectedButton = (RadioButton) v;
			// Picking B, then D, then B gives [1, 3, 1]. All of these revert to default icons
			// before the current choice gets its selected icon.
			selectedIndexes.add(letterToIndex(v.getTag().toString()));
			selectedButton.setChecked(true);
			for (int i = 0; i < selectedIndexes.size(); i++) {
				buttons[selectedIndexes.get(i)]
						.setButtonDrawable(defaultCirs[selectedIndexes.get(i)]);
			}
			selectedButton
					.setButtonDrawable(selectCirs[letterToIndex(v.getTag().toString())]);

			setTextViewsMinHeight(buttons);

			// The answer is always recorded. Feedback is shown only outside examination mode, or
			// in Redo mode.
			question.setUserAnswer(v.getTag().toString());
			if (paper.getQuestionSet() != ExamMode.Examination || paper.getAnswerSet() == ExamMode.Redo) {
				RichTextHelper.resetTextViews(buttons);
				// Correct: the selected button gets the right-answer icon and only it is marked.
				// Wrong: it gets the wrong-answer icon and all buttons are passed to markAnswers,
				// so the correct one can be highlighted too.
				if (v.getTag().toString().equalsIgnoreCase(question.getAnswer())) {
					yourChoiceView.setText("您答对了");
					yourChoiceView.setTextColor(Color.parseColor("#60b612"));
					selectedButton
							.setButtonDrawable(rightCirs[letterToIndex(v.getTag().toString())]);
					TextView t[] = new TextView[] { selectedButton };
					RichTextHelper.markAnswers(t, question.getAnswer());
				} else {
					yourChoiceView.setText("您的选择：" + v.getTag() + "（答错了）");
					yourChoiceView.setTextColor(Color.RED);
					selectedButton
							.setButtonDrawable(falseCirs[letterToIndex(v.getTag().toString())]);
					RichTextHelper.markAnswers(buttons, question.getAnswer());
				}
				answerLayout.setVisibility(View.VISIBLE);
				// Once feedback is shown, the analysis button is disabled because the panel is
				// already open.
				analysisButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * 复选框模式
	 *
	 */
	class CheckBoxClickListener implements View.OnClickListener {
		final TestPagerAdapter adapter = TestPagerAdapter.this;
		View answerLayout;
		View analysisButton;
		CheckBox checkBoxes[];
		TextView yourChoiceView;
		UITestPager.TagClickListener answerListener;
		Button submitButton;
		Question question;
		String answerText = null;

		public CheckBoxClickListener(View container,
				CheckBox checkBoxes[], UITestPager.TagClickListener answerListener) {
			this.checkBoxes = checkBoxes;
			this.answerListener = answerListener;
			question = (Question) container.getTag();
			submitButton = (Button) container
					.findViewById(R.id.itemTestPagerSub_btnSubmit);
			yourChoiceView = (TextView) container
					.findViewById(R.id.itemTestPagerSub_tvYourChice);
			answerLayout = container.findViewById(R.id.itemTestPagerSub_lltAnswer);
			analysisButton = container.findViewById(R.id.btn_t_analysis);
		}

		@Override
		public void onClick(View v) {
			// Checked keys are joined in array order: boxes A and C give "AC".
			answerText = "";
			boolean hasChecked = false;
			for (CheckBox cb : checkBoxes) {
				if (cb.isChecked()) {
					answerText += cb.getTag().toString();
					hasChecked = true;
				}
			}
			// Unchecking every box clears the stored answer, hides the feedback, and clears the
			// submit button registered on answerListener.
			if (!hasChecked) {
				question.setUserAnswer(null);
				question.setUserAnswer(null);
				RichTextHelper.resetTextViews(checkBoxes);
				answerLayout.setVisibility(View.GONE);
				answerListener.button = null;
			} else if (paper.getQuestionSet() == ExamMode.Examination && paper.getAnswerSet() != ExamMode.Redo) {
				if (paper.getQuestions().indexOf(question) == paper.getQuestions().size() -1) {
					// 最后一题手动提交
					submitButton.setTag("submit");
					submitButton.setText("批阅");
					submitButton.setOnClickListener(answerListener);
				} else {
					// 否则全部变为不可见
					submitButton.setVisibility(View.GONE);
				}
				question.setUserAnswer(answerText);
			} else {
				// In practice modes the feedback is reset and the submit button is re-armed with
				// an AnswerClickListener tied to this listener. The answer is not stored here, and
				// any earlier feedback is hidden until the user submits again.
				submitButton.setVisibility(View.VISIBLE);
				RichTextHelper.resetTextViews(checkBoxes);
				answerLayout.setVisibility(View.GONE);
				analysisButton.setEnabled(true);
				submitButton.setText("提交答案");
				submitButton.setTag("submitAnswer");
				answerListener.button = submitButton;
				submitButton.setOnClickListener(new AnswerClickListener(this));
				// Set only during restoration in createOptionLayout; it submits the restored
				// selection at once.
				if (v.getTag(R.string.sure) != null && v.getTag(R.string.sure).equals("autoSubmit")) {
					submitButton.performClick();
				}
			}
		}

	}

	// Gives every option the same 41dp minimum height, the value used when the buttons were
	// created.
	public static void setTextViewsMinHeight(TextView[] textViews) {
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setMinHeight(AppUtils.dpToPx(context, 41.0F));
		}
	}
	
	// Written by createOptionLayout: 0 is not A3Test, 1 is multiple, and 2 is single.
	private int subType;

	// Stores the new style, saves the font color as an app property, and restyles every page built
	// so far.
	public void setStyle(int fontSize, int fontColor, int backgroundColor) {
		this.fontSize = fontSize;
		this.fontColor = fontColor;
		this.backgroundColor = backgroundColor;
		AppContext.getInstance().setProperty("font_color",
				String.valueOf(fontColor));
		refreshTextStyles();
	}

	public void refreshTextStyles() {
		for (Integer i : viewCache.keySet()) {
			View sub = viewCache.get(i);
			applyTextStyles(sub);
		}
	}

	// Restyles one page's text. optionViews holds the options of every page, so each call restyles
	// all option widgets, not just this page's.
	public void applyTextStyles(View sub) {
		holder = new ViewHolder();
		holder.description = (TextView) sub
				.findViewById(R.id.itemTestPagerSub_tvDescription);
		holder.makings = (TextView) sub
				.findViewById(R.id.itemTestPagerSub_tvMakings);
		holder.title = (TextView) sub.findViewById(R.id.itemTestPagerSub_tvTitle);
		holder.answer = (TextView) sub.findViewById(R.id.itemTestPagerSub_tvAnswer);
		holder.analyze = (TextView) sub.findViewById(R.id.itemTestPagerSub_tvAnalyze);
		holder.submitButton = (Button) sub.findViewById(R.id.itemTestPagerSub_btnSubmit);
		TextView yourChoice = (TextView) sub
				.findViewById(R.id.itemTestPagerSub_tvYourChice);
		applyTextStyle(yourChoice);
		applyTextStyle(holder.description);
		applyTextStyle(holder.makings);
		applyTextStyle(holder.title);
		applyTextStyle(holder.answer);
		applyTextStyle(holder.analyze);
		for (View t : optionViews) {
			if(t instanceof TextView)
				applyTextStyle((TextView) t);
		}
		applyAnswerBackground(sub);
	}
	
	// Initialized from defaultBackground, which is declared earlier and therefore already set when
	// this runs.
	private int backgroundColor = defaultBackground;

	/**
	 * 背景色为 -1 时使用默认背景
	 */
	public void applyAnswerBackground(View sub) {
		holder.answerLayout = (LinearLayout) sub
				.findViewById(R.id.itemTestPagerSub_lltAnswer);
		// -1 asks for the drawable background. Color.WHITE is also -1 as an int, so a white choice
		// gets the default look too.
		if (backgroundColor == -1) {
			holder.answerLayout
					.setBackgroundDrawable(context.getResources().getDrawable(
							R.drawable.answer_bar_bg));
			sub.setBackgroundColor(defaultBackground);
		} else {
			// Adding 10 to the packed ARGB int raises the low (blue) byte: 0xFFF0F0F0 becomes
			// 0xFFF0F0FA. A blue byte above 245 carries over into green.
			holder.answerLayout.setBackgroundColor(backgroundColor + 10);
			sub.setBackgroundColor(backgroundColor);
		}
	}

	public void applyTextStyle(TextView textView) {
		// Unit 2 is scaled pixels (sp), so the size follows the user's font scaling.
		textView.setTextSize(2, fontSize);
		// 不更换答题结果文字的color
		int currentColor = textView.getCurrentTextColor();
		// Green (#60b612) and red are the result colors set by the radio listener, so text showing
		// a result keeps its color when the style changes.
		if (currentColor != Color.parseColor("#60b612")
				&& currentColor != Color.RED) {
			textView.setTextColor(fontColor);
		}
	}

	// Returns the question's front title, the same text shown in the makings view on non-A3Test
	// pages.
	public String getAnalysis(int pos) {
		return paper.getQuestions().get(pos).getFrontTitle();
	}
	
	public String getType(int pos) {
		return paper.getQuestions().get(pos).getType();
	}

	// Does nothing for a page not yet built. Otherwise it swaps the listen button's background for
	// the pressed animation and loops it until something else replaces that background.
	public void playListenAnim(int currPage) {
		View page = viewCache.get(currPage);
		if (page == null) {
			return;
		}
		ImageButton listenButton = (ImageButton) page
				.findViewById(R.id.btn_listen_topic);
		listenButton.setBackgroundResource(R.drawable.btn_listen_press);
		AnimationDrawable animationDrawable = (AnimationDrawable) listenButton
				.getBackground();
		animationDrawable.setOneShot(false);
		animationDrawable.start();
	}

}

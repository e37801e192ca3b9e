/*
 * Helpers for quiz screens: marking answer options right or wrong, showing or hiding question
 * views, and rendering question text that embeds images as bracketed names such as [pic.png].
 * Rendering swaps each name for a one-character token, splits on it, and appends text and image
 * spans. Missing images come through loadOnlineImage, whose callback renders again. A Boolean in
 * R.id.tag_second marks an option as right or wrong, and updateViews leaves such options alone.
 */
package com.fenvatec.ksbao.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.bean.ExamPaper;
import com.fenvatec.ksbao.bean.Question;
import com.fenvatec.ksbao.bean.TestType;
import com.fenvatec.ksbao.request.http.CookieHelper;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.UITestPager;
import com.fenvatec.ksbao.util.CacheUtils;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextHelper {
	public static final String TAG=RichTextHelper.class.getName();
	/**
	 * URLs already requested. Entries are only added, so each URL is fetched at most once while
	 * the class stays loaded, and re-renders cannot restart a download.
	 */
	private static HashSet<String> pendingImageUrls = new HashSet<String>();

	/**
	 * 负责对题目进行画图标记
	 * 
	 * @param pbs
	 * @param correctAnswer
	 */

	public static void markAnswers(TextView[] pbs, String correctAnswer) {
		// Each option's default tag is searched for in correctAnswer. With "AC", tags "A" and "C"
		// get the right icon, a checked "B" gets the error icon, and an unchecked one is reset.
		// Options outside the answer that are not CompoundButtons are untouched, and a null or
		// empty answer changes nothing.
		if (correctAnswer != null && !correctAnswer.equals("")) {
			int i = 0;
			for (TextView _pb : pbs) {
				pbs[i].setMinHeight(AppUtils.dpToPx(AppContext.getInstance(), 41));
				i++;
				if (correctAnswer.contains(_pb.getTag().toString())) {
					_pb.setTag(R.id.tag_second, true);
					// 图标设置
					Drawable wrongDrawable = AppContext.getInstance()
							.getResources()
							.getDrawable(R.drawable.answer_right);
					wrongDrawable.setBounds(0, 0, 30, 30);
					_pb.setCompoundDrawables(null, null, wrongDrawable, null);
					_pb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.answer_right, 0);
					_pb.setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				} else {
					if (_pb instanceof CompoundButton) {
						if (((CompoundButton) _pb).isChecked()) {// 判断题目是否被点击过
							_pb.setTag(R.id.tag_second, false);
							// 图标设置
							Drawable wrongDrawable = AppContext.getInstance()
									.getResources()
									.getDrawable(R.drawable.answer_error);
							wrongDrawable.setBounds(0, 0, 30, 30);
							_pb.setCompoundDrawables(null, null, wrongDrawable,
									null);
							_pb.setCompoundDrawablesWithIntrinsicBounds(0, 0,
									R.drawable.answer_error, 0);
							_pb.setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
						} else {
							resetTextViews(new TextView[] { _pb });
						}
					}
				}
			}
		}
	}

	public static void resetTextViews(final TextView[] rts) {
		for (TextView _pb : rts) {
			String fontColor = AppContext.getInstance().getProperty("font_color");
			if (fontColor == null) {
				fontColor = "";
			}
			// font_color is read as a decimal number and narrowed to int, so an unsigned ARGB
			// value such as 4278190080 becomes -16777216.
			_pb.setTextColor((int) new BigInteger(fontColor).longValue());
			_pb.setBackgroundColor(-197380);
			_pb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			_pb.setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * True when any entry parses to num: {"", "3", "5"} with 5 gives true. Null, empty and "null"
	 * entries are skipped, and any other non-numeric entry makes Integer.parseInt throw.
	 */
	public static boolean containsInt(String[] tts, int num) {
		boolean rs = false;
		for (int _i = 0; _i < tts.length; _i++) {

			if (tts[_i] == null || tts[_i].equals("")
					|| tts[_i] == "" || tts[_i].equals("null")) {
				continue;
			}
			if (Integer.parseInt(tts[_i]) == num) {
				rs = true;
				break;
			}
		}
		return rs;
	}

	/**
	 * First pass covers the first maxNum questions, which must not exceed the paper's count. It
	 * shows every view, or with hidePb only views of answered questions.
	 */
	public static void updateViews(boolean hidePb, int maxNum,
			ExamPaper examPaper, Map<Question, View> questions,
			List<View> radioButtons) {
		for (int ques = 0; ques < maxNum; ques++) {
			Question question = examPaper.getQuestions().get(ques);
			View view = questions.get(question);
			if (view != null) {
				if (hidePb) {
					if (question.getUserAnswer() != null) {
						view.setVisibility(View.VISIBLE);
					} else {
						view.setVisibility(View.GONE);
					}
				} else {
					view.setVisibility(View.VISIBLE);
				}
			}
		}
		for (View _rb : radioButtons) {
			_rb.setEnabled(hidePb);

			// An option holding either Boolean in tag_second was already marked and is skipped.
			if ((_rb.getTag(R.id.tag_second) != null && (Boolean) _rb
					.getTag(R.id.tag_second))
					|| (_rb.getTag(R.id.tag_second) != null && !(Boolean) _rb
							.getTag(R.id.tag_second))) {
				continue;
			}
			// With hidePb, unmarked options go back to plain and unchecked; otherwise those whose
			// tag_first is true are marked correct.
			if (hidePb) {
				if (_rb instanceof TextView) {
					String fontColor = AppContext.getInstance().getProperty("font_color");
					if (fontColor == null) {
						fontColor = "";
					}
					BigInteger bi = new BigInteger(fontColor);
					((TextView) _rb).setTextColor((int) bi.longValue());
					((TextView) _rb).setCompoundDrawablesWithIntrinsicBounds(0,
							0, 0, 0);
				}
				if (_rb instanceof CompoundButton) {
					((CompoundButton) _rb).setChecked(false);
				}
				_rb.setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			} else {
				if (_rb.getTag(R.id.tag_first) != null
						&& (Boolean) _rb.getTag(R.id.tag_first)) {
					if (_rb instanceof TextView) {
						TextView _pb = (TextView) _rb;
						_pb.setTag(R.id.tag_second, true);
						// 图标设置
						Drawable wrongDrawable = AppContext.getInstance()
								.getResources()
								.getDrawable(R.drawable.answer_right);
						wrongDrawable.setBounds(0, 0, 30, 30);
						_pb.setCompoundDrawables(null, null, wrongDrawable,
								null);
						_pb.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.answer_right, 0);
					}
					_rb.setLayoutParams(new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				}				
			}

		}
	}

	/**
	 * Only text held as a SpannableStringBuilder or String is re-rendered; any other CharSequence
	 * leaves the view unchanged.
	 */
	public static void renderText(Context context, TextView textView, boolean clickable) {
		String text = null;
		if (textView.getText() instanceof SpannableStringBuilder) {
			SpannableStringBuilder s = (SpannableStringBuilder) textView.getText();
			text = s.toString();
		} else if (textView.getText() instanceof String) {
			text = (String) textView.getText();
		} else {
			return;
		}
		renderHtmlText(context, textView, text, clickable);
	}
	
	/** 图片占位字符，splitByToken 按一个字符切分 */
	private static final String IMAGE_TOKEN = "\uFFFC";

	/**
	 * Example: "see [a.PNG] now" gives urls [a.png] and pieces "see ", token, " now". The text
	 * pieces are appended as plain text and the token becomes an image span from Html.fromHtml.
	 */
	public static void renderHtmlText(Context context, TextView textView,
			String htmlTag, boolean clickable) {
		HtmlImageGetter imgGetter = new HtmlImageGetter(textView, htmlTag,
				clickable);
		ArrayList<String> imageUrls = extractImageUrls(htmlTag);
		String fullTextContent = htmlTag;
		// 图片位置先换成占位字符，再按它切开
		fullTextContent = replaceImageTags(fullTextContent, imageUrls, IMAGE_TOKEN);
		ArrayList<String> splitText = splitByToken(fullTextContent, IMAGE_TOKEN);
		// Text with no image names splits into an empty list, so the view keeps its current text.
		if (splitText.size() > 0) {
			textView.setText("");			
		}
		// count stays in step with the tokens because both follow the order names appear; a
		// repeated name is listed again and replaced at every occurrence.
		int count = 0;
		for (String item : splitText) {
			if (!item.equals(IMAGE_TOKEN)) {
				textView.append(item);
			} else {
				String img = "<img src='" + imageUrls.get(count)
						+ "'/>";
				textView.append(Html.fromHtml(img, imgGetter, new ImageTagHandler(
						context, imageUrls.get(count))));
				count++;
			}
		}
	}

	public static ArrayList<String> extractImageUrls(String htmlContent) {
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Matches non-space characters in square brackets ending in an image extension, ignoring
		// case; brackets are stripped and extensions lowercased, so "[Pic.JPG]" yields "Pic.jpg".
		Pattern p = Pattern.compile(
				"\\[{1}(\\S)*?\\.(gif|jpg|jpeg|png|bmp)\\]{1}",
				Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(htmlContent);
		while (m.find()) {
			String filename = m.group();
			filename = filename.replace("[", "");
			filename = filename.replace("]", "");
			filename = normalizeExtension(filename);
			imageUrls.add(filename);
		}
		return imageUrls;
	}

	/**
	 * Replaces these uppercase forms anywhere in the string; mixed case such as "Jpg" is kept.
	 */
	public static String normalizeExtension(String fname) {
		fname = fname.replace("JPG", "jpg");
		fname = fname.replace("PNG", "png");
		fname = fname.replace("GIF", "gif");
		fname = fname.replace("JPEG", "jpeg");
		fname = fname.replace("BMP", "bmp");
		return fname;
	}

	public static String replaceImageTags(String htmlTag,
			ArrayList<String> imageUrls, String replace) {
		String result = htmlTag;
		// Normalizing the whole text first lets its bracketed names match the lowercased names
		// from extractImageUrls.
		result = normalizeExtension(result);
		for (String url : imageUrls) {
			result = result.replace("[" + url + "]", replace);
		}
		return result;
	}

	/**
	 * Keeps each token as its own entry: "aTbT" gives ["a", T, "b", T, ""]. Skipping one character
	 * past the index needs a one-character token, and text without the token gives an empty list.
	 */
	public static ArrayList<String> splitByToken(String filterText, String token) {
		ArrayList<String> strArr = new ArrayList<String>();
		String currentString = filterText;
		while (currentString.indexOf(token) != -1) {
			int startIndex = currentString.indexOf(token);
			strArr.add(currentString.substring(0, startIndex));
			strArr.add(token);
			currentString = currentString.substring(startIndex + 1);
			if (currentString.indexOf(token) == -1) {
				strArr.add(currentString);
			}
		}
		return strArr;
	}

	/**
	 * The URL is the get_online_image string filled with the user id and file name. A file already
	 * on disk is rendered again at once; otherwise ImageDownloadCallback saves the fetched bytes
	 * and re-renders.
	 */
	public static void loadOnlineImage(String fileName, TextView loader,
			String filterText, boolean clickable) {
		AppContext appContext = AppContext.getInstance();
		String fullUrl = appContext.getString(R.string.get_online_image, appContext.getSessionState().getUserInfo().getUserId(), fileName);
		if (pendingImageUrls.contains(fullUrl))
			return;
		pendingImageUrls.add(fullUrl);
		File output = com.fenvatec.ksbao.util.AppUtils.getFile(appContext.getImageDir() + fileName, false);
		if (output.exists()) {
			Activity parent = ServiceLocator.getInstance().getActivity(
					UITestPager.class);
			RichTextHelper.renderHtmlText(parent, loader, filterText, clickable);
		} else {
			Log.i(TAG, fullUrl + "");
			try {
				CookieHelper.getClient(appContext).fetchBytes(
						fullUrl,
						new ImageDownloadCallback(output, loader, filterText,
								clickable));
			} catch (Exception e) {
				Log.e(TAG, "下载图片异常", e);
			}

		}

	}
	
	/**
	 * Confirm dismisses and hands the EditText to clickListener as its View; cancel only
	 * dismisses.
	 */
	public static void showNumberInputDialog(Context context, String title, View.OnClickListener clickListener) {
		final EditText et = new EditText(context);
		et.setPadding(10, 5, 10, 5);
		et.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		et.setInputType(InputType.TYPE_CLASS_NUMBER);
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setView(et);
		b.setTitle(title);
		b.setPositiveButton("", new ConfirmClickListener(clickListener, et));
		b.setNegativeButton("", new DismissClickListener());
		AlertDialog d = b.create();
		d.show();
	}
	
	/**
	 * Offers to resume the paper cached under userId + "_examHistory" only when its paper type
	 * equals the code of one of testTypes. Returns true when the dialog is shown, and false with
	 * no cache, no match or no testTypes. Cancel passes the key and onOKListener to
	 * RestoreCancelListener.
	 */
	public static boolean showRestoreDialog(AppContext ac, Activity activity, DialogInterface.OnClickListener onOKListener, TestType... testTypes) {
		String cacheKey = ac.getSessionState().getUserInfo().getUserId() + "_examHistory";
		
		if (CacheUtils.hasCache(ac, cacheKey, true)) {
			ExamPaper lastPaper = (ExamPaper) CacheUtils.loadCache(ac,
					cacheKey, true);
			boolean found = false;
			for (TestType tt : testTypes) {
				if (lastPaper != null
						&& lastPaper.getPaperType() == tt
								.getCode()) {
					found = true;
				}
			}
			if (!found){
				return false;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.alert_title);
			builder.setMessage("是否恢复到您上次未完成的练习？");
			builder.setPositiveButton(R.string.sure,
					new RestoreExamListener(activity, ac, lastPaper));
			builder.setNegativeButton(R.string.cancel,
					new RestoreCancelListener(ac, cacheKey, onOKListener));
			builder.show();
			return true;
		}
		return false;
	}
}

package com.fenvatec.ksbao.common;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * RichTextHelper 渲染题目图片时传给 Html.fromHtml 的标签处理器。
 * 传入的只有 img 标签，由 HtmlImageGetter 取图，Html 不会把它交给这里，所以不需要处理任何标签。
 */
class ImageTagHandler implements Html.TagHandler {
	ImageTagHandler(Context context, String imageUrl) {
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
	}
}

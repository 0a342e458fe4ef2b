/*
 * Turns links and keywords in text into tappable, colored, non-underlined spans. highlightLinks
 * rebuilds a TextView's text and replaces each URLSpan with a LinkSpan plus a color span.
 * highlightKeywords builds a new SpannableString with the same pair of spans on each keyword. Taps
 * go through LinkSpan, which passes a phone number or a 《-prefixed title to the caller's
 * OnLinkClickListener.
 */
package com.dortefen.huoyun.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dortefen.huoyun.R;
import com.dortefen.huoyun.application.HuoYunApplication;

import java.util.List;

public class LinkHighlighter {

	private static class SingletonHolder {
		private static final LinkHighlighter INSTANCE = new LinkHighlighter();
	}
	
	public static LinkHighlighter getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private LinkHighlighter() {
	}
	
	/**
	 * Only two kinds of target reach the listener: "tel:" URLs with the prefix stripped (for
	 * example "tel:123" becomes "123"), and strings starting with 《, which are passed whole. Any
	 * other URL does nothing, and a null listener turns both cases into no-ops.
	 */
	private class LinkSpan extends ClickableSpan{
		private String url;
		private OnLinkClickListener listener;
		public LinkSpan(String url, OnLinkClickListener listener) {
			this.url = url;
			this.listener = listener;
		}
		@Override
		@Instrumented
		public void onClick(View widget) {
			// The click is reported to the VdsAgent analytics hook before it is handled.
			VdsAgent.onClick(this, widget);
			if (!TextUtils.isEmpty(url)) {
				if (url.startsWith("tel:")) {
					String number = TextUtils.substring(url, 4, url.length());
					if (listener!=null) {
						listener.onLinkClick(number);
					}
				} else if (url.startsWith("《")) {
					if (listener!=null) {
						listener.onLinkClick(url);
					}
				}
			}
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// Keeps the paint color set by the superclass but drops the underline.
			ds.setUnderlineText(false);
		}
	}
	
	public void highlightLinks(TextView tv, OnLinkClickListener listener) {
		 // Uses the app's ce6454a color resource as the default highlight.
		 highlightLinks(tv, HuoYunApplication.getHuoYunApplicationContext().getResources().getColor(R.color.ce6454a), listener);
	}

	public void highlightLinks(TextView tv, int highlightColor, OnLinkClickListener listener) {
		if (tv == null) {
			return;
		}
		CharSequence text = tv.getText();
		// Text that is not Spannable is left unchanged.
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = Spannable.Factory.getInstance().newSpannable(text);
			URLSpan[] urls=  sp.getSpans(0, end, URLSpan.class);

			SpannableStringBuilder style=new SpannableStringBuilder(sp);
			// clearSpans removes every span, including non-URL styling, and only the URL ranges
			// get spans back.
			style.clearSpans();

			if (urls != null) {
				for(int i=0;i<urls.length;i++)
				{
					int spanStart=sp.getSpanStart(urls[i]);
					int spanEnd=sp.getSpanEnd(urls[i]);
					LinkSpan myURLSpan=new LinkSpan(urls[i].getURL(), listener);
					style.setSpan(myURLSpan,spanStart,spanEnd,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					style.setSpan(new ForegroundColorSpan(highlightColor), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}

			// A transparent highlight hides the background that otherwise shows while a link is
			// pressed.
			tv.setHighlightColor(Color.TRANSPARENT);

			tv.setText(style);
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}
	
	public SpannableString highlightKeywords(String org, List<String> keywords, int highlightColor, OnLinkClickListener listener){
		// Empty text or an empty keyword list returns null, so callers must handle null.
		if (TextUtils.isEmpty(org) || keywords == null || keywords.size() <= 0) {
			return null;
		}
		
		SpannableString superString = new SpannableString(org);
		int size = keywords.size();
		for (int i = 0; i < size; ++ i) {
			String url = keywords.get(i);
			if (!TextUtils.isEmpty(url)) {
				// indexOf finds only the first occurrence, so a keyword that appears more than
				// once is marked only once.
				int start = org.indexOf(url);
				// 关键字不在文本中时跳过
				if (start < 0) {
					continue;
				}
				int end = start + url.length();
				end = end > org.length() ? org.length() : end;
				LinkSpan myURLSpan=new LinkSpan(url, listener);
				superString.setSpan(myURLSpan,start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				superString.setSpan(new ForegroundColorSpan(highlightColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		
		return superString;
		
	}

	
	public interface OnLinkClickListener {
		public void onLinkClick(String url);
	}
}

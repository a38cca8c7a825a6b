/*
 * Maps bracketed emoticon tags such as "[微笑]" to PNG assets, and replaces each tag found in text
 * with an ImageSpan of that image. The tag table is built at class load, and one regex alternation
 * of all tags is compiled from its keys. handleEmoj scans text with that regex, while
 * handleChatEmoj draws a string that is exactly one tag as a single large image. Each Expression
 * opens its asset on every call, picking a style folder and a sex subfolder, and closes the stream
 * after decoding.
 */
package com.jalvanor.car.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class ExpressionUtil {
	/**
	 * Declared before expressionPattern because static initializers run in text order, and the
	 * pattern is compiled from this map's keys.
	 */
	private static HashMap<String, Expression> expressionList = initExpressionList();

	/**
	 * Brackets are escaped so each tag matches literally instead of as a character class:
	 * "[心]|[心碎]" becomes "\[心\]|\[心碎\]". Every tag ends in "]", so none is a prefix of another,
	 * and the HashMap's key order cannot change what matches.
	 */
	private static Pattern expressionPattern = Pattern.compile(StringUtils
			.join(expressionList.keySet(), "|").replace("[", "\\[")
			.replace("]", "\\]"));

	public static String SpanToString(SpannableString span) {
		return null;
	}

	public static SpannableString handleEmoj(Context context, String text,
			int gender, int imgSize) {
		SpannableString s = null;
		// Null or blank text returns null, not an empty span.
		if (!StringUtils.isBlank(text)) {
			s = new SpannableString(text);

			Matcher matcher = expressionPattern.matcher(s);
			while (matcher.find()) {
				String code = matcher.group();

				if (expressionList.containsKey(code)) {
					// gender is passed as the sex argument: 0 picks the "gril" image folder, any
					// other value "man".
					s.setSpan(expressionList.get(code).getImageSpan(context,
							"default", gender, imgSize), matcher.start(),
							matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}

		return s;
	}

	public static SpannableString handleChatEmoj(Context context, String text,
			int gender, int imgSize) {
		SpannableString span = null;

		// A message that equals one tag is drawn at a fixed 200 pixels; imgSize applies only in
		// the handleEmoj branch.
		if (hasEmojTag(text)) {
			span = new SpannableString(text);
			span.setSpan(expressionList.get(text).getImageSpan(context,
					"default", gender, 200), 0, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			span = handleEmoj(context, text, gender, imgSize);
		}

		return span;
	}

	public static boolean hasEmojTag(String tag) {
		return expressionList.containsKey(tag);
	}

	private static HashMap<String, Expression> initExpressionList() {
		// Sets the field as well as returning it, so the calls in getExpressionList and
		// getExpressionTags refill it in place.
		expressionList = new HashMap<String, ExpressionUtil.Expression>();

		Expression[] expressions = { new Expression("安慰", "anwei"),
				new Expression("拜托", "baituo"), new Expression("鄙视", "bishi"),
				new Expression("不开心", "bukaixin"),
				new Expression("byebad", "byebad"), new Expression("拜拜", "byebye"),
				new Expression("馋", "chan"), new Expression("吃惊", "chijing"),
				new Expression("大便", "dabian"), new Expression("打哈欠", "dahaqian"),
				new Expression("蛋糕", "dangao"), new Expression("大笑", "daxiao"),
				new Expression("得意", "deyi"), new Expression("飞吻", "feiwen"),
				new Expression("肥皂", "feizao"), new Expression("愤怒", "fennu"),
				new Expression("尴尬", "gangai"), new Expression("大拇指", "good"),
				new Expression("勾引", "gouyin"), new Expression("鬼脸", "guilian"),
				new Expression("鼓掌", "guzhang"), new Expression("害羞", "haixiu"),
				new Expression("汗", "han"), new Expression("哼", "heng"),
				new Expression("坏笑", "huaixiao"), new Expression("剪刀手", "jiandaoshou"),
				new Expression("囧", "jiong"), new Expression("酷", "ku"),
				new Expression("拉钩", "lagou"), new Expression("泪", "lei"),
				new Expression("玫瑰花", "meiguihua"), new Expression("ok", "ok"),
				new Expression("咆哮", "paoxiao"), new Expression("色", "se"),
				new Expression("生病", "shenbing"), new Expression("衰", "shuan"),
				new Expression("思考", "sikao"), new Expression("吐", "tu"),
				new Expression("挖鼻子", "wabizi"), new Expression("委屈", "weiqu"),
				new Expression("微笑", "weixiao"), new Expression("握手", "woshou"),
				new Expression("无奈", "wunai"), new Expression("捂嘴", "wuzui"),
				new Expression("斜眼", "xieyan"), new Expression("心", "xin"),
				new Expression("心碎", "xinsui"), new Expression("嘘", "xu"),
				new Expression("疑问", "yiwen"), new Expression("晕", "yun"),
				new Expression("砸死你", "zasini"), new Expression("眨眼", "zhayan"),
				new Expression("中指", "zhongzhi"), new Expression("抓狂", "zhuakuang"),
				new Expression("猪头", "zhutou") };
		for (Expression expression : expressions) {
			// Keys wrap the code in brackets, so code "ok" becomes "[ok]". The file name is not
			// part of the key.
			expressionList.put(String.format("[%s]", expression.code), expression);
		}

		return expressionList;
	}

	public static List<Expression> getExpressionList() {
		if (expressionList == null) {
			initExpressionList();
		}

		// Returns a new list on each call, in HashMap order, so callers may change it without
		// touching the table.
		return new ArrayList<Expression>(expressionList.values());
	}

	public static List<String> getExpressionTags() {
		List<String> results = new ArrayList<String>();

		if (expressionList == null) {
			initExpressionList();
		}

		results.addAll(expressionList.keySet());
		return results;
	}

	public static Expression getExpression(String tag) {
		return expressionList.get(tag);
	}

	public static class Expression {
		private String code;

		private String file;

		public Expression(String code, String file) {
			this.code = code;
			this.file = file;
		}

		public String getCode() {
			return code;
		}

		private InputStream getAssetsRes(Context context, String style, int sex) {
			InputStream ins = null;
			try {
				ins = context.getAssets().open(
						String.format("emojicons/%s/%s/%s.png", style,
								sex == 0 ? "gril" : "man", file));
			} catch (IOException e) {
				e.printStackTrace();
			}

			return ins;
		}

		private void closeAssetsRes(InputStream ins) {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		public Bitmap getBitmap(Context context, String style, int sex) {
			if (style == null) {
				style = "default";
			}

			InputStream ins = getAssetsRes(context, style, sex);
			Bitmap bitmap = BitmapFactory.decodeStream(ins);
			closeAssetsRes(ins);
			return bitmap;
		}

		public ImageSpan getImageSpan(Context context, String style, int sex,
				int imgSize) {
			Drawable drawable = getDrawable(context, style, sex);
			// Bounds are required, because a Drawable's default bounds are empty and an ImageSpan
			// would draw nothing. The span is an imgSize-by-imgSize square.
			drawable.setBounds(0, 0, imgSize, imgSize);
			ImageSpan imageSpan = new ImageSpan(drawable,
					ImageSpan.ALIGN_BASELINE);

			return imageSpan;
		}

		public Drawable getDrawable(Context context, String style, int sex) {
			InputStream ins = getAssetsRes(context, style, sex);
			// The code is passed only as the drawable's source name.
			Drawable drawable = Drawable.createFromStream(ins, code);
			closeAssetsRes(ins);

			return drawable;
		}
	}
}

/*
 * Maps bracketed face tags such as "[f001]" to raw image resources and turns the tags found in a
 * string into image spans. The constructor folds every key of faceCodeMap into one regex
 * alternation, which parseText runs over the text. Each hit is looked up through tagToResId,
 * decoded from its raw resource and laid over the tag's characters as an ImageSpan. getTags
 * exposes the ordered tag list a face panel draws from, and getInstance hands out one shared
 * instance.
 */
package com.raldelor.jiuban.widget.gif;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.raldelor.jiuban.R;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionParser {

	private static ExpressionParser instance;

	/**
	 * Keys are the literal tags as they appear in text; "[删除]" maps to its own image alongside the
	 * face codes.
	 */
	private final static Map<String, Integer> faceCodeMap = new HashMap<String, Integer>() {
		private static final long serialVersionUID = -7394296217898580599L;

		{
			put("[f001]", R.raw.face_001);
			put("[f002]", R.raw.face_002);
			put("[f003]", R.raw.face_003);
			put("[f004]", R.raw.face_004);
			put("[f005]", R.raw.face_005);
			put("[f006]", R.raw.face_006);
			put("[f007]", R.raw.face_007);
			put("[f008]", R.raw.face_008);
			put("[f009]", R.raw.face_009);
			put("[f010]", R.raw.face_010);
			put("[f011]", R.raw.face_011);
			put("[f012]", R.raw.face_012);
			put("[f013]", R.raw.face_013);
			put("[f014]", R.raw.face_014);
			put("[f015]", R.raw.face_015);
			put("[f016]", R.raw.face_016);
			put("[f017]", R.raw.face_017);
			put("[f018]", R.raw.face_018);
			put("[f019]", R.raw.face_019);
			put("[f020]", R.raw.face_020);
			put("[f021]", R.raw.face_021);
			put("[f022]", R.raw.face_022);
			put("[f023]", R.raw.face_023);
			put("[f024]", R.raw.face_024);
			put("[f025]", R.raw.face_025);
			put("[f026]", R.raw.face_026);
			put("[f027]", R.raw.face_027);
			put("[f028]", R.raw.face_028);
			put("[f029]", R.raw.face_029);
			put("[f030]", R.raw.face_030);
			put("[f031]", R.raw.face_031);
			put("[f032]", R.raw.face_032);
			put("[f033]", R.raw.face_033);
			put("[f034]", R.raw.face_034);
			put("[f035]", R.raw.face_035);
			put("[f036]", R.raw.face_036);
			put("[f037]", R.raw.face_037);
			put("[f038]", R.raw.face_038);
			put("[f039]", R.raw.face_039);
			put("[f040]", R.raw.face_040);
			put("[f041]", R.raw.face_041);
			put("[f042]", R.raw.face_042);
			put("[f043]", R.raw.face_043);
			put("[f044]", R.raw.face_044);
			put("[f045]", R.raw.face_045);
			put("[f046]", R.raw.face_046);
			put("[f047]", R.raw.face_047);
			put("[f048]", R.raw.face_048);
			put("[f049]", R.raw.face_049);
			put("[f050]", R.raw.face_050);
			put("[f051]", R.raw.face_051);
			put("[f052]", R.raw.face_052);
			put("[f053]", R.raw.face_053);
			put("[f054]", R.raw.face_054);
			put("[f055]", R.raw.face_055);
			put("[f056]", R.raw.face_056);
			put("[f057]", R.raw.face_057);
			put("[f058]", R.raw.face_058);
			put("[f059]", R.raw.face_059);
			put("[f060]", R.raw.face_060);
			put("[f061]", R.raw.face_061);
			put("[删除]", R.raw.face_delete);
		}
	};

	/**
	 * Grouped in runs of 21 with "[删除]" as every 21st entry; the blank strings pad the last run to
	 * 21 and have no entry in faceCodeMap.
	 */
	private final static String[] faceCodePanel = new String[] { "[f001]", "[f002]", "[f003]", "[f004]", "[f005]",
			"[f006]", "[f007]", "[f008]", "[f009]", "[f010]", "[f011]", "[f012]", "[f013]", "[f014]", "[f015]",
			"[f016]", "[f017]", "[f018]", "[f019]", "[f029]", "[删除]",
			"[f030]", "[f031]", "[f032]", "[f033]", "[f034]", "[f035]", "[f036]", "[f037]", "[f038]", "[f039]",
			"[f040]", "[f041]", "[f042]", "[f043]", "[f044]", "[f045]", "[f046]", "[f047]", "[f048]", "[f049]", "[删除]",
			"[f050]", "[f051]", "[f052]", "[f053]", "[f054]", "[f055]", "[f056]", "[f057]", "[f058]", "[f059]",
			"[f060]", "[f061]", "", "", "", "", "", "", "", "", "[删除]",
	};

	private List<String> displayPanel;

	/**
	 * Returned by tagToResId for unknown tags, and parseText skips any tag that maps to it.
	 */
	public final static int FACE_NOT_FIND = 0;

	// 正则表达式匹配字符串里是否含有表情
	private Pattern pRegx = null;
	/**
	 * Starts with the opening parenthesis so the whole alternation becomes capture group 1.
	 */
	private String regxStr = "(";

	/**
	 * Lazily creates the instance under a class lock, so concurrent first calls build only one;
	 * the public constructor still lets other code make separate instances.
	 */
	public static ExpressionParser getInstance() {
		synchronized (ExpressionParser.class) {
			if (instance == null) {
				instance = new ExpressionParser();
			}
		}
		return instance;
	}

	public ExpressionParser() {
		String value = null;
		for (Map.Entry<String, Integer> entry : faceCodeMap.entrySet()) {
			// Brackets are regex metacharacters, so "[f001]" becomes "\[f001\]" to match the tag
			// literally rather than as a character class.
			value = entry.getKey().replace("[", "\\[").replace("]", "\\]");
			regxStr = regxStr + value + "|";
		}
		// Closes the group by appending the last escaped key once more, so the pattern reads
		// "(a|b|...|z|z)".
		regxStr = regxStr + value + ")";
		pRegx = Pattern.compile(regxStr);
		// Arrays.asList gives a fixed-size view backed by faceCodePanel, so callers of getTags
		// cannot add or remove tags.
		displayPanel = Arrays.asList(faceCodePanel);
	}

	public List<String> getTags() {
		return displayPanel;
	}

	public int tagToResId(String tag) {
		if (faceCodeMap.containsKey(tag)) {
			return faceCodeMap.get(tag);
		}
		return FACE_NOT_FIND;
	}

	public Pattern getPattern() {
		return pRegx;
	}

	/**
	 * Uses baseline alignment for the image spans.
	 */
	public Spannable parseText(Context context, String inputString, int size) {
		return parseText(context, inputString, size, ImageSpan.ALIGN_BASELINE);
	}

	public Spannable parseText(Context context, String inputString, int size, int align) {
		SpannableString spannableString = new SpannableString(inputString);
		parseText(context, spannableString, inputString, size, align);
		return spannableString;
	}

	/**
	 * Lets a caller decorate an existing Spannable; inputString must hold the same text, because
	 * match offsets taken from it become span positions in spannableString.
	 */
	public void parseText(Context context, Spannable spannableString, String inputString, int size, int align) {
		Matcher m = pRegx.matcher(inputString);
		while (m.find()) {
			try {
				// Group 1 covers the whole match, so this is the full tag, e.g. "[f001]".
				String group = m.group(1);

				if (tagToResId(group) != 0) {
					InputStream inputStream = context.getResources().openRawResource(tagToResId(group));// 通过图片资源id来得到bitmap，用一个ImageSpan来包装
					try {
						BitmapDrawable drawable = new BitmapDrawable(inputStream);
						// The span draws the image in this size by size square, whatever the
						// bitmap's own pixel size.
						drawable.setBounds(0, 0, size, size);// 这里设置表情的大小
						ImageSpan span = new ImageSpan(drawable, align);
						// For "hi[f001]" the match runs from 2 to 8, so the image covers those six
						// characters while the text stays unchanged; EXCLUSIVE_EXCLUSIVE keeps
						// text inserted at either edge out of the span.
						spannableString.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					} finally {
						// Closing in finally releases the stream even if decoding or setSpan
						// throws.
						inputStream.close();
					}
				}
			} catch (Exception e) {
				// Failures are caught per match, so one bad resource leaves the remaining tags
				// still processed.
				e.printStackTrace();
			}
		}
	}

}

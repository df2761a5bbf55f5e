/*
 * Cleans request text against script injection in two ways. escapeXssScript strips script and
 * iframe blocks, "javascript" runs, the word "alert" and event handler names, repeating until the
 * text stops changing; escapeXssScriptAndHtml strips once and then turns <, >, (, ), ' and " into
 * HTML entities. isWhite tells whether a parameter is listed for a URI in
 * /conf/xss-whitelist.properties, loaded once at class initialization.
 */
package com.velnobex.baiji.usc.util.xss;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class AntiXSSUtil {

	/**
	 * Keys are regex fragments joined into HTML_PATTERN, which is why the parentheses are stored
	 * escaped.
	 */
	private static final Map<String, String> tokens = new HashMap<String, String>(6);

	static {
		tokens.put("<", "&lt;");
		tokens.put(">", "&gt;");
		tokens.put("\\(", "&#40;");
		tokens.put("\\)", "&#41;");
		tokens.put("'", "&#39;");
		tokens.put("\"", "&quot;");
	}

	/**
	 * Tag bodies match lazily and across lines, so each block is removed on its own.
	 */
	private static final Pattern SCRIPT_TAG_PATTERN = Pattern.compile("(<script[^>]*>.*?</script[^>]*>)|(javascript(\\s*:)?[^'^\"]*)|(<iframe[^>]*>.*?</iframe[^>]*>)|alert", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private static Pattern HTML_PATTERN = null;

	private static Pattern EVENT_PATTERN = null;

	private static final Properties proper = new Properties();

	private static final String PARAMS_SPLIT_KEY = ",";

	static {
		// Runs in the second static block, after the first has filled tokens, giving a pattern
		// such as (<|>|\(|\)|'|").
		HTML_PATTERN = Pattern.compile("(" + StringUtils.join(tokens.keySet(), "|") + ")", Pattern.CASE_INSENSITIVE);
		// Only the handler names are removed, so "onclick=go()" becomes "=go()".
		EVENT_PATTERN = Pattern.compile("(onmouseover|onmouseout|onmousedown|onmouseup|onmousemove|onclick|ondblclick|onkeypress|onkeydown|onkeyup|ondragstart|"
				+ "onerrorupdate|onhelp|onreadystatechange|onrowenter|onrowexit|" + "onselectstart|onload|onunload|onbeforeunload|"
				+ "onblur|onerror|onfocus|onresize|onscroll|oncontextmenu)", Pattern.CASE_INSENSITIVE);
		// If the file is missing or loading throws IOException, the whitelist stays empty and
		// isWhite returns false for every call.
		try (InputStream in = AntiXSSUtil.class.getResourceAsStream("/conf/xss-whitelist.properties")) {
			if (in != null)
				proper.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public AntiXSSUtil() {

	}

	/**
	 * 清除<script>、<iframe>标签及javascript、alert内容
	 * 
	 * @param content
	 * @return
	 */
	private static String stripScriptTag(String content) {
		// The javascript branch also removes everything after the word up to the next quote or
		// caret, so "javascript:run()' x" leaves "' x".
		return SCRIPT_TAG_PATTERN.matcher(content).replaceAll("");
	}

	private static String stripEvent(String content) {
		return EVENT_PATTERN.matcher(content).replaceAll("");
	}

	/**
	 * HTML编码
	 * 
	 * @param content
	 * @return
	 */
	private static String escapeHtmlAndScript(String content) {
		// Null and empty input both give "". Example: "a<b>'c'" becomes "a&lt;b&gt;&#39;c&#39;".
		if (StringUtils.isNotEmpty(content)) {
			Matcher matcher = HTML_PATTERN.matcher(content);
			StringBuffer sb = new StringBuffer();
			String target = null;
			while (matcher.find()) {
				target = tokens.get(matcher.group().toLowerCase());
				// 括号在tokens中以正则转义形式作为键
				if (target == null) {
					target = tokens.get("\\" + matcher.group());
				}
				if (target != null) {
					matcher.appendReplacement(sb, target);
				}
			}
			matcher.appendTail(sb);
			return sb.toString();
		} else
			return "";
	}

	public static String escapeXssScriptAndHtml(String content) {
		if (StringUtils.isNotEmpty(content)) {
			// Stripping runs only once here before encoding.
			String tempValue = stripEvent(stripScriptTag(content));
			return escapeHtmlAndScript(tempValue);
		}
		return content;
	}

	public static String escapeXssScript(String content) {
		if (StringUtils.isNotEmpty(content)) {
			// Example: "onclonclickick" loses its inner "onclick" on the first pass, leaving
			// "onclick", which the second pass removes.
			String tempValue = stripEvent(stripScriptTag(content));
			// A removal can join the pieces around it into a new match, so repeat until stable.
			while (!tempValue.equals(content)) {
				content = tempValue;
				tempValue = stripEvent(stripScriptTag(content));
			}
			return tempValue;
		}
		return content;
	}

	/**
	 * 验证参数是否在配置文件中该URI的白名单内
	 * 
	 * @param url
	 * @param param
	 */
	public static boolean isWhite(String url, String param) {
		if (StringUtils.isEmpty(url) || StringUtils.isEmpty(param)) {
			return false;
		}
		if (proper.isEmpty()) {
			return false;
		}
		if (proper.containsKey(url)) {
			String whiteParams = proper.getProperty(url);
			if (StringUtils.isNotEmpty(whiteParams)) {
				String[] arr = null;
				// Entries compare by exact string, so with "/a=name,desc" the param "desc" matches
				// but " desc" or "nam" do not; a value with no comma must equal the param as a
				// whole.
				if (whiteParams.indexOf(PARAMS_SPLIT_KEY) != -1) {
					arr = whiteParams.split(PARAMS_SPLIT_KEY);
					if (arr != null && arr.length > 0) {
						for (String ws : arr) {
							if (param.equals(ws)) {
								return true;
							}
						}
					}
				} else {
					if (param.equals(whiteParams)) {
						return true;
					}
				}
			}
		}
		return false;
	}

}

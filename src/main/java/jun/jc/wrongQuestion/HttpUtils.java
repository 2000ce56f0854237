/*
 * Thin wrappers that pass a caller-built URL to the utils-package HttpUtils. They either map the
 * JSON array into a list of the given element class or return the raw reply text.
 */
package jun.jc.wrongQuestion;

import java.util.ArrayList;

import atom.jc.more.ZhenTi;

import com.example.jkfshjkfs.AnswerResult;

import jun.jc.bean.CardStatus;

/**
 * 真题/错题/收藏接口: 请求调用处拼好的地址, 返回的 JSON 转成实体列表或结果码; 请求失败为 null.
 */
public class HttpUtils {

	/** 真题试卷列表 */
	public ArrayList<ZhenTi> getZhenTiList(String url) {
		return jun.jc.utils.HttpUtils.list(url, ZhenTi.class);
	}

	/** 重做试卷, "1" 成功, "-1" 失败 */
	public String getResetStatus(String url) {
		return trim(jun.jc.utils.HttpUtils.get(url));
	}

	/** 试题答案与解析列表 */
	public ArrayList<AnswerResult> getAnswerAndAnalysis(String url) {
		return jun.jc.utils.HttpUtils.list(url, AnswerResult.class);
	}

	/** 试卷答题报告: 每道题的对错 */
	public ArrayList<CardStatus> getCardResult(String url) {
		return jun.jc.utils.HttpUtils.list(url, CardStatus.class);
	}

	/** 收藏/取消收藏, "2" 已收藏, "1" 已取消 */
	public String getCollectStatus(String url) {
		return trim(jun.jc.utils.HttpUtils.get(url));
	}

	/**
	 * Null passes straight through, so callers can tell a failed request from a reply. Text such
	 * as " 1\n" becomes "1" and then compares equal to the documented codes.
	 */
	private static String trim(String result) {
		return result == null ? null : result.trim();
	}
}

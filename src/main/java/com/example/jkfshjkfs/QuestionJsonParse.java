package com.example.jkfshjkfs;

import java.util.ArrayList;
import java.util.List;

import jun.jc.bean.ContentZhenTi;
import jun.jc.question.bank.GetUserPeoject;
import jun.jc.question.bank.PredictionScore;
import jun.jc.utils.HttpUtils;

/**
 * 题库接口: 请求调用处拼好的地址, 把返回的 JSON 转成题库页面使用的实体(字段名即 JSON 键名).
 */
public class QuestionJsonParse {

	/** 题库首页项目分类(CT_ID, CT_Name); 失败为 null */
	public ArrayList<MainGridViewBean> getMainGrid(String url) {
		return HttpUtils.list(url, MainGridViewBean.class);
	}

	/** 项目与子项目: 原样返回 JSON, 由调用处解析 */
	public String getPeojectLeveInfoRequest(String url) {
		return trim(HttpUtils.get(url));
	}

	/** 添加/删除我的项目, "1" 为成功 */
	public String getUserPeojectResponse(String url) {
		return trim(HttpUtils.get(url));
	}

	public ArrayList<GetUserPeoject> getUserPeoject(String url) {
		return HttpUtils.list(url, GetUserPeoject.class);
	}

	public ArrayList<PredictionScore> getPredictionScore(String url) {
		return HttpUtils.list(url, PredictionScore.class);
	}

	/** 科目列表; 失败时为空列表 */
	public List<FileBean> getFileBean(String url) {
		return orEmpty(HttpUtils.list(url, FileBean.class));
	}

	/** 取节点 id 的子节点: 去掉列表中该节点原有的子节点, 加入新取到的, 返回同一个列表 */
	public List<FileBean> getFileBean_2(String url, int id, List<FileBean> mDatas) {
		ArrayList<FileBean> children = HttpUtils.list(url, FileBean.class);
		if (children != null) {
			for (int i = mDatas.size() - 1; i >= 0; i--) {
				if (mDatas.get(i).getParentId() == id && mDatas.get(i).get_id() != id) {
					mDatas.remove(i);
				}
			}
			mDatas.addAll(children);
		}
		return mDatas;
	}

	/** 错题分类(第一级); 失败时为空列表 */
	public List<jun.jc.wrongQuestion.FileBean> getWrongBean(String url) {
		return orEmpty(HttpUtils.list(url, jun.jc.wrongQuestion.FileBean.class));
	}

	/** 错题分类的子节点, 做法同 getFileBean_2 */
	public List<jun.jc.wrongQuestion.FileBean> getWrongBean_2(String url, int id,
			List<jun.jc.wrongQuestion.FileBean> mDatas) {
		ArrayList<jun.jc.wrongQuestion.FileBean> children = HttpUtils.list(url, jun.jc.wrongQuestion.FileBean.class);
		if (children != null) {
			for (int i = mDatas.size() - 1; i >= 0; i--) {
				if (mDatas.get(i).getParentId() == id && mDatas.get(i).get_id() != id) {
					mDatas.remove(i);
				}
			}
			mDatas.addAll(children);
		}
		return mDatas;
	}

	/** 试题列表; 失败为 null */
	public ArrayList<ContentZhenTi> getContentZhenTi(String url) {
		return HttpUtils.list(url, ContentZhenTi.class);
	}

	/** 提交单题答案, "1" 成功, "-1" 失败 */
	public String getAnswerResponse(String url) {
		return trim(HttpUtils.get(url));
	}

	private static String trim(String result) {
		return result == null ? null : result.trim();
	}

	private static <T> List<T> orEmpty(ArrayList<T> list) {
		return list == null ? new ArrayList<T>() : list;
	}
}

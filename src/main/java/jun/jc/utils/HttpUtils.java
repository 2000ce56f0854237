/*
 * Every public fetch method is a thin wrapper that picks one of four reply shapes. text trims the
 * raw reply, number parses it as an int, and bean and list parse a JSON object or array with Gson.
 * All of them end in request, which escapes the URL, sends a GET or a POST body, and returns the
 * reply only for HTTP 200. POST bodies come from post for url-encoded forms and from upload for
 * multipart files. The methods keep no state besides the static constants and the shared Gson.
 */
package jun.jc.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import atom.jc.cart.bean.Order;
import atom.jc.cart.bean.ShopCart;
import atom.jc.detail.bean.ClassDetail;
import atom.jc.detail.bean.ClassNewPlace;
import atom.jc.home.entity.Ads;
import atom.jc.home.entity.FriendInfo;
import atom.jc.home.entity.Live;
import atom.jc.home.entity.ProjectLeve;
import atom.jc.home.entity.PubClass;

import com.bokecc.sdk.mobile.demo.bean.ClassCouse;
import com.bokecc.sdk.mobile.demo.bean.CommentBean;
import com.bokecc.sdk.mobile.demo.bean.MyNoteBean;
import com.bokecc.sdk.mobile.demo.bean.MyNoteDetailBean;
import com.bokecc.sdk.mobile.demo.bean.NoteInfo;
import com.bokecc.sdk.mobile.demo.bean.QuesImgInfo;
import com.bokecc.sdk.mobile.demo.bean.QuestionBean;
import com.bokecc.sdk.mobile.demo.bean.QuestionInfo;
import com.bokecc.sdk.mobile.demo.bean.ReplyAnswer;
import com.bokecc.sdk.mobile.demo.bean.ZhuiPingContent;
import com.jc.live.GetLiveListByPag;
import com.jc.live.LiveTypeBean;
import com.jc.live.bean.LiveIndex;
import com.jc.live.bean.LivingData;
import com.jc.mall.BookDetailsTypeBean;
import com.jc.mall.BookListByPage;
import com.jc.mall.BookTypeBean;
import com.jc.mall.bean.BookIndex;
import com.jc.mall.bean.BookType;
import com.jc.mall.bean.HotInfo;
import com.jc.personalcenter.baen.GetEducationBean;
import com.jc.personalcenter.baen.GetNowStatusBean;
import com.jc.personalcenter.baen.GetPapersTypeBean;
import com.jc.personalcenter.baen.PersonalSettingIndexBean;
import com.jc.personalcenter.baen.SHeadImage;
import com.jc.personalcenter.baen.UserAreasBean;

import jun.jc.address.GetShoppingAddress;
import jun.jc.bean.EveryDPaper;
import jun.jc.bean.EveryMPaper;
import jun.jc.bean.History;
import jun.jc.bean.IndexAllPeojectLeve;
import jun.jc.bean.IndexBannerInfo;
import jun.jc.bean.IndexPeojectLeve;
import jun.jc.bean.IndexTabHorizontal;
import jun.jc.bean.Index_NewsInfo;
import jun.jc.bean.LessonInfo;
import jun.jc.bean.NewsContent;
import jun.jc.bean.NewsMore;
import jun.jc.loginActivity.BindNewUser;
import jun.jc.loginActivity.BindPhone;
import jun.jc.loginActivity.BindUser;
import jun.jc.loginActivity.NewLoginBean;
import jun.jc.loginActivity.ThirdAccountData;
import jun.jc.loginActivity.UnBindPhone;
import jun.jc.myorder.MyOrderBean;
import update.jun.downloader.bean.ClassUserLastStudy;
import update.jun.downloader.bean.LastStudyJson;

/**
 * 网络请求工具类: 按调用处拼好的地址发出请求(GET, 上传时为 multipart/form-data POST),
 * 读取 UTF-8 返回内容, 把 JSON 转成调用处使用的实体类(字段名即 JSON 键名)、列表或结果码.
 * 请求失败时实体/列表/结果码返回 null, 整数返回 0.
 */
public class HttpUtils {

	/**
	 * Used for both the connect timeout and the read timeout, so one slow call can block its
	 * thread for up to 15 s on each.
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * Separates the multipart parts; it appears in the Content-Type header and in the body, and
	 * must not occur inside an uploaded file.
	 */
	private static final String BOUNDARY = "----JcSchoolFormBoundary7MA4YWxk";
	/**
	 * One instance serves all parses; Gson instances keep no per-call state and may be shared
	 * across threads.
	 */
	private static final Gson gson = new Gson();

	public HttpUtils() {
	}

	/** 判断网络是否可用 */
	public boolean isNetworkConnected(Context context) {
		// Reports only whether an active network is connected, not whether the server is
		// reachable.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 登录接口签名: 用户名+密码的 MD5(32位小写) */
	public static String getMD5Str(String user, String pass) {
		try {
			// The user name and password are joined with nothing between them, so "ab" + "c" and
			// "a" + "bc" give the same signature.
			byte[] b = MessageDigest.getInstance("MD5").digest((user + pass).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Masking with 0xff keeps the byte positive, so -1 prints as "ff"; the 16 digest
				// bytes give 32 hex characters.
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// ---------------- 首页 / 资讯 / 课程 ----------------

	public ArrayList<IndexBannerInfo> getIndexBannerInfo(String url) {
		// Like every list wrapper, this returns null rather than an empty list when the request or
		// the parsing fails.
		return list(url, IndexBannerInfo.class);
	}

	public ArrayList<Index_NewsInfo> getIndexNewsListForXML(String url) {
		return list(url, Index_NewsInfo.class);
	}

	public ArrayList<NewsContent> getNewsContent(String url) {
		return list(url, NewsContent.class);
	}

	public ArrayList<NewsMore> getNewsMore(String url) {
		return list(url, NewsMore.class);
	}

	public List<IndexAllPeojectLeve> getIndexAllPeojectList(String url) {
		return list(url, IndexAllPeojectLeve.class);
	}

	public List<IndexTabHorizontal> getIndexTabHorizontalList(String url) {
		return list(url, IndexTabHorizontal.class);
	}

	public ArrayList<IndexPeojectLeve> getIndexPeojectList(String url) {
		return list(url, IndexPeojectLeve.class);
	}

	public ArrayList<IndexPeojectLeve> getIndexPeojectList_Click(String url) {
		return list(url, IndexPeojectLeve.class);
	}

	/** 加载下一页, 追加到传入的列表并返回同一个列表 */
	public ArrayList<IndexPeojectLeve> getIndexPeojectList_More(String url, ArrayList<IndexPeojectLeve> oldList) {
		// The caller's list is changed in place; on failure it is left as it was and null is
		// returned.
		return more(url, oldList, IndexPeojectLeve.class);
	}

	public ArrayList<FriendInfo> getFriendList(String url) {
		return list(url, FriendInfo.class);
	}

	/** 资讯加载更多: 追加到传入的列表; 没有更多数据时返回 null */
	public ArrayList<FriendInfo> getMorefds(String url, ArrayList<FriendInfo> oldList) {
		// The size is taken first because more adds to oldList: with 10 items, an empty page
		// leaves 10 and gives null, while a page of 5 makes 15 and returns the list.
		int size = oldList.size();
		ArrayList<FriendInfo> result = more(url, oldList, FriendInfo.class);
		return result != null && result.size() > size ? result : null;
	}

	public ArrayList<ProjectLeve> getPorjectLeve(String url) {
		return list(url, ProjectLeve.class);
	}

	public List<Ads> getAdsList(String url) {
		return list(url, Ads.class);
	}

	public ArrayList<Live> getProLiveList(String url) {
		return list(url, Live.class);
	}

	public ArrayList<PubClass> getPublicClass(String url) {
		return list(url, PubClass.class);
	}

	public ArrayList<ClassDetail> getClassDetals(String url) {
		return list(url, ClassDetail.class);
	}

	public ArrayList<ClassNewPlace> getClassPlace(String url) {
		return list(url, ClassNewPlace.class);
	}

	// ---------------- 登录 / 注册 / 第三方账号 ----------------

	public String checkMsg(String url) {
		// Returns the trimmed reply, so a code sent as "1\r\n" compares equal to "1".
		return text(url);
	}

	public String SendcheckMsg(String url) {
		return text(url);
	}

	public String getnewPassWord(String url) {
		return text(url);
	}

	public ThirdAccountData getThridAccountList(String url) {
		// bean returns null for a failed request, so the caller must check for null before reading
		// ResultState.
		return bean(get(url), ThirdAccountData.class);
	}

	public BindUser BindUserList(String url) {
		return bean(get(url), BindUser.class);
	}

	public BindNewUser BindNewList(String url) {
		return bean(get(url), BindNewUser.class);
	}

	/** 新登录接口: 表单 POST client, version, username, password, deviceid, md5, appname */
	public NewLoginBean Newlogin(String url, String client, String version, String user, String pass,
			String deviceId, String md5, String appName) {
		// deviceForm URL-encodes every value, and a null value is sent as an empty field.
		return bean(post(url, deviceForm(client, version, user, pass, deviceId, md5, appName)), NewLoginBean.class);
	}

	/** 绑定设备: 参数同 Newlogin */
	public BindPhone binddevice(String url, String client, String version, String user, String pass,
			String deviceId, String md5, String appName) {
		return bean(post(url, deviceForm(client, version, user, pass, deviceId, md5, appName)), BindPhone.class);
	}

	/** 解绑设备: 参数同 Newlogin, 另加 userid */
	public UnBindPhone unbinddevice(String url, String userId, String client, String version, String user,
			String pass, String deviceId, String md5, String appName) {
		// userid comes first, ahead of the same seven fields the login sends.
		return bean(post(url, "userid=" + enc(userId) + "&" + deviceForm(client, version, user, pass, deviceId, md5, appName)), UnBindPhone.class);
	}

	// ---------------- 个人中心 ----------------

	public PersonalSettingIndexBean getPersonalSettingList(String url) {
		return bean(get(url), PersonalSettingIndexBean.class);
	}

	public String ChangeMsgTel(String url) {
		return text(url);
	}

	public String SendcheckMsgTel(String url) {
		return text(url);
	}

	public ArrayList<GetNowStatusBean> getNowStatusBean(String url) {
		return list(url, GetNowStatusBean.class);
	}

	public ArrayList<GetEducationBean> getEducationBean(String url) {
		return list(url, GetEducationBean.class);
	}

	public ArrayList<GetPapersTypeBean> getPapersTypeBean(String url) {
		return list(url, GetPapersTypeBean.class);
	}

	public UserAreasBean getUserAreasBeanList(String url) {
		return bean(get(url), UserAreasBean.class);
	}

	/** 上传头像: 文件字段 file */
	public SHeadImage getImgInfo(String url, String localPath) {
		// An empty path sends a multipart body with no file part, only the closing boundary.
		return bean(upload(url, single(localPath)), SHeadImage.class);
	}

	public String FK(String url) {
		return text(url);
	}

	// ---------------- 收货地址 / 订单 / 购物车 ----------------

	public String SubmitAddAddress(String url) {
		return text(url);
	}

	public ArrayList<GetShoppingAddress> getShoppingAddress(String url) {
		return list(url, GetShoppingAddress.class);
	}

	public String SetOrderAddress(String url) {
		return text(url);
	}

	public String SetDefaultAddAddress(String url) {
		return text(url);
	}

	public ArrayList<MyOrderBean> getAllOrderList(String url) {
		return list(url, MyOrderBean.class);
	}

	public String getOrderInfo(String url) {
		return text(url);
	}

	public ArrayList<Order> getOrderList(String url) {
		return list(url, Order.class);
	}

	public ArrayList<ShopCart> getShopingCartDat(String url) {
		return list(url, ShopCart.class);
	}

	public String DelShopingCartInfo(String url) {
		return text(url);
	}

	// ---------------- 图书商城 ----------------

	public BookTypeBean getBookAllPeojectList(String url) {
		return bean(get(url), BookTypeBean.class);
	}

	public BookType getMallType(String url) {
		return bean(get(url), BookType.class);
	}

	public BookIndex getMallInfo(String url) {
		return bean(get(url), BookIndex.class);
	}

	public HotInfo getHotMallInfo(String url) {
		return bean(get(url), HotInfo.class);
	}

	public BookListByPage getBookListByPageList(String url) {
		return bean(get(url), BookListByPage.class);
	}

	public BookListByPage getBookListByPageList_More(String url) {
		// Sends the same request as getBookListByPageList; which page comes back depends only on
		// the URL.
		return bean(get(url), BookListByPage.class);
	}

	public BookDetailsTypeBean getBookDetails(String url) {
		return bean(get(url), BookDetailsTypeBean.class);
	}

	public int getShopingCartBookNum(String url) {
		// A reply of 0 and a failed request both come back as 0.
		return number(get(url));
	}

	public String getAddShopingCartResult(String url) {
		return text(url);
	}

	public String getAddCartInfo(String url) {
		return text(url);
	}

	public String getSubmitBuyResult(String url) {
		return text(url);
	}

	// ---------------- 直播 ----------------

	public List<LiveTypeBean> getLiveAllPeojectList(String url) {
		return list(url, LiveTypeBean.class);
	}

	/** LastList 是内部类: 经外部实例创建, 保留其初值 isBook = true */
	public LiveIndex getLiveIndexList(String url) {
		try {
			// A new GsonBuilder is built on each call, and every LastList gets its own throwaway
			// LiveIndex as outer instance; fields missing from the JSON keep their initial values.
			return new GsonBuilder().registerTypeAdapter(LiveIndex.LastList.class, new InstanceCreator<LiveIndex.LastList>() {
				public LiveIndex.LastList createInstance(Type type) {
					return new LiveIndex().new LastList();
				}
			}).create().fromJson(get(url), LiveIndex.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public GetLiveListByPag getLiveListByPageList(String url) {
		return bean(get(url), GetLiveListByPag.class);
	}

	public GetLiveListByPag getLiveListByPageList_More(String url) {
		// Same request as getLiveListByPageList; the URL alone decides the page.
		return bean(get(url), GetLiveListByPag.class);
	}

	public LivingData getDetialListInfo(String url) {
		return bean(get(url), LivingData.class);
	}

	public String getBookInfo(String url) {
		return text(url);
	}

	// ---------------- 题库 ----------------

	public ArrayList<EveryDPaper> getDPaperData(String url) {
		return list(url, EveryDPaper.class);
	}

	public ArrayList<EveryMPaper> getEveryMonthData(String url) {
		return list(url, EveryMPaper.class);
	}

	public ArrayList<History> getTrainingData(String url) {
		return list(url, History.class);
	}

	/**
	 * Adds the next page to the caller's list in place, or returns null and leaves the list
	 * unchanged on failure.
	 */
	public ArrayList<History> getTrainingData_more(String url, ArrayList<History> oldList) {
		return more(url, oldList, History.class);
	}

	public String getResetStatus(String url) {
		return text(url);
	}

	public String getErroInfo(String url) {
		return text(url);
	}

	/** 简答题提交(可带图片, 文件字段 file0, file1, ...): 返回结果码, 100 为成功 */
	public int getJianDaAnswerResponse(String url, ArrayList<String> imgPaths) {
		// Example: a reply of "100" gives 100, while a failed upload or a non-numeric reply gives
		// 0.
		return number(upload(url, imgPaths));
	}

	// ---------------- 笔记 / 问答 ----------------

	public MyNoteBean getMyNote(String url) {
		return bean(get(url), MyNoteBean.class);
	}

	public MyNoteDetailBean getMyNoteDetail(String url) {
		return bean(get(url), MyNoteDetailBean.class);
	}

	public ClassCouse getClassPro(String url) {
		return bean(get(url), ClassCouse.class);
	}

	public String getPraiseInfo(String url) {
		return text(url);
	}

	public String DelNoteInfo(String url) {
		return text(url);
	}

	public QuestionInfo getQuestionList(String url) {
		return bean(get(url), QuestionInfo.class);
	}

	public QuestionBean getMyQuestionDetail(String url) {
		return bean(get(url), QuestionBean.class);
	}

	public CommentBean getCommentOrRelay(String url) {
		return bean(get(url), CommentBean.class);
	}

	public String getAcceptAnswer(String url) {
		return text(url);
	}

	public ReplyAnswer getReplyDetial(String url) {
		return bean(get(url), ReplyAnswer.class);
	}

	public ZhuiPingContent getZhuiPingList(String url) {
		return bean(get(url), ZhuiPingContent.class);
	}

	/** 追问/追答(可带图片, 文件字段 file0, file1, ...) */
	public String addZhuiWenInfo(String url, ArrayList<String> imgPaths) {
		// Unlike the JSON uploads, the reply comes back as trimmed text.
		return trim(upload(url, imgPaths));
	}

	/** 提问(可带图片, 文件字段 file0, file1, ...) */
	public QuesImgInfo getAddQuesResult(String url, ArrayList<String> imgPaths) {
		return bean(upload(url, imgPaths), QuesImgInfo.class);
	}

	/** 添加/修改笔记(可带截图, 文件字段 file; "" 表示没有图片) */
	public NoteInfo getAddNoteResult(String url, String imgPath) {
		// single turns "" into an empty list, so the note is sent with no file part.
		return bean(upload(url, single(imgPath)), NoteInfo.class);
	}

	// ---------------- 我的课程 / 学习 ----------------

	/** 原样返回服务器的内容 */
	public String getRequest(String url) {
		return text(url);
	}

	/** 解析视频权限接口返回的内容, 取出视频id: {"VideoID":"..."}; 不是 JSON 对象时内容本身即视频id */
	public String getLimit(String result) {
		JsonElement el = parse(result);
		// Example: {"VideoID":"abc"} gives abc, and a bare reply "abc " also gives abc after
		// trimming.
		return el != null && el.isJsonObject() ? el.getAsJsonObject().get("VideoID").getAsString() : result.trim();
	}

	/** 解析课程章节 JSON (C_ID, C_Name, Lesson[...]) */
	public List<LessonInfo> getCourseData(String json) {
		// Parses a JSON string the caller already has; no request is made here.
		return bean(json, new TypeToken<ArrayList<LessonInfo>>() {
		}.getType());
	}

	public List<LessonInfo> GetMyCourseAndLessonNew02(String url) {
		return list(url, LessonInfo.class);
	}

	public String getLessonlearned(String url) {
		return text(url);
	}

	public ClassUserLastStudy GetClassUserLastStudy(String url) {
		return bean(get(url), ClassUserLastStudy.class);
	}

	public LastStudyJson RefreshLastStudyLesson(String url) {
		return bean(get(url), LastStudyJson.class);
	}

	public String getStudyDayCount(String url) {
		return text(url);
	}

	public int getStudyProgress(String url) {
		// Gives 0 for a failed request and for a non-numeric reply alike.
		return number(get(url));
	}

	// ---------------- 公用方法 ----------------

	/** GET 请求, 返回 UTF-8 内容; 失败(无法连接或非 200)返回 null */
	public static String get(String url) {
		// With a null body, request sends a GET.
		return request(url, null, null);
	}

	/** 表单 POST (application/x-www-form-urlencoded) */
	private static String post(String url, String form) {
		try {
			// The form is sent as UTF-8 bytes, matching the charset named in the header.
			return request(url, "application/x-www-form-urlencoded; charset=utf-8", form.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * multipart/form-data POST: 地址中的参数照旧放在地址里, 每个本地文件一个文件字段;
	 * 一个文件时字段名为 file, 多个文件时为 file0, file1, ...
	 */
	public static String upload(String url, List<String> paths) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// A null list sends only the closing boundary.
			if (paths != null) {
				for (int i = 0; i < paths.size(); i++) {
					File file = new File(paths.get(i));
					// One path gets the field name file; three paths get file0, file1 and file2.
					String name = paths.size() == 1 ? "file" : "file" + i;
					// Each part opens with the boundary line and its headers, uses the file's last
					// path segment as the filename, and puts a blank line before the data.
					body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
							.getBytes("UTF-8"));
					// Each file is read whole into memory before sending, and readAll closes its
					// stream.
					body.write(readAll(new FileInputStream(file)));
					body.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The boundary with a trailing "--" ends the body.
			body.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			// The boundary in the header tells the server where to split the parts.
			return request(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String request(String url, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			// Escaping happens here, once, so every GET, form POST and upload passes through it.
			conn = (HttpURLConnection) new URL(escape(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// A body is what turns the call into a POST; without one the connection keeps its
			// default GET.
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			// Any other status gives null without reading the body, so the caller never sees an
			// error page from the server.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// Decoded as UTF-8, whatever charset the response headers name.
			return new String(readAll(conn.getInputStream()), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null return for a non-200 status.
				conn.disconnect();
			}
		}
	}

	/**
	 * 地址按调用处拼好的原样发送, 只把 URL 不接受的字符编码(空格、引号、大括号、中文等),
	 * 已经编码过的 %XX 保持不变.
	 */
	private static String escape(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// An existing escape is kept, so "%E4" stays as it is, while a lone "%" falls through
			// and becomes "%25".
			if (c == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1)) && isHex(url.charAt(i + 2))) {
				sb.append(c);
			} else if (c > 32 && c < 127 && "\"<>\\^`{|}%#".indexOf(c) < 0) {
				sb.append(c);
			} else if (Character.isHighSurrogate(c) && i + 1 < url.length()) {
				sb.append(URLEncoder.encode(url.substring(i, i + 2), "UTF-8"));
				i++;
			} else {
				// Example: a space becomes "%20" instead of URLEncoder's "+", '"' becomes "%22",
				// and '中' becomes "%E4%B8%AD".
				sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
			}
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		// Accepts both cases, so "%e4" is kept just like "%E4".
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// read returns -1 at the end of the stream, which ends the loop.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		// Closes the stream it was given, after reading it to the end.
		in.close();
		return out.toByteArray();
	}

	/** 结果码/纯文本: 去掉首尾空白; 请求失败为 null */
	private static String text(String url) {
		return trim(get(url));
	}

	private static String trim(String result) {
		// Passes null through, so a failed request stays distinct from an empty reply.
		return result == null ? null : result.trim();
	}

	/** 整数结果, 请求失败或不是数字时为 0 */
	private static int number(String text) {
		try {
			// Example: "100\n" gives 100; a null text throws inside the try and also gives 0.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static JsonElement parse(String json) {
		try {
			// Malformed JSON gives null instead of an exception.
			return JsonParser.parseString(json);
		} catch (Exception e) {
			return null;
		}
	}

	/** JSON 转实体; 内容为空或不是合法 JSON 时为 null */
	public static <T> T bean(String json, Type type) {
		// A blank reply counts as a failed request.
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			// Gson matches JSON keys to field names exactly; extra keys are ignored, and missing
			// ones leave the field defaults.
			return gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 请求并把 JSON 数组转成实体列表; 失败为 null */
	public static <T> ArrayList<T> list(String url, Class<T> cls) {
		// Because of erasure, the element class has to be supplied at run time; without it Gson
		// would fill the list with maps instead of cls objects.
		return bean(get(url), TypeToken.getParameterized(ArrayList.class, cls).getType());
	}

	/** 请求下一页, 追加到传入的列表并返回同一个列表; 失败为 null */
	private static <T> ArrayList<T> more(String url, ArrayList<T> oldList, Class<T> cls) {
		ArrayList<T> page = list(url, cls);
		if (page == null) {
			return null;
		}
		// The new items follow the old ones, in the order of the reply.
		oldList.addAll(page);
		return oldList;
	}

	private static ArrayList<String> single(String path) {
		ArrayList<String> paths = new ArrayList<String>();
		// Null and "" both give an empty list, which upload sends with no file part.
		if (path != null && path.length() > 0) {
			paths.add(path);
		}
		return paths;
	}

	private static String deviceForm(String client, String version, String user, String pass, String deviceId,
			String md5, String appName) {
		// The fields are sent in the body in the order written here.
		return "client=" + enc(client) + "&version=" + enc(version) + "&username=" + enc(user) + "&password="
				+ enc(pass) + "&deviceid=" + enc(deviceId) + "&md5=" + enc(md5) + "&appname=" + enc(appName);
	}

	private static String enc(String s) {
		try {
			// Form encoding: "a b&c" becomes "a+b%26c", and null is sent as an empty value.
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}

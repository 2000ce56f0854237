/*
 * Backend stand-in: the endpoints of the home tab — banners, news, projects and the course catalogue.
 * GetClassList answers an empty body for a page with no course: the client reads that as null, "暂无课程".
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class NewsApi {

	static final int CLASS_PAGE = 10;

	static void register(Backend b) {
		Store s = b.store;
		b.on("NewsWebService.asmx/GetIndexBanner", r -> s.table("banners"));
		b.on("NewsWebService.asmx/SetNews", r -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : s.table("news")) {
				if (matches(n.get("ClassType"), r.field("News", "ClassType")) && matches(n.get("ComId"), r.field("News", "ComId"))) {
					found.add(Store.pick(n, "InfoContentPKID", "InfoContentTitle", "InfoContentSummary", "InfoContentTime", "InfoContentImgUrl"));
				}
			}
			return Store.page(found, number(r.field("News", "Page"), 1), number(r.field("News", "Top"), 10));
		});
		b.on("NewsWebService.asmx/GetNewsContent", r -> s.rows("news", "InfoContentPKID", r.get("NewsID")));
		b.on("NewsWebService.asmx/GetNewsMore", r -> {
			List<Map<String, Object>> more = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : s.table("news")) {
				if (!String.valueOf(n.get("InfoContentPKID")).equals(r.get("NewsID")) && more.size() < 5) {
					more.add(Store.pick(n, "InfoContentPKID", "InfoContentTitle", "InfoContentReliseTime", "InfoContentSummary"));
				}
			}
			return more;
		});
		b.on("AppQuestionBank.asmx/GetPeojectLeve", r -> {
			List<Map<String, Object>> levels = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : s.rows("projects", "Parent", r.get("CTID").isEmpty() ? "0" : r.get("CTID"))) {
				levels.add(Store.pick(p, "CT_ID", "CT_Name"));
			}
			return levels;
		});
		b.on("ClassService.asmx/GetClassPeoject", r -> {
			List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : s.rows("projects", "Parent", "0")) {
				Map<String, Object> row = Store.pick(p, "CT_ID", "CT_Name");
				row.put("ClassCount", String.valueOf(s.rows("courses", "Pro", p.get("CT_ID")).size()));
				all.add(row);
			}
			return all;
		});
		b.on("ClassService.asmx/GetClassList", r -> {
			String pro = r.field("Class", "Pro");
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : s.table("courses")) {
				if (pro.isEmpty() || "0".equals(pro) || pro.equals(c.get("Pro")) || pro.equals(c.get("Level"))) {
					found.add(c);
				}
			}
			int pages = Store.pages(found.size(), CLASS_PAGE);
			List<Map<String, Object>> page = Store.page(found, number(r.field("Class", "Page"), 1), CLASS_PAGE);
			for (int i = 0; i < page.size(); i++) {
				Map<String, Object> row = new java.util.LinkedHashMap<String, Object>(page.get(i));
				row.put("ClassMaxPage", pages);
				page.set(i, row);
			}
			return page.isEmpty() ? null : page;
		});
	}

	static boolean matches(Object value, String wanted) {
		return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(String.valueOf(value));
	}

	static int number(String s, int otherwise) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}

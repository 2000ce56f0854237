/*
 * Backend stand-in: the endpoints of the app's Shop area and the book mall — the project home page
 * (NewsWebService.asmx GetProBanner/GetProLive/GetProPublicClass/GetNews), course details, cart, orders
 * (ClassService.asmx) and the books (BookService.asmx). Carts and orders are the tables `cart` and `orders`;
 * every amount is computed from the products' prices and the quantities.
 */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ShopApi {

	static final int BOOK_PAGE = 5;
	static final int HOT_PAGE = 5;
	static final String SERVER_TIME = "yyyy/MM/dd HH:mm:ss";

	static void register(Backend b) {
		Store s = b.store;

		// ---------------- 项目首页 ----------------
		b.on("NewsWebService.asmx/GetProBanner", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : s.rows("probanners", "ProID", r.get("ProID"))) {
				out.add(Store.pick(row, "BannerImg", "BannerUrl"));
			}
			return out;
		});
		b.on("NewsWebService.asmx/GetProLive", r -> {
			// the project's next live that has not begun yet (lives: BeginMinutes from now)
			List<Map<String, Object>> coming = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> live : s.rows("lives", "ProID", r.get("ProID"))) {
				if (num(live.get("BeginMinutes")) > 0) {
					coming.add(live);
				}
			}
			coming.sort(Comparator.comparingDouble(l -> num(l.get("BeginMinutes"))));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> live : coming) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("LiveID", live.get("LiveID"));
				row.put("LiveImg", live.get("LivePic"));
				row.put("LiveName", live.get("LiveTitle"));
				row.put("LiveDateTime", time(System.currentTimeMillis() + (long) (num(live.get("BeginMinutes")) * 60000)));
				out.add(row);
			}
			return out;
		});
		b.on("NewsWebService.asmx/GetProPublicClass", r -> {
			// the two classes of the project the most students study
			List<Map<String, Object>> classes = s.rows("courses", "Pro", r.get("ProID"));
			classes.sort(Comparator.comparingDouble(c -> -num(c.get("NClass_StudyPeople"))));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> c : Store.page(classes, 1, 2)) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("ClassID", c.get("C_ID"));
				row.put("ClassTypeID", c.get("ClassTypeIDVal"));
				row.put("ClassName", c.get("C_Name"));
				row.put("ClassImg", c.get("ClassPic"));
				out.add(row);
			}
			return out;
		});
		b.on("NewsWebService.asmx/GetNews", r -> {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : s.rows("news", "ProID", r.field("news", "ClassType"))) {
				Map<String, Object> row = Store.pick(n, "InfoContentPKID", "InfoContentTitle", "InfoContentSummary", "InfoContentTime", "InfoContentImgUrl");
				String t = String.valueOf(n.get("InfoContentTime"));
				row.put("InfoContentTime", t.contains(" ") ? t : t + " 00:00:00");
				found.add(row);
			}
			return Store.page(found, NewsApi.number(r.field("news", "Page"), 1), NewsApi.number(r.field("news", "Top"), 10));
		});

		// ---------------- 课程详情 ----------------
		b.on("ClassService.asmx/GetClassDetails", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			Map<String, Object> t = findType(s, r.field("Class", "ClassTypeID"));
			if (t != null) {
				out.add(classDetail(s, t));
			}
			return out;
		});
		b.on("ClassService.asmx/GetClassTypeAreaChild", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			Map<String, Object> course = s.row("courses", "C_ID", r.field("Class", "ClassID"));
			if (course != null) {
				for (Map<String, Object> t : types(s, course)) {
					if (r.field("Class", "ClassTypeArea").equals(t.get("Area"))) {
						out.add(place(t, null));
					}
				}
			}
			return out;
		});
		b.on("/appvideo.html", r -> {
			Map<String, Object> t = findType(s, r.get("classtypeid"));
			return t == null ? "<html><body>暂无试听视频</body></html>"
					: "<html><body><h3>" + t.get("Name") + " 试听</h3><video src=\"/trial/" + t.get("ID") + ".mp4\" controls></video></body></html>";
		});

		// ---------------- 购物车 ----------------
		b.on("ClassService.asmx/GetShoppingCart", r -> {
			List<Map<String, Object>> classes = new ArrayList<Map<String, Object>>();
			List<Map<String, Object>> books = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : s.rows("cart", "StudentID", r.field("Student", "StudentID"))) {
				Map<String, Object> p = product(s, String.valueOf(row.get("Type")), String.valueOf(row.get("ProductID")));
				int count = (int) num(row.get("Count"));
				Map<String, Object> out = new LinkedHashMap<String, Object>();
				if ("class".equals(row.get("Type"))) {
					out.put("ShopingCartID", row.get("ShopingCartID"));
					out.put("ShopingCartClassID", p.get("ID"));
					out.put("ShopingCartClassName", p.get("Name"));
					out.put("ShopingCartClassTime", p.get("StudyTime") + "课时");
					out.put("ShopingCartClassValidity", day(p.get("StartTime")) + "至" + day(p.get("EndTime")));
					out.put("ShopingCartClassType", p.get("TypeName"));
					out.put("ShopingCartClassArea", p.get("Area") + " " + p.get("Place"));
					out.put("ShopingCartClassPrice", p.get("Price"));
					out.put("ShopingCartClassNum", String.valueOf(count));
					out.put("ShopingCartClassMoney", money(num(p.get("Price")) * count));
					out.put("ShopingCartClassGive", new ArrayList<Object>());
					classes.add(out);
				} else {
					out.put("ShopingCartIDB", row.get("ShopingCartID"));
					out.put("ShopingCartBookID", p.get("ID"));
					out.put("ShopingCartBookName", p.get("Name"));
					out.put("ShopingCartBookAuthor", p.get("BookAuthor"));
					out.put("ShopingCartBookPublicDate", String.valueOf(p.get("BookOnSaleDate")).replace('-', '/') + " 0:00:00");
					out.put("ShopingCartBookPrice", p.get("Price"));
					out.put("ShopingCartBookNum", String.valueOf(count));
					out.put("ShopingCartBookMoney", money(num(p.get("Price")) * count));
					books.add(out);
				}
			}
			List<Map<String, Object>> cart = new ArrayList<Map<String, Object>>();
			if (!classes.isEmpty() || !books.isEmpty()) {
				Map<String, Object> all = new LinkedHashMap<String, Object>();
				all.put("ShopingCartClass", classes);
				all.put("ShopingCartBook", books);
				cart.add(all);
			}
			return cart;
		});
		b.on("ClassService.asmx/AddToShoppingCart", r -> {
			String student = r.field("Student", "StudentID");
			String id = r.field("Student", "ProductID");
			int count = NewsApi.number(r.field("Student", "ProductNum"), 0);
			Map<String, Object> p = product(s, null, id);
			if (s.row("students", "S_ID", student) == null || p == null || count < 1) {
				return "-1";
			}
			for (Map<String, Object> row : s.rows("cart", "StudentID", student)) {
				if (p.get("Type").equals(row.get("Type")) && id.equals(String.valueOf(row.get("ProductID")))) {
					return "2";
				}
			}
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("ShopingCartID", String.valueOf(s.nextId("cart", "ShopingCartID")));
			row.put("StudentID", student);
			row.put("Type", p.get("Type"));
			row.put("ProductID", id);
			row.put("Count", count);
			row.put("AddTime", time(System.currentTimeMillis()));
			s.table("cart").add(row);
			return "1";
		});
		b.on("ClassService.asmx/DeleteShoppingCart", r -> {
			Map<String, Object> row = cartRow(s, r.field("Student", "StudentID"), r.field("Student", "ShopingCartID"));
			if (row == null) {
				return "0";
			}
			s.table("cart").remove(row);
			return "1";
		});

		// ---------------- 订单 ----------------
		b.on("ClassService.asmx/SubmitOrders", r -> {
			String student = r.field("Student", "StudentID");
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			for (String id : r.field("Student", "ShopingCartID").split(",")) {
				Map<String, Object> row = cartRow(s, student, id.trim());
				if (row == null) {
					return "[]";
				}
				rows.add(row);
			}
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> row : rows) {
				items.add(item(product(s, String.valueOf(row.get("Type")), String.valueOf(row.get("ProductID"))), (int) num(row.get("Count"))));
			}
			s.table("cart").removeAll(rows);
			return newOrder(s, student, items);
		});
		b.on("ClassService.asmx/SubmitBuy", r -> {
			// ProductID is "<id>" or "<id>.<quantity>"
			String student = r.field("Student", "StudentID");
			String id = r.field("Student", "ProductID");
			int count = 1;
			if (id.contains(".")) {
				count = NewsApi.number(id.substring(id.lastIndexOf('.') + 1), 0);
				id = id.substring(0, id.lastIndexOf('.'));
			}
			Map<String, Object> p = product(s, null, id);
			if (s.row("students", "S_ID", student) == null || p == null || count < 1
					|| ("book".equals(p.get("Type")) && count > num(p.get("BookNum")))) {
				return "-1";
			}
			List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
			items.add(item(p, count));
			return newOrder(s, student, items);
		});
		b.on("ClassService.asmx/GetSingleShoppingOrder", r -> {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			Map<String, Object> o = s.row("orders", "OrderID", r.field("Student", "OrderID"));
			if (o == null || !String.valueOf(o.get("StudentID")).equals(r.field("Student", "StudentID"))) {
				return out;
			}
			Map<String, Object> address = s.row("addresses", "ID", o.get("AddressID"));
			if (address == null) {
				// an order without an address takes the student's default one, once there is one
				for (Map<String, Object> a : s.rows("addresses", "StudentID", o.get("StudentID"))) {
					if ("1".equals(String.valueOf(a.get("IsDefault")))) {
						address = a;
						o.put("AddressID", String.valueOf(a.get("ID")));
					}
				}
			}
			String code = orderNum(o);
			List<Map<String, Object>> products = new ArrayList<Map<String, Object>>();
			for (Object i : (List<?>) o.get("Items")) {
				Map<?, ?> item = (Map<?, ?>) i;
				Map<String, Object> p = new LinkedHashMap<String, Object>();
				p.put("ProductID", item.get("ID"));
				p.put("ProductName", item.get("Name"));
				p.put("ProductPrice", item.get("Price"));
				p.put("ProductNum", String.valueOf((int) num(item.get("Count"))));
				p.put("ProductMoney", money(num(item.get("Price")) * num(item.get("Count"))));
				p.put("ProductCode", code);
				products.add(p);
			}
			Map<String, Object> addr = new LinkedHashMap<String, Object>();
			addr.put("OrderAddressID", address == null ? "" : String.valueOf(address.get("ID")));
			addr.put("OrderAccName", address == null ? "" : address.get("Name"));
			addr.put("OrderAccAddress", address == null ? "" : address.get("Address"));
			addr.put("OrderAccTel", address == null ? "" : address.get("Tel"));
			addr.put("OrderAccEmail", address == null ? "" : address.get("Mail"));
			addr.put("OrderAccPostcode", address == null ? "" : address.get("Post"));
			Map<String, Object> order = new LinkedHashMap<String, Object>();
			order.put("OrderNum", code);
			order.put("OrderMoney", o.get("Total"));
			order.put("OrderFreight", money(0));
			order.put("OrderRealMoney", o.get("Total"));
			order.put("OrderProducts", products);
			order.put("OrderAddressInfo", addr);
			out.add(order);
			return out;
		});

		// ---------------- 图书商城 ----------------
		b.on("BookService.asmx/GetBookType", r -> {
			List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : s.rows("projects", "Parent", "0")) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("ProID", p.get("CT_ID"));
				row.put("ProName", p.get("CT_Name"));
				row.put("ProBookCount", String.valueOf(s.rows("books", "ProID", p.get("CT_ID")).size()));
				types.add(row);
			}
			return result(types);
		});
		b.on("BookService.asmx/GetBookIndex", r -> {
			List<Map<String, Object>> newest = new ArrayList<Map<String, Object>>(s.table("books"));
			newest.sort(Comparator.comparing((Map<String, Object> x) -> String.valueOf(x.get("BookOnSaleDate"))).reversed());
			List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : Store.page(newest, 1, 6)) {
				news.add(book(x, "N"));
			}
			List<Map<String, Object>> hots = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : Store.page(hot(s), 1, 4)) {
				hots.add(book(x, "H"));
			}
			Map<String, Object> index = new LinkedHashMap<String, Object>();
			index.put("IndexBanner", s.table("mallbanner").isEmpty() ? "" : s.table("mallbanner").get(0).get("IndexBanner"));
			index.put("BookNewList", news);
			index.put("BookHotList", hots);
			return result(index);
		});
		b.on("BookService.asmx/GetHotBookByPage", r -> {
			List<Map<String, Object>> all = hot(s);
			int page = NewsApi.number(r.field("Student", "Page"), 1);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : Store.page(all, page, HOT_PAGE)) {
				list.add(book(x, "H"));
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("Page", String.valueOf(page));
			data.put("PageCount", String.valueOf(Store.pages(all.size(), HOT_PAGE)));
			data.put("HotBookList", list);
			return result(data);
		});
		b.on("BookService.asmx/GetBookListByPage", r -> {
			String pro = r.field("Student", "ProID");
			List<Map<String, Object>> all = s.rows("books", "ProID", pro);
			int page = NewsApi.number(r.field("Student", "Page"), 1);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> x : Store.page(all, page, BOOK_PAGE)) {
				Map<String, Object> row = book(x, "");
				row.put("BookProName", proName(s, x));
				row.put("BookSummary", x.get("BookSummary"));
				list.add(row);
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("ProID", pro);
			data.put("Page", page);
			data.put("PageCount", Store.pages(all.size(), BOOK_PAGE));
			data.put("BookList", list);
			return result(data);
		});
		b.on("BookService.asmx/GetBookDetails", r -> {
			Map<String, Object> x = s.row("books", "BookID", r.field("Student", "BookID"));
			if (x == null) {
				Map<String, Object> none = result(null);
				none.put("ResultState", "0");
				none.put("ResultStr", "图书不存在");
				return none;
			}
			Map<String, Object> d = new LinkedHashMap<String, Object>(x);
			d.remove("ProID");
			d.remove("BookSales");
			d.put("BookProName", proName(s, x));
			d.put("BookNum", (int) num(x.get("BookNum")));
			d.put("BookShareUrl", "http://www.mall.example/store/book/" + x.get("BookID") + ".html");
			// three other books, those of the same project first, the best sellers first
			List<Map<String, Object>> others = hot(s);
			others.remove(x);
			others.sort(Comparator.comparing((Map<String, Object> o) -> !String.valueOf(o.get("ProID")).equals(String.valueOf(x.get("ProID")))));
			List<Map<String, Object>> recommend = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : Store.page(others, 1, 3)) {
				recommend.add(book(o, "R"));
			}
			d.put("BookRecommend", recommend);
			return result(d);
		});
		b.on("BookService.asmx/GetShopingCartBookNum", r -> {
			int n = 0;
			for (Map<String, Object> row : s.rows("cart", "StudentID", r.field("Student", "StudentID"))) {
				if ("book".equals(row.get("Type"))) {
					n += (int) num(row.get("Count"));
				}
			}
			return String.valueOf(n);
		});
	}

	// ---------------- 商品 ----------------

	/** A product by id: a book ("book") or a class type ("class"), with Type, ID, Name and Price (what it sells at). */
	static Map<String, Object> product(Store s, String type, String id) {
		Map<String, Object> book = "class".equals(type) ? null : s.row("books", "BookID", id);
		if (book != null) {
			Map<String, Object> p = new LinkedHashMap<String, Object>(book);
			p.put("Type", "book");
			p.put("ID", id);
			p.put("Name", book.get("BookTitle"));
			p.put("Price", book.get("BookSalePrice"));
			return p;
		}
		Map<String, Object> t = "book".equals(type) ? null : findType(s, id);
		if (t != null) {
			t.put("Type", "class");
		}
		return t;
	}

	/** The class type with that id, among the types of every course, or null. */
	static Map<String, Object> findType(Store s, String id) {
		for (Map<String, Object> course : s.table("courses")) {
			for (Map<String, Object> t : types(s, course)) {
				if (String.valueOf(t.get("ID")).equals(id)) {
					return t;
				}
			}
		}
		return null;
	}

	/**
	 * A course's class types (online, download, face-to-face per area and place): those of classdetails.json,
	 * each over the course's own values, or the course alone as its online type.
	 */
	static List<Map<String, Object>> types(Store s, Map<String, Object> course) {
		Map<String, Object> base = new LinkedHashMap<String, Object>();
		base.put("ID", course.get("ClassTypeIDVal"));
		base.put("C_ID", course.get("C_ID"));
		base.put("Name", course.get("C_Name"));
		base.put("TypeName", "在线课程");
		base.put("Area", "");
		base.put("Place", "");
		base.put("Price", money(num(course.get("ClassTypeSalePrice"))));
		base.put("ListPrice", money(num(course.get("ClassTypePrice"))));
		base.put("StudyTime", course.get("ClassTypeStudyTime"));
		base.put("StartTime", serverDay(course.get("C_StartTime")));
		base.put("EndTime", serverDay(course.get("C_EndTime")));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		Map<String, Object> d = s.row("classdetails", "C_ID", course.get("C_ID"));
		if (d == null || d.get("Types") == null) {
			out.add(base);
			return out;
		}
		for (Object o : (List<?>) d.get("Types")) {
			Map<String, Object> t = new LinkedHashMap<String, Object>(base);
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				t.put(String.valueOf(e.getKey()), e.getValue());
			}
			out.add(t);
		}
		return out;
	}

	/** GetClassDetails' answer for one class type: its course, the course's type / area / place choices, teachers. */
	static Map<String, Object> classDetail(Store s, Map<String, Object> t) {
		Map<String, Object> course = s.row("courses", "C_ID", t.get("C_ID"));
		Map<String, Object> d = s.row("classdetails", "C_ID", t.get("C_ID"));
		List<Map<String, Object>> all = types(s, course);
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("ClassID", t.get("C_ID"));
		out.put("ClassTypeID", t.get("ID"));
		out.put("ClassName", t.get("Name"));
		out.put("ClassTypeVideoUrl", t.get("ID"));
		out.put("ClassTypePrice", t.get("ListPrice"));
		out.put("ClassTypeSalePrice", t.get("Price"));
		out.put("ClassTypeStudyTime", t.get("StudyTime"));
		out.put("ClassTypeStartTime", t.get("StartTime"));
		out.put("ClassTypeEndTime", t.get("EndTime"));
		List<Map<String, Object>> typeVal = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> areas = new ArrayList<Map<String, Object>>();
		List<String> seenTypes = new ArrayList<String>();
		List<String> seenAreas = new ArrayList<String>();
		for (Map<String, Object> o : all) {
			boolean same = o.get("TypeName").equals(t.get("TypeName"));
			if (!seenTypes.contains(o.get("TypeName"))) {
				seenTypes.add(String.valueOf(o.get("TypeName")));
				Map<String, Object> v = new LinkedHashMap<String, Object>();
				v.put("ClassTypeNewID", same ? t.get("ID") : o.get("ID"));
				v.put("ClassTypeTypeName", o.get("TypeName"));
				v.put("ClassTypeTypeNow", same ? "1" : "0");
				typeVal.add(v);
			}
			String area = String.valueOf(o.get("Area"));
			if (!area.isEmpty() && !seenAreas.contains(area)) {
				seenAreas.add(area);
				Map<String, Object> a = new LinkedHashMap<String, Object>();
				a.put("ClassTypeAreaName", area);
				a.put("ClassTypeAreaNow", area.equals(t.get("Area")) ? "1" : "0");
				areas.add(a);
			}
		}
		String area = String.valueOf(t.get("Area")).isEmpty() && !seenAreas.isEmpty() ? seenAreas.get(0) : String.valueOf(t.get("Area"));
		List<Map<String, Object>> places = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : all) {
			if (!area.isEmpty() && area.equals(o.get("Area"))) {
				places.add(place(o, t));
			}
		}
		out.put("ClassTypeTypeVal", typeVal);
		out.put("ClassTypeArea", areas);
		out.put("ClassTypeAreaChild", places);
		out.put("ClassTypeContent", d == null ? "" : d.get("ClassTypeContent"));
		out.put("ClassTypeBuy", "http://chat.school.example/consult?classid=" + t.get("C_ID"));
		out.put("ClassConsulting", "http://chat.school.example/consult?classid=" + t.get("C_ID"));
		List<Map<String, Object>> teachers = new ArrayList<Map<String, Object>>();
		if (d != null && d.get("Teachers") != null) {
			for (Object o : (List<?>) d.get("Teachers")) {
				teachers.add(new LinkedHashMap<String, Object>((Map<String, Object>) o));
			}
		} else {
			for (String name : String.valueOf(course.get("Teachers")).split(" ")) {
				Map<String, Object> teacher = new LinkedHashMap<String, Object>();
				teacher.put("ClassTypeTeacherName", name);
				teacher.put("ClassTypeTeacherPic", "");
				teacher.put("ClassTypeTeacherInfo", "");
				teacher.put("ClassTypeTeachingCSAT", "");
				teacher.put("ClassTypeTeachingClass", "");
				teachers.add(teacher);
			}
		}
		out.put("ClassTypeTeachers", teachers);
		return out;
	}

	static Map<String, Object> place(Map<String, Object> o, Map<String, Object> current) {
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		p.put("ClassTypeAreaChildName", o.get("Place"));
		p.put("ClassTypeAreaChildNow", current != null && o.get("ID").equals(current.get("ID")) ? "1" : "0");
		p.put("ClassTypeNewID", o.get("ID"));
		return p;
	}

	/** A book's list fields with the prefix the screen's bean uses (N, H, R or none). */
	static Map<String, Object> book(Map<String, Object> x, String prefix) {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put(prefix + "BookID", x.get("BookID"));
		row.put(prefix + "BookTitle", x.get("BookTitle"));
		row.put(prefix + "BookPic", x.get("BookPic"));
		row.put(prefix + "BookPrice", x.get("BookPrice"));
		row.put(prefix + "BookSalePrice", x.get("BookSalePrice"));
		if (!"N".equals(prefix) && !"R".equals(prefix)) {
			row.put(prefix + "BookAuthor", x.get("BookAuthor"));
			row.put(prefix + "BookOnSaleDate", x.get("BookOnSaleDate"));
		}
		return row;
	}

	/** All books, the best sellers first. */
	static List<Map<String, Object>> hot(Store s) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(s.table("books"));
		all.sort(Comparator.comparingDouble(x -> -num(x.get("BookSales"))));
		return all;
	}

	static String proName(Store s, Map<String, Object> book) {
		Map<String, Object> p = s.row("projects", "CT_ID", book.get("ProID"));
		return p == null ? "" : String.valueOf(p.get("CT_Name"));
	}

	static Map<String, Object> result(Object data) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		out.put("ResultState", "1");
		out.put("ResultStr", "");
		out.put("ResultData", data);
		return out;
	}

	// ---------------- 购物车 / 订单 ----------------

	static Map<String, Object> cartRow(Store s, String student, String id) {
		Map<String, Object> row = s.row("cart", "ShopingCartID", id);
		return row != null && String.valueOf(row.get("StudentID")).equals(student) ? row : null;
	}

	static Map<String, Object> item(Map<String, Object> p, int count) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("Type", p.get("Type"));
		item.put("ID", p.get("ID"));
		item.put("Name", p.get("Name"));
		item.put("Price", p.get("Price"));
		item.put("Count", count);
		return item;
	}

	/** Writes an unpaid order of the items (Total = sum of price x count) and answers its OrderID. */
	static String newOrder(Store s, String student, List<Map<String, Object>> items) {
		double total = 0;
		for (Map<String, Object> i : items) {
			total += num(i.get("Price")) * num(i.get("Count"));
		}
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		String id = String.valueOf(s.nextId("orders", "OrderID"));
		o.put("OrderID", id);
		o.put("StudentID", student);
		o.put("State", "0");
		o.put("AddTime", time(System.currentTimeMillis()));
		o.put("AddressID", "");
		o.put("Items", items);
		o.put("Total", money(total));
		s.table("orders").add(o);
		return id;
	}

	/** The order number shown to the user: the day it was placed and its id. */
	static String orderNum(Map<String, Object> o) {
		String day = String.valueOf(o.get("AddTime")).split(" ")[0].replace("/", "");
		return day + String.format(Locale.ROOT, "%04d", (long) num(o.get("OrderID")));
	}

	// ---------------- 格式 ----------------

	static double num(Object v) {
		try {
			return Double.parseDouble(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}

	static String time(long millis) {
		return new SimpleDateFormat(SERVER_TIME, Locale.ROOT).format(new Date(millis));
	}

	/** "2027-01-01" as the server writes a date: "2027/1/1 0:00:00". */
	static String serverDay(Object day) {
		String[] p = String.valueOf(day).split("-");
		return p.length < 3 ? String.valueOf(day) : Integer.parseInt(p[0]) + "/" + Integer.parseInt(p[1]) + "/" + Integer.parseInt(p[2]) + " 0:00:00";
	}

	/** The day part of a server time: "2027/1/1 0:00:00" gives "2027/1/1". */
	static String day(Object time) {
		return String.valueOf(time).split(" ")[0];
	}
}

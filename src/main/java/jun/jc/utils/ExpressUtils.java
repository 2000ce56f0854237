/*
 * Builds the query URL, fetches and parses the reply through HttpUtils, and returns only the
 * tracking steps of the parsed Company.
 */
package jun.jc.utils;

import java.util.ArrayList;

import jun.jc.myorder.Company;
import jun.jc.myorder.WayBill;

/**
 * 快递查询: GET httpUrl?httpArg, 返回的 JSON(Company: 快递公司、单号、wayBills 物流记录)取出物流记录列表.
 */
public class ExpressUtils {

	public ExpressUtils() {
	}

	/** 物流记录(processInfo, time); 请求失败为 null */
	public ArrayList<WayBill> request(String httpUrl, String httpArg) {
		// The "?" is always added, even when httpArg is empty.
		Company company = HttpUtils.bean(HttpUtils.get(httpUrl + "?" + httpArg), Company.class);
		return company == null ? null : company.getWayBills();
	}
}

/* Backend stand-in: the in-memory state, tables of rows seeded from stubs/server/data/<table>.json (a JSON array of objects each). */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

	public static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

	private final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();

	void seed() {
		tables.clear();
		File dir = new File(System.getProperty("backend.data", "stubs/server/data"));
		File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
		if (files == null) {
			throw new IllegalStateException("no seed data in " + dir.getAbsolutePath());
		}
		for (File f : files) {
			try {
				List<Map<String, Object>> rows = GSON.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
						new TypeToken<List<LinkedHashMap<String, Object>>>() {}.getType());
				tables.put(f.getName().substring(0, f.getName().length() - 5), rows);
			} catch (Exception e) {
				throw new IllegalStateException("bad seed file " + f, e);
			}
		}
	}

	/** The rows of a table (created empty when it has none). */
	public List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The rows whose key, as text, equals the value. */
	public List<Map<String, Object>> rows(String table, String key, Object value) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			if (String.valueOf(row.get(key)).equals(String.valueOf(value))) {
				found.add(row);
			}
		}
		return found;
	}

	/** The first row whose key, as text, equals the value, or null. */
	public Map<String, Object> row(String table, String key, Object value) {
		List<Map<String, Object>> found = rows(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** One more than the largest number under key in the table. */
	public long nextId(String table, String key) {
		long max = 0;
		for (Map<String, Object> row : table(table)) {
			try {
				max = Math.max(max, Long.parseLong(String.valueOf(row.get(key))));
			} catch (NumberFormatException e) {
				// not a number: not counted
			}
		}
		return max + 1;
	}

	/** A copy of the row holding only the given keys. */
	public static Map<String, Object> pick(Map<String, Object> row, String... keys) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			out.put(k, row.get(k));
		}
		return out;
	}

	/** Page (1-based) of a list, size rows per page. */
	public static <T> List<T> page(List<T> all, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	/** Pages needed for count rows, at least 1. */
	public static int pages(int count, int size) {
		return Math.max(1, (count + size - 1) / size);
	}
}

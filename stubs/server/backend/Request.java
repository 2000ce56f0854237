/* Backend stand-in: one request as the endpoints read it (query, form fields, JSON-valued parameters, uploaded files). */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

	public final String path;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	/** Uploaded files of a multipart form: field name to bytes. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Request(URI uri, String contentType, byte[] body) {
		path = uri.getRawPath() == null ? "" : uri.getRawPath();
		parseQuery(uri.getRawQuery());
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			Multipart.parse(contentType, body, params, files);
		} else if (body.length > 0) {
			parseQuery(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** The endpoint key: the last two segments of the path, lower case. */
	String key() {
		String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
		int last = p.lastIndexOf('/');
		int before = last > 0 ? p.lastIndexOf('/', last - 1) : -1;
		return p.substring(before + 1).toLowerCase();
	}

	private void parseQuery(String query) {
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** A plain parameter, case-insensitive by name; "" when absent. */
	public String get(String name) {
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getKey().equalsIgnoreCase(name)) {
				return e.getValue();
			}
		}
		return "";
	}

	/** A parameter that holds a JSON object (the app writes them with single quotes). */
	public JsonObject json(String name) {
		String s = get(name);
		if (s.isEmpty()) {
			return new JsonObject();
		}
		JsonReader reader = new JsonReader(new StringReader(s));
		reader.setLenient(true);
		JsonElement el = JsonParser.parseReader(reader);
		return el.isJsonObject() ? el.getAsJsonObject() : new JsonObject();
	}

	/** A field of a JSON-valued parameter as text; "" when absent. */
	public String field(String name, String key) {
		JsonObject o = json(name);
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (e.getKey().equalsIgnoreCase(key)) {
				return e.getValue().isJsonNull() ? "" : e.getValue().getAsString();
			}
		}
		return "";
	}
}

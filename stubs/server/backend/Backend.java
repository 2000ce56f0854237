/*
 * Backend stand-in: the app's server, rebuilt small for tests and the start. One HTTP server on a free
 * loopback port; the JVM's proxy setting sends every URL the app builds (whatever host) here. It keeps
 * its state in memory, seeded from the JSON files in stubs/server/data/, and answers with JSON computed
 * from that state and the request (wire convention: stubs/server/README.md).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

	/** What an endpoint does: returns a String (sent as is), null (empty body) or an object sent as JSON. */
	public interface Api {
		Object handle(Request req) throws Exception;
	}

	private static Backend instance;

	public final Store store = new Store();
	public final List<String> log = new ArrayList<String>();
	private final Map<String, Api> apis = new HashMap<String, Api>();
	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private HttpServer server;

	/** Starts the stand-in once in this JVM, points the proxy setting at it, and reseeds its state. */
	public static synchronized Backend start() throws IOException {
		if (instance == null) {
			instance = new Backend();
			instance.listen();
		}
		instance.pointProxyHere();
		instance.reset();
		return instance;
	}

	public static Backend get() {
		return instance;
	}

	private Backend() {
		NewsApi.register(this);
		LoginApi.register(this);
		PersonalApi.register(this);
		ShopApi.register(this);
		MallLiveApi.register(this);
		QuizApi.register(this);
		NotesApi.register(this);
		StudyApi.register(this);
	}

	/** Reloads every table from the seed files and forgets what was logged. */
	public synchronized void reset() {
		store.seed();
		log.clear();
	}

	/** Registers an endpoint by the last two segments of its path, e.g. "NewsWebService.asmx/GetIndexBanner". */
	public void on(String path, Api api) {
		apis.put(path.toLowerCase(Locale.ROOT), api);
	}

	public synchronized void log(String line) {
		log.add(line);
		System.out.println("[backend] " + line);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void listen() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	/** Each test sandbox has its own stand-in: the proxy setting follows the one started last. */
	private void pointProxyHere() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		System.setProperty("http.nonProxyHosts", "");
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "text/plain; charset=utf-8";
		try {
			Request req = new Request(ex.getRequestURI(), ex.getRequestHeaders().getFirst("Content-Type"),
					readAll(ex.getRequestBody()));
			String path = req.path.toLowerCase(Locale.ROOT);
			if (Media.isMedia(path)) {
				out = Media.bytes(path);
				type = Media.type(path);
			} else {
				Api api = apis.get(req.key());
				if (api == null) {
					log("no endpoint for " + req.path);
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
				Object answer;
				synchronized (this) {
					answer = api.handle(req);
				}
				String body = answer == null ? "" : answer instanceof String ? (String) answer : gson.toJson(answer);
				out = body.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
		if (out.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		}
		ex.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}
}

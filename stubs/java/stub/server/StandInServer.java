// Stands in for the app's server (the host that api/ServerApi.baseUrl names): the five snapmovie endpoints over plain HTTP GET.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StandInServer {
	/** The apps this server serves; insertDevice and itemdata refuse any other app_id. */
	private static final Set<String> APP_IDS = Set.of("snapmovie");

	/** Pack names in the order of the item flag string that ItemListStatusCallback reads. */
	private static final String[] PACKS = { "all", "overlay", "filter", "mp3", "time" };

	/** One notice of the getAds list. */
	private static final class Notice {
		final String type;
		final String locale;
		final String option;
		final boolean shown;
		final String folder;

		Notice(String type, String locale, String option, boolean shown, String folder) {
			this.type = type;
			this.locale = locale;
			this.option = option;
			this.shown = shown;
			this.folder = folder;
		}
	}

	/** One device as insertDevice registered it. */
	private static final class Device {
		final String pushId;
		final String userId;
		final String locale;

		Device(String pushId, String userId, String locale) {
			this.pushId = pushId;
			this.userId = userId;
			this.locale = locale;
		}
	}

	private final HttpServer server;
	private final List<Notice> notices = new ArrayList<>();
	private final Map<String, Device> devices = new HashMap<>();
	private final List<String> logLines = new ArrayList<>();
	/** Packs granted per device or user id; the stand-in never grants any, so this stays empty. */
	private final Map<String, Set<String>> grants = new HashMap<>();
	/** device_id + "\n" + event_id for every event join. */
	private final Set<String> joins = new HashSet<>();
	private volatile boolean verbose;

	private StandInServer(HttpServer server) {
		this.server = server;
		notices.add(new Notice("front", "all", "ours", true, "notice1"));
		notices.add(new Notice("bar", "all", "other", false, ""));
	}

	/** Starts the server on 127.0.0.1; port 0 takes any free port. */
	public static StandInServer start(int port) throws IOException {
		HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		StandInServer standIn = new StandInServer(httpServer);
		httpServer.createContext("/snapmovie/push/insertDevice.php", standIn.handler(standIn::insertDevice));
		httpServer.createContext("/snapmovie/ad/json_v.1.0.php", standIn.handler(standIn::getAds));
		httpServer.createContext("/snapmovie/log/insertSnapmovie.php", standIn.handler(standIn::insertLog));
		httpServer.createContext("/snapmovie/app_item/itemdata.php", standIn.handler(standIn::itemData));
		httpServer.createContext("/snapmovie/event/joinEvent.php", standIn.handler(standIn::joinEvent));
		httpServer.createContext("/", standIn::notFound);
		httpServer.start();
		return standIn;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The log entries insertLog received, each "device_id TAB device_type TAB code TAB message". */
	public synchronized List<String> logLines() {
		return new ArrayList<>(logLines);
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		final StandInServer standIn = start(port);
		standIn.verbose = true;
		Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
		System.out.println("StandInServer listening on http://127.0.0.1:" + standIn.getPort() + "/snapmovie/");
	}

	private interface Endpoint {
		String answer(Map<String, String> params);
	}

	private HttpHandler handler(final Endpoint endpoint) {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					String method = exchange.getRequestMethod();
					if (!exchange.getRequestURI().getPath().equals(exchange.getHttpContext().getPath())) {
						notFound(exchange);
						return;
					}
					if (!method.equals("GET")) {
						exchange.getResponseHeaders().set("Allow", "GET");
						send(exchange, 405, "text/plain", "method not allowed");
						return;
					}
					Map<String, String> params = new LinkedHashMap<>();
					parseForm(exchange.getRequestURI().getRawQuery(), params);
					String answer;
					synchronized (StandInServer.this) {
						answer = endpoint.answer(params);
					}
					if (verbose) {
						System.out.println(method + " " + exchange.getRequestURI().getPath() + " " + params + " -> " + answer);
					}
					send(exchange, 200, "application/json", answer);
				} finally {
					exchange.close();
				}
			}
		};
	}

	private void notFound(HttpExchange exchange) throws IOException {
		try {
			send(exchange, 404, "text/plain", "not found");
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Adds the name=value pairs of a form-encoded query; a later value wins. */
	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			try {
				params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				// A malformed %-escape: the pair is dropped, as if it had not been sent.
			}
		}
	}

	private static boolean present(Map<String, String> params, String name) {
		String value = params.get(name);
		return value != null && !value.trim().isEmpty();
	}

	private static String success(boolean success) {
		return "{\"is_success\":" + success + "}";
	}

	/** cmd 0 registers a device, cmd 1 unregisters it. */
	private String insertDevice(Map<String, String> params) {
		if (!present(params, "cmd") || !present(params, "device_id") || !present(params, "push_id")
				|| !present(params, "app_id") || !APP_IDS.contains(params.get("app_id"))) {
			return success(false);
		}
		String key = params.get("app_id") + "\n" + params.get("device_id");
		String cmd = params.get("cmd").trim();
		if (cmd.equals("0")) {
			String userId = params.containsKey("user_id") ? params.get("user_id") : "";
			String locale = params.containsKey("locale") ? params.get("locale") : "";
			devices.put(key, new Device(params.get("push_id"), userId, locale));
			return success(true);
		}
		if (cmd.equals("1")) {
			devices.remove(key);
			return success(true);
		}
		return success(false);
	}

	/** The notice list in the form InitialInfoCallback parses. */
	private String getAds(Map<String, String> params) {
		StringBuilder json = new StringBuilder("[");
		for (Notice notice : notices) {
			if (json.length() > 1) {
				json.append(',');
			}
			json.append("{\"type\":").append(quote(notice.type))
					.append(",\"locale\":").append(quote(notice.locale))
					.append(",\"option\":").append(quote(notice.option))
					.append(",\"is_show\":").append(quote(notice.shown ? "item_show" : "item_hide"))
					.append(",\"folder\":").append(quote(notice.folder))
					.append('}');
		}
		return json.append(']').toString();
	}

	private String insertLog(Map<String, String> params) {
		if (!present(params, "device_id") || !present(params, "code")) {
			return success(false);
		}
		try {
			Integer.parseInt(params.get("code").trim());
		} catch (NumberFormatException e) {
			return success(false);
		}
		String type = params.containsKey("device_type") ? params.get("device_type") : "";
		String message = params.containsKey("message") ? params.get("message") : "";
		logLines.add(params.get("device_id") + "\t" + type + "\t" + params.get("code").trim() + "\t" + message);
		return success(true);
	}

	/** The pack flags ('1' owned, '0' not) for the device and its user, in PACKS order. */
	private String itemData(Map<String, String> params) {
		if (!present(params, "device_id") || !present(params, "app_id") || !APP_IDS.contains(params.get("app_id"))) {
			return success(false);
		}
		List<String> keys = new ArrayList<>();
		keys.add("device:" + params.get("device_id"));
		if (present(params, "user_id")) {
			keys.add("user:" + params.get("user_id"));
		}
		StringBuilder flags = new StringBuilder();
		for (String pack : PACKS) {
			boolean owned = false;
			for (String key : keys) {
				Set<String> granted = grants.get(key);
				if (granted != null && granted.contains(pack)) {
					owned = true;
				}
			}
			flags.append(owned ? '1' : '0');
		}
		return "{\"is_success\":true,\"data\":" + quote(flags.toString()) + "}";
	}

	/** A device joins an event once. */
	private String joinEvent(Map<String, String> params) {
		if (!present(params, "device_id") || !present(params, "event_id")) {
			return success(false);
		}
		return success(joins.add(params.get("device_id") + "\n" + params.get("event_id")));
	}

	private static String quote(String text) {
		StringBuilder json = new StringBuilder("\"");
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '"':
				json.append("\\\"");
				break;
			case '\\':
				json.append("\\\\");
				break;
			case '\n':
				json.append("\\n");
				break;
			case '\r':
				json.append("\\r");
				break;
			case '\t':
				json.append("\\t");
				break;
			default:
				if (c < 0x20) {
					json.append(String.format("\\u%04x", (int) c));
				} else {
					json.append(c);
				}
			}
		}
		return json.append('"').toString();
	}
}

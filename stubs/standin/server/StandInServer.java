/*
 * Stand-in for the game's own server (the game's side is server/serverCommunication/*): a small
 * HTTP server on the JDK's com.sun.net.httpserver that answers every request the game makes under
 * {domain}/villy_60/ with the shape its handlers read, from the data files in its data folder. It
 * logs every action batch it receives (one line per action) and keeps each player's latest stock,
 * coins and level from the batches for the next login. It rebuilds none of the game's rules and
 * never confirms a payment (see PaymentVerifier).
 *
 * Settings (arguments, else system properties, else defaults):
 *   port       arg 1 or -Dstandin.port      (8080)
 *   data       arg 2 or -Dstandin.data      (stubs/standin/server/data)
 *   log        arg 3 or -Dstandin.log       (target/stand-in-server/actions.log; players.json goes beside it)
 *   error code arg 4 or -Dstandin.errorCode (none), answered instead of the normal reply, for example
 *              110 (maintenance) or 100 (update required)
 *   error on   arg 5 or -Dstandin.errorOn   (user: the login request; or bundle, action, visit, pond, all)
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {

	public static final int DEFAULT_PORT = 8080;
	public static final String DEFAULT_DATA = "stubs/standin/server/data";
	public static final String DEFAULT_LOG = "target/stand-in-server/actions.log";

	/** Decides whether a reported purchase is paid. Refuses by default; only test code may replace it. */
	public static volatile PaymentVerifier paymentVerifier = PaymentVerifier.REFUSE;

	private final HttpServer http;
	private final ExecutorService executor;
	private final StandInData data;
	private final PlayerStore players;
	private final Path logFile;
	private volatile int errorCode;
	private volatile String errorOn;
	private volatile String[] pendingSignIn;

	private StandInServer(int port, Path dataDir, Path logFile) throws IOException {
		this.data = new StandInData(dataDir);
		this.logFile = logFile;
		Files.createDirectories(logFile.toAbsolutePath().getParent());
		this.players = new PlayerStore(logFile.resolveSibling("players.json"));
		this.errorCode = Integer.parseInt(System.getProperty("standin.errorCode", "0"));
		this.errorOn = System.getProperty("standin.errorOn", "user");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts on the given port (0 picks a free one) with the default data folder and log. */
	public static StandInServer start(int port) throws IOException {
		return start(port, Paths.get(System.getProperty("standin.data", DEFAULT_DATA)),
				Paths.get(System.getProperty("standin.log", DEFAULT_LOG)));
	}

	public static StandInServer start(int port, Path dataDir, Path logFile) throws IOException {
		return new StandInServer(port, dataDir, logFile);
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public Path getLogFile() {
		return logFile;
	}

	/**
	 * Answers the given error code (0 for none) instead of the normal reply to one kind of request:
	 * user, bundle, action, visit, pond or all.
	 */
	public void setError(int code, String requestKind) {
		this.errorCode = code;
		this.errorOn = requestKind;
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.port", Integer.toString(DEFAULT_PORT)));
		Path dataDir = Paths.get(args.length > 1 ? args[1] : System.getProperty("standin.data", DEFAULT_DATA));
		Path log = Paths.get(args.length > 2 ? args[2] : System.getProperty("standin.log", DEFAULT_LOG));
		StandInServer server = start(port, dataDir, log);
		if (args.length > 3) {
			server.setError(Integer.parseInt(args[3]), args.length > 4 ? args[4] : "user");
		}
		System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort() + " (data " + dataDir + ", log " + log
				+ (server.errorCode != 0 ? ", answering code " + server.errorCode + " to " + server.errorOn : "") + ")");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			int base = path.indexOf("/villy_");
			if (base < 0) {
				send(ex, 404, StandInData.state(404));
				return;
			}
			String[] segments = path.substring(path.indexOf('/', base + 1) + 1).split("/", -1);
			for (int i = 0; i < segments.length; i++) {
				segments[i] = URLDecoder.decode(segments[i], "UTF-8");
			}
			JsonObject reply = route(segments, ex);
			if (reply == null) {
				send(ex, 404, StandInData.state(404));
			} else {
				send(ex, 200, reply);
			}
		} catch (Exception e) {
			log("error\t" + ex.getRequestURI() + "\t" + e);
			send(ex, 500, StandInData.state(1));
		}
	}

	private JsonObject route(String[] p, HttpExchange ex) throws IOException {
		String first = p[0];
		if (first.equals("static-data") && p.length >= 2 && p[1].equals("game-parameter")) {
			return data.gameParameterResponse();
		}
		if (first.equals("user")) {
			if (p.length >= 3 && p[1].equals("spin-result")) {
				return data.spinResponse();
			}
			if (p.length >= 3 && p[1].equals("ranking")) {
				return data.rankingResponse(players.all());
			}
			if (p.length >= 4 && p[2].equals("friend_code")) {
				return data.friendCodeResponse(p[3], players);
			}
			if (p.length >= 4) {
				if (isError("user")) {
					return StandInData.state(errorCode);
				}
				PlayerStore.Player player = players.find(p[2], p[3]);
				if (player == null && !p[2].equals("user_id")) {
					// The game registers a player for an unknown sign-in next; that player gets this id.
					pendingSignIn = new String[] {p[2], p[3]};
				}
				return data.loginResponse(player);
			}
		}
		if (first.equals("bundle") && p.length >= 2) {
			if (p[1].equals("market")) {
				if (isError("bundle")) {
					return StandInData.state(errorCode);
				}
				boolean withStatic = false;
				int i = 1;
				while (i < p.length && !p[i].matches("\\d+")) {
					withStatic |= p[i].equals("static-data");
					i++;
				}
				return data.combinedResponse(p[i + 1], withStatic);
			}
			if (p[1].equals("world-visit")) {
				if (isError("visit")) {
					return StandInData.state(errorCode);
				}
				if (p[3].equals("daily-store")) {
					return data.npcVisitResponse(p[5]);
				}
				return data.friendVisitResponse(p[4], players.get(p[4]));
			}
			if (p[1].equals("cargo")) {
				return data.cargoAdvertisementResponse(p[4]);
			}
			if (p[1].equals("pond")) {
				return isError("pond") ? StandInData.state(errorCode) : data.pondResponse(players.get(p[4]), p[4], true);
			}
		}
		if (first.equals("pond") && p.length >= 3) {
			return isError("pond") ? StandInData.state(errorCode) : data.pondResponse(players.get(p[2]), p[2], false);
		}
		if (first.equals("market") && p.length >= 3) {
			return data.marketResponse(p[2]);
		}
		if (first.equals("social") && p.length >= 3) {
			if (p[1].equals("check-private-key")) {
				return data.checkPrivateKeyResponse(players.get(p[3]), p[4]);
			}
			if (p[1].equals("fb-users")) {
				return data.fbUsersResponse(p[3].split(","), players);
			}
			String idType = p[1].equals("fb-user") ? "facebook_id" : p[1].equals("google-user") ? "google_id"
					: p[1].equals("apple-user") ? "apple_id" : null;
			if (idType != null) {
				return data.backPrivateKeyResponse(players.find(idType, p[3]));
			}
		}
		if (first.equals("action")) {
			return isError("action") ? StandInData.state(errorCode) : action(ex);
		}
		if (first.equals("payment") || (first.equals("debug") && p.length > 1 && p[1].equals("payment"))) {
			String store = first.equals("debug") ? "google-debug" : p[1];
			return payment(store, readForm(ex, !store.equals("apple")));
		}
		return null;
	}

	private boolean isError(String kind) {
		return errorCode != 0 && (errorOn.equals(kind) || errorOn.equals("all"));
	}

	/**
	 * POST action/{v}?u=..: form field d holds the batch {"data":{"user_id","world_id","type","actions":[..]}}.
	 * Each action is logged; the answers the game waits for are sent back in "data".
	 */
	private JsonObject action(HttpExchange ex) throws IOException {
		Map<String, String> form = readForm(ex, true);
		String batchText = form.getOrDefault("d", "");
		JsonObject batch;
		try {
			JsonReader reader = new JsonReader(new StringReader(batchText));
			reader.setLenient(true);
			batch = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("data");
		} catch (Exception e) {
			log("unreadable-batch\t" + batchText);
			return StandInData.state(0);
		}
		String userId = batch.has("user_id") ? batch.get("user_id").getAsString() : "";
		String type = batch.has("type") ? batch.get("type").getAsString() : "";
		JsonArray answers = new JsonArray();
		JsonObject snapshot = null;
		for (JsonElement a : batch.getAsJsonArray("actions")) {
			JsonObject action = a.getAsJsonObject();
			String actionType = action.get("type").getAsString();
			JsonObject params = action.has("parameters") && action.get("parameters").isJsonObject()
					? action.getAsJsonObject("parameters") : new JsonObject();
			log(userId + "\t" + type + "\t" + actionType + "\t" + data.gson.toJson(params));
			JsonObject answer = answer(userId, actionType, params);
			if (answer != null) {
				answers.add(answer);
			}
			if (actionType.equals("post_batch_data") || (actionType.equals("pre_batch_data") && snapshot == null)) {
				snapshot = params;
			}
		}
		if (snapshot != null) {
			players.applySnapshot(userId, string(snapshot, "stock_data"), string(snapshot, "user_data"));
		}
		JsonObject reply = StandInData.state(0);
		if (answers.size() > 0) {
			reply.add("data", answers);
		}
		return reply;
	}

	private JsonObject answer(String userId, String type, JsonObject params) {
		JsonObject a = new JsonObject();
		a.addProperty("action", type);
		a.addProperty("code", 0);
		switch (type) {
		case "register":
			players.register(string(params, "user_id"), data.newPlayerTemplate(), StandInData.now());
			String[] signIn = pendingSignIn;
			if (signIn != null) {
				pendingSignIn = null;
				players.link(string(params, "user_id"), signIn[0], signIn[1]);
			}
			return null;
		case "post_private_key":
			players.setPrivateKey(userId, string(params, "private_key"));
			return null;
		case "complete-transition":
		case "delete-transition":
			a.addProperty("id", string(params, "market_transition_id"));
			return a;
		case "claim-treasure":
			a.add("next_treasure", data.draw("treasure"));
			return a;
		case "level-up":
			JsonObject drops = new JsonObject();
			JsonArray list = new JsonArray();
			for (int i = 0; i < 6; i++) {
				list.add(data.draw("level_up_drops"));
			}
			drops.add("data", list);
			drops.addProperty("pointer", 0);
			a.add("drop_item_data", drops);
			return a;
		case "claim-mystery-package":
			a.addProperty("result", data.drawIndex(100));
			return a;
		case "register-fbId":
			a.addProperty("success", players.link(userId, "facebook_id", string(params, "facebook_id")));
			return a;
		case "register-googleId":
			a.addProperty("reg_result", players.link(userId, "google_id", string(params, "google_id")) ? 0 : 1);
			return a;
		case "register-appleId":
			a.addProperty("reg_result", players.link(userId, "apple_id", string(params, "apple_id")) ? 0 : 1);
			return a;
		default:
			return null;
		}
	}

	/** POST payment/...: logged, then answered paid only when the verifier says so. */
	private JsonObject payment(String store, Map<String, String> form) {
		log("payment\t" + store + "\t" + data.gson.toJson(form));
		boolean paid = paymentVerifier.isPaid(store, form);
		JsonObject a = new JsonObject();
		a.addProperty("action", store.equals("amazon") ? "payment-amazon" : store.equals("apple") ? "payment-apple" : "payment-google");
		a.addProperty("code", paid ? 0 : 402);
		a.addProperty("success", paid);
		a.addProperty("world_object_model_id", "");
		a.addProperty("world_object_id", "");
		JsonArray answers = new JsonArray();
		answers.add(a);
		JsonObject reply = StandInData.state(0);
		reply.add("data", answers);
		return reply;
	}

	private static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The game encodes form values twice (once for the Apple payment). */
	private static Map<String, String> readForm(HttpExchange ex, boolean twice) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			String value = decode(pair.substring(eq + 1));
			form.put(decode(pair.substring(0, eq)), twice ? decode(value) : value);
		}
		return form;
	}

	private static String decode(String s) throws UnsupportedEncodingException {
		return URLDecoder.decode(s, "UTF-8");
	}

	private synchronized void log(String line) {
		try {
			Files.writeString(logFile, StandInData.now() + "\t" + line + System.lineSeparator(), StandardCharsets.UTF_8,
					StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			throw new RuntimeException("Cannot write " + logFile, e);
		}
	}

	private void send(HttpExchange ex, int status, JsonObject body) throws IOException {
		byte[] bytes = data.gson.toJson(body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}

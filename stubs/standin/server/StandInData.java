/*
 * Stand-in for the data side of the game's server: builds each response body the game's handlers
 * (server/serverCommunication/ServerResponseHandler) read, from the JSON files in the data folder
 * (game_parameter.json, static_data.json, new_player.json, visits.json, pond_static_data.json) and
 * the player records. Text "{uid}" in the templates becomes the player's user id.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Loads the five JSON files once in the constructor and builds every reply body from them: state
 * gives {"state":{"code":n}}, ok adds "data", and wrap nests a part as {"data":...}, the nesting
 * the bundle replies use. Per-player parts put PlayerStore.Player fields onto deep copies of
 * new_player.json sections. withUser serialises a template, replaces {uid} with the id escaped as
 * JSON string content, and parses the result again, so an id holding a quote still gives valid
 * JSON. static_data is sent with game_parameter inside it, and draw picks uniformly from the named
 * list under "draws" using one shared Random.
 */
public class StandInData {

	static final String NPC_ID = "default-npc-peter";
	static final String GOOGLE_REDIRECT_URL = "https://play.google.com/store/apps/details?id=com.mitetro.game.medievalFarm.android";
	static final String AMAZON_REDIRECT_URL = "https://www.amazon.com/gp/mas/dl/android?p=com.mitetro.game.medievalFarm.android";
	static final String MYCARD_REDIRECT_URL = "https://downloads.example/LetsFarmMyCard.apk";
	static final String PACKAGE_NAME = "com.mitetro.game.medievalFarm.android";

	final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private final Random random = new Random();
	private final JsonObject gameParameter;
	private final JsonObject staticData;
	private final JsonObject pondStaticData;
	private final JsonObject newPlayer;
	private final JsonObject farms;
	private final JsonArray news;

	public StandInData(Path dataDir) throws IOException {
		gameParameter = read(dataDir.resolve("game_parameter.json"));
		staticData = read(dataDir.resolve("static_data.json"));
		staticData.add("game_parameter", gameParameter);
		pondStaticData = read(dataDir.resolve("pond_static_data.json"));
		newPlayer = read(dataDir.resolve("new_player.json"));
		JsonObject visits = read(dataDir.resolve("visits.json"));
		farms = visits.getAsJsonObject("farms");
		news = visits.getAsJsonArray("news");
	}

	private static JsonObject read(Path file) throws IOException {
		return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** "yyyy-MM-dd HH:mm:ss" in GMT+8, the form the game parses. */
	static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT+0800"));
		return format.format(new Date());
	}

	JsonObject newPlayerTemplate() {
		return newPlayer;
	}

	static JsonObject state(int code) {
		JsonObject state = new JsonObject();
		state.addProperty("code", code);
		JsonObject body = new JsonObject();
		body.add("state", state);
		return body;
	}

	private static JsonObject ok(JsonElement data) {
		JsonObject body = state(0);
		body.add("data", data);
		return body;
	}

	private JsonElement withUser(JsonElement template, String uid) {
		String id = gson.toJson(uid);
		return JsonParser.parseString(gson.toJson(template).replace("{uid}", id.substring(1, id.length() - 1)));
	}

	/** GET static-data/game-parameter */
	JsonObject gameParameterResponse() {
		JsonObject body = ok(gameParameter);
		body.getAsJsonObject("state").addProperty("timestamp", now());
		return body;
	}

	/** GET user/{v}/{idType}/{id}/lang/{L}: the player, or a null user so the game registers one. */
	JsonObject loginResponse(PlayerStore.Player p) {
		JsonObject body = state(0);
		body.addProperty("google_redirect_url", GOOGLE_REDIRECT_URL);
		body.addProperty("package_name", PACKAGE_NAME);
		body.addProperty("amazon_redirect_url", AMAZON_REDIRECT_URL);
		body.addProperty("mycard_redirect_url", MYCARD_REDIRECT_URL);
		body.addProperty("timestamp", now());
		body.addProperty("switch_connection_class", false);
		JsonObject data;
		if (p == null) {
			data = new JsonObject();
			data.add("user", JsonNull.INSTANCE);
		} else {
			data = newPlayer.getAsJsonObject("player_data").deepCopy();
			data.add("user", userJson(p));
			data.addProperty("has_private_key", false);
			data.addProperty("has_google_id", !p.google_id.equals(""));
			data.addProperty("has_apple_id", !p.apple_id.equals(""));
			JsonObject stocks = new JsonObject();
			for (Map.Entry<String, Integer> e : p.stocks.entrySet()) {
				JsonObject q = new JsonObject();
				q.addProperty("quantity", e.getValue());
				stocks.add(e.getKey(), q);
			}
			data.add("stocks", stocks);
		}
		data.addProperty("token", UUID.randomUUID().toString());
		body.add("data", data);
		return body;
	}

	JsonObject userJson(PlayerStore.Player p) {
		JsonObject user = newPlayer.getAsJsonObject("user").deepCopy();
		user.addProperty("user_id", p.user_id);
		user.addProperty("name", p.name);
		user.addProperty("facebook_id", p.facebook_id);
		user.addProperty("friend_code", p.friend_code);
		user.addProperty("register_timestamp", p.register_timestamp);
		user.addProperty("deletion_time", "0000-00-00 00:00:00");
		user.addProperty("coin", p.coin);
		user.addProperty("premium_coin", p.premium_coin);
		user.addProperty("exp", p.exp);
		user.addProperty("user_level", p.user_level);
		return user;
	}

	/** GET bundle/market/advertisement/world/mastery[/static-data]/{v}/{uid}/{ts} */
	JsonObject combinedResponse(String uid, boolean withStaticData) {
		JsonObject data = new JsonObject();
		data.add("world", wrap(withUser(newPlayer.get("world"), uid)));
		if (withStaticData) {
			data.add("static-data", staticData);
		}
		JsonObject market = new JsonObject();
		market.addProperty("market_id", "m-" + uid);
		market.addProperty("capacity", newPlayer.getAsJsonObject("market").get("capacity").getAsInt());
		market.add("slots", new JsonArray());
		data.add("market", wrap(market));
		data.add("advertisement", advertisement(uid));
		data.add("mastery", wrap(new JsonObject()));
		return ok(data);
	}

	private static JsonObject wrap(JsonElement data) {
		JsonObject o = new JsonObject();
		o.add("data", data);
		return o;
	}

	private JsonObject advertisement(String uid) {
		JsonArray list = new JsonArray();
		for (JsonElement n : news) {
			if (!n.getAsJsonObject().get("seller_user_id").getAsString().equals(uid)) {
				list.add(n);
			}
		}
		JsonObject ad = wrap(list);
		ad.add("headline", newPlayer.get("headline"));
		return ad;
	}

	/** GET bundle/cargo/advertisement/{v}/{uid}: news and the helpers of the player's ship cargo (none kept). */
	JsonObject cargoAdvertisementResponse(String uid) {
		JsonObject data = new JsonObject();
		data.add("advertisement", advertisement(uid));
		data.add("cargo", new JsonObject());
		return ok(data);
	}

	/** GET market/{v}/{market_id}: a friend's shelves, or the player's own (which the stand-in does not keep). */
	JsonObject marketResponse(String marketId) {
		JsonObject market = new JsonObject();
		market.add("slots", new JsonArray());
		for (Map.Entry<String, JsonElement> f : farms.entrySet()) {
			JsonObject m = f.getValue().getAsJsonObject().getAsJsonObject("market");
			if (m != null && m.get("market_id").getAsString().equals(marketId)) {
				market = m;
			}
		}
		return ok(market);
	}

	private JsonObject farmWorld(String farmId, JsonObject user) {
		JsonObject world = withUser(farms.getAsJsonObject(farmId).get("world"), farmId).getAsJsonObject();
		world.add("user", user);
		return wrap(world);
	}

	/** GET bundle/world-visit/market/{v}/{id}: a friend farm from visits.json, or another player's starting farm. */
	JsonObject friendVisitResponse(String friendId, PlayerStore.Player other) {
		JsonObject data = new JsonObject();
		if (farms.has(friendId)) {
			JsonObject farm = farms.getAsJsonObject(friendId);
			data.add("world", farmWorld(friendId, farm.getAsJsonObject("user")));
			data.add("market", wrap(farm.getAsJsonObject("market")));
		} else if (other != null) {
			JsonObject world = withUser(newPlayer.get("world"), other.user_id).getAsJsonObject();
			world.add("user", userJson(other));
			JsonObject w = new JsonObject();
			w.addProperty("train_expire", 0);
			world.add("world", w);
			data.add("world", wrap(world));
			JsonObject market = new JsonObject();
			market.addProperty("capacity", newPlayer.getAsJsonObject("market").get("capacity").getAsInt());
			market.add("slots", new JsonArray());
			data.add("market", wrap(market));
		} else {
			return state(1);
		}
		return ok(data);
	}

	/** GET bundle/world-visit/market/daily-store/{v}/default-npc-peter/{uid} */
	JsonObject npcVisitResponse(String npcId) {
		if (!farms.has(npcId)) {
			return state(1);
		}
		JsonObject farm = farms.getAsJsonObject(npcId);
		JsonObject data = new JsonObject();
		data.add("world", farmWorld(npcId, farm.getAsJsonObject("user")));
		data.add("daily-store", wrap(farm.get("daily_store")));
		return ok(data);
	}

	/** GET pond/{v}/{uid} or bundle/pond/pond-static-data/{v}/{uid}. The fish storage holds the player's fishing tools. */
	JsonObject pondResponse(PlayerStore.Player p, String uid, boolean withStaticData) {
		JsonObject pond = withUser(newPlayer.get("pond"), uid).getAsJsonObject();
		JsonObject stock = new JsonObject();
		if (p != null) {
			for (Map.Entry<String, Integer> e : p.stocks.entrySet()) {
				if (e.getKey().startsWith("fishingtool-")) {
					JsonObject q = new JsonObject();
					q.addProperty("quantity", e.getValue());
					stock.add(e.getKey(), q);
				}
			}
		}
		pond.add("pond_stock", stock);
		if (!withStaticData) {
			return ok(pond);
		}
		JsonObject data = new JsonObject();
		data.add("pond", wrap(pond));
		data.add("pond-static-data", wrap(pondStaticData));
		return ok(data);
	}

	/** GET user/spin-result/{v}/{uid}: the next ten results of the wheel, drawn from the wheel's list. */
	JsonObject spinResponse() {
		List<String> results = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			results.add(draw("spin").getAsString());
		}
		JsonObject body = state(0);
		body.addProperty("data", String.join(",", results));
		return body;
	}

	JsonElement draw(String list) {
		JsonArray a = newPlayer.getAsJsonObject("draws").getAsJsonArray(list);
		return a.get(random.nextInt(a.size()));
	}

	int drawIndex(int bound) {
		return random.nextInt(bound);
	}

	/** GET user/ranking/{v}/{uid}: the friend farms and the registered players, by ship score. */
	JsonObject rankingResponse(Iterable<PlayerStore.Player> players) {
		List<JsonObject> entries = new ArrayList<JsonObject>();
		for (Map.Entry<String, JsonElement> f : farms.entrySet()) {
			JsonObject u = f.getValue().getAsJsonObject().getAsJsonObject("user");
			entries.add(rankEntry(u.get("user_id").getAsString(), u.get("name").getAsString(), u.get("user_level").getAsInt(),
					u.get("train_score").getAsInt()));
		}
		for (PlayerStore.Player p : players) {
			entries.add(rankEntry(p.user_id, p.name, p.user_level, 0));
		}
		entries.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
		JsonObject data = new JsonObject();
		for (int i = 0; i < entries.size() && i < 200; i++) {
			entries.get(i).addProperty("rank", i + 1);
			data.add(Integer.toString(i + 1), entries.get(i));
		}
		return ok(data);
	}

	private static JsonObject rankEntry(String uid, String name, int level, int score) {
		JsonObject e = new JsonObject();
		e.addProperty("world_id", uid + "-farm");
		e.addProperty("user_id", uid);
		e.addProperty("name", name);
		e.addProperty("facebook_id", "");
		e.addProperty("user_level", level);
		e.addProperty("score", score);
		e.addProperty("rank_diff", 0);
		return e;
	}

	/** GET social/fb-users/{v}/{ids}: the players linked to these Facebook ids. */
	JsonObject fbUsersResponse(String[] ids, PlayerStore players) {
		JsonObject data = new JsonObject();
		for (String id : ids) {
			PlayerStore.Player p = players.find("facebook_id", id);
			if (p != null) {
				JsonObject f = new JsonObject();
				f.addProperty("user_id", p.user_id);
				f.addProperty("name", p.name);
				f.addProperty("facebook_id", p.facebook_id);
				f.addProperty("user_level", p.user_level);
				f.addProperty("score", 0);
				f.addProperty("marked_help_counter", 0);
				data.add(p.user_id, f);
			}
		}
		return ok(data);
	}

	/** GET user/{v}/friend_code/{code}/lang/{L} */
	JsonObject friendCodeResponse(String code, PlayerStore players) {
		JsonObject user = null;
		PlayerStore.Player p = players.findByFriendCode(code);
		if (p != null) {
			user = new JsonObject();
			user.addProperty("user_id", p.user_id);
			user.addProperty("name", p.name);
			user.addProperty("user_level", p.user_level);
		}
		for (Map.Entry<String, JsonElement> f : farms.entrySet()) {
			JsonObject u = f.getValue().getAsJsonObject().getAsJsonObject("user");
			if (u.get("friend_code").getAsString().equalsIgnoreCase(code)) {
				user = new JsonObject();
				user.add("user_id", u.get("user_id"));
				user.add("name", u.get("name"));
				user.add("user_level", u.get("user_level"));
			}
		}
		JsonObject data = new JsonObject();
		data.add("user", user == null ? JsonNull.INSTANCE : user);
		return ok(data);
	}

	/** GET social/check-private-key/{v}/{uid}/{key} */
	JsonObject checkPrivateKeyResponse(PlayerStore.Player p, String key) {
		JsonObject body = state(0);
		body.addProperty("data", p != null && !p.private_key.equals("") && p.private_key.equals(key));
		return body;
	}

	/** GET social/{fb-user|google-user|apple-user}/{v}/{id}: the key of the player linked to that id. */
	JsonObject backPrivateKeyResponse(PlayerStore.Player p) {
		JsonObject body = state(0);
		if (p == null) {
			body.add("data", JsonNull.INSTANCE);
		} else {
			JsonObject data = new JsonObject();
			data.addProperty("user_id", p.user_id);
			data.addProperty("private_key", p.private_key);
			body.add("data", data);
		}
		return body;
	}
}

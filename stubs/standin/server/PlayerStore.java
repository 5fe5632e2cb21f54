/*
 * Stand-in for the player records of the game's server: the players registered on the stand-in
 * server, with the private key the game posts, the linked sign-in ids and the latest stock, coins,
 * exp and level that the game's action batches carry. Kept in one JSON file (players.json next to
 * the action log), so a second start logs in as the same player.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlayerStore {

	public static class Player {
		public String user_id;
		public String name;
		public String friend_code;
		public String register_timestamp;
		public String private_key = "";
		public String facebook_id = "";
		public String google_id = "";
		public String apple_id = "";
		public int coin;
		public int premium_coin;
		public int exp;
		public int user_level;
		public Map<String, Integer> stocks = new LinkedHashMap<String, Integer>();
	}

	private static class Players {
		Map<String, Player> players = new LinkedHashMap<String, Player>();
	}

	private final Path file;
	private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
	private Players data;

	public PlayerStore(Path file) throws IOException {
		this.file = file;
		if (Files.exists(file)) {
			data = gson.fromJson(Files.readString(file, StandardCharsets.UTF_8), Players.class);
		}
		if (data == null || data.players == null) {
			data = new Players();
		}
	}

	public synchronized Player get(String userId) {
		return userId == null ? null : data.players.get(userId);
	}

	/**
	 * idType is the path segment of the login request: user_id, facebook_id, google_id or apple_id.
	 */
	public synchronized Player find(String idType, String id) {
		if (idType.equals("user_id")) {
			return get(id);
		}
		for (Player p : data.players.values()) {
			String linked = idType.equals("facebook_id") ? p.facebook_id : idType.equals("google_id") ? p.google_id
					: idType.equals("apple_id") ? p.apple_id : null;
			if (linked != null && !linked.equals("") && linked.equals(id)) {
				return p;
			}
		}
		return null;
	}

	public synchronized Player findByFriendCode(String code) {
		for (Player p : data.players.values()) {
			if (p.friend_code.equalsIgnoreCase(code)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Creates the player from the new player template (new_player.json) unless it exists already.
	 */
	public synchronized Player register(String userId, JsonObject template, String now) {
		Player p = data.players.get(userId);
		if (p != null) {
			return p;
		}
		JsonObject user = template.getAsJsonObject("user");
		p = new Player();
		p.user_id = userId;
		p.name = user.get("name").getAsString();
		p.register_timestamp = now;
		p.friend_code = String.format("%06X", (userId.hashCode() & 0xFFFFFF));
		p.coin = user.get("coin").getAsInt();
		p.premium_coin = user.get("premium_coin").getAsInt();
		p.exp = user.get("exp").getAsInt();
		p.user_level = user.get("user_level").getAsInt();
		for (Map.Entry<String, com.google.gson.JsonElement> e : template.getAsJsonObject("stocks").entrySet()) {
			p.stocks.put(e.getKey(), e.getValue().getAsInt());
		}
		data.players.put(userId, p);
		save();
		return p;
	}

	/**
	 * Takes the snapshot a batch carries (game parameter SWITCH_LOG_BATCH_DATA): stock_data
	 * "id:amount,..." and user_data "coin:N,premium-coin:N,exp:N,user_level:N". A snapshot taken
	 * before the game has read the player (level 0, which no player has) is not kept.
	 */
	public synchronized void applySnapshot(String userId, String stockData, String userData) {
		Player p = data.players.get(userId);
		if (p == null || userData == null || userData.contains("user_level:0")) {
			return;
		}
		if (stockData != null && !stockData.equals("")) {
			Map<String, Integer> stocks = new LinkedHashMap<String, Integer>();
			for (String pair : stockData.split(",")) {
				String[] kv = pair.split(":");
				int amount = kv.length == 2 ? toInt(kv[1]) : 0;
				if (amount > 0) {
					stocks.put(kv[0].trim(), amount);
				}
			}
			p.stocks = stocks;
		}
		for (String pair : userData.split(",")) {
			String[] kv = pair.split(":");
			if (kv.length != 2) {
				continue;
			}
			int value = toInt(kv[1]);
			switch (kv[0].trim()) {
			case "coin": p.coin = value; break;
			case "premium-coin": p.premium_coin = value; break;
			case "exp": p.exp = value; break;
			case "user_level": p.user_level = value; break;
			default: break;
			}
		}
		save();
	}

	public synchronized void setPrivateKey(String userId, String key) {
		Player p = data.players.get(userId);
		if (p != null) {
			p.private_key = key;
			save();
		}
	}

	/**
	 * Links a sign-in id (idType facebook_id, google_id or apple_id) to the player. Returns false
	 * when another player holds that id already.
	 */
	public synchronized boolean link(String userId, String idType, String id) {
		Player p = data.players.get(userId);
		Player holder = find(idType, id);
		if (p == null || (holder != null && holder != p)) {
			return false;
		}
		if (idType.equals("facebook_id")) {
			p.facebook_id = id;
		} else if (idType.equals("google_id")) {
			p.google_id = id;
		} else if (idType.equals("apple_id")) {
			p.apple_id = id;
		} else {
			return false;
		}
		save();
		return true;
	}

	public synchronized Iterable<Player> all() {
		return new java.util.ArrayList<Player>(data.players.values());
	}

	private static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void save() {
		try {
			Files.createDirectories(file.toAbsolutePath().getParent());
			Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
			Files.writeString(tmp, gson.toJson(data), StandardCharsets.UTF_8);
			Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new RuntimeException("Cannot write " + file, e);
		}
	}
}

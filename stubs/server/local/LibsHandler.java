package local;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stands in for the sound-code API host of the two SDKs (branonex, the TV side; renrero, the
 * phone side). It keeps in memory the app keys it accepts and the programmes (seeded from
 * libs/app_keys.txt and libs/programmes.txt), the TV devices that register, the apply codes it
 * gives programmes and the tokens it gives phones; a new Store (a server start) brings it back to
 * the seed.
 * - POST /v2/tv_devices, POST /v2/apply_codes: branonex (api.example), plain http through the
 *   proxy setting.
 * - POST /v2/auth_tokens, GET /v2/interactive_index: renrero, over https through
 *   AccountHandler.startHttpsProxy, on the host of renrero's setting renrero.environment (e.g.
 *   localhost, the name the stand-in's certificate holds).
 */
public class LibsHandler implements Handler {

	static final String HOST = "api.example";
	private static final String DIR = "stubs/server/libs/";

	private Store store;
	private final Set<String> appKeys = new HashSet<String>();
	/** apply code -> programme */
	private final Map<Integer, JSONObject> programmes = new HashMap<Integer, JSONObject>();
	private final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
	/** token -> app key */
	private final Map<String, String> tokens = new HashMap<String, String>();
	private int lastCode;

	/** Back to the seed whenever the store is new. */
	private void seed() throws IOException {
		if (store == Store.get()) {
			return;
		}
		store = Store.get();
		appKeys.clear();
		programmes.clear();
		devices.clear();
		tokens.clear();
		lastCode = 0;
		for (String line : Files.readAllLines(new File(DIR + "app_keys.txt").toPath())) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				appKeys.add(line.trim());
			}
		}
		for (String line : Files.readAllLines(new File(DIR + "programmes.txt").toPath())) {
			String[] f = line.split("\t");
			if (!line.startsWith("#") && f.length == 5) {
				JSONObject programme = new JSONObject();
				put(programme, "apply_code", Integer.parseInt(f[0]));
				put(programme, "video_id", f[1]);
				put(programme, "title", f[2]);
				put(programme, "url", f[3]);
				put(programme, "description", f[4]);
				programmes.put(Integer.parseInt(f[0]), programme);
				lastCode = Math.max(lastCode, Integer.parseInt(f[0]));
			}
		}
	}

	@Override
	public synchronized Reply handle(Request r) throws Exception {
		String renrero = System.getProperty("renrero.environment", HOST).replaceFirst(":\\d+$", "");
		if (!r.path.startsWith("/v2/") || !(r.host.equals(HOST) || r.host.equals(renrero))) {
			return null;
		}
		seed();
		if (r.path.equals("/v2/tv_devices")) {
			JSONObject device = readJson(r);
			devices.put(device.optString("uuid"), device);
			return send(201, success("device", device));
		} else if (r.path.equals("/v2/apply_codes")) {
			return applyCode(readJson(r));
		} else if (r.path.equals("/v2/auth_tokens")) {
			return authToken(readJson(r));
		} else if (r.path.equals("/v2/interactive_index")) {
			return interactiveIndex(r.params);
		}
		return send(404, error("no such path"));
	}

	/** One code a programme (app key and video id); a new programme gets the next code. */
	private Reply applyCode(JSONObject request) {
		if (!appKeys.contains(request.optString("app_key"))) {
			return send(403, error("invalid app_key"));
		}
		for (JSONObject programme : programmes.values()) {
			if (request.optString("app_key").equals(programme.optString("app_key"))
					&& request.optString("video_id").equals(programme.optString("video_id"))) {
				return send(200, success("apply_code", programme.optInt("apply_code")));
			}
		}
		put(request, "apply_code", ++lastCode);
		request.remove("uuid");
		programmes.put(lastCode, request);
		return send(201, success("apply_code", lastCode));
	}

	private Reply authToken(JSONObject request) {
		if (!appKeys.contains(request.optString("app_key")) || request.optString("uuid").isEmpty()) {
			return send(400, error("invalid app_key or uuid"));
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, request.optString("app_key"));
		JSONObject reply = new JSONObject();
		put(reply, "auth_token", token);
		return send(201, reply);
	}

	private Reply interactiveIndex(Map<String, String> query) {
		String appKey = tokens.get(query.get("auth_token"));
		if (appKey == null || !appKey.equals(query.get("app_key"))) {
			return send(401, error("invalid auth_token"));
		}
		JSONObject programme = null;
		try {
			programme = programmes.get(Integer.parseInt(query.get("apply_code")));
		} catch (NumberFormatException e) {
		}
		if (programme == null) {
			return send(404, error("apply_code not found"));
		}
		return send(200, success("interactive_index", programme));
	}

	private static JSONObject success(String name, Object value) {
		JSONObject data = new JSONObject();
		put(data, name, value);
		JSONObject reply = new JSONObject();
		put(reply, "status", "success");
		put(reply, "data", data);
		return reply;
	}

	private static JSONObject error(String message) {
		JSONObject reply = new JSONObject();
		put(reply, "status", "error");
		put(reply, "message", message);
		return reply;
	}

	private static Reply send(int status, JSONObject reply) {
		return new Reply(status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static JSONObject readJson(Request r) {
		try {
			return new JSONObject(new String(r.body, StandardCharsets.UTF_8));
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	private static void put(JSONObject json, String name, Object value) {
		try {
			json.put(name, value);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}

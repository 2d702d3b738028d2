package local;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's servers: an answer of the local server, with helpers for the two API
 * shapes the app reads: {"results":[{"sid","result","data"}]} for cmd= and {"state":"y",...} for
 * index.php?r=.
 */
public class Reply {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

	public final int status;
	public final String contentType;
	public final byte[] body;
	/** Other response headers (e.g. Content-Range) */
	public final Map<String, String> headers = new LinkedHashMap<String, String>();

	public Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	public static Reply json(Object value) {
		return new Reply(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(String contentType, byte[] body) {
		return new Reply(200, contentType, body);
	}

	public static Reply notFound(String what) {
		return new Reply(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
	}

	/** A cmd= answer: one results entry for the request's sid, result 200. */
	public static Reply result(Request request, Object data) {
		return results(request, 200, data);
	}

	/** A cmd= answer with another result code (e.g. 403 for a refused action). */
	public static Reply results(Request request, int result, Object data) {
		Map<String, Object> entry = map("sid", request.param("sid", ""), "result", result, "data", data);
		List<Object> results = new ArrayList<Object>();
		results.add(entry);
		return json(map("results", results));
	}

	/** An index.php?r= answer: state y and the given top-level members. */
	public static Reply state(Object... keyValues) {
		Map<String, Object> m = map("state", "y", "time", String.valueOf(System.currentTimeMillis() / 1000));
		m.putAll(map(keyValues));
		return json(m);
	}

	/** An index.php?r= refusal: state n with an error text. */
	public static Reply stateFailure(String error) {
		return json(map("state", "n", "error", error));
	}

	/** An ordered map from key, value, key, value... */
	public static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			m.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
		}
		return m;
	}
}

package local;

import static local.Reply.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the share side of the app's servers (com.letv.kaka.share, BingShareActivity):
 * - api.video.example: r=video/sharing, a user's second share of a video to the platforms named in
 *   "share" (kept in sharings; refused, state n, without a user, a file name or a platform).
 * - api.share.example: r=video/switch/shareopen, the share switch (single.isopen "1", or "0" while
 *   shareOpen is off).
 * - api.share-video.example: cmd authbind, a Sina, QQ or WeChat account bound to a user of the
 *   account server (its sinaBind, qqBind or weixinBind set, so its sign-ins answer it bound), and
 *   cmd outBind, unbound (data.errorCode 0; 1001 an unknown user or a token that is not its
 *   sign-in; 1024 that account is not bound; 1023 it is the last way into an account without a
 *   password, so a phone has to be bound first).
 * Each new Store (a server start) brings the sharings and the switch back.
 */
public class ShareHandler implements Handler {

	static final String SHARE = "api.share.example";

	/** "uid fname platforms" of each second share */
	public static final List<String> sharings = Collections.synchronizedList(new ArrayList<String>());
	/** the share switch the app asks for */
	public static volatile boolean shareOpen = true;
	private static Store of;

	@Override
	public Reply handle(Request r) throws Exception {
		synchronized (ShareHandler.class) {
			if (of != Store.get()) {
				of = Store.get();
				sharings.clear();
				shareOpen = true;
			}
		}
		String route = r.route() == null ? "" : r.route().split("&")[0];
		if (r.host.equals(VideoApiHandler.VIDEO) && route.equals("video/sharing")) {
			if (r.param("uid", "").isEmpty() || r.param("fname", "").isEmpty() || r.param("share", "").isEmpty()) {
				return Reply.stateFailure("no user, video or platform");
			}
			sharings.add(r.param("uid") + " " + r.param("fname") + " " + r.param("share"));
			return Reply.state();
		} else if (r.host.equals(SHARE) && route.equals("video/switch/shareopen")) {
			return Reply.state("single", map("isopen", shareOpen ? "1" : "0"));
		} else if (r.is(VideoApiHandler.SHARE_VIDEO, "authbind")) {
			return bind(r, true);
		} else if (r.is(VideoApiHandler.SHARE_VIDEO, "outBind")) {
			return bind(r, false);
		}
		return null;
	}

	private Reply bind(Request r, boolean bind) {
		AccountHandler accounts = AccountHandler.current();
		String type = r.param("authType", "");
		synchronized (accounts) {
			AccountHandler.Account a = bind ? accounts.signedIn(r.param("ssouid", ""), null)
					: accounts.signedIn(r.param("uid", ""), r.param("token", ""));
			if (a == null) {
				return Reply.results(r, 404, map("errorCode", "1001"));
			}
			if (!type.equals("sina") && !type.equals("qq") && !type.equals("weixin")
					|| bind && (r.param("oauthUid", "").isEmpty() || r.param("authToken", "").isEmpty())) {
				return Reply.results(r, 400, map("errorCode", "500"));
			}
			if (!bind) {
				int bound = ("1".equals(a.sinaBind) ? 1 : 0) + ("1".equals(a.qqBind) ? 1 : 0) + ("1".equals(a.weixinBind) ? 1 : 0);
				if (!"1".equals(flag(a, type, null))) {
					return Reply.results(r, 404, map("errorCode", "1024"));
				}
				if (bound == 1 && (a.password == null || a.password.isEmpty())) {
					return Reply.results(r, 403, map("errorCode", "1023"));
				}
			}
			flag(a, type, bind ? "1" : "0");
			return Reply.result(r, map("errorCode", "0"));
		}
	}

	/** the account's bind flag of a type; set to value unless value is null */
	private static String flag(AccountHandler.Account a, String type, String value) {
		if (type.equals("sina")) {
			return value == null ? a.sinaBind : (a.sinaBind = value);
		} else if (type.equals("qq")) {
			return value == null ? a.qqBind : (a.qqBind = value);
		}
		return value == null ? a.weixinBind : (a.weixinBind = value);
	}
}

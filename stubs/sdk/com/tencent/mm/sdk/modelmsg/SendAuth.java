/* Stand-in for the WeChat SDK's SendAuth: a sign-in request (type 1) and its answer. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return 1;
		}
	}

	public static class Resp extends BaseResp {
		/** The sign-in code the app exchanges for a token. */
		public String code;
		public String state;

		@Override
		public int getType() {
			return 1;
		}
	}
}

/*
 * Base for parsers whose response JSON carries a top-level state flag. canParse stores state and
 * time in fields, and getData then uses the stored state to choose between the response body and
 * fallback data from the subclass's getLocationData, so getData sees the state from the latest
 * canParse call on the same instance.
 */
package com.letv.kaka.http.parser;

import com.letv.component.core.http.parse.LetvMainParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  按最外层状态解析的基类
 */
public abstract class BaseParser  extends LetvMainParser {

	/**
	 * 相应最外层的状态
	 */
	protected static final String STATE = "state";

	protected static final String TIME = "time";
	
	private String state;
	
	private String time;
	
	public BaseParser(){
		super();
	}

	public BaseParser(int from){
		super(from);
	}

	@Override
	protected boolean canParse(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);

			// A body that is not JSON, or has no state key, yields false and keeps state and time
			// from any earlier call; any state other than "y" is passed to setMessage.
			if (jsonObject.has(STATE)) {
				state = getString(jsonObject, STATE);
				time = getString(jsonObject, TIME);
				if (STATE_VALUES.SUCCESS.equals(state)) {
					return true;
				}
				setMessage(state);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected JSONObject getData(String data) throws JSONException {
		JSONObject jo = null;

		// State "y" re-parses the raw data, "n" parses getLocationData() instead, and any other
		// value returns null.
		if (STATE_VALUES.SUCCESS.equals(state)) {
			jo = new JSONObject(data);
		} else if (STATE_VALUES.FAILURE.equals(state)) {
			jo = new JSONObject(getLocationData());
		}

		return jo;
	}
	
	/**
	 * 获取返回时间
	 */
	protected String getTime(){
		return time;
	}

	/**
	 * 获取失败时使用的本地数据
	 */
	protected abstract String getLocationData();

	public interface STATE_VALUES {
		
		public static final String SUCCESS = "y";
		
		public static final String FAILURE = "n";
		
	}
}

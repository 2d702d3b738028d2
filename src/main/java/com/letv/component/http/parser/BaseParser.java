/*
 * Base for parsers of replies whose top-level JSON object has a state flag, y for success and n
 * for failure. canParse records that flag, plus the time on success, in instance fields; parse
 * then reads the saved flag to send the JSON object either to the subclass's parseSuccessDate or
 * to parseErrorDate, which builds a ServerError by default. Because the flag lives in the instance
 * between the two calls, parse must follow canParse on the same reply, and one instance should not
 * handle two replies at the same time.
 */
package com.letv.component.http.parser;

import com.letv.component.core.http.parse.LetvMainParser;
import com.letv.component.http.bean.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser extends LetvMainParser {
    protected static final String STATE = "state";  //状态，取值y|n

    protected static final String TIME = "time";

    public interface STATE_VALUES {
        public static final String SUCCESS = "y";
        public static final String FAILURE = "n";
    }

    public BaseParser() {
    }

    public BaseParser(int loadType) {
        super(loadType);
    }

    /**
     * Written by canParse and read by parse; while it is null or holds any value other than y or
     * n, parse returns null.
     */
    private String state;
    private String time;

    /**
     * Returns false for malformed JSON (the exception is only printed), for a missing state key,
     * or for any value other than y and n. Example: {"state":"y","time":"123"} saves y and 123 and
     * returns true, while {"state":"x"} saves x and returns false. A reply without a state key
     * leaves the values saved from the previous call in place.
     */
    @Override
    protected final boolean canParse(String data) {
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has(STATE)) {
                state = getString(jsonObject, STATE);
                if (STATE_VALUES.SUCCESS.equals(state)) {
                    result = true;
                    time = getString(jsonObject, TIME);
                } else if (STATE_VALUES.FAILURE.equals(state)) {
                    result = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;

    }

    @Override
    protected JSONObject getData(String data) throws JSONException {
        return new JSONObject(data);
    }

    /**
     * The cast assumes the object built by getData; any other type throws ClassCastException.
     */
    @Override
    public Object parse(Object data) throws Exception {
        JSONObject jsonObject = (JSONObject) data;
        if (STATE_VALUES.SUCCESS.equals(state)) {
            return parseSuccessDate(jsonObject);
        } else if (STATE_VALUES.FAILURE.equals(state)) {
            return parseErrorDate(jsonObject);
        } else {
            return null;
        }
    }

    public abstract Object parseSuccessDate(Object data) throws Exception;

    /**
     * Default failure mapping, which subclasses may override; missing error_code or error keys are
     * handled by the inherited getInt and getString.
     */
    public Object parseErrorDate(Object data) throws Exception {
        JSONObject jsonObject = (JSONObject) data;
        ServerError errorInfo = new ServerError();
        errorInfo.errorCode = getInt(jsonObject, "error_code");
        errorInfo.errorMessage = getString(jsonObject, "error");
        return errorInfo;
    }

    /**
     * Time from the last reply whose state was y; it stays null until canParse has seen one.
     */
    protected String getTime() {
        return time;
    }

}

/*
 * Picks the results entry whose sid matches the constructor argument and builds a Startup from its
 * data object. It reads an optional refreshTime and optional constant and variable blocks, each
 * with its own list of Src images. Returns null for a null input, no matching entry or no data.
 * Otherwise each present block is filled in, and absent ones are left unset.
 */
package com.letv.kaka.http.parser;

import com.letv.kaka.bean.Startup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartupParser extends LetvParser
{
	private String sid;

	public StartupParser(String sid)
	{
		this.sid = sid;
	}

	@Override
	protected String getLocationData()
	{
		return null;
	}

	@Override
	public Object parse(Object data) throws Exception
	{
		JSONObject sourceData = (JSONObject) data;
		if (sourceData == null) {
			return null;
		}
		// 1 将source转换为数组
		JSONArray JsonList = null;
		if (sourceData.has("results")) {
			JsonList = getJSONArray(sourceData, "results");
		}
		// 2 寻找results中的json字符串
		JSONObject myJson = null;
		if (JsonList != null) {
			// Stops at the first matching sid; with no match myJson is null.
			for (int i = 0; i < JsonList.length(); i++) {
				myJson = (JSONObject) JsonList.get(i);
				if (myJson == null) {
					continue;
				}
				// 3 若sid一致，说明数据正确
				if (getString(myJson, "sid").equals(sid)) {
					break;
				}
				// Resetting after a mismatch is what makes a failed search end with myJson null.
				myJson = null;
			}
		}
		// 4 从myJson中获取data
		JSONObject json = null;
		if (myJson != null && myJson.has("data")) {
			json = getJSONObject(myJson, "data");
		}
		// Unlike the square parsers, a missing data object yields null rather than an empty bean.
		if (json == null) {
			return null;
		}

		// 5 创建startup
		Startup startup = new Startup();
		if (json.has("refreshTime")) {
			startup.setRefreshTime(getInt(json, "refreshTime"));
		}
		// Inside a present constant block, every field and srcList are read without has checks, so
		// a partial block depends on how the getters treat missing keys.
		if (json.has("constant")) {
			JSONObject jsonConstant = getJSONObject(json, "constant");
			Startup.Constant constant = new Startup.Constant();
			constant.setId(getInt(jsonConstant, "_id"));
			constant.setIsOpen(getInt(jsonConstant, "isOpen"));
			// Each block builds its own srcList, so the constant and variable images never share a
			// list.
			ArrayList<Startup.Src> srcList = new ArrayList<Startup.Src>();
			JSONArray srcArray = getJSONArray(jsonConstant, "srcList");
			for (int i = 0; i < srcArray.length(); i++) {
				// Each entry is cast directly, so a non-object entry throws ClassCastException.
				JSONObject srcJson = (JSONObject) srcArray.get(i);
				Startup.Src src = new Startup.Src();
				src.setPicType(getInt(srcJson, "picType"));
				src.setPicCode(getString(srcJson, "picCode"));
				src.setPicName(getString(srcJson, "picName"));
				src.setPicSpec(getString(srcJson, "picSpec"));
				src.setPicUrl(getString(srcJson, "picUrl"));
				srcList.add(src);
			}
			constant.setSrcList(srcList);
			constant.setCreateTime(getLong(jsonConstant, "createTime"));
			constant.setUpdateTime(getLong(jsonConstant, "updateTime"));
			startup.setConstant(constant);
		}
		// variable adds contentType, contentId, contentUrl and showSeconds to the same id, isOpen,
		// srcList and timestamp fields that constant has.
		if (json.has("variable")) {
			JSONObject jsonVariable = getJSONObject(json, "variable");
			Startup.Variable variable = new Startup.Variable();
			variable.setId(getInt(jsonVariable, "_id"));
			variable.setIsOpen(getInt(jsonVariable, "isOpen"));
			variable.setContentType(getInt(jsonVariable, "contentType"));
			variable.setContentId(getInt(jsonVariable, "contentId"));
			variable.setContentUrl(getString(jsonVariable, "contentUrl"));
			variable.setShowSeconds(getInt(jsonVariable, "showSeconds"));
			ArrayList<Startup.Src> srcList = new ArrayList<Startup.Src>();
			JSONArray srcArray = getJSONArray(jsonVariable, "srcList");
			for (int i = 0; i < srcArray.length(); i++) {
				JSONObject srcJson = (JSONObject) srcArray.get(i);
				Startup.Src src = new Startup.Src();
				src.setPicType(getInt(srcJson, "picType"));
				src.setPicCode(getString(srcJson, "picCode"));
				src.setPicName(getString(srcJson, "picName"));
				src.setPicSpec(getString(srcJson, "picSpec"));
				src.setPicUrl(getString(srcJson, "picUrl"));
				srcList.add(src);
			}
			variable.setSrcList(srcList);
			variable.setCreateTime(getLong(jsonVariable, "createTime"));
			variable.setUpdateTime(getLong(jsonVariable, "updateTime"));
			startup.setVariable(variable);
		}
		return startup;
	}
}

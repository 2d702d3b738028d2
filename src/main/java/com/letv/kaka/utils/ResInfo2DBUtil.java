/*
 * Describes where the bundled effect resources live under external storage and builds the built-in
 * effect catalogue from them. Every folder string is computed once, when the class loads, by
 * chaining string concatenation from the storage root. The preview command arrays embed those
 * paths, and the catalogue builders pick commands out of the arrays by position. Three static maps
 * keyed by numeric id strings give direct lookups for action and beauty entries. Callers share the
 * static maps and arrays, while each catalogue call builds new lists and a new map.
 */
package com.letv.kaka.utils;

import android.os.Environment;

import com.letv.kaka.bean.EffectResInfo;
import com.letv.kaka.bean.MusicBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static; the class only groups constants, lookup tables and factory methods.
 */
public class ResInfo2DBUtil {
	/**
	 * Evaluated once during class initialisation, so a storage root that changes later is not
	 * picked up. The fields are not final, but reassigning one does not rebuild the strings
	 * derived from it, because those were concatenated at load time.
	 */
	public static String rootFolder = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Folder constants differ in their endings: some end with "/" so a file name can be appended
	 * directly, while appFolder, resourcesFolder and tempFolder do not.
	 */
	public static String appFolder = rootFolder + "/LepaiCommon";
	public static String lepaiFolder = appFolder + "/lepai/";
	public static String picturesFolder = appFolder + "/pictures/";
	public static String resourcesFolder = appFolder + "/resources";
	public static String oriWatermarkFolder = resourcesFolder
			+ "/ori_watermark/";
	public static String newWatermarkFolder = resourcesFolder
			+ "/new_watermark/";
	public static String musicFolder = resourcesFolder + "/music/";
	public static String filterFolder = resourcesFolder + "/filter/";
	public static String mvFolder = resourcesFolder + "/mv/";
	public static String actionFolder = resourcesFolder + "/action/";
	/**
	 * Resolves to the same directory as mvFolder, so karaoke commands that use either constant
	 * read from the same place.
	 */
	public static String karaokeFolder = resourcesFolder + "/mv/";
	public static String sceneFolder = resourcesFolder + "/scene/";

	/**
	 * The temp folders are not part of the existence check in isAllResourcesFolderExist.
	 */
	public static String tempFolder = appFolder + "/temp";
	public static String tempPicturesFolder = tempFolder + "/pictures/";
	public static String tempVideosFolder = tempFolder + "/videos/";

	/**
	 * Resource files on disk carry an extra ".lepai" suffix after their real extension, and that
	 * rule holds throughout this class. Here the result is oriWatermarkFolder +
	 * "oripianwei.png.lepai".
	 */
	public static String pianweiPath = oriWatermarkFolder + "oripianwei.png"
			+ ".lepai";

	/**
	 * Maps an action id to the same string that getEffectInfoMap passes as the third constructor
	 * argument for that id, e.g. "300003" -> "_half_original". Only the three non-normal action
	 * ids are present; "300001" returns null.
	 */
	public static HashMap<String, String> uniqueName_map = new HashMap<>();
	/**
	 * Values equal the fourteenth constructor argument of the matching action entries in
	 * getEffectInfoMap (300002 -> 3, 300003 -> 4, 300004 -> 6). If one side is edited, the other
	 * must be edited to match.
	 */
	public static HashMap<String, Integer> actionType_map = new HashMap<>();
	/**
	 * Holds single shared EffectResInfo instances that are created once. getBeautyInfo returns
	 * these same objects, so any change a caller makes to one is seen by every later caller.
	 */
	public static HashMap<String, EffectResInfo> beauty_map = new HashMap<>();

	static {
		// Runs after the field initialisers above it because static initialisers execute in
		// textual order, so mvFolder is already set when the beauty entries below concatenate it.
		uniqueName_map.put("300002", "_backward_normal");
		uniqueName_map.put("300003", "_half_original");
		uniqueName_map.put("300004", "_double_original");

		actionType_map.put("300002", 3);
		actionType_map.put("300003", 4);
		actionType_map.put("300004", 6);

		// The beauty entries here use image paths under mvFolder, while the entries with the same
		// ids in getEffectInfoMap use images under actionFolder. The four trailing long and int
		// values match those entries.
		beauty_map.put("400005", new EffectResInfo("103",
				8, "_beauty_mp_yjmy", mvFolder
						+ "shuimo/shuimo.png.lepai", null, 0, null,
						"103", null, null, "一键美颜",
				0, 1, 19, null, null, 50L, 100L, 30L, 4));
		beauty_map.put("400006", new EffectResInfo("104",
				8, "_beauty_mp_yjmy", mvFolder
						+ "shuimo/shuimo.png.lepai", null, 0, null,
						"103", null, null, "美白",
				0, 1, 19, null, null, 50L, 100L, 30L, 0));
		beauty_map.put("400004", new EffectResInfo("102",
				8, "_beauty_mp_my", mvFolder
						+ "yuansu/yuansu.png.lepai", null, 0, null,
						"102", null, null, "美眼",
				0, 1, 19, null, null, 0L, 0L, 100L, 1));
		beauty_map.put("400002", new EffectResInfo("100",
				8, "_beauty_mp_mt", mvFolder
						+ "yuansu/yuansu.png.lepai", null, 0, null,
						"100", null, null, "磨皮",
				0, 1, 19, null, null, 100L, 0L, 0L, 2));
		beauty_map.put("400003", new EffectResInfo("101",
				8, "_beauty_mp_sl", mvFolder
						+ "lansexiantiao/lansexiantiao.png.lepai", null, 0,
						null, "101", null, null, "瘦脸",
				0, 1, 19, null, null, 0L, 100L, 0L, 3));
	}

	/**
	 * Not read anywhere in this class; the list has 24 entries: the action and music folders, 12
	 * mv subfolders and 10 scene subfolders. The static block below must stay after this
	 * declaration so the list exists before add is called.
	 */
	public static ArrayList<String> fileFolderList = new ArrayList<String>();
	static {
		fileFolderList.add(actionFolder);
		fileFolderList.add(musicFolder);

		// These subfolder paths have no trailing slash, unlike actionFolder and musicFolder above.
		fileFolderList.add(mvFolder + "aotu02_720p");
		fileFolderList.add(mvFolder + "aotu05_720p");
		fileFolderList.add(mvFolder + "aotu08_720p");
		fileFolderList.add(mvFolder + "aotu12_720p");
		fileFolderList.add(mvFolder + "happy");
		fileFolderList.add(mvFolder + "iamhere");
		fileFolderList.add(mvFolder + "laohu001");
		fileFolderList.add(mvFolder + "laohu002");
		fileFolderList.add(mvFolder + "laohu003");
		fileFolderList.add(mvFolder + "laohu004");
		fileFolderList.add(mvFolder + "laohu005");
		fileFolderList.add(mvFolder + "laohu006");

		// The ten scene names match the ten non-empty scene templates in scenePreviewCmd, though
		// the two are listed in different orders.
		fileFolderList.add(sceneFolder + "2000duo");
		fileFolderList.add(sceneFolder + "fengche");
		fileFolderList.add(sceneFolder + "guazige");
		fileFolderList.add(sceneFolder + "hongmao");
		fileFolderList.add(sceneFolder + "huojian");
		fileFolderList.add(sceneFolder + "rain");
		fileFolderList.add(sceneFolder + "reqiqiu");
		fileFolderList.add(sceneFolder + "shengdan");
		fileFolderList.add(sceneFolder + "taiyang");
		fileFolderList.add(sceneFolder + "xiaolongbao");
	}

	/**
	 * Returns false at the first path in the list that is missing, and true only when all ten
	 * exist. A directory always exists, so the two-part test reduces to a plain existence check,
	 * and a regular file at one of these paths also passes. Empty storage gives false on the first
	 * entry.
	 */
	public static boolean isAllResourcesFolderExist() {
		boolean result = false;
		// The first three paths get an explicit "/" appended to match the others; File normalises
		// a trailing slash, so it does not change the result.
		String[] files = { appFolder + "/", lepaiFolder, resourcesFolder + "/",
				oriWatermarkFolder, newWatermarkFolder, musicFolder,
				filterFolder, mvFolder, sceneFolder, actionFolder };
		for (int i = 0; i < files.length; i++) {
			File file = new File(files[i]);
			if (!file.exists() && !file.isDirectory()) {
				return result;
			}
		}
		result = true;
		return result;
	}

	/**
	 * Each entry is a run of semicolon-terminated key=value pairs, grouped as start, end, path,
	 * value. Hyphen-wrapped tokens such as -end-, -path-, -pwstart- and -pwpath- are left as
	 * literal text; nothing in this class replaces them. Every entry ends with the same two groups
	 * (value=31 with an empty path, then value=106 with -pwpath-). Position is the key: index 0 is
	 * the empty command, 3 is iamhere, 7 is aotu12 and 10 is aotu02, and getEffectInfoMap refers
	 * to them by those indices.
	 */
	public static String[] mvPreviewCmd = {
			"start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;",// none

			"start=3.0;end=7.0;path=-path-;value=105;"
					+ "start=0.0;end=-end-;path=" + mvFolder
					+ "happy/happy_mask.mp4" + ".lepai;value=98;"
					+ "start=0.0;end=-end-;path=" + mvFolder
					+ "happy/happy_content.mp4" + ".lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // happy

			"start=0.0;end=-end-;path=" + mvFolder + "aotu04/aotu04_color"
					+ ".mp4.lepai;value=100;" + "start=0.0;end=-end-;path="
					+ mvFolder + "aotu04/aotu04_light" + ".mp4.lepai;value=101;"
					+ "start=0.0;end=-end-;path=" + mvFolder
					+ "aotu04/aotu04_element" + ".mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;",// aotu04

			"start=0.0;end=-end-;path=" + mvFolder + "iamhere/liuzhi_color"
					+ ".mp4.lepai;value=99;" + "start=0.0;end=-end-;path="
					+ mvFolder + "iamhere/liuzhi_mask" + ".mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path=" + mvFolder
					+ "iamhere/liuzhi_content" + ".mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // iamhere

			"start=0.0;end=-end-;path=" + mvFolder
					+ "jiaopian/jiaopian_mask" + ".mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path=" + mvFolder
					+ "jiaopian/jiaopian_content" + ".mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // jiaopian

			"start=0.0;end=-end-;path=" + mvFolder + "aotu01/aotu01_light"
					+ ".mp4.lepai;value=102;" + "start=0.0;end=-end-;path="
					+ mvFolder + "aotu01/aotu01_element"
					+ ".mp4.lepai;value=102;" + "start=0.0;end=-end-;path="
					+ mvFolder + "aotu01/aotu01_text" + ".mp4.lepai;value=102;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // aotu01

			"start=0.0;end=-end-;path=" + mvFolder + "aotu03/aotu03_element"
					+ ".mp4.lepai;value=102;" + "start=0.0;end=-end-;path="
					+ mvFolder + "aotu03/aotu03_text_mask"
					+ ".mp4.lepai;value=98;" + "start=0.0;end=-end-;path="
					+ mvFolder + "aotu03/aotu03_text_content"
					+ ".mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // aotu03

			"start=0.0;end=-end-;path=" + mvFolder
					+ "aotu12_720p/aotu12_layer1_screen"
					+ ".mp4.lepai;value=101;" + "start=0.0;end=-end-;path="
					+ mvFolder + "aotu12_720p/aotu12_layer2_mask"
					+ ".mp4.lepai;value=98;" + "start=0.0;end=-end-;path="
					+ mvFolder + "aotu12_720p/aotu12_layer2_content"
					+ ".mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // aotu12

			"start=0.0;end=-end-;path=" + mvFolder
					+ "aotu05_720p/aotu05_layer1_mask" + ".mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path=" + mvFolder
					+ "aotu05_720p/aotu05_layer2_Screen"
					+ ".mp4.lepai;value=101;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // aotu05

			"start=0.0;end=-end-;path=" + mvFolder
					+ "aotu08_720p/aotu08_layer1_mask" + ".mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path=" + mvFolder
					+ "aotu08_720p/aotu08_layer1_content"
					+ ".mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // aotu08

			"start=0.0;end=-end-;path=" + mvFolder
					+ "aotu02_720p/aotu02_layer0_overlay_lens"
					+ ".mp4.lepai;value=99;" + "start=0.0;end=-end-;path="
					+ mvFolder + "aotu02_720p/aotu02_layer1_add_lens"
					+ ".mp4.lepai;value=97;" + "start=0.0;end=-end-;path="
					+ mvFolder + "aotu02_720p/aotu02_layer2_screen_lens"
					+ ".mp4.lepai;value=101;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // aotu02

	};

	/**
	 * Indexed like mvPreviewCmd; getEffectInfoMap uses index 6 (the laohu002 "like" files) and
	 * index 10 (the laohu006 "diaosi" files). Inserting or reordering entries would shift those
	 * references. Each entry pairs a mask layer (value=98) with a content layer (value=97),
	 * followed by the shared two trailing groups.
	 */
	public final static String[] karaokePreviewCmd = {
			"start=0.0;end=-end-;path="
					+ mvFolder
					+ "wodehuabanxie/wodehuabanxie_mask.mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path="
					+ mvFolder
					+ "wodehuabanxie/wodehuabanxie_content.mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // wodeHuaBanXie

			"start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "xiaopingguo/xiaopingguo_mask.mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "xiaopingguo/xiaopingguo_content.mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // xiaopingguo

			"start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "beishuang/beishuang_mask.mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "beishuang/beishuang_content.mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // beishuang

			"start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "paomo/paomo_mask.mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "paomo/paomo_content.mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // paomo

			"start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "dongxiaojie/dongxiaojie_mask.mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "dongxiaojie/dongxiaojie_content.mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // dongxiaojie

			"start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "laohu001/xiaoji_mask.mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "laohu001/xiaoji_content.mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // xiaoji

			"start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "laohu002/like_mask.mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "laohu002/like_content.mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // like

			"start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "laohu003/100kuai_mask.mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "laohu003/100kuai_content.mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // 100kuai

			"start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "laohu004/guazi_mask.mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "laohu004/guazi_content.mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // guazi

			"start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "laohu005/yali_mask.mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "laohu005/yali_content.mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // yali

			"start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "laohu006/diaosi_mask.mp4.lepai;value=98;"
					+ "start=0.0;end=-end-;path="
					+ karaokeFolder
					+ "laohu006/diaosi_content.mp4.lepai;value=97;"
					+ "start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // diaosi

	};

	/**
	 * A single entry; every beauty item in this class uses index 0, which has only the two shared
	 * trailing groups.
	 */
	public final static String[] beautyPreviewCmd = {
			"start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;",// none
	};

	/**
	 * A single entry shared by all action items; it carries only the two shared trailing groups,
	 * with no per-action file.
	 */
	public final static String[] actionPreviewCmd = {
			"start=-pwstart-;end=-pwend-;path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;",// none
	};

	/**
	 * Index 0 differs from the empty entries of the other arrays: it uses -start-, -end- and
	 * -path- rather than the -pw tokens. Each other entry has a mask group (value=107) and a
	 * content group (value=108), each followed by leftx/lefty position tokens. Index order is 0
	 * none, 1 hongmao, 2 guazige, 3 2000duo, 4 xiaolongbao, 5 reqiqiu, 6 fengche, 7 rain, 8
	 * huojian, 9 taiyang, 10 shengdan, and getEffectInfoMap relies on it.
	 */
	public final static String[] scenePreviewCmd = {
			"start=-start-;end=-end-;path=;value=31;"
					+ "start=-start-;end=-end-;path=-path-;value=106;",// none

			"start=-start-;end=-end-;path=" + sceneFolder
					+ "hongmao/hongmao_mask.mp4" + ".lepai;value=107;"
					+ "leftx=-mlocation_x-;lefty=-mlocation_y-;"
					+ "start=-start-;end=-end-;path=" + sceneFolder
					+ "hongmao/hongmao_content.mp4" + ".lepai;value=108;"
					+ "leftx=-clocation_x-;lefty=-clocation_y-;"
					+ "start=-pwstart-;end=-pwend-;" + "path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // hongmao

			"start=-start-;end=-end-;path=" + sceneFolder
					+ "guazige/guazige_mask.mp4" + ".lepai;value=107;"
					+ "leftx=-mlocation_x-;lefty=-mlocation_y-;"
					+ "start=-start-;end=-end-;path=" + sceneFolder
					+ "guazige/guazige_content.mp4" + ".lepai;value=108;"
					+ "leftx=-clocation_x-;lefty=-clocation_y-;"
					+ "start=-pwstart-;end=-pwend-;" + "path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // guazige

			"start=-start-;end=-end-;path=" + sceneFolder
					+ "2000duo/2000duo_mask.mp4" + ".lepai;value=107;"
					+ "leftx=-mlocation_x-;lefty=-mlocation_y-;"
					+ "start=-start-;end=-end-;path=" + sceneFolder
					+ "2000duo/2000duo_content.mp4" + ".lepai;value=108;"
					+ "leftx=-clocation_x-;lefty=-clocation_y-;"
					+ "start=-pwstart-;end=-pwend-;" + "path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // 2000duo

			"start=-start-;end=-end-;path=" + sceneFolder
					+ "xiaolongbao/xiaolongbao_mask.mp4" + ".lepai;value=107;"
					+ "leftx=-mlocation_x-;lefty=-mlocation_y-;"
					+ "start=-start-;end=-end-;path=" + sceneFolder
					+ "xiaolongbao/xiaolongbao_content.mp4" + ".lepai;value=108;"
					+ "leftx=-clocation_x-;lefty=-clocation_y-;"
					+ "start=-pwstart-;end=-pwend-;" + "path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // xiaolongbao

			"start=-start-;end=-end-;path=" + sceneFolder
					+ "reqiqiu/reqiqiu_mask.mp4" + ".lepai;value=107;"
					+ "leftx=-mlocation_x-;lefty=-mlocation_y-;"
					+ "start=-start-;end=-end-;path=" + sceneFolder
					+ "reqiqiu/reqiqiu_content.mp4" + ".lepai;value=108;"
					+ "leftx=-clocation_x-;lefty=-clocation_y-;"
					+ "start=-pwstart-;end=-pwend-;" + "path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // reqiqiu

			"start=-start-;end=-end-;path=" + sceneFolder
					+ "fengche/fengche_mask.mp4" + ".lepai;value=107;"
					+ "leftx=-mlocation_x-;lefty=-mlocation_y-;"
					+ "start=-start-;end=-end-;path=" + sceneFolder
					+ "fengche/fengche_content.mp4" + ".lepai;value=108;"
					+ "leftx=-clocation_x-;lefty=-clocation_y-;"
					+ "start=-pwstart-;end=-pwend-;" + "path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // fengche

			"start=-start-;end=-end-;path=" + sceneFolder
					+ "rain/rain_mask.mp4" + ".lepai;value=107;"
					+ "leftx=-mlocation_x-;lefty=-mlocation_y-;"
					+ "start=-start-;end=-end-;path=" + sceneFolder
					+ "rain/rain_content.mp4" + ".lepai;value=108;"
					+ "leftx=-clocation_x-;lefty=-clocation_y-;"
					+ "start=-pwstart-;end=-pwend-;" + "path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // rain

			"start=-start-;end=-end-;path=" + sceneFolder
					+ "huojian/huojian_mask.mp4" + ".lepai;value=107;"
					+ "leftx=-mlocation_x-;lefty=-mlocation_y-;"
					+ "start=-start-;end=-end-;path=" + sceneFolder
					+ "huojian/huojian_content.mp4" + ".lepai;value=108;"
					+ "leftx=-clocation_x-;lefty=-clocation_y-;"
					+ "start=-pwstart-;end=-pwend-;" + "path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // huojian

			"start=-start-;end=-end-;path=" + sceneFolder + "taiyang/taiyang"
					+ "_mask.mp4" + ".lepai;value=107;"
					+ "leftx=-mlocation_x-;lefty=-mlocation_y-;"
					+ "start=-start-;end=-end-;path=" + sceneFolder
					+ "taiyang/taiyang_content.mp4" + ".lepai;value=108;"
					+ "leftx=-clocation_x-;lefty=-clocation_y-;"
					+ "start=-pwstart-;end=-pwend-;" + "path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // taiyang

			"start=-start-;end=-end-;path=" + sceneFolder + "shengdan/shengdan"
					+ "_mask.mp4" + ".lepai;value=107;"
					+ "leftx=-mlocation_x-;lefty=-mlocation_y-;"
					+ "start=-start-;end=-end-;path=" + sceneFolder
					+ "shengdan/shengdan_content.mp4" + ".lepai;value=108;"
					+ "leftx=-clocation_x-;lefty=-clocation_y-;"
					+ "start=-pwstart-;end=-pwend-;" + "path=;value=31;"
					+ "start=-pwstart-;end=-pwend-;path=-pwpath-;value=106;", // shengdan
	};

	/**
	 * Returns null for any id other than the three keys in uniqueName_map.
	 */
	public static String getActionUniqueName(String id) {
		return uniqueName_map.get(id);
	}

	/**
	 * The id must be one of "300002", "300003" or "300004". For any other id, the map returns null
	 * and auto-unboxing to int throws NullPointerException.
	 */
	public static int getActionTypeName(String id) {
		return actionType_map.get(id);
	}

	/**
	 * Returns the shared instance from beauty_map, or null for ids outside 400002 to 400006
	 * (400001 is not stored).
	 */
	public static EffectResInfo getBeautyInfo(String id) {
		return beauty_map.get(id);
	}

	/**
	 * Builds a new placeholder entry on every call, so callers may change it freely. The path is
	 * null, which tells it apart from the catalogue music entries that point into musicFolder.
	 */
	public static MusicBean getMusicInfo() {
		MusicBean info = new MusicBean();
		info.name = "无";
		info.type = "默认";
		info.path = null;
		info.uniqueName = "music_null";
		info.isDownLoadComplete = 1;
		info.isFromServer = 0;
		return info;
	}

	/**
	 * Builds a reduced catalogue in which each of the keys 5, 3, 6 and 8 maps to a list holding
	 * one entry. Every call creates new lists and a new map, so a caller that mutates the result
	 * does not affect later calls. The eighth constructor argument here ("16", "44", "200", "99")
	 * differs from the values getEffectInfoMap passes for the same ids.
	 */
	public static Map<Integer, ArrayList<EffectResInfo>> getEffectInfoMap1() {
		Map<Integer, ArrayList<EffectResInfo>> resMap = new HashMap<Integer, ArrayList<EffectResInfo>>();
		ArrayList<EffectResInfo> mvResInfos = new ArrayList<EffectResInfo>();
		ArrayList<EffectResInfo> sceneResInfos = new ArrayList<EffectResInfo>();
		ArrayList<EffectResInfo> actionResInfos = new ArrayList<EffectResInfo>();
		ArrayList<EffectResInfo> beautyResInfos = new ArrayList<EffectResInfo>();

		{
			// Two constructor arguments are left off here, unlike the beauty entry further down,
			// which takes four extra trailing values.
			EffectResInfo info = new EffectResInfo("100001",
					5, "mv_none", mvFolder
							+ "mv_none_normal.png.lepai", null, 0, null,
					"16", mvPreviewCmd[0], null, "无", 0, 1, -1, null, null);
			// The theme is read on each call. Theme 0 keeps the normal image passed to the
			// constructor and sets only the pressed image; any other theme replaces both with the
			// red variants.
			if (ThemeUtils.getThemeId() == 0) {
				info.smallPicPress = mvFolder + "mv_none_press.png" + ".lepai";
			} else {
				info.smallPic = mvFolder + "mv_none_red_normal.png" + ".lepai";
				info.smallPicPress = mvFolder + "mv_none_press_red.png"
						+ ".lepai";
			}

			mvResInfos.add(info);
			// Each list is put into the map right after its entry is added; the map holds the list
			// reference, so the order of put and add would not matter.
			resMap.put(5, mvResInfos);
		}
		{
			// The empty scene item points at scenePreviewCmd[0], the entry that uses the non -pw
			// tokens.
			EffectResInfo info = new EffectResInfo("200000",
					3, "scene_none", sceneFolder
							+ "scene_none_normal.png" + ".lepai", null, 0, null,
					"44", scenePreviewCmd[0], null, "无", 0, 1, -1, null, null);
			info.smallPicPress = sceneFolder + "scene_none_press.png"
					+ ".lepai";
			sceneResInfos.add(info);
			resMap.put(3, sceneResInfos);
		}
		{
			// "300001" is the only action id with no entry in uniqueName_map or actionType_map;
			// its fourteenth argument is -1 rather than an action type.
			EffectResInfo info = new EffectResInfo("300001",
					6, "_original_normal", actionFolder
							+ "action_normal.png" + ".lepai", null, 0, null,
					"200", actionPreviewCmd[0], null, "正常", 0, 1, -1, null,
					null);
			info.smallPicPress = actionFolder + "action_normal_press.png"
					+ ".lepai";
			actionResInfos.add(info);
			resMap.put(6, actionResInfos);
		}

		{
			// The extended constructor's trailing values are all -1 for the empty beauty item,
			// while real beauty items use values such as 50, 100 and 30.
			EffectResInfo info = new EffectResInfo("400001",
					8, "mv_none", actionFolder
							+ "beauty_none_normal.png" + ".lepai", null, 0,
					null, "99", beautyPreviewCmd[0], null, "无", 0, 1, -1, null,
					null, -1L, -1L, -1L, -1);
			info.smallPicPress = actionFolder + "beauty_none_press.png"
					+ ".lepai";
			beautyResInfos.add(info);
			resMap.put(8, beautyResInfos);
		}
		// The result has four keys; music (key 2) is absent from this reduced catalogue.
		return resMap;
	}

	/**
	 * Builds the full catalogue: key 3 holds six scene items, 6 holds four actions, 2 holds ten
	 * music tracks, 5 holds six mv items and 8 holds six beauty items. Within each list, entries
	 * keep the order in which they are added, with the empty item first. Like getEffectInfoMap1,
	 * it creates new objects on every call and reads the theme at call time.
	 */
	public static Map<Integer, ArrayList<EffectResInfo>> getEffectInfoMap() {
		Map<Integer, ArrayList<EffectResInfo>> resMap = new HashMap<Integer, ArrayList<EffectResInfo>>();
		ArrayList<EffectResInfo> mvResInfos = new ArrayList<EffectResInfo>();
		ArrayList<EffectResInfo> sceneResInfos = new ArrayList<EffectResInfo>();
		ArrayList<EffectResInfo> musicResInfos = new ArrayList<EffectResInfo>();
		ArrayList<EffectResInfo> actionResInfos = new ArrayList<EffectResInfo>();
		ArrayList<EffectResInfo> beautyResInfos = new ArrayList<EffectResInfo>();

		{
			// The same empty scene entry as in getEffectInfoMap1, except that the eighth argument
			// is "16" instead of "44".
			EffectResInfo info = new EffectResInfo("200000",
					3, "scene_none", sceneFolder
							+ "scene_none_normal.png" + ".lepai", null, 0, null,
					"16", scenePreviewCmd[0], null, "无", 0, 1, -1, null, null);
			info.smallPicPress = sceneFolder + "scene_none_press.png"
					+ ".lepai";
			sceneResInfos.add(info);
		}
		{
			// Picks a template by index: scenePreviewCmd[5] is the reqiqiu entry, and it matches
			// the reqiqiu content paths passed here. The last two arguments give the gif and mp4
			// variants of the same content file.
			EffectResInfo info = new EffectResInfo("200005",
					3, "scene_reqiqiu", mvFolder
							+ "aotu02/aotu02.png.lepai", sceneFolder
							+ "reqiqiu/reqiqiu_content.png" + ".lepai", 0,
					null, "16", scenePreviewCmd[5], null, "热气球", 0, 1, -1,
					sceneFolder + "reqiqiu/reqiqiu_content.gif" + ".lepai",
					sceneFolder + "reqiqiu/reqiqiu_content.mp4" + ".lepai");
			sceneResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("200009",
					3, "scene_taiyang", mvFolder
							+ "aotu02/aotu02.png.lepai", sceneFolder
							+ "taiyang/taiyang_content.png" + ".lepai", 0,
					null, "16", scenePreviewCmd[9], null, "太阳", 0, 1, -1,
					sceneFolder + "taiyang/taiyang_content.gif" + ".lepai",
					sceneFolder + "taiyang/taiyang_content.mp4" + ".lepai");
			sceneResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("200010",
					3, "scene_shengdan", mvFolder
							+ "aotu03/aotu03.png.lepai", sceneFolder
							+ "shengdan/shengdan_content.png" + ".lepai", 0,
					null, "16", scenePreviewCmd[10], null, "圣诞快乐", 0, 1,
					-1, sceneFolder + "shengdan/shengdan_content.gif"
							+ ".lepai", sceneFolder
							+ "shengdan/shengdan_content.mp4" + ".lepai");
			sceneResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("200008",
					3, "scene_huojian", mvFolder
							+ "aotu03/aotu03.png.lepai", sceneFolder
							+ "huojian/huojian_content.png" + ".lepai", 0,
					null, "16", scenePreviewCmd[8], null, "火箭", 0, 1, -1,
					sceneFolder + "huojian/huojian_content.gif" + ".lepai",
					sceneFolder + "huojian/huojian_content.mp4" + ".lepai");
			sceneResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("200004",
					3, "scene_xiaolongbao", mvFolder
							+ "xiaolongbao_normal.png.lepai", sceneFolder
							+ "xiaolongbao/xiaolongbao_content.png" + ".lepai",
					0, null, "16", scenePreviewCmd[4], null, "小笼包", 0, 1, -1,
					sceneFolder + "xiaolongbao/xiaolongbao_content.gif"
							+ ".lepai", sceneFolder
							+ "xiaolongbao/xiaolongbao_content.mp4" + ".lepai");
			sceneResInfos.add(info);
		}

		{
			// Registers the scene list only after all six items have been appended.
			resMap.put(3, sceneResInfos);
		}
		{
			// Action items pass actionPreviewCmd[0] and "0". Their third and fourteenth arguments
			// must agree with uniqueName_map and actionType_map for ids 300002 to 300004.
			EffectResInfo info = new EffectResInfo("300001",
					6, "_original_normal", actionFolder
							+ "action_normal.png" + ".lepai", null, 0, null,
					"0", actionPreviewCmd[0], null, "正常", 0, 1, -1, null,
					null);
			info.smallPicPress = actionFolder + "action_normal_press.png"
					+ ".lepai";
			actionResInfos.add(info);
		}
		{
			// For example, "300002" passes "_backward_normal" and 3, the same values that
			// getActionUniqueName and getActionTypeName return for that id.
			EffectResInfo info = new EffectResInfo("300002",
					6, "_backward_normal", actionFolder
							+ "action_back_normal.png" + ".lepai", null, 0,
					null, "0", actionPreviewCmd[0], null, "倒播", 0, 1, 3, null,
					null);
			info.smallPicPress = actionFolder + "action_back_pressed.png"
					+ ".lepai";
			actionResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("300003",
					6, "_half_original", actionFolder
							+ "action_slow_normal.png" + ".lepai", null, 0,
					null, "0", actionPreviewCmd[0], null, "慢动作", 0, 1, 4,
					null, null);
			info.smallPicPress = actionFolder + "action_slow_pressed.png"
					+ ".lepai";
			actionResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("300004",
					6, "_double_original", actionFolder
							+ "action_fast_normal.png" + ".lepai", null, 0,
					null, "0", actionPreviewCmd[0], null, "快进", 0, 1, 6, null,
					null);
			info.smallPicPress = actionFolder + "action_fast_press.png"
					+ ".lepai";
			actionResInfos.add(info);
		}

		{
			// The action list is complete at this point with four entries, the normal item first.
			resMap.put(6, actionResInfos);
		}

		{
			// Every music entry uses the id "-1", so the id does not tell music entries apart; the
			// third argument and the seventh (a path under musicFolder with no ".lepai" suffix)
			// differ per track.
			EffectResInfo info = new EffectResInfo("-1",
					2, "music_young", null, null, 1,
					musicFolder + "young", null, null, null, "Young", 0, 1, -1,
					null, null);
			musicResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("-1",
					2, "music_sweet_time", null, null, 1,
					musicFolder + "Sweet time", null, null, null, "Sweet time",
					0, 1, -1, null, null);
			musicResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("-1",
					2, "music_jingmi", null, null, 1,
					musicFolder + "jingmi", null, null, null, "静谧", 0, 1, -1,
					null, null);
			musicResInfos.add(info);
		}
		{
			// This entry passes 0 as its sixth argument, while the other nine music entries pass
			// 1.
			EffectResInfo info = new EffectResInfo("-1",
					2, "music_masque", null, null, 0,
					musicFolder + "masque", null, null, null, "Masque", 0, 1,
					-1, null, null);
			musicResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("-1",
					2, "music_shuhuan", null, null, 1,
					musicFolder + "shuhuan", null, null, null, "慵懒时光", 0, 1,
					-1, null, null);
			musicResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("-1",
					2, "music_aiqing", null, null, 1,
					musicFolder + "aotu02", null, null, null, "爱情", 0, 1, -1,
					null, null);
			musicResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("-1",
					2, "music_huankuai", null, null, 1,
					musicFolder + "huankuai", null, null, null, "出发", 0, 1, -1,
					null, null);
			musicResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("-1",
					2, "music_diaosiqingge", null, null, 1,
					musicFolder + "diaosi_music", null, null, null, "屌丝情歌", 0,
					1, -1, null, null);
			musicResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("-1",
					2, "music_donggan", null, null, 1,
					musicFolder + "aotu12", null, null, null, "动感", 0, 1, -1,
					null, null);
			musicResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("-1",
					2, "music_xihuanni", null, null, 1,
					musicFolder + "like_music", null, null, null, "喜欢你", 0, 1,
					-1, null, null);
			musicResInfos.add(info);
		}

		{
			// Ten music entries are registered under key 2.
			resMap.put(2, musicResInfos);
		}

		{
			// Identical to the mv empty entry in getEffectInfoMap1, including the theme-dependent
			// image override.
			EffectResInfo info = new EffectResInfo("100001",
					5, "mv_none", mvFolder
							+ "mv_none_normal.png.lepai", null, 0, null,
					"16", mvPreviewCmd[0], null, "无", 0, 1, -1, null, null);
			// The theme check is repeated here because this method does not share objects with
			// getEffectInfoMap1.
			if (ThemeUtils.getThemeId() == 0) {
				info.smallPicPress = mvFolder + "mv_none_press.png" + ".lepai";
			} else {
				info.smallPic = mvFolder + "mv_none_red_normal.png" + ".lepai";
				info.smallPicPress = mvFolder + "mv_none_press_red.png"
						+ ".lepai";
			}
			mvResInfos.add(info);
		}
		{
			// The second argument is 7 here, yet the entry goes into the list stored under key 5.
			// The mv list mixes entries with 5 and 7. The command is mvPreviewCmd[10] (the aotu02
			// layers), matching the musicFolder + "aotu02" track passed with it.
			EffectResInfo info = new EffectResInfo("100013",
					7, "mv_mylove", mvFolder
							+ "happy/happy_normal.png" + ".lepai", null, 0,
					musicFolder + "aotu02", "16", mvPreviewCmd[10], null, "爱情",
					0, 1, -1, null, null);
			info.smallPicPress = mvFolder + "happy/happy_press.png" + ".lepai";
			mvResInfos.add(info);
		}
		{
			// mvPreviewCmd[3] is the iamhere template, and the "huankuai" track is paired with it.
			// This entry sets no pressed image.
			EffectResInfo info = new EffectResInfo("100006",
					5, "mv_iamhere", mvFolder
							+ "iamhere/iamhere.png" + ".lepai", null, 0,
					musicFolder + "huankuai", "16", mvPreviewCmd[3], null, "出发",
					0, 1, -1, null, null);
			mvResInfos.add(info);
		}
		{
			// This entry takes its command from karaokePreviewCmd rather than mvPreviewCmd: index
			// 10 is the laohu006 "diaosi" pair, matching the "diaosi_music" track.
			EffectResInfo info = new EffectResInfo("100022",
					7, "mv_mylove", mvFolder
							+ "happy/happy_normal.png" + ".lepai", null, 0,
					musicFolder + "diaosi_music", "16",
					karaokePreviewCmd[10], null, "屌丝情歌", 0, 1, -1, null, null);
			info.smallPicPress = mvFolder + "happy/happy_press.png" + ".lepai";
			mvResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("100014",
					7, "mv_mylove", mvFolder
							+ "happy/happy_normal.png" + ".lepai", null, 0,
					musicFolder + "aotu12", "16", mvPreviewCmd[7], null, "动感",
					0, 1, -1, null, null);
			info.smallPicPress = mvFolder + "happy/happy_press.png" + ".lepai";
			mvResInfos.add(info);
		}
		{
			// karaokePreviewCmd[6] is the laohu002 "like" pair, matching the "like_music" track.
			// Four of the mv entries reuse the happy images.
			EffectResInfo info = new EffectResInfo("100018",
					7, "mv_mylove", mvFolder
							+ "happy/happy_normal.png" + ".lepai", null, 0,
					musicFolder + "like_music", "16", karaokePreviewCmd[6],
					null, "喜欢你", 0, 1, -1, null, null);
			info.smallPicPress = mvFolder + "happy/happy_press.png" + ".lepai";
			mvResInfos.add(info);
		}

		{
			// The mv list holds six entries: the empty item plus five effects.
			resMap.put(5, mvResInfos);
		}

		{
			// The same empty beauty item as in getEffectInfoMap1, except that the eighth argument
			// is "0".
			EffectResInfo info = new EffectResInfo("400001",
					8, "mv_none", actionFolder
							+ "beauty_none_normal.png" + ".lepai", null, 0,
					null, "0", beautyPreviewCmd[0], null, "无", 0, 1, -1, null,
					null, -1L, -1L, -1L, -1);
			info.smallPicPress = actionFolder + "beauty_none_press.png"
					+ ".lepai";
			beautyResInfos.add(info);
		}
		{
			// The four trailing values repeat those of the beauty_map entry with the same id (50,
			// 100, 30, 4), but the images here come from actionFolder rather than mvFolder.
			EffectResInfo info = new EffectResInfo("400005",
					8, "_beauty_mp_yjmy", actionFolder
							+ "beauty_face_white_normal.png" + ".lepai", null,
					0, null, "0", beautyPreviewCmd[0], null, "一键美颜", 0, 1,
					19, null, null, 50L, 100L, 30L, 4);
			info.smallPicPress = actionFolder + "beauty_face_white_press.png"
					+ ".lepai";
			beautyResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("400006",
					8, "_beauty_mp_mb", actionFolder
							+ "beauty_white_normal.png" + ".lepai", null, 0,
					null, "0", beautyPreviewCmd[0], null, "美白", 0, 1,
					19, null, null, 50L, 100L, 30L, 0);
			info.smallPicPress = actionFolder + "beauty_white_pressl.png"
					+ ".lepai";
			beautyResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("400004",
					8, "_beauty_mp_my", actionFolder
							+ "beauty_eye_normal.png" + ".lepai", null, 0,
					null, "0", beautyPreviewCmd[0], null, "美眼", 0, 1,
					19, null, null, 0L, 0L, 100L, 1);
			info.smallPicPress = actionFolder + "beauty_eye_press.png"
					+ ".lepai";
			beautyResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("400002",
					8, "_beauty_mp_mt", actionFolder
							+ "beauty_face_eye_normal.png" + ".lepai", null, 0,
					null, "0", beautyPreviewCmd[0], null, "磨皮", 0, 1,
					19, null, null, 100L, 0L, 0L, 2);
			info.smallPicPress = actionFolder + "beauty_face_eye_press.png"
					+ ".lepai";
			beautyResInfos.add(info);
		}
		{
			EffectResInfo info = new EffectResInfo("400003",
					8, "_beauty_mp_sl", actionFolder
							+ "beauty_face_normal.png" + ".lepai", null, 0,
					null, "0", beautyPreviewCmd[0], null, "瘦脸", 0, 1,
					19, null, null, 0L, 100L, 0L, 3);
			info.smallPicPress = actionFolder + "beauty_face_press.png"
					+ ".lepai";
			beautyResInfos.add(info);
		}
		{
			// The beauty list holds six entries: the empty item and ids 400005, 400006, 400004,
			// 400002 and 400003, in that order.
			resMap.put(8, beautyResInfos);
		}

		// The map has five keys (2, 3, 5, 6, 8). Callers looking up any other key get null from
		// the map rather than an empty list.
		return resMap;
	}
}

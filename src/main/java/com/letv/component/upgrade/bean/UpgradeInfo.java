/*
 * Serializable bean (via LetvBaseBean) holding one upgrade check result: version, package,
 * download URL, APK size, MD5 and int flags that callers compare with the constants below. Related
 * apps are held three ways: a map, a single current entry and a list of those needing an upgrade.
 * The map and list start empty and non-null. The members are otherwise plain getters and setters,
 * except setIsSilentInstall, which ignores its argument.
 */
package com.letv.component.upgrade.bean;

import com.letv.component.core.http.bean.LetvBaseBean;

import java.util.ArrayList;
import java.util.HashMap;

public class UpgradeInfo implements LetvBaseBean{

	/**
	 * Fixed so serialized instances stay readable as long as the field layout is unchanged.
	 */
	private static final long serialVersionUID = -881155820859279568L;
	
	/**
	 * Values for upgrade, as returned by getUpgrade.
	 */
	public static final int UPGRADE_NO = 0;
	public static final int UPGRADE_YES = 1;
	
	/**
	 * Values for promptAlways; 0 means the prompt is not shown on every check.
	 */
	public static final int UPGRADE_PROMPT_NOT_ALWAYS = 0;
	public static final int UPGRADE_PROMPT_ALWAYS = 1;
	
	/**
	 * Values for isSilentDownload.
	 */
	public static final int UN_SILENT_DOWNLOAD = 0;
	public static final int SILENT_DOWNLOAD = 1;
	
	/**
	 * Values for isSilentInstall, although the setter only ever stores UN_SILENT_INSTALL.
	 */
	public static final int UN_SILENT_INSTALL = 0;
	public static final int SILENT_INSTALL = 1;
	
	/**
	 * Only the prompting value of isPrompt is named; any other value is left to callers to
	 * interpret.
	 */
	public static final int UPGRADE_PROMPT = 1;
	
	/**是否是强制升级，1表示是，2表示否 ||**/
	public static final int UPTYPE_FORCE = 1;
	public static final int UPTYPE_NOT_FORCE = 2;

	/**
	 * Public and created empty, so callers can put entries without a null check; the String key is
	 * whatever the filling code chooses.
	 */
	public HashMap<String, RelatedAppUpgradeInfo> relatedAppMaps = new HashMap<String, RelatedAppUpgradeInfo>();
	public RelatedAppUpgradeInfo relatedAppUpgradeInfo;
	/**
	 * Also starts empty, but setNeedUpgradeList replaces the instance wholesale, so a caller
	 * passing null makes later getNeedUpgradeList calls return null.
	 */
	public ArrayList<RelatedAppUpgradeInfo> needUpgradeList=new ArrayList<RelatedAppUpgradeInfo>();//需要更新的应用
	
	/**应用安装包的版本号||**/
	private String version = null;
	
	/**应用的包名||**/
	private String pkgname = null;
	
	/**版本更新的描述信息||**/
	private String desc = null;
	
	/**应用更新时下载地址||**/
	private String upurl = null;
	
	/**应用更新时的apk大小||**/
	private long apkFileSize;
	
	/**更新本应用升级||**/
	private int upgrade;
	
	/**更新项是否有效||**/
	private int enable;
	
	/**是否是强制升级||**/
	private int uptype;
	
	/**是否提示||**/
	private int isPrompt;
	
	/**是否每次都提示||**/
	private int promptAlways;
	
	/**应用名称||**/
	private String appName = null;
	
	/**是否静默下载||**/
	private int isSilentDownload;
	
	/**是否静默安裝||**/
	private int isSilentInstall;

	private String verName;
	
	private String title = null;
	
	private String fileMd5;
	
	/**提示间隔||**/
	private int promptInterval;
	
	/**是否检测关联应用升级||**/
	private int relatedcheck;
	
	private String silentNotice;
	
	/**
	 * Raw related-app text kept alongside the parsed map and list; nothing here keeps the two in
	 * sync.
	 */
	private String relatedInfoString;
	public String getVerName() {
		return verName;
	}

	public void setVerName(String verName) {
		this.verName = verName;
	}

	public int getIsPrompt() {
		return isPrompt;
	}

	public void setIsPrompt(int isPrompt) {
		this.isPrompt = isPrompt;
	}

	public String getFileMd5() {
		return fileMd5;
	}

	public void setFileMd5(String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	public int getPromptAlways() {
		return promptAlways;
	}

	public void setPromptAlways(int promptAlways) {
		this.promptAlways = promptAlways;
	}

	public int getPromptInterval() {
		return promptInterval;
	}

	public void setPromptInterval(int promptInterval) {
		this.promptInterval = promptInterval;
	}

	public int getRelatedcheck() {
		return relatedcheck;
	}

	public void setRelatedcheck(int relatedcheck) {
		this.relatedcheck = relatedcheck;
	}

	public String getRelatedInfoString() {
		return relatedInfoString;
	}

	public void setRelatedInfoString(String relatedInfoString) {
		this.relatedInfoString = relatedInfoString;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUpurl() {
		return upurl;
	}

	public void setUpurl(String upurl) {
		this.upurl = upurl;
	}

	public int getUpgrade() {
		return upgrade;
	}

	public void setUpgrade(int upgrade) {
		this.upgrade = upgrade;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public long getApkFileSize() {
		return apkFileSize;
	}

	public void setApkFileSize(long apkFileSize) {
		this.apkFileSize = apkFileSize;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public int getIsSilentDownload() {
		return isSilentDownload;
	}

	public void setIsSilentDownload(int isSilentDownload) {
		this.isSilentDownload = isSilentDownload;
	}

	public int getIsSilentInstall() {
		return isSilentInstall;
	}

	/**
	 * The argument is stored and then immediately overwritten.
	 */
	public void setIsSilentInstall(int isSilentInstall) {
		this.isSilentInstall = isSilentInstall;
		// Because this field is private and assigned only here (default 0), getIsSilentInstall
		// always returns 0; for example, setIsSilentInstall(SILENT_INSTALL) still reads back as
		// UN_SILENT_INSTALL.
		this.isSilentInstall = 0;//限制静默安装
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUptype() {
		return uptype;
	}

	public void setUptype(int uptype) {
		this.uptype = uptype;
	}
	public RelatedAppUpgradeInfo getRelatedAppUpgradeInfo() {
		return relatedAppUpgradeInfo;
	}

	public void setRelatedAppUpgradeInfo(
			RelatedAppUpgradeInfo relatedAppUpgradeInfo) {
		this.relatedAppUpgradeInfo = relatedAppUpgradeInfo;
	}
	public ArrayList<RelatedAppUpgradeInfo> getNeedUpgradeList() {
		return needUpgradeList;
	}

	public void setNeedUpgradeList(ArrayList<RelatedAppUpgradeInfo> needUpgradeList) {
		this.needUpgradeList = needUpgradeList;
	}

	public String getSilentNotice() {
		return silentNotice;
	}

	public void setSilentNotice(String silentNotice) {
		this.silentNotice = silentNotice;
	}
}

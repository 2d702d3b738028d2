/*
 * Holds the data for one video effect task: source and result paths, ffmpeg preview and synthesis
 * commands, filter and beauty settings, state and progress values, and a step counter. Apart from
 * hasFinishStep and serialVersionUID, every field is public, so direct field access and the
 * getters and setters below change the same values. For multi-video joining, the four-argument
 * setEffect does several things: it stores the ordered video map and the last rotation, marks the
 * nested EffectTypeInfoBean as COMBILE, and derives stepNum. getHasFinishStep and setHasFinishStep
 * then carry the count of finished steps against that total.
 */
package com.letv.component.effect.bean;

import android.content.Context;
import android.text.TextUtils;

import com.letv.component.effect.ThreadEffectAsycTask;
import com.letv.component.effect.util.EffectConstants;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class EffectInfoBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public Context mContext;
	public String id = "";
	public String videoRes = "";//人声原地址
	public String videoResName = "";//人声名称
	public String imgPath1 = "";
	public String imgPath2 = "";
	/**
	 * Two-slot array by default. The getter and setter hand out and store the array reference
	 * itself, so a caller that changes the array changes this bean.
	 */
	public int[] img2Coordinate = new int[2];
	public String musicPath = "";
	public String previewCmd = "";
	public String synthesisCmd = "";
	public String resultPath = "";
	public String filterType = "";
	/**
	 * Null until set. The combine setEffect only overwrites it with a non-empty value, so passing
	 * null or "" there keeps whatever was stored before.
	 */
	public String cutStandard = null;//裁剪标准
	public int videoWidth;
	public int videoHeight;
	/**
	 * Starts at EffectState.EFFECT_NONE (-1), below the 0 to 6 range of the other task states, so
	 * a fresh bean reads as having no state yet.
	 */
	public int effectState = EffectConstants.EffectState.EFFECT_NONE;
	public boolean isEffectBegin = false; //标识视频合成是否开始
	
	public String uniqueFilterName = "";
	public String uniqueWaterName = "";
	public String uniqueMusicName = "";
	public String uniqueMvName = "";
	
	public int _id;
	public float nativeProgress;  //本地合成MV视频进度
	public float dealProgress;    //本地MV视频移动到指定位置进度
	public int actionType;
	public int stepNum;           //抛表情步骤总量
	/**
	 * Counts finished steps against stepNum. Nothing here bounds it by that total.
	 */
	private int hasFinishStep = 0;//抛表情完成的步骤量
	/**
	 * Each bean gets its own type holder. The combine setEffect sets its combined-type code to
	 * COMBILE (1), while its music type starts at NO_MUSIC.
	 */
	public EffectTypeInfoBean effectTypeInfoBean = new EffectTypeInfoBean();
	
	public int isPicFullScreen;
	
	//拼接Bean参数
	public LinkedHashMap<String, Integer> combinVideoMap;//用于视频拼接的数据
	public int lastVideoDegree;//用于标识视频旋转角度
	public long beginTime;//开始抛效果时间
	
	public ThreadEffectAsycTask effectTask;
	
	public long  skinLevel ;
	public long eyeLevel;
	public long faceLevel;
	public int beautyMode;
	
	public void setEffect(String id, String videoRes, String imgPath1, String imgPath2, String musicPath,
	        int[] img2Coordinate, String filterType, String previewCmd, String synthesisCmd) {
	}
	
	/**
	 * Stores the four names exactly as passed, null or empty included.
	 */
	public void setUniqueName(String filterName,String waterName,String musicName,String mvName){
		this.uniqueFilterName = filterName;
		this.uniqueWaterName = waterName;
		this.uniqueMusicName = musicName;
		this.uniqueMvName = mvName;
	}
	
	
	
	public int getHasFinishStep() {
		return hasFinishStep;
	}

	public void setHasFinishStep(int hasFinishStep) {
		this.hasFinishStep = hasFinishStep;
	}

	/**
	 * Sets the name and the result path in one call. The one-argument setEffectResultPath overload
	 * changes only resultPath.
	 */
	public void setEffectResultPath(String fileName, String effectResultPath){
		videoResName = fileName;
		resultPath = effectResultPath;
	}
	
	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	/**
	 * 
	 * @param effectId 任务id
	 * @param tempVideoMap  视频拼接的Map集合
	 * @param lastDegree    绑定的视频最后一条的角度，
	 */
	public void setEffect(String effectId,LinkedHashMap<String, Integer> tempVideoMap,int lastDegree,String cutStandard){
		if(tempVideoMap != null){
			this.id = effectId;
			effectTypeInfoBean.setmCombMvSceActKalaType(EffectTypeInfoBean.COMBILE);
			this.combinVideoMap = tempVideoMap;
			this.lastVideoDegree = lastDegree;
			if(!TextUtils.isEmpty(cutStandard)){
				this.cutStandard = cutStandard;
			}
			
			// Total steps are the video count plus two, e.g. a map of 3 videos gives 5. It is
			// computed only here, so a later setCombinVideoMap does not change it.
			stepNum = combinVideoMap.size()+ 2;   //步骤=视频个数+2
			if(stepNum == 0){     //不要让为0
				stepNum = 1;
			}
		}
	}

	public LinkedHashMap<String, Integer> getCombinVideoMap() {
		return combinVideoMap;
	}

	public void setCombinVideoMap(LinkedHashMap<String, Integer> combinVideoMap) {
		this.combinVideoMap = combinVideoMap;
	}

	public int getLastVideoDegree() {
		return lastVideoDegree;
	}

	public void setLastVideoDegree(int lastVideoDegree) {
		this.lastVideoDegree = lastVideoDegree;
	}

	public boolean isEffectBegin() {
		return isEffectBegin;
	}

	public void setEffectBegin(boolean isEffectBegin) {
		this.isEffectBegin = isEffectBegin;
	}

	public String getFileVideoPath() {
		return videoRes;
	}

	public void setFileVideoPath(String fileVideoPath) {
		this.videoRes = fileVideoPath;
	}

	public String getFileName() {
		return videoResName;
	}

	public void setFileName(String fileName) {
		this.videoResName = fileName;
	}

	public String getEffectFilterType() {
		return filterType;
	}

	public void setEffectFilterType(String effectFilterType) {
		this.filterType = effectFilterType;
	}

	public float getNativeProgress() {
		return nativeProgress;
	}

	public void setNativeProgress(float nativeProgress) {
		this.nativeProgress = nativeProgress;
	}

	public float getDealProgress() {
		return dealProgress;
	}

	public void setDealProgress(float dealProgress) {
		this.dealProgress = dealProgress;
	}

	public int getEffectState() {
		return effectState;
	}

	public void setEffectState(int effectState) {
		this.effectState = effectState;
	}

	public String getImg1Path() {
		return imgPath1;
	}

	public void setImg1Path(String img1Path) {
		this.imgPath1 = img1Path;
	}

	public String getImg2Path() {
		return imgPath2;
	}

	public void setImg2Path(String img2Path) {
		this.imgPath2 = img2Path;
	}


	public String getMusicPath() {
		return musicPath;
	}

	public void setMusicPath(String musicPath) {
		this.musicPath = musicPath;
	}

	public String getPreviewCmd() {
		return previewCmd;
	}

	public void setPreviewCmd(String previewCmd) {
		this.previewCmd = previewCmd;
	}

	public String getSynthesisCmd() {
		return synthesisCmd;
	}

	public void setSynthesisCmd(String synthesisCmd) {
		this.synthesisCmd = synthesisCmd;
	}

	public String getEffectResultPath() {
		return resultPath;
	}

	public void setEffectResultPath(String effectResultPath) {
		this.resultPath = effectResultPath;
	}

	public int[] getImg2Coordinate() {
		return img2Coordinate;
	}

	public void setImg2Coordinate(int[] img2Coordinate) {
		this.img2Coordinate = img2Coordinate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCutStandard() {
		return cutStandard;
	}

	public void setCutStandard(String cutStandard) {
		this.cutStandard = cutStandard;
	}

	public EffectTypeInfoBean getEffectTypeInfoBean() {
		return effectTypeInfoBean;
	}

	public void setEffectTypeInfoBean(EffectTypeInfoBean effectTypeInfoBean) {
		this.effectTypeInfoBean = effectTypeInfoBean;
	}

	public long getSkinLevel() {
		return skinLevel;
	}

	public void setSkinLevel(long skinLevel) {
		this.skinLevel = skinLevel;
	}

	public long getFaceLevel() {
		return faceLevel;
	}

	public void setFaceLevel(long faceLevel) {
		this.faceLevel = faceLevel;
	}

	public long getEyeLevel() {
		return eyeLevel;
	}

	public void setEyeLevel(long eyeLevel) {
		this.eyeLevel = eyeLevel;
	}

	public int getBeautyMode() {
		return beautyMode;
	}

	public void setBeautyMode(int beautyMode) {
		this.beautyMode = beautyMode;
	}
}

/*
 * Carries three int codes for one effect task: combined/mode type, music state and voice state.
 * Constant groups reuse values (NO_MUSIC, NO_VOICE and COMBILE are all 1), so a code means
 * something only within its own field.
 */
package com.letv.component.effect.bean;

public class EffectTypeInfoBean {
	public static final int NONE = 0;
	//音乐状态
	public static final int NO_MUSIC = 1;
	public static final int HAS_MUSIC = 2;

	//人声状态
	public static final int NO_VOICE = 1;

	//组合视频状态
	public static final int COMBILE = 1;
	public static final int MV = 2;
	public static final int ACTION = 4;
	
	//特效 编辑类型
	public static final int BEAUTY = 7;
	
	//组合视频状态
	public static final int KARAOKE = 5;//卡拉OK
	public static final int SCENE = 6; //微电影

	//滤镜状态（视频特效）
	public static final int FILTER = 3;
	
	private int mCombMvSceActKalaType;
	/**
	 * Defaults to NO_MUSIC (1); the other two fields start at 0, equal to NONE.
	 */
	private int mMusicType = NO_MUSIC;
	private int mVoiceType;
	
	public int getmMusicType() {
		return mMusicType;
	}
	public void setmMusicType(int mMusicType) {
		this.mMusicType = mMusicType;
	}
	public int getmVoiceType() {
		return mVoiceType;
	}
	public void setmVoiceType(int mVoiceType) {
		this.mVoiceType = mVoiceType;
	}
	public int getmCombileMvSceActKalaType() {
		return mCombMvSceActKalaType;
	}
	public void setmCombMvSceActKalaType(int mCombMvSceActKalaType) {
		this.mCombMvSceActKalaType = mCombMvSceActKalaType;
	}
}

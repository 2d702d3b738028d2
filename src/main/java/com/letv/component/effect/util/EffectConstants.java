/*
 * Gathers the codes shared by the effect component, each group in a nested interface whose fields
 * are implicitly public static final. The groups cover effect types, task states, deal
 * notifications, video modes, and playback and time factors. The two top-level fields are static
 * but not final, so they can be reassigned at runtime.
 */
package com.letv.component.effect.util;

/**
 * 特效常量
 */
public class EffectConstants {
	
	public static String TAG_EFFECT = "lepai_effect";
	
	public static boolean IS_NEED_DB = false;
	
	public interface EffectType {
		//当前未处理或者处理失败过的视频
		int EFFECT_NONE = 0;
		//本地合成MV视频和音乐
		int EFFECT_COMBINE = 1;
		//移动文件，把本地合成文件移动到视频目录下
		int EFFECT_FWM = 2;
		//后退
		int EFFECT_BACKWARD = 3;
		//半正常速度
		int EFFECT_HALF_ORIGINAL = 4;
		//半倍速后退
		int EFFECT_HALF_BACKWARD = 5;
		//双倍速正向
		int EFFECT_DOUBLE_ORIGINAL = 6;
		//双倍速后退
		int EFFECT_DOUBLE_BACKWARD = 7;
		//原声变速
		int EFFECT_ORIGINAL_VOICE = 8;
		// 美肤/美颜/磨皮/瘦脸/一键美颜
		int EFFECT_BEAUTY = 19;
		
		//多视频拼接
		int EFFECT_MULTITYPE = 101;
	}
	
	/**
	 * EFFECT_NONE (-1) is the starting effectState of EffectInfoBean and lies outside the 0 to 6
	 * lifecycle range.
	 */
	public interface EffectState {
		//初始状态，准备进行合成
		int EFFECT_INIT = 0;
		//等待特效合成
		int EFFECT_WAIT = 1;
		//正在合成
		int EFFECT_RUNNING = 2;		
		//特效合成完成
		int EFFECT_COMPLETE = 3;
		//特效合成暂停
		int EFFECT_PAUSE = 4;
		//合成失败
		int EFFECT_FAILURE = 5;
		//取消合成
		int EFFECT_CANCEL = 6;
		//无状态
		int EFFECT_NONE = -1;
	}
	
	/**
	 * DEAL_VIDEO_PERCENT and MEDIA_RECORD_OR_FILTER_VIDEO_PERCENT are both 6, so they cannot
	 * appear as separate case labels in one switch.
	 */
	public interface VIDEO_DEAL_TYPE {
		//MV合成失败
		int MEDIA_MERGE_FAULT = 100;
		//强制停止成功
		int MEDIA_VIDEO_FORCE_STOP_SUCCESS = 200;
		//视频MV合成速度
		int DEAL_VIDEO_PERCENT = 6;
		//本地MV 合成速度 和视频合成MV后的恢复 滤镜速度
		int MEDIA_RECORD_OR_FILTER_VIDEO_PERCENT = 6;
		//录屏后退
		int MEDIA_RECORD_BACKWARD = 7;
		//录屏正常速度
		int MEDIA_RECORD_ORIGINAL = 8;
		
		//滤镜编码完毕，录屏编码完毕
		int MEDIA_RECORD_VIDEO_ENCODE_COMPLETE = 300;
		//滤镜编码，录屏编码完毕后删除
		int MEDIA_RECORD_VIDEO_DELETE_COMPLETE = 301;
		//人声未上传成功，直接删除
		int MEDIA_RECORD_VIDEO_NO_AUDIO_DELETE_COMPLETE = 302;
		//本地MV模式，强制停止状态
		int MEDIA_VIDEO_FORCE_STOP = 400;
		int MEDIA_VIDEO_FORCE_STOP_MULTI_COMBILE = 9;//多视频拼接的强制停止成功
	}
	
	public interface VIDEO_MODE_TYPE {
		int VIDEO_NONE_MODE = 0; 
		int VIDEO_MV_MODE = 1;  //MV拍摄
		int VIDEO_SCENE_MODE = 2;  //微电影
		int VIDEO_MONTAGE_MODE = 3;  //一键发布多视频
		int VIDEO_BEAUTY_MODE = 4; // 美肤/美颜/磨皮/瘦脸/一键美颜
	}
	
	public interface VIDEO_ORIGINAL_TYPE{
		int VIDEO_ORIGINAL_CLOSE = 0;
		int VIDEO_ORIGINAL_OPEN = 1;
	}
	public interface VIDEO_PLAY_SPEED{
		float HALF_SPEED = (float) 0.5;
		float ORI_SPEED = (float) 1.0;
		float DOUBLE_SPEED = (float) 2.0;
	}
	/**
	 * FileAppendUtil.getOriDoubleOrHalfCmd pairs DOUBLE_SPEED with VIDEO_HALF_TIMES and HALF_SPEED
	 * with VIDEO_ONE_FIVE_TIMES as timestamp factors.
	 */
	public interface VIDEO_TIME_TYPE{
		float VIDEO_HALF_TIMES =(float) 0.5;
		float VIDEO_NORMAL = (float) 1.0;
		float VIDEO_ONE_FIVE_TIMES = (float) 1.5;
	}

}

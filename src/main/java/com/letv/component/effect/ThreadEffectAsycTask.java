/*
 * Runs one video-effect job on a worker thread by turning an EffectInfoBean into calls on the
 * native VideoDealFilter engine. doInBackground reads a combine type from the bean and then does
 * one of four things: merges several MP4 clips, runs a GPU filter command, or hands the paths and
 * preview command to the engine's compound, reverse-play or speed-change calls. Most private
 * builders assemble ffmpeg-style argument arrays from the bean's paths, filter type and a
 * "#"-separated synthesis command. Every builder reads the shared mEffectInfo field, which is set
 * only through the constructor. The Integer returned is the engine status for combine types 1 and
 * 3, and -1 on every other path.
 */
package com.letv.component.effect;

import android.annotation.SuppressLint;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.letv.component.effect.bean.EffectInfoBean;
import com.letv.component.effect.util.EffectConstants;
import com.letv.component.effect.util.EffectDebugLog;
import com.letv.component.effect.util.FileAppendUtil;
import com.letv.kaka.jni.VideoDealFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * effect thread do
 */
@SuppressLint("NewApi")
public class ThreadEffectAsycTask extends AbsAyThread {
	public static final String TAG = "ThreadEffectAsycTask";
	/**
	 * Job description read by the dispatcher and every builder; when it is null, doInBackground
	 * returns -1 without touching the engine.
	 */
	private EffectInfoBean mEffectInfo;
	/**
	 * Native engine that receives every command; it is used without a null check whenever
	 * mEffectInfo is non-null.
	 */
	private VideoDealFilter mVdf;
	/**
	 * Audio mode codes for native_effect_compound, chosen from the (musicType, voiceType) pair:
	 * (1,0) gives AUDIO_MP4, (2,0) gives AUDIO_MP4_MP3, (2,1) gives AUDIO_MP3 and (1,1) gives
	 * AUDIO_NONE; only the musicType 2 pairs also pass the music path.
	 */
	private final int AUDIO_MP4 = 0;
	private final int AUDIO_MP3 = 1;
	private final int AUDIO_MP4_MP3 = 2;
	private final int AUDIO_NONE = 3;

	/**
	 * Stores both references as given; no work starts until doInBackground is called.
	 */
	public ThreadEffectAsycTask(EffectInfoBean effectInfo,
			VideoDealFilter videoDealFilter) {
		mEffectInfo = effectInfo;
		mVdf = videoDealFilter;
	}

	/**
	 * Runs the whole job synchronously and returns a status code.
	 */
	@Override
	public Integer doInBackground() {
		// Stays -1 unless combine type 1 or 3 assigns an engine status, so the compound, beauty,
		// reverse and speed paths all return -1 to the caller.
		int result = -1;

		if (mEffectInfo != null) {
			// Selects the pipeline: 1 merges clips; 2, 5 and 6 use the compound call; 3 runs the
			// GPU filter; 7 runs the beauty compound; 4 branches further on actionType; any other
			// value falls back to the plain compound call.
			int combileMvSceActKalaType = mEffectInfo.getEffectTypeInfoBean()
					.getmCombileMvSceActKalaType();
			EffectDebugLog.log(EffectConstants.TAG_EFFECT, "effect asyTask start id=="
					+ mEffectInfo.getId());
			if (combileMvSceActKalaType == 1) {
				// Returns the status of the last ffmpeg step of the merge, or -1 as soon as a step
				// reports -2.
				result = moreMp42One(mEffectInfo);
			} else if (combileMvSceActKalaType == 2) {
				newDealParamHasMvPremise();
			} else if (combileMvSceActKalaType == 5) {
				newDealParamHasMvPremise();
			} else if (combileMvSceActKalaType == 6) {
				newDealParamHasMvPremise();
			} else if (combileMvSceActKalaType == 3) {
				// Builds the -vf command from the bean's filter type, logs its arguments, then
				// runs it through the GPU entry point.
				String[] filterParam = dealParamByFilter();
				if (null == filterParam) {
					return result;
				}
				debugDealParam(filterParam);
				result = dealEffect(filterParam);
			} else if (combileMvSceActKalaType == 7) {
				newGenerateBeautyVideo();
			} else if (combileMvSceActKalaType == 4) {
				// Action codes: 101 runs the plain compound call; 3, 5 and 7 play the video
				// backward at speed 1.0, 0.5 and 2.0; 4 and 6 change the forward speed; any other
				// value does nothing.
				int actionType = mEffectInfo.actionType;

				EffectDebugLog.log("yufan", "合成命令" + mEffectInfo.previewCmd
					+ "++++++" + "动作类型" + actionType);
				if (101 == actionType) {
					generateHasNoMvPremise();
				} else {
					if (actionType == 3) {
						// generate backword veideo with ori speed
						generateBackOriSpeedVideo();
					} else if (actionType == 5) {
						// generate backword veideo with half speed
						generateBackHalfSpeedVideo();
					} else if (actionType == 7) {
						// generate backword veideo with double speed
						generateBackDoubleSpeedVideo();
					} else if (actionType == 4) {
						generateOriHalfVideo();
					} else if (actionType == 6) {
						generateOriDoubleVideo();
					}
				}
			} else {
				// Any combine type not matched above, including 0 or negative values, uses the
				// same compound call as the MV path.
				generateHasNoMvPremise();
			}
		}

		return result;
	}

	/**
	 * Picks the audio mode from the (musicType, voiceType) pair and calls native_effect_compound
	 * with the source video, preview command, music path or null, result path and video width.
	 * Pairs outside the four listed make no engine call.
	 */
	private void generateHasNoMvPremise() {
		int musicType = mEffectInfo.effectTypeInfoBean.getmMusicType();
		int voiceType = mEffectInfo.effectTypeInfoBean.getmVoiceType();

		if (musicType == 1 && voiceType == 0) {
			mVdf.native_effect_compound(mEffectInfo.getFileVideoPath(),
				mEffectInfo.getPreviewCmd(), null, AUDIO_MP4,
				mEffectInfo.getEffectResultPath(), mEffectInfo.videoWidth);

		} else if (musicType == 2 && voiceType == 0) {
			mVdf.native_effect_compound(mEffectInfo.getFileVideoPath(),
				mEffectInfo.getPreviewCmd(), mEffectInfo.getMusicPath(),
				AUDIO_MP4_MP3, mEffectInfo.getEffectResultPath(), mEffectInfo.videoWidth);

		} else if (musicType == 2 && voiceType == 1) {
			mVdf.native_effect_compound(mEffectInfo.getFileVideoPath(),
				mEffectInfo.getPreviewCmd(), mEffectInfo.getMusicPath(),
				AUDIO_MP3, mEffectInfo.getEffectResultPath(), mEffectInfo.videoWidth);
		} else if (musicType == 1 && voiceType == 1) {
			mVdf.native_effect_compound(mEffectInfo.getFileVideoPath(),
				mEffectInfo.getPreviewCmd(), null, AUDIO_NONE,
				mEffectInfo.getEffectResultPath(), mEffectInfo.videoWidth);
		}
	}

	/**
	 * Same dispatch and arguments as generateHasNoMvPremise; combine types 2, 5 and 6 reach it.
	 */
	private void newDealParamHasMvPremise() {
		int voiceType = mEffectInfo.getEffectTypeInfoBean().getmVoiceType();
		int musicType = mEffectInfo.getEffectTypeInfoBean().getmMusicType();

		if (musicType == 1 && voiceType == 0) {
			mVdf.native_effect_compound(mEffectInfo.getFileVideoPath(),
				mEffectInfo.getPreviewCmd(), null, AUDIO_MP4,
				mEffectInfo.getEffectResultPath(), mEffectInfo.videoWidth);

		} else if (musicType == 2 && voiceType == 0) {
			mVdf.native_effect_compound(mEffectInfo.getFileVideoPath(),
				mEffectInfo.getPreviewCmd(), mEffectInfo.getMusicPath(),
				AUDIO_MP4_MP3, mEffectInfo.getEffectResultPath(), mEffectInfo.videoWidth);

		} else if (musicType == 2 && voiceType == 1) {
			mVdf.native_effect_compound(mEffectInfo.getFileVideoPath(),
				mEffectInfo.getPreviewCmd(), mEffectInfo.getMusicPath(),
				AUDIO_MP3, mEffectInfo.getEffectResultPath(), mEffectInfo.videoWidth);
		} else if (musicType == 1 && voiceType == 1) {
			mVdf.native_effect_compound(mEffectInfo.getFileVideoPath(),
				mEffectInfo.getPreviewCmd(), null, AUDIO_NONE,
				mEffectInfo.getEffectResultPath(), mEffectInfo.videoWidth);
		}
	}

	/**
	 * Maps the (musicType, voiceType) pair to an ffmpeg command that keeps the MV inputs from the
	 * synthesis command: (1,0) gives plain MV, (2,0) MV with the music mixed in, (2,1) MV with the
	 * music as the only audio, and (1,1) MV at volume 0. Any other pair returns null.
	 */
	private String[] dealParamHasMvPremise() {
		String[] result = null;
		int voiceType = mEffectInfo.getEffectTypeInfoBean().getmVoiceType();
		int musicType = mEffectInfo.getEffectTypeInfoBean().getmMusicType();

		if (musicType == 1 && voiceType == 0) {
			result = dealParamByMV();

		} else if (musicType == 2 && voiceType == 0) {
			result = dealParamByMusicAndMV();

		} else if (musicType == 2 && voiceType == 1) {
			result = dealParamByMvMusicNoVoice();
		} else if (musicType == 1 && voiceType == 1) {
			result = dealParamByMvNoVoice();
		}

		return result;
	}

	/**
	 * Selects the same builder as dealParamHasMvPremise for each pair, with null for unlisted
	 * pairs.
	 */
	private String[] dealParamHasScenePremise() {
		String[] result = null;
		int voiceType = mEffectInfo.getEffectTypeInfoBean().getmVoiceType();
		int musicType = mEffectInfo.getEffectTypeInfoBean().getmMusicType();

		if (musicType == 1 && voiceType == 0) {
			result = dealParamByMV();

		} else if (musicType == 2 && voiceType == 0) {
			result = dealParamByMusicAndMV();

		} else if (musicType == 2 && voiceType == 1) {
			result = dealParamByMvMusicNoVoice();
		} else if (musicType == 1 && voiceType == 1) {
			result = dealParamByMvNoVoice();
		}

		return result;
	}

	/**
	 * Same pair-to-builder mapping as dealParamHasMvPremise, but public.
	 */
	public String[] dealParamHasKaraokePremise() {
		String[] result = null;
		int voiceType = mEffectInfo.getEffectTypeInfoBean().getmVoiceType();
		int musicType = mEffectInfo.getEffectTypeInfoBean().getmMusicType();

		if (musicType == 1 && voiceType == 0) {
			result = dealParamByMV();

		} else if (musicType == 2 && voiceType == 0) {
			result = dealParamByMusicAndMV();

		} else if (musicType == 2 && voiceType == 1) {
			result = dealParamByMvMusicNoVoice();
		} else if (musicType == 1 && voiceType == 1) {
			result = dealParamByMvNoVoice();
		}

		return result;
	}

	/**
	 * Music-only variant without MV inputs: (2,0) mixes the music in, (2,1) replaces the audio
	 * with the music, and (1,1) goes to the no-voice command. (1,0) has nothing to change, so it
	 * only logs and returns null, as every other unlisted pair does.
	 */
	private String[] dealParamMusicVoicePremise() {
		String[] result = null;
		int voiceType = mEffectInfo.getEffectTypeInfoBean().getmVoiceType();
		int musicType = mEffectInfo.getEffectTypeInfoBean().getmMusicType();

		if (musicType == 1 && voiceType == 0) {
			EffectDebugLog.log(TAG, "什么效果也没有，调用的哥们你来这干嘛啊，这不耽误时间嘛");

		} else if (musicType == 2 && voiceType == 0) {
			result = dealParamByMusic();

		} else if (musicType == 2 && voiceType == 1) {
			result = dealParamByMusicNoVoice();

		} else if (musicType == 1 && voiceType == 1) {
			result = dealParamByOnlyNoVoice();
		}

		return result;
	}

	/**
	 * generate backword video with ori speed
	 */
	private void generateBackOriSpeedVideo() {
		// Speed factor 1.0 with -1 for both following arguments; the half and double variants
		// differ only in that factor.
		mVdf.native_backward_play(mEffectInfo.getFileVideoPath(),
			mEffectInfo.getEffectResultPath(), 1.0f, -1, -1, mEffectInfo.videoWidth);
	}

	/**
	 * generate backword video with half speed
	 */
	private void generateBackHalfSpeedVideo() {
		mVdf.native_backward_play(mEffectInfo.getFileVideoPath(),
			mEffectInfo.getEffectResultPath(), 0.5f, -1, -1, mEffectInfo.videoWidth);
	}

	/**
	 * generate backword veideo with double speed
	 */
	private void generateBackDoubleSpeedVideo() {
		mVdf.native_backward_play(mEffectInfo.getFileVideoPath(),
			mEffectInfo.getEffectResultPath(), 2.0f, -1, -1, mEffectInfo.videoWidth);
	}

	/*
	 * generate ori double video
	 */
	private void generateOriDoubleVideo() {
		// Sets the engine rate before the command runs. Here 0.5 is paired with a command factor
		// of 2.0, while generateOriHalfVideo pairs 1.5 with 0.5.
		mVdf.native_setkuaiman_rate(0.5);
		String[] electParam = FileAppendUtil.getOriDoubleOrHalfCmd(2.0f,
			mEffectInfo.getFileVideoPath(), mEffectInfo.getEffectResultPath());

		mVdf.native_fliter_fun(electParam.length, electParam);
	}

	/*
	 * generate ori half video
	 */
	private void generateOriHalfVideo() {
		mVdf.native_setkuaiman_rate(1.5);
		String[] dealParam = FileAppendUtil.getOriDoubleOrHalfCmd(0.5f,
			mEffectInfo.getFileVideoPath(), mEffectInfo.getEffectResultPath());
		mVdf.native_fliter_fun(dealParam.length, dealParam);
	}

	/**
	 * generate beauty video
	 */
	private void newGenerateBeautyVideo() {
		// Same four audio cases as generateHasNoMvPremise, but calls the overload that also takes
		// a true flag plus the bean's beauty mode and skin, face and eye levels.
		int voiceType = mEffectInfo.getEffectTypeInfoBean().getmVoiceType();
		int musicType = mEffectInfo.getEffectTypeInfoBean().getmMusicType();

		// Logs the call's inputs joined by "$$" before any branch is taken.
		Log.i(TAG, mEffectInfo.getFileVideoPath() + "$$"
				+ mEffectInfo.getPreviewCmd() + "$$" + mEffectInfo.getMusicPath()
				+ "$$" + AUDIO_MP4_MP3 + "$$" + mEffectInfo.getEffectResultPath()
				+ "$$" + "true" + "$$" + mEffectInfo.getBeautyMode() + "$$"
				+ mEffectInfo.getSkinLevel() + "$$" + mEffectInfo.getFaceLevel()
				+ "$$" + mEffectInfo.getEyeLevel());

		if (musicType == 1 && voiceType == 0) {
			mVdf.native_effect_compound(mEffectInfo.getFileVideoPath(),
				mEffectInfo.getPreviewCmd(), null, AUDIO_MP4,
				mEffectInfo.getEffectResultPath(), true,
				mEffectInfo.getBeautyMode(), mEffectInfo.getSkinLevel(),
				mEffectInfo.getFaceLevel(), mEffectInfo.getEyeLevel(),
				mEffectInfo.videoWidth);

		} else if (musicType == 2 && voiceType == 0) {
			mVdf.native_effect_compound(mEffectInfo.getFileVideoPath(),
				mEffectInfo.getPreviewCmd(), mEffectInfo.getMusicPath(),
				AUDIO_MP4_MP3, mEffectInfo.getEffectResultPath(), true,
				mEffectInfo.getBeautyMode(), mEffectInfo.getSkinLevel(),
				mEffectInfo.getFaceLevel(), mEffectInfo.getEyeLevel(),
				mEffectInfo.videoWidth);

		} else if (musicType == 2 && voiceType == 1) {
			mVdf.native_effect_compound(mEffectInfo.getFileVideoPath(),
				mEffectInfo.getPreviewCmd(), mEffectInfo.getMusicPath(),
				AUDIO_MP3, mEffectInfo.getEffectResultPath(), true,
				mEffectInfo.getBeautyMode(), mEffectInfo.getSkinLevel(),
				mEffectInfo.getFaceLevel(), mEffectInfo.getEyeLevel(),
				mEffectInfo.videoWidth);
		} else if (musicType == 1 && voiceType == 1) {
			mVdf.native_effect_compound(mEffectInfo.getFileVideoPath(),
				mEffectInfo.getPreviewCmd(), null, AUDIO_NONE,
				mEffectInfo.getEffectResultPath(), true,
				mEffectInfo.getBeautyMode(), mEffectInfo.getSkinLevel(),
				mEffectInfo.getFaceLevel(), mEffectInfo.getEyeLevel(),
				mEffectInfo.videoWidth);
		}
	}

	/**
	 * dealEffect deal effect
	 */
	private int dealEffect(String[] arr) {
		// Passes the argument count and array to the GPU filter entry, with null as the third
		// argument, and returns its status unchanged.
		return mVdf.native_fliter_gpu_fun(arr.length, arr, null);
	}

	@Override
	public void onProgressUpdate(int progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	public void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	/**
	 * Appends a comma after every argument, so {"ffmpeg","-y"} logs "effectParam==ffmpeg,-y," and
	 * an empty array logs "effectParam==".
	 */
	public void debugDealParam(String[] arr) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < arr.length; i++) {
			sb.append(arr[i] + ",");
		}
		EffectDebugLog.log(EffectConstants.TAG_EFFECT, "effectParam==" + sb.toString());
	}

	/**
	 * Chooses a command builder from which of five bean strings are non-empty: image 1, image 2,
	 * music, synthesis command and filter type, tested in that nesting order. TextUtils.isEmpty
	 * treats null and "" alike. Each builder is named after the inputs it combines. With every
	 * string empty the result is null.
	 */
	private String[] initDealParam() {
		String[] result = null;
		String img1Path = mEffectInfo.getImg1Path();
		String img2Path = mEffectInfo.getImg2Path();
		String musicPath = mEffectInfo.getMusicPath();
		String filterType = mEffectInfo.getEffectFilterType();
		String synthesisCmd = mEffectInfo.getSynthesisCmd();

		// Example: with only img1Path and musicPath set, control passes through the outer else
		// branch to dealParamByImg1AndMusic; adding a filter type switches the choice to
		// dealParamByImg1AndMusicAndFilter.
		if (TextUtils.isEmpty(img1Path)) {
			if (TextUtils.isEmpty(img2Path)) {
				if (TextUtils.isEmpty(musicPath)) {
					if (TextUtils.isEmpty(synthesisCmd)) {
						if (TextUtils.isEmpty(filterType)) {
							// nothing to do
						} else {
							result = dealParamByFilter();
						}
					} else {
						// When a synthesis command is present but the filter type is empty, no
						// builder is chosen and the result stays null; the same rule holds in each
						// branch below.
						if (!TextUtils.isEmpty(filterType)) {
							result = dealParamByMV();
						}
					}
				} else {
					if (TextUtils.isEmpty(synthesisCmd)) {
						if (TextUtils.isEmpty(filterType)) {
							result = dealParamByMusic();
						} else {
							result = dealParamByMusicAndFilter();
						}
					} else {
						if (!TextUtils.isEmpty(filterType)) {
							result = dealParamByMusicAndMV();
						}
					}
				}
			} else {
				if (TextUtils.isEmpty(musicPath)) {
					if (TextUtils.isEmpty(synthesisCmd)) {
						if (TextUtils.isEmpty(filterType)) {
							result = dealParamByImg2();
						} else {
							result = dealParamByImg2AndFilter();
						}
					} else {
						if (!TextUtils.isEmpty(filterType)) {
							result = dealParamByImg2AndMV();
						}
					}
				} else {
					if (TextUtils.isEmpty(synthesisCmd)) {
						if (TextUtils.isEmpty(filterType)) {
							result = dealParamByImg2AndMusic();
						} else {
							result = dealParamByImg2AndMusicAndFilter();
						}
					} else {
						if (!TextUtils.isEmpty(filterType)) {
							result = dealParamByImg2AndMusicAndMV();
						}
					}
				}
			}

		} else {
			if (TextUtils.isEmpty(img2Path)) {
				if (TextUtils.isEmpty(musicPath)) {
					if (TextUtils.isEmpty(synthesisCmd)) {
						if (TextUtils.isEmpty(filterType)) {
							result = dealParamByImg1();
						} else {
							result = dealParamByImg1AndFilter();
						}
					} else {
						if (!TextUtils.isEmpty(filterType)) {
							result = dealParamByImg1AndMV();
						}
					}
				} else {
					if (TextUtils.isEmpty(synthesisCmd)) {
						if (TextUtils.isEmpty(filterType)) {
							result = dealParamByImg1AndMusic();
						} else {
							result = dealParamByImg1AndMusicAndFilter();
						}
					} else {
						if (!TextUtils.isEmpty(filterType)) {
							result = dealParamByImg1AndMusicAndMV();
						}
					}
				}

			} else {
				if (TextUtils.isEmpty(musicPath)) {
					if (TextUtils.isEmpty(synthesisCmd)) {
						if (TextUtils.isEmpty(filterType)) {
							result = dealParamByImg1AndImg2();
						} else {
							result = dealParamByImg1AndImg2AndFilter();
						}
					} else {
						if (!TextUtils.isEmpty(filterType)) {
							result = dealParamByImg1AndImg2AndMV();
						}
					}
				} else {
					if (TextUtils.isEmpty(synthesisCmd)) {
						if (TextUtils.isEmpty(filterType)) {
							result = dealParamByImg1AndImg2AndMusic();
						} else {
							result = dealParamByImg1AndImg2AndMusicAndFilter();
						}
					} else {
						if (!TextUtils.isEmpty(filterType)) {
							result = dealParamByImg1AndImg2AndMusicAndMV();
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * get filter param
	 */
	private String getFilterParam(String filterParam) {
		// Wraps a filter so it runs on the main input before the overlay. For example, "hue=s=0"
		// becomes " hue=s=0 [int];[int] ", and spliced between "[in]" and "[wm]" this gives "[in]
		// hue=s=0 [int];[int] [wm] overlay=...". A null or empty filter yields "" and leaves
		// "[in][wm]".
		if (TextUtils.isEmpty(filterParam)) {
			return "";
		}
		return " " + filterParam + " [int];[int] ";
	}

	/**
	 * Merges the clips keyed in the bean's combine map into one MP4 of at most 10.3 seconds. Each
	 * clip is first converted to a TS file, the TS files that converted successfully are
	 * concatenated into a temporary MP4, and the opening part of that file is copied to the result
	 * path. At the end each TS path is deleted. Returns the status of the last engine call, or -1
	 * if neither the concatenation nor the crop ran.
	 */
	public int moreMp42One(EffectInfoBean effectInfoBean) {
		int native_fliter_fun = -1;

		LinkedHashMap<String, Integer> mHashMap = effectInfoBean.getCombinVideoMap();
		int lastVideoDegree = effectInfoBean.getLastVideoDegree();
		String generalVideoPath = effectInfoBean.getEffectResultPath();
		String cutStandard = effectInfoBean.getCutStandard();
		// Derives the intermediate path by replacing every ".mp4" in the result path, e.g.
		// "/v/out.mp4" becomes "/v/out_tmp.mp4".
		String tmpVideoPath = generalVideoPath.replace(".mp4", "_tmp.mp4");

		// mp4 array
		ArrayList<String> mp4PathList = new ArrayList<String>();
		// every mp4 to ts array
		ArrayList<String> tsPathList = new ArrayList<String>();
		// every mp4 to ts param array list
		ArrayList<String[]> arrayPathList = new ArrayList<String[]>();

		// get every mp4 to ts map
		LinkedHashMap<String, Integer> mp4ToTsToMap = FileAppendUtil.mp4ToTsToMap(mHashMap);

		// add mp4 array
		for (Map.Entry<String, Integer> entry : mHashMap.entrySet()) {
			String mp4Path = entry.getKey();
			mp4PathList.add(mp4Path);
		}

		// add ts array
		for (Map.Entry<String, Integer> entry : mp4ToTsToMap.entrySet()) {
			String tsPath = entry.getKey();
			tsPathList.add(tsPath);
		}

		// generate every mp4 param string array
		for (int i = 0, size = mp4PathList.size(); i < size; i++) {
			// Clip i is paired with TS path i by position. This relies on both LinkedHashMaps
			// iterating in insertion order with equal sizes. The clip's map value, the last video
			// degree and the cut standard go into its conversion command.
			String mp4Path = mp4PathList.get(i);
			String tsPath = tsPathList.get(i);

			String[] backOrFrontStringArray = FileAppendUtil.getBackOrFrontStringArray(
				mp4Path, tsPath, mHashMap.get(mp4Path), lastVideoDegree,
				cutStandard);

			arrayPathList.add(backOrFrontStringArray);
		}

		// convert every mp4 to ts
		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		for (String[] array : arrayPathList) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; i++) {
				sb.append(array[i] + ",");
			}
			EffectDebugLog.log(EffectConstants.TAG_EFFECT, "every mp4 to ts param==" + sb.toString());

			// Clips are converted in map order. A status of -2 stops the merge and returns -1 at
			// once, skipping the concatenation and the TS cleanup; any other status is recorded
			// for the check below.
			int result = mVdf.native_fliter_fun(array.length, array);
			if (result == -2) {
				return -1;
			}

			arrayList.add(result);
		}

		// collect ts paths converted successfully
		ArrayList<String> mp4ToTsSuccessList = new ArrayList<String>();
		for (int i = 0, size = arrayList.size(); i < size; i++) {
			Integer resultState = arrayList.get(i);

			// Only status 0 counts as success; for example, statuses [0, 1, 0] keep TS paths 0 and
			// 2 for concatenation, still in clip order.
			if (resultState == 0) {
				String tsPath = tsPathList.get(i);
				mp4ToTsSuccessList.add(tsPath);
			}
		}

		// generate more ts to one mp4
		if (mp4ToTsSuccessList != null && mp4ToTsSuccessList.size() > 0) {
			// Feeds the successful TS paths to ffmpeg's concat: protocol. Streams are copied
			// without re-encoding, and the aac_adtstoasc bitstream filter converts the ADTS AAC
			// audio from TS into the form MP4 uses. The output goes to the temporary path.
			String mp4ToTsSuccessString = FileAppendUtil.mp4ToTsString(mp4ToTsSuccessList);
			String[] end_arr = {"ffmpeg", "-y", "-i", "concat:"
				+ mp4ToTsSuccessString, "-vcodec", "copy", "-acodec", "copy",
				"-absf", "aac_adtstoasc", tmpVideoPath };

			if (end_arr != null) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < end_arr.length; i++) {
					sb.append(end_arr[i] + ",");
				}
				Log.i(TAG, "--->>more ts to mp4 param arr==" + sb.toString());
				EffectDebugLog.log(EffectConstants.TAG_EFFECT, "more ts to mp4 param arr==" + sb.toString());
			}

			// The concatenation status becomes the return value unless the crop below runs.
			native_fliter_fun = mVdf.native_fliter_fun(end_arr.length, end_arr);
			if (native_fliter_fun == -2) {
				return -1;
			}
		}

		// The crop runs whenever the temporary file exists, even if no concatenation ran in this
		// call.
		if (tmpVideoPath != null && !"".equals(tmpVideoPath)) {
			File f = new File(tmpVideoPath);

			if (f.exists()) {
				MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
				String time;
				try {
					// Duration metadata is read as a string of milliseconds; the finally block
					// releases the retriever even if reading throws.
					mediaMetadataRetriever.setDataSource(tmpVideoPath);
					time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				} finally {
					try {
						mediaMetadataRetriever.release();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Converts to seconds and caps the value at 10.3. A 12500 ms file gives 12.5,
				// which is cut to 10.3, while an 8000 ms file gives 8.0 and is kept whole.
				float videoTime = Float.parseFloat(time) / 1000;
				if (videoTime > 10.3f) {
					videoTime = 10.3f;
				}
				// Copies the streams from second 0 for videoTime seconds into the final result
				// path, overwriting it because of -y.
				String[] crop_arr = { "ffmpeg", "-ss", String.valueOf(0), "-i",
					tmpVideoPath, "-t", String.valueOf(videoTime), "-vcodec",
					"copy", "-acodec", "copy", "-strict", "-2", "-y",
					generalVideoPath };
				native_fliter_fun = mVdf.native_fliter_fun(	crop_arr.length, crop_arr);
				if (native_fliter_fun == -2) {
					return -1;
				}
			}
		}

		// Deletes every derived TS path, whether or not its conversion succeeded; the result of
		// each delete is ignored.
		for (String delPath : tsPathList) {
			if (delPath != null) {
				File file = new File(delPath);
				EffectDebugLog.log(EffectConstants.TAG_EFFECT, "del ts path==" + delPath);
				file.delete();
			}
		}
		return native_fliter_fun;
	}

	/**
	 * dealParamByFilter deal param by filter type
	 */
	private String[] dealParamByFilter() {
		// Re-encodes the source with the bean's filter type as the -vf graph: H.264 at 900k, 25
		// fps, yuv420p, baseline profile, with the audio copied and the result path overwritten.
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
			"-vf", mEffectInfo.getEffectFilterType(), "-vcodec", "libx264",
			"-pix_fmt", "yuv420p", "-vb", "900k", "-r", "25", "-profile",
			"baseline", "-acodec", "copy", mEffectInfo.getEffectResultPath() };

		return result;
	}

	/**
	 * dealParamByScene deal param by scene
	 */
	private String[] dealParamByScene() {
		// Splits the synthesis command on "#". Every field except the last two is an extra input
		// path, the second-to-last field is the -filter_complex graph, and the last field is not
		// used here. Unlike the MV builders there is no -y. The array size is 18 fixed entries
		// plus two per extra input, so the command needs at least two fields.
		String[] sceneArray = mEffectInfo.getSynthesisCmd().split("#");
		String[] result = new String[3 + 15 + (sceneArray.length - 2) * 2];

		int j = 0;
		result[j++] = "ffmpeg";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getFileVideoPath();

		for (int i = 0; i < sceneArray.length - 2; i++) {
			result[j++] = "-i";
			result[j++] = sceneArray[i];
		}
		result[j++] = "-vcodec";
		result[j++] = "libx264";
		result[j++] = "-pix_fmt";
		result[j++] = "yuv420p";
		result[j++] = "-vb";
		result[j++] = "900k";
		result[j++] = "-r";
		result[j++] = "25";
		result[j++] = "-profile:v";
		result[j++] = "baseline";
		result[j++] = "-acodec";
		result[j++] = "copy";
		result[j++] = "-filter_complex";
		result[j++] = sceneArray[sceneArray.length - 2];
		result[j++] = mEffectInfo.getEffectResultPath();

		return result;
	}

	/**
	 * dealParamByMV deal param by mv
	 */
	private String[] dealParamByMV() {
		// Uses the same "#" layout as dealParamByScene, plus -y. For example, "p1#p2#G#A" has 4
		// fields: it adds inputs p1 and p2, uses G as the graph, and exactly fills 4 + 15 + 2×2 =
		// 23 entries.
		String[] mvArray = mEffectInfo.getSynthesisCmd().split("#");
		String[] result = new String[4 + 15 + (mvArray.length - 2) * 2];

		int j = 0;
		result[j++] = "ffmpeg";
		result[j++] = "-y";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getFileVideoPath();

		for (int i = 0; i < mvArray.length - 2; i++) {
			result[j++] = "-i";
			result[j++] = mvArray[i];
		}
		result[j++] = "-vcodec";
		result[j++] = "libx264";
		result[j++] = "-pix_fmt";
		result[j++] = "yuv420p";
		result[j++] = "-vb";
		result[j++] = "900k";
		result[j++] = "-r";
		result[j++] = "25";
		result[j++] = "-profile:v";
		result[j++] = "baseline";
		result[j++] = "-acodec";
		result[j++] = "copy";
		result[j++] = "-filter_complex";
		result[j++] = mvArray[mvArray.length - 2];
		result[j++] = mEffectInfo.getEffectResultPath();

		return result;
	}

	/**
	 * dealParamByMusic deal music param
	 */
	private String[] dealParamByMusic() {
		// Mixes the source audio with the music via amix: duration=first keeps the length of the
		// first input, and dropout_transition=3 sets a 3-second renormalisation time. The audio is
		// resampled to 44100 Hz and the video stream is copied. -ss 0 placed before the music
		// input starts the music at its beginning.
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
			"-ss", "0", "-i", mEffectInfo.getMusicPath(), "-filter_complex",
			"amix=inputs=2:duration=first:dropout_transition=3", "-strict",
			"-2", "-ar", "44100", "-vcodec", "copy",
			mEffectInfo.getEffectResultPath() };

		return result;
	}

	/**
	 * dealParamByMusicAndFilter deal music and filter param
	 */
	private String[] dealParamByMusicAndFilter() {
		// Uses the same audio mix as dealParamByMusic, but re-encodes the video through the bean's
		// filter type with the usual H.264 settings instead of copying it.
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
				"-ss", "0", "-i", mEffectInfo.getMusicPath(), "-filter_complex",
				"amix=inputs=2:duration=first:dropout_transition=3", "-strict",
				"-2", "-ar", "44100", "-vf", mEffectInfo.getEffectFilterType(),
				"-vcodec", "libx264", "-pix_fmt", "yuv420p", "-vb", "900k",
				"-r", "25", "-profile", "baseline",
				mEffectInfo.getEffectResultPath() };

		return result;
	}

	/**
	 * dealParamByMusicAndMV deal music and mv param
	 */
	private String[] dealParamByMusicAndMV() {
		// Joins the last two "#" fields with ";" into a single -filter_complex graph, so the last
		// field is applied here too. The music input follows the MV inputs. The array has 25 fixed
		// entries plus two per extra input; for "p1#G#A" that is 27.
		String[] mvArray = mEffectInfo.getSynthesisCmd().split("#");
		String[] result = new String[4 + 17 + (mvArray.length - 2) * 2 + 4];

		int j = 0;
		result[j++] = "ffmpeg";
		result[j++] = "-y";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getFileVideoPath();

		for (int i = 0; i < mvArray.length - 2; i++) {
			result[j++] = "-i";
			result[j++] = mvArray[i];
		}
		result[j++] = "-ss";
		result[j++] = "0";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getMusicPath();
		result[j++] = "-vcodec";
		result[j++] = "libx264";
		result[j++] = "-pix_fmt";
		result[j++] = "yuv420p";
		result[j++] = "-vb";
		result[j++] = "900k";
		result[j++] = "-r";
		result[j++] = "25";
		result[j++] = "-profile:v";
		result[j++] = "baseline";
		result[j++] = "-filter_complex";
		result[j++] = mvArray[mvArray.length - 2] + ";"
				+ mvArray[mvArray.length - 1];
		result[j++] = "-strict";
		result[j++] = "-2";
		result[j++] = "-ar";
		result[j++] = "44100";
		result[j++] = mEffectInfo.getEffectResultPath();

		return result;
	}

	/**
	 * dealParamByImg2 deal img2 param
	 */
	private String[] dealParamByImg2() {
		// Overlays image 2 at the bean's coordinates, e.g. {40, 60} gives "overlay=40:60"; the
		// coordinate array needs at least two entries.
		int[] img2Coordiante = mEffectInfo.getImg2Coordinate();
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
			"-vcodec", "libx264", "-vb", "900k", "-r", "25", "-profile",
			"baseline", "-vf", "movie=" + mEffectInfo.getImg2Path()
				+ " [wm]; [in][wm] overlay=" + img2Coordiante[0] + ":"
				+ img2Coordiante[1] + " [out]", "-acodec", "copy",
			mEffectInfo.getEffectResultPath() };

		return result;
	}

	/**
	 * dealParamByImg2AndFilter deal img2 and filter
	 */
	private String[] dealParamByImg2AndFilter() {
		// The filter, when one is set, runs on the main input before the image-2 overlay, through
		// getFilterParam.
		int[] img2Coordiante = mEffectInfo.getImg2Coordinate();
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
			"-vcodec", "libx264", "-vb", "900k", "-r", "25", "-profile",
			"baseline", "-vf", "movie=" + mEffectInfo.getImg2Path()
				+ " [wm]; [in]"
				+ getFilterParam(mEffectInfo.getEffectFilterType()) + "[wm]"
				+ " overlay=" + img2Coordiante[0] + ":" + img2Coordiante[1]
				+ " [out]", "-acodec", "copy", mEffectInfo.getEffectResultPath() };

		return result;
	}

	/**
	 * dealParamByImg2AndMV deal img2 and mv
	 */
	private String[] dealParamByImg2AndMV() {
		// The usual MV command plus a -vf pair that holds the image-2 overlay: 21 fixed entries
		// plus two per extra input. The second-to-last "#" field is the -filter_complex graph.
		int[] img2Coordiante = mEffectInfo.getImg2Coordinate();
		String[] mvArray = mEffectInfo.getSynthesisCmd().split("#");

		String[] result = new String[4 + 2 + 15 + (mvArray.length - 2) * 2];

		int j = 0;
		result[j++] = "ffmpeg";
		result[j++] = "-y";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getFileVideoPath();

		for (int i = 0; i < mvArray.length - 2; i++) {
			result[j++] = "-i";
			result[j++] = mvArray[i];
		}

		result[j++] = "-vf";
		result[j++] = "movie=" + mEffectInfo.getImg2Path() + " [wm]; [in]"
				+ getFilterParam(mEffectInfo.getEffectFilterType()) + "[wm]"
				+ " overlay=" + img2Coordiante[0] + ":" + img2Coordiante[1]
				+ " [out]";
		result[j++] = "-vcodec";
		result[j++] = "libx264";
		result[j++] = "-pix_fmt";
		result[j++] = "yuv420p";
		result[j++] = "-vb";
		result[j++] = "900k";
		result[j++] = "-r";
		result[j++] = "25";
		result[j++] = "-profile:v";
		result[j++] = "baseline";
		result[j++] = "-acodec";
		result[j++] = "copy";
		result[j++] = "-filter_complex";
		result[j++] = mvArray[mvArray.length - 2];
		result[j++] = mEffectInfo.getEffectResultPath();

		return result;
	}

	/**
	 * dealParamByImg2AndMusic deal img2 and music param
	 */
	private String[] dealParamByImg2AndMusic() {
		// The music is the second input and is mixed in via amix, while the image-2 overlay goes
		// in -vf; no video codec is named, so ffmpeg picks the default for the output.
		int[] img2Coordiante = mEffectInfo.getImg2Coordinate();
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
			"-ss", "0", "-i", mEffectInfo.getMusicPath(), "-vf", "movie="
				+ mEffectInfo.getImg2Path() + " [wm]; [in][wm] overlay="
				+ img2Coordiante[0] + ":" + img2Coordiante[1] + " [out]",
			"-filter_complex", "amix=inputs=2:duration=first:dropout_transition=3",
			"-strict", "-2", "-ar", "44100", mEffectInfo.getEffectResultPath() };

		return result;
	}

	/**
	 * dealParamByImg2AndMusicAndFilter deal bimg2 and music into filter
	 */
	private String[] dealParamByImg2AndMusicAndFilter() {
		// Same as dealParamByImg2AndMusic, with the filter inserted ahead of the overlay.
		int[] img2Coordiante = mEffectInfo.getImg2Coordinate();

		String img1Param = "movie=" + mEffectInfo.getImg2Path() + " [wm]; [in]"
				+ getFilterParam(mEffectInfo.getEffectFilterType()) + "[wm]"
				+ " overlay=" + img2Coordiante[0] + ":" + img2Coordiante[1]
				+ " [out]";
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
				"-ss", "0", "-i", mEffectInfo.getMusicPath(), "-vf",
				img1Param, "-filter_complex",
				"amix=inputs=2:duration=first:dropout_transition=3",
				"-strict", "-2", "-ar", "44100",
				mEffectInfo.getEffectResultPath() };

		return result;
	}

	/**
	 * dealParamByImg2AndMusicAndMV deal img2 and music and mv param
	 */
	private String[] dealParamByImg2AndMusicAndMV() {
		// Builds the MV inputs, then the music input, the -vf overlay, the H.264 settings, the
		// joined last two "#" fields and the 44100 Hz audio options: 27 fixed entries plus two per
		// extra input.
		int[] img2Coordiante = mEffectInfo.getImg2Coordinate();
		String[] mvArray = mEffectInfo.getSynthesisCmd().split("#");

		String[] result = new String[4 + 4 + 19 + (mvArray.length - 2) * 2];
		int j = 0;

		result[j++] = "ffmpeg";
		result[j++] = "-y";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getFileVideoPath();

		for (int i = 0; i < mvArray.length - 2; i++) {
			result[j++] = "-i";
			result[j++] = mvArray[i];
		}

		result[j++] = "-ss";
		result[j++] = "0";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getMusicPath();

		result[j++] = "-vf";
		String img1Param = "movie=" + mEffectInfo.getImg2Path() + " [wm]; [in]"
				+ getFilterParam(mEffectInfo.getEffectFilterType()) + "[wm]"
				+ " overlay=" + img2Coordiante[0] + ":" + img2Coordiante[1]
				+ " [out]";
		result[j++] = img1Param;
		result[j++] = "-vcodec";
		result[j++] = "libx264";
		result[j++] = "-pix_fmt";
		result[j++] = "yuv420p";
		result[j++] = "-vb";
		result[j++] = "900k";
		result[j++] = "-r";
		result[j++] = "25";
		result[j++] = "-profile:v";
		result[j++] = "baseline";
		result[j++] = "-filter_complex";
		result[j++] = mvArray[mvArray.length - 2] + ";"
				+ mvArray[mvArray.length - 1];
		result[j++] = "-strict";
		result[j++] = "-2";
		result[j++] = "-ar";
		result[j++] = "44100";
		result[j++] = mEffectInfo.getEffectResultPath();

		return result;
	}

	/**
	 * dealParamByImg1 deal img1 param
	 */
	private String[] dealParamByImg1() {
		// Places image 1 at the bottom-left corner: x is 0 and y is main_h-overlay_h, the main
		// height minus the image height.
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
				"-vcodec", "libx264", "-vb", "900k", "-r", "25", "-profile",
				"baseline", "-vf",
				"movie=" + mEffectInfo.getImg1Path()
						+ " [wm]; [in][wm] overlay=0:main_h-overlay_h [out]",
				"-acodec", "copy", mEffectInfo.getEffectResultPath() };

		return result;
	}

	/**
	 * dealParamByImg1AndFilter deal img1 and filter
	 */
	private String[] dealParamByImg1AndFilter() {
		// The filter, when one is set, runs on [in] before the bottom-left overlay.
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
				"-vcodec", "libx264", "-vb", "900k", "-r", "25", "-profile",
				"baseline", "-vf",
				"movie=" + mEffectInfo.getImg1Path() + " [wm]; [in]"
						+ getFilterParam(mEffectInfo.getEffectFilterType())
						+ "[wm]" + " overlay=0:main_h-overlay_h [out]",
				"-acodec", "copy", mEffectInfo.getEffectResultPath() };

		return result;
	}

	/**
	 * dealParamByImg1AndMV deal img1 and mv
	 */
	private String[] dealParamByImg1AndMV() {
		// Same layout and size as dealParamByImg2AndMV, with the bottom-left image-1 overlay in
		// -vf.
		String[] mvArray = mEffectInfo.getSynthesisCmd().split("#");
		String[] result = new String[4 + 2 + 15 + (mvArray.length - 2) * 2];

		int j = 0;
		result[j++] = "ffmpeg";
		result[j++] = "-y";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getFileVideoPath();

		for (int i = 0; i < mvArray.length - 2; i++) {
			result[j++] = "-i";
			result[j++] = mvArray[i];
		}

		result[j++] = "-vf";
		result[j++] = "movie=" + mEffectInfo.getImg1Path() + " [wm]; [in]"
				+ getFilterParam(mEffectInfo.getEffectFilterType()) + "[wm]"
				+ " overlay=0:main_h-overlay_h [out]";

		result[j++] = "-vcodec";
		result[j++] = "libx264";
		result[j++] = "-pix_fmt";
		result[j++] = "yuv420p";
		result[j++] = "-vb";
		result[j++] = "900k";
		result[j++] = "-r";
		result[j++] = "25";
		result[j++] = "-profile:v";
		result[j++] = "baseline";
		result[j++] = "-acodec";
		result[j++] = "copy";
		result[j++] = "-filter_complex";
		result[j++] = mvArray[mvArray.length - 2];

		result[j++] = mEffectInfo.getEffectResultPath();

		return result;
	}

	/**
	 * dealParamByImg1AndMusic deal img1 and music param
	 */
	private String[] dealParamByImg1AndMusic() {
		// The bottom-left image-1 overlay goes in -vf, and the music is mixed in via amix as in
		// the other music builders.
		String[] result = {"ffmpeg","-y","-i",mEffectInfo.getFileVideoPath(),"-ss","0","-i",
			mEffectInfo.getMusicPath(),"-vf","movie="+mEffectInfo.getImg1Path()+" [wm]; [in][wm] overlay=0:main_h-overlay_h [out]",
			"-filter_complex","amix=inputs=2:duration=first:dropout_transition=3","-strict","-2","-ar","44100",mEffectInfo.getEffectResultPath()
		};

		return result;
	}

	/**
	 * dealParamByImg1AndMusicAndFilter deal img1 and music into filter
	 */
	private String[] dealParamByImg1AndMusicAndFilter() {
		// Same as dealParamByImg1AndMusic, with the filter applied to [in] before the overlay.
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
				"-ss", "0", "-i", mEffectInfo.getMusicPath(), "-vf",
				"movie=" + mEffectInfo.getImg1Path() + " [wm]; [in]"
						+ getFilterParam(mEffectInfo.getEffectFilterType())
						+ "[wm]" + " overlay=0:main_h-overlay_h [out]",
				"-filter_complex",
				"amix=inputs=2:duration=first:dropout_transition=3",
				"-strict", "-2", "-ar", "44100",
				mEffectInfo.getEffectResultPath() };

		return result;
	}

	/**
	 * dealParamByImg1AndMusicAndMV deal img1 and music and mv param
	 */
	private String[] dealParamByImg1AndMusicAndMV() {
		// Same 27 fixed entries plus two per extra input as dealParamByImg2AndMusicAndMV, with the
		// image-1 overlay.
		String[] mvArray = mEffectInfo.getSynthesisCmd().split("#");

		String[] result = new String[4 + 4 + 19 + (mvArray.length - 2) * 2];
		int j = 0;

		result[j++] = "ffmpeg";
		result[j++] = "-y";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getFileVideoPath();

		for (int i = 0; i < mvArray.length - 2; i++) {
			result[j++] = "-i";
			result[j++] = mvArray[i];
		}

		result[j++] = "-ss";
		result[j++] = "0";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getMusicPath();

		result[j++] = "-vf";
		String img1Param = "movie=" + mEffectInfo.getImg1Path() + " [wm]; [in]"
				+ getFilterParam(mEffectInfo.getEffectFilterType()) + "[wm]"
				+ " overlay=0:main_h-overlay_h [out]";
		result[j++] = img1Param;
		result[j++] = "-vcodec";
		result[j++] = "libx264";
		result[j++] = "-pix_fmt";
		result[j++] = "yuv420p";
		result[j++] = "-vb";
		result[j++] = "900k";
		result[j++] = "-r";
		result[j++] = "25";
		result[j++] = "-profile:v";
		result[j++] = "baseline";
		result[j++] = "-filter_complex";
		result[j++] = mvArray[mvArray.length - 2] + ";"
				+ mvArray[mvArray.length - 1];
		result[j++] = "-strict";
		result[j++] = "-2";
		result[j++] = "-ar";
		result[j++] = "44100";
		result[j++] = mEffectInfo.getEffectResultPath();

		return result;
	}

	/**
	 * dealParamByImg1AndImg2 deal img1 and img2 param
	 */
	private String[] dealParamByImg1AndImg2() {
		// Chains two overlays: image 1 is placed bottom-left on the input and the result is
		// labelled [int], then image 2 is placed on [int] at the bean's coordinates.
		int[] img2Coordiante = mEffectInfo.getImg2Coordinate();
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
			"-vcodec", "libx264", "-vb", "900k", "-r", "25", "-profile",
			"baseline", "-vf", "movie=" + mEffectInfo.getImg1Path()
				+ " [wm];movie=" + mEffectInfo.getImg2Path()
				+ " [awm]; [in][wm] overlay=0:main_h-overlay_h [int];[int][awm] overlay="
				+ img2Coordiante[0] + ":" + img2Coordiante[1] + " [out]",
			"-acodec", "copy", mEffectInfo.getEffectResultPath() };

		return result;
	}

	/**
	 * dealParamByImg1AndImg2AndFilter deal img1 and img2 and filter
	 */
	private String[] dealParamByImg1AndImg2AndFilter() {
		// The filter, when one is set, runs on [in] first, and both overlays follow.
		int[] img2Coordiante = mEffectInfo.getImg2Coordinate();
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
				"-vcodec", "libx264", "-vb", "900k", "-r", "25", "-profile",
				"baseline", "-vf",
				"movie=" + mEffectInfo.getImg1Path() + " [wm];movie="
						+ mEffectInfo.getImg2Path() + " [awm]; [in]"
						+ getFilterParam(mEffectInfo.getEffectFilterType())
						+ "[wm]"
						+ " overlay=0:main_h-overlay_h [int];[int][awm] overlay="
						+ img2Coordiante[0] + ":" + img2Coordiante[1]
						+ " [out]", "-acodec", "copy",
				mEffectInfo.getEffectResultPath() };

		return result;
	}

	/**
	 * dealParamByImg1AndImg2AndMV deal img1 and img2 and mv
	 */
	private String[] dealParamByImg1AndImg2AndMV() {
		// Same 21 fixed entries plus two per extra input as the other single-overlay MV builders,
		// with the two-overlay chain in -vf.
		int[] img2Coordiante = mEffectInfo.getImg2Coordinate();
		String[] mvArray = mEffectInfo.getSynthesisCmd().split("#");
		String[] result = new String[4 + 2 + 15 + (mvArray.length - 2) * 2];

		int j = 0;
		result[j++] = "ffmpeg";
		result[j++] = "-y";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getFileVideoPath();

		for (int i = 0; i < mvArray.length - 2; i++) {
			result[j++] = "-i";
			result[j++] = mvArray[i];
		}

		result[j++] = "-vf";
		String img1Param = "movie=" + mEffectInfo.getImg1Path() + " [wm];"
				+ "movie=" + mEffectInfo.getImg2Path() + " [awm]; [in]"
				+ getFilterParam(mEffectInfo.getEffectFilterType()) + "[wm]"
				+ " overlay=0:main_h-overlay_h [int];[int][awm] overlay="
				+ img2Coordiante[0] + ":" + img2Coordiante[1] + " [out]";
		result[j++] = img1Param;
		result[j++] = "-vcodec";
		result[j++] = "libx264";
		result[j++] = "-pix_fmt";
		result[j++] = "yuv420p";
		result[j++] = "-vb";
		result[j++] = "900k";
		result[j++] = "-r";
		result[j++] = "25";
		result[j++] = "-profile:v";
		result[j++] = "baseline";
		result[j++] = "-acodec";
		result[j++] = "copy";
		result[j++] = "-filter_complex";
		result[j++] = mvArray[mvArray.length - 2];
		result[j++] = mEffectInfo.getEffectResultPath();

		return result;
	}

	/**
	 * dealParamByImg1AndImg2AndMusic deal img1 and img2 and music param
	 */
	private String[] dealParamByImg1AndImg2AndMusic() {
		// The two-overlay chain goes in -vf, and the music is mixed in via amix.
		int[] img2Coordiante = mEffectInfo.getImg2Coordinate();
		String[] result = {"ffmpeg","-y","-i",mEffectInfo.getFileVideoPath(),"-ss","0","-i",
			mEffectInfo.getMusicPath(),"-vf","movie="+mEffectInfo.getImg1Path()+" [wm];movie="+mEffectInfo.getImg2Path()+" [awm]; [in][wm] overlay=0:main_h-overlay_h [int];[int][awm] overlay="+img2Coordiante[0]+":"+img2Coordiante[1]+": [out]",
			"-filter_complex","amix=inputs=2:duration=first:dropout_transition=3","-strict","-2","-ar","44100",mEffectInfo.getEffectResultPath()
		};

		return result;
	}

	/**
	 * dealParamByImg1AndImg2AndMusicAndFilter deal img1 and img2 and music into filter
	 */
	private String[] dealParamByImg1AndImg2AndMusicAndFilter() {
		// Same as dealParamByImg1AndImg2AndMusic, with the filter applied to [in] before both
		// overlays.
		int[] img2Coordiante = mEffectInfo.getImg2Coordinate();

		String[] result = {"ffmpeg","-y","-i",mEffectInfo.getFileVideoPath(),"-ss","0","-i",
			mEffectInfo.getMusicPath(),"-vf","movie="+mEffectInfo.getImg1Path()+" [wm];movie="+mEffectInfo.getImg2Path()+" [awm]; [in]"
					+getFilterParam(mEffectInfo.getEffectFilterType()) 
					+ "[wm] overlay=0:main_h-overlay_h [int];[int][awm] overlay="+img2Coordiante[0]+":"+img2Coordiante[1]+": [out]",
			"-filter_complex","amix=inputs=2:duration=first:dropout_transition=3","-strict","-2","-ar","44100",mEffectInfo.getEffectResultPath()
		};

		return result;
	}

	/**
	 * dealParamByImg1AndImg2AndMusicAndMV deal img1 and img2 and music and mv param
	 */
	private String[] dealParamByImg1AndImg2AndMusicAndMV() {
		// Same 27 fixed entries plus two per extra input as the other music-and-MV builders, with
		// the two-overlay chain in -vf.
		int[] img2Coordiante = mEffectInfo.getImg2Coordinate();
		String[] mvArray = mEffectInfo.getSynthesisCmd().split("#");
		String[] result = new String[4 + 4 + 19 + (mvArray.length - 2) * 2];
		int j = 0;

		result[j++] = "ffmpeg";
		result[j++] = "-y";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getFileVideoPath();

		for (int i = 0; i < mvArray.length - 2; i++) {
			result[j++] = "-i";
			result[j++] = mvArray[i];
		}
		result[j++] = "-ss";
		result[j++] = "0";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getMusicPath();

		result[j++] = "-vf";
		String img1Param = "movie=" + mEffectInfo.getImg1Path() + " [wm];"
				+ "movie=" + mEffectInfo.getImg2Path() + " [awm]; [in]"
				+ getFilterParam(mEffectInfo.getEffectFilterType()) + "[wm]"
				+ " overlay=0:main_h-overlay_h [int];[int][awm] overlay="
				+ img2Coordiante[0] + ":" + img2Coordiante[1] + " [out]";
		result[j++] = img1Param;
		result[j++] = "-vcodec";
		result[j++] = "libx264";
		result[j++] = "-pix_fmt";
		result[j++] = "yuv420p";
		result[j++] = "-vb";
		result[j++] = "900k";
		result[j++] = "-r";
		result[j++] = "25";
		result[j++] = "-profile:v";
		result[j++] = "baseline";
		result[j++] = "-filter_complex";
		result[j++] = mvArray[mvArray.length - 2] + ";"
				+ mvArray[mvArray.length - 1];
		result[j++] = "-strict";
		result[j++] = "-2";
		result[j++] = "-ar";
		result[j++] = "44100";
		result[j++] = mEffectInfo.getEffectResultPath();

		return result;
	}

	/**
	 * deal music no voice param
	 */
	public String[] dealParamByMusicNoVoice() {
		// Replaces the source audio with the music: -map 0:v takes the video from the source, -map
		// 1:a takes the audio from the music, and -shortest ends the output with the shorter
		// stream.
		String[] result = { "ffmpeg", "-y", "-i", mEffectInfo.getFileVideoPath(),
				"-i", mEffectInfo.getMusicPath(), "-map", "0:v", "-map", "1:a",
				"-vcodec", "libx264", "-pix_fmt", "yuv420p", "-vb", "900k",
				"-r", "25", "-profile:v", "baseline", "-strict", "-2",
				"-shortest", mEffectInfo.getEffectResultPath() };
		return result;
	}

	/**
	 * deal mv and no voice
	 */
	public String[] dealParamByMvNoVoice() {
		// An MV command with -vol 0 setting the audio volume to zero: 19 fixed entries plus two
		// per extra input.
		String[] mvArray = mEffectInfo.getSynthesisCmd().split("#");
		String[] result = new String[4 + 15 + (mvArray.length - 2) * 2];

		int j = 0;
		result[j++] = "ffmpeg";
		result[j++] = "-y";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getFileVideoPath();

		for (int i = 0; i < mvArray.length - 2; i++) {
			result[j++] = "-i";
			result[j++] = mvArray[i];
		}
		result[j++] = "-vcodec";
		result[j++] = "libx264";
		result[j++] = "-pix_fmt";
		result[j++] = "yuv420p";
		result[j++] = "-vb";
		result[j++] = "900k";
		result[j++] = "-vol";
		result[j++] = "0";
		result[j++] = "-r";
		result[j++] = "25";
		result[j++] = "-profile:v";
		result[j++] = "baseline";
		result[j++] = "-filter_complex";
		result[j++] = mvArray[mvArray.length - 2];
		result[j++] = mEffectInfo.getEffectResultPath();

		return result;
	}

	/**
	 * deal mv and music no vioce param
	 */
	public String[] dealParamByMvMusicNoVoice() {
		// Maps every video input and only the music's audio. The size is 4 + 4 + 2×(fields−1) +
		// 2×(fields−2) + 4 + 14; for "p1#G#A" (3 fields) that is 32, which the writes below fill
		// exactly.
		String[] mvArray = mEffectInfo.getSynthesisCmd().split("#");

		String[] result = new String[4 + 4 + (mvArray.length - 1) * 2
				+ (mvArray.length - 2) * 2 + 4 + 14];
		int j = 0;

		result[j++] = "ffmpeg";
		result[j++] = "-y";
		result[j++] = "-i";
		result[j++] = mEffectInfo.getFileVideoPath();

		int i = 0;
		for (i = 0; i < mvArray.length - 2; i++) {
			result[j++] = "-i";
			result[j++] = mvArray[i];
		}

		result[j++] = "-ss";
		result[j++] = "0";

		result[j++] = "-i";
		result[j++] = mEffectInfo.getMusicPath();

		// Maps 0:v up to (fields−2):v, which covers the source and each MV input, and leaves i at
		// fields−1. For 3 fields this gives 0:v and 1:v, and the music then becomes 2:a.
		for (i = 0; i < mvArray.length - 1; i++) {
			result[j++] = "-map";
			result[j++] = i + ":v";
		}

		// the music input comes right after the mv inputs
		result[j++] = "-map";
		result[j++] = i + ":a";

		result[j++] = "-vcodec";
		result[j++] = "libx264";
		result[j++] = "-pix_fmt";
		result[j++] = "yuv420p";
		result[j++] = "-vb";
		result[j++] = "900k";
		result[j++] = "-r";
		result[j++] = "25";
		result[j++] = "-profile:v";
		result[j++] = "baseline";
		result[j++] = "-filter_complex";
		result[j++] = mvArray[mvArray.length - 2];
		result[j++] = "-strict";
		result[j++] = "-2";
		// -shortest stops the output at the shorter of the video and the music.
		result[j++] = "-shortest";
		result[j++] = mEffectInfo.getEffectResultPath();

		return result;
	}

	/**
	 * deal only music no voice param
	 */
	public String[] dealParamByOnlyNoVoice() {
		// Takes the command from FileAppendUtil, passing only the source and result paths.
		String[] result = FileAppendUtil.getNoOriVoiceCmd(
			mEffectInfo.getFileVideoPath(), mEffectInfo.getEffectResultPath());
		return result;
	}
}

/*
 * Runs a splash screen that shows a stored startup picture for a stored number of seconds, then
 * optionally a second stored picture, then opens MainActivity. While it is showing, an invisible
 * GL surface's renderer gathers GPU strings, total memory and the core count, and sends a startup
 * request when a network is present. The request callback posts DOWNLOAG_PIC to the handler, which
 * compares the server's picture names with the stored ones and queues downloads. A background
 * thread downloads the queued pictures and writes their names and seconds to preferences, so new
 * pictures only appear on a later launch.
 */
package com.letv.kaka.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.component.core.async.TaskCallBack;
import com.letv.component.utils.DebugLog;
import com.letv.kaka.LepaiApplication;
import com.letv.kaka.R;
import com.letv.kaka.bean.Startup;
import com.letv.kaka.http.request.HttpStartupRequest;
import com.letv.kaka.utils.HttpUtils;
import com.letv.kaka.utils.PreferencesUtil;
import com.letv.kaka.utils.ResInfo2DBUtil;
import com.letv.kaka.utils.ThemeUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GuideActivity extends Activity {

	private final String TAG = "GuideActivity";
	private ImageView mFullScreenImageView;
	private TextView mSkipTextView;
	/**
	 * Message codes handled by the handler below; CHANGE_PIC ends the first picture, CHANGE_PAGE
	 * leaves the splash, DOWNLOAG_PIC carries the startup response.
	 */
	private static final int CHANGE_PIC = 1001;
	private static final int CHANGE_PAGE = 1002;
	private static final int DOWNLOAG_PIC = 1003;
	/**
	 * Picture names are file names relative to picPath; times are seconds read from preferences.
	 */
	private String currentConstantPic;
	private float currentConstantTime;
	private String currentVariablePic;
	private float currentVariableTime;
	private String picPath = ResInfo2DBUtil.tempPicturesFolder;
	private RelativeLayout mRelativeLayout;
	private RelativeLayout ll_version;
	private Button version_bt;
	private Context mContext;
	private String gpu = "";
	private String memory = "";
	private String gmem = "";
	private String core = "";
	/**
	 * Stays true until CHANGE_PAGE clears it; while true, pausing this screen ends the whole
	 * process.
	 */
	private boolean isBreak = true;
	private String regid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ThemeUtils.onActivityCreateSetTheme(this);
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guide_layout);
		mContext = this.getApplicationContext();
		findViews();
		setClickListener();
		getPreferences();
		// The GL view is added only so its renderer gets a live GL context in onSurfaceCreated,
		// where the device data is read and the startup request is sent.
		GLSurfaceView mGlView = new DemoGLSurfaceView(this);
		mRelativeLayout.addView(mGlView);
		// Runs after getPreferences because it reads the picture name and time that call fills in.
		init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the splash any way other than CHANGE_PAGE, such as pressing home, closes every
		// activity and kills the process.
		if (isBreak) {
			exit();
		}

	}

	private void getPreferences() {
		currentConstantTime = PreferencesUtil
				.getStartupConstantShowSeconds(mContext);
		currentConstantPic = PreferencesUtil.getStartupConstant(mContext);
		currentVariableTime = PreferencesUtil
				.getStartupVariableShowSeconds(mContext);
		// When the stored time is 0 the variable picture name stays null and CHANGE_PIC goes
		// straight to the next page.
		if (currentVariableTime > 0) {
			currentVariablePic = PreferencesUtil.getStartupVariable(mContext);
		}
	}

	private void exit() {
		finish();
		LepaiApplication.getContext().exitAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@SuppressLint("NewApi")
	private void findViews() {
		mRelativeLayout = (RelativeLayout) findViewById(R.id.guide_layout);
		// setSystemUiVisibility needs API 16, which is why NewApi lint is suppressed here.
		mRelativeLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		mFullScreenImageView = (ImageView) findViewById(R.id.fullscreen_iv);
		mSkipTextView = (TextView) findViewById(R.id.skip_tv);
	}

	private void setClickListener() {
		// The image shares the listener, but only the skip text has a case; taps on the image fall
		// into default and do nothing.
		mFullScreenImageView.setOnClickListener(buttonClickListener);
		mSkipTextView.setOnClickListener(buttonClickListener);
	}

	/**
	 * 按钮点击事件监听器
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.skip_tv:
				// Drops the pending delayed CHANGE_PAGE so that MainActivity is not launched a
				// second time when the timer fires later.
				if (handler.hasMessages(CHANGE_PAGE)) {
					handler.removeMessages(CHANGE_PAGE);
				}
				handler.sendEmptyMessage(CHANGE_PAGE);
				break;
			default:
				break;
			}
		}

	};

	private void init() {
		// Falls back to the bundled drawable when no name is stored or the stored file is missing
		// or unreadable.
		if ((currentConstantPic != null) && (!"".equals(currentConstantPic))) {
			String picFileFullName = picPath + currentConstantPic;
			File mFile = new File(picFileFullName);
			if (mFile.exists() && mFile.canRead()) {
				mFullScreenImageView.setImageURI(Uri.parse(picFileFullName));
			} else {
				mFullScreenImageView.setImageResource(R.drawable.constant);
			}
		} else {
			mFullScreenImageView.setImageResource(R.drawable.constant);
		}

		// For example, 2.5 stored seconds gives a 2500 ms delay; a stored 0 fires CHANGE_PIC at
		// once.
		handler.sendEmptyMessageDelayed(CHANGE_PIC,
				(long) (currentConstantTime * 1000));
	}

	/**
	 * Built on the main thread with the activity, so every message, including the one posted from
	 * the request callback, is handled on the UI thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 显示变量图
			case CHANGE_PIC:
				if (currentVariableTime == 0) {
					handler.sendEmptyMessage(CHANGE_PAGE);
				} else {
					if ((currentVariablePic != null)
							&& (!"".equals(currentVariablePic))) {
						// Trims half a second from shows of one second or more: 3 seconds gives
						// 2500 ms, while 0.8 seconds stays 800 ms.
						long sleepTime = (long) (currentVariableTime * 1000);
						if (sleepTime >= 1000) {
							sleepTime -= 500;
						}
						String picFileFullName = picPath + currentVariablePic;
						File mFile = new File(picFileFullName);
						if (mFile.exists() && mFile.canRead()) {
							mFullScreenImageView.setImageURI(Uri
									.parse(picFileFullName));
							handler.sendEmptyMessageDelayed(CHANGE_PAGE,
									sleepTime);
							// The skip text appears only while the variable picture is on screen.
							mSkipTextView.setVisibility(View.VISIBLE);
						} else {
							handler.sendEmptyMessage(CHANGE_PAGE);
						}
					} else {
						handler.sendEmptyMessage(CHANGE_PAGE);
					}
				}
				break;
			// 下个界面
			case CHANGE_PAGE:
				// Cleared before finish(), because the onPause that finish() triggers would
				// otherwise kill the process.
				isBreak = false;
				MainActivity.launch(GuideActivity.this);
				finish();
				break;
			// 下载图片
			case DOWNLOAG_PIC:
				DebugLog.log(TAG, "--->>DOWNLOAG_PIC");
				// The object is whatever the request callback returned; when it is null, nothing
				// is stored or downloaded.
				Startup startup = (Startup) msg.obj;
				if (startup != null) {
					boolean isDownload = false;// 判断是否下载文件
					String url = "";// 下载地址
					String fileName = "";// 保存在本地的文件名
					String seconds;// 显示秒数
					// Rebuilt on each response and read by saveFileRunnable on its own thread.
					downloadTask = new ArrayList<String[]>();
					// 下载常态图
					if (startup.getConstant() != null) {
						ArrayList<Startup.Src> mSrcList = startup.getConstant()
								.getSrcList();
						if ((mSrcList != null) && (mSrcList.size() > 0)) {
							// The constant picture uses the first source entry, while the variable
							// picture uses the last.
							url = mSrcList.get(0).getPicUrl();
							if ((url != null) && (!"".equals(url))) {
								long updateTime = startup.getConstant()
										.getUpdateTime();
								// The name comes from the update time, for example 1400000000
								// gives "1400000000.jpg". A new update time means a new name and a
								// download; an unchanged name is downloaded again only if its file
								// is gone.
								fileName = String.valueOf(updateTime) + ".jpg";
								if ((currentConstantPic != null)
										&& (!"".equals(currentConstantPic))) {
									if (!currentConstantPic.equals(fileName)) {
										isDownload = true;
									} else {
										String picFile = picPath
												+ fileName;
										File mFile = new File(picFile);
										if (!mFile.exists()) {
											isDownload = true;
										}
									}
								} else {
									isDownload = true;
								}
								if (isDownload) {
									// Constant rows always carry "2" as their show seconds.
									String ss[] = { "constant", url, fileName,
											"2" };
									downloadTask.add(ss);
								}
							}
						}
					} else {
						// With no constant block, the next launch shows the bundled drawable for
						// half a second.
						PreferencesUtil.setStartupConstantShowSeconds(
								mContext, 0.5f);
						PreferencesUtil.setStartupConstant(mContext, "");
					}
					// Reset so the constant decision does not carry into the variable check.
					isDownload = false;
					// 下载变量图
					if (startup.getVariable() != null) {
						ArrayList<Startup.Src> mSrcList = startup.getVariable()
								.getSrcList();
						if ((mSrcList != null) && (mSrcList.size() > 0)) {
							url = mSrcList.get(mSrcList.size() - 1).getPicUrl();
							if ((url != null) && (!"".equals(url))) {
								long updateTime = startup.getVariable()
										.getUpdateTime();
								fileName = String.valueOf(updateTime) + ".jpg";
								if ((currentVariablePic != null)
										&& (!"".equals(currentVariablePic))) {
									if (!currentVariablePic.equals(fileName)) {
										isDownload = true;
									} else {
										String picFile = picPath
												+ fileName;
										File mFile = new File(picFile);
										if (!mFile.exists()) {
											isDownload = true;
										}
									}
								} else {
									isDownload = true;
								}
								if (isDownload) {
									// 判断变量图显示秒数
									int showSeconds = 0;
									// Seconds stay 0 unless isOpen is 1; once that 0 is stored,
									// the next launch skips the variable picture.
									if (startup.getVariable().getIsOpen() == 1) {
										showSeconds = startup.getVariable()
												.getShowSeconds();
									}
									seconds = String.valueOf(showSeconds);
									String ss[] = { "variable", url, fileName,
											seconds };
									downloadTask.add(ss);
								}
							}
						}
					} else {
						// With no variable block, the stored time 0 makes the next launch go
						// straight from the constant picture to the next page.
						PreferencesUtil.setStartupVariableShowSeconds(mContext,
								0f);
						PreferencesUtil.setStartupVariable(mContext, "");
					}
					// downloadTask={"类型","文件url","本地文件的文件名","显示秒数"}
					if ((downloadTask != null) && (downloadTask.size() > 0)) {
						// 下载,异步保存
						new Thread(saveFileRunnable).start();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	private List<String[]> downloadTask;
	/**
	 * Handles each queued row in order: it downloads the file under a "tmp_" name and counts the
	 * bytes. When the count equals Content-Length, the file is renamed to its final name and that
	 * name and its seconds go to preferences; otherwise the temporary file is deleted.
	 */
	private Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			DebugLog.log(TAG, "--->>saveFileRunnable");
			if ((downloadTask != null) && (downloadTask.size() > 0)) {
				for (int i = 0; i < downloadTask.size(); i++) {
					String type = downloadTask.get(i)[0];
					String fileUrl = downloadTask.get(i)[1];
					String fileName = downloadTask.get(i)[2];
					String time = downloadTask.get(i)[3];
					InputStream is = null;
					OutputStream os = null;
					File file = null;
					try {
						URL url = new URL(fileUrl);
						URLConnection con = url.openConnection();
						int filesize = con.getContentLength();
						DebugLog.log(TAG, "--->>下载文件大小：" + filesize);
						int downloadSize = 0;
						is = con.getInputStream();
						byte[] bs = new byte[1024];
						int len;
						// The temporary name keeps a partial download from replacing the file that
						// the stored name points to.
						file = new File(picPath + "tmp_" + fileName);
						os = new FileOutputStream(file);
						// 开始读取
						while ((len = is.read(bs)) != -1) {
							os.write(bs, 0, len);
							downloadSize += len;
						}
						os.close();
						is.close();
						File picFile = new File(picPath + fileName);
						// A response without a length reports -1, which a byte count can never
						// equal, so that file is deleted.
						if (downloadSize == filesize) {
							file.renameTo(picFile);
							if ("constant".equals(type)) {
								PreferencesUtil
										.setStartupConstant(
												getApplicationContext(),
												fileName);
								// The seconds travel as text, so "2" is parsed to 2.0.
								PreferencesUtil
										.setStartupConstantShowSeconds(
												mContext,
												Float.parseFloat(time));
							} else if ("variable".equals(type)) {
								PreferencesUtil.setStartupVariable(
										getApplicationContext(), fileName);
								PreferencesUtil
										.setStartupVariableShowSeconds(
												getApplicationContext(),
												Float.parseFloat(time));
							}
						} else {
							file.delete();
						}
					} catch (Exception e) {
						e.printStackTrace();
						DebugLog.log(TAG, "--->>下载文件：" + e.toString());
						// Any failure, including a bad URL or a read error, removes the partial
						// temporary file.
						if (file != null) {
							file.delete();
						}
					} finally {
						if (os != null) {
							try {
								os.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (is != null) {
							try {
								is.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}

				}
			}
		}
	};

	class DemoGLSurfaceView extends GLSurfaceView {

		public DemoGLSurfaceView(Context context) {
			super(context);
			// A GLES 2 context is requested so the shading-language version query below is valid.
			setEGLContextClientVersion(2);
			setRenderer(new DemoRenderer());
		}

	}

	class DemoRenderer implements GLSurfaceView.Renderer {

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig arg1) {
			// Joins vendor, renderer, version and shading-language version with "|".
			gpu = gl.glGetString(GL10.GL_VENDOR) + "|"
					+ gl.glGetString(GL10.GL_RENDERER) + "|"
					+ gl.glGetString(GL10.GL_VERSION) + "|"
					+ gl.glGetString(GLES20.GL_SHADING_LANGUAGE_VERSION);

			// Total memory in kB, taken from the first line of /proc/meminfo.
			memory = String.valueOf(getmem());

			core = String.valueOf(getNumCores());

			gmem = "";

			int netType = HttpUtils.getNetType(mContext);
			// A network type of 0 skips the request, so no startup data is fetched or downloaded
			// on this launch.
			if (netType != 0) {
				Object[] params = new Object[] { gpu, memory, gmem, core };
				HttpStartupRequest httpStartupRequest = new HttpStartupRequest(
						GuideActivity.this, new TaskCallBack() {

							@Override
							public void callback(int state, String msg,
									Object object) {
								Startup startup = ((Startup) object);
								if (startup != null) {
									// The refresh time is stored here, off the handler, whenever a
									// response object exists.
									PreferencesUtil
											.setHomeRefreshTime(
													GuideActivity.this.mContext,
													startup.getRefreshTime());
								}
								DebugLog.log(TAG, "--->>HttpStartupRequest callback");
								// Hands the response to the handler so that all preference and
								// queue work happens on the handler's thread.
								Message msg_task = new Message();
								msg_task.what = DOWNLOAG_PIC;
								msg_task.obj = object;
								handler.sendMessage(msg_task);

							}

						});
				httpStartupRequest.execute(params);
			}
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) {
		}

		@Override
		public void onDrawFrame(GL10 gl) {
		}
	}

	/**
	 * Reads only the first line, such as "MemTotal:   2048000 kB", and parses the text between ':'
	 * and the first 'k', giving 2048000.
	 */
	private long getmem() {
		String mTotal;
		String path = "/proc/meminfo";
		String content = null;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(path), 8);
			String line;
			if ((line = br.readLine()) != null) {
				content = line;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		int begin = content.indexOf(':');
		int end = content.indexOf('k');
		mTotal = content.substring(begin + 1, end).trim();
		return Integer.parseInt(mTotal);
	}

	/**
	 * Counts entries in the CPU directory named "cpu" plus one digit, so cpu0 through cpu7 gives
	 * 8; if listing fails and throws, the result is 1.
	 */
	private int getNumCores() {

		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {

				// The pattern allows a single digit only, so a name like cpu10 is not counted.
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}

		try {
			File dir = new File("/sys/devices/system/cpu/");
			File[] files = dir.listFiles(new CpuFilter());
			return files.length;
		} catch (Exception e) {
			return 1;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back ends the whole app the same way exit() does; the method returns false for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的如果是BACK
			finish();
			LepaiApplication.getContext().exitAllActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		return false;
	}

}

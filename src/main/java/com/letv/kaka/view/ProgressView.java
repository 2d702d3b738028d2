/*
 * Draws a flat, segmented bar for recording progress, with the same segment bookkeeping as the
 * ring view. Segments come from start() and end(), and delete, deleteAll and the two-step
 * deleteLast remove them. draw() paints the background, with a gap at minScale until it is passed.
 * It then paints the fill up to the last segment end and up to progress, a divider at each segment
 * end, and a slider at the progress edge. A Handler message repeats every delay ms and flips
 * isAnimation, which makes the slider blink. start(), the first deleteLast call, reaching max and
 * detaching all stop the blink. end(), a confirmed delete and reattaching restart it.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgressView extends View {
	/** 画笔*/
	private Paint mPaint;
	/** 屏幕画布*/
	private Canvas canvas;
	/** 存储单独分镜的坐标 */
	private List<Map<String, Object>> list;
	/**当前录制的片段开始结束时间数据*/
	private Map<String, Object> map;
	/** 当前已经录制的时长 */
	private float progress;
	/** 最大值 */
	private float max;
	/** 最小值 */
	private float minScale;
	/** 控件的宽度*/
	private int mWidth;
	/** 控件的高度*/
	private int mHeight;
	/** 圆角大小*/
	private int round = 0;
	/** 只显示分割线的背景色*/
	private int backGroundColor = Color.parseColor("#66000000");
	/** 显示背景颜色*/
	private int backColor = Color.parseColor("#FF0EAFA0");
	/** 滑块颜色*/
	private int sliderColor = Color.WHITE;
	/**
	 * frontColor paints the last segment while it is marked for deletion. dividerColor paints the
	 * lines at segment ends.
	 */
	private int frontColor = Color.RED;
	private int dividerColor = Color.BLACK;
	/** 显示背景资源*/
	private int backResoureID = 0;
	/** 滑块资源*/
	private int sliderResoureID = 0;
	/** 是否处于待删除状态*/
	private boolean isDeleting = false;
	/** 标记控制动画*/
	private boolean isAnimation = true;
	/** 预先标记是否回调结束*/
	private boolean preCallBack = false;
	/** 预先标记是否回调最少*/
	private boolean preMinCallBack = false;
	
	/**
	 * This is the only message code the handler acts on. Each one drives one blink step.
	 */
	private static final int UPDATE_VIEW = 1;
	/** 动画间隔时间*/
	private int delay = 500;

	public ProgressView(Context context) {
		super(context);
		initView(context);
	}
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}
	/** 设置最大值*/
	public void setMax(float max) {
		// draw() divides by max, and nothing here checks the value or redraws the view.
		this.max = max;
	}
	/** 设置进度*/
	public void setProgress(float progress) {
		// Values above max are stored as max. invalidate() has to be called on the UI thread.
		this.progress = progress > max ? max : progress;
		this.invalidate();
	}
	/** 获取最大值*/
	public float getMax() {
		return this.max;
	}
	/** 获取进度*/
	public float getProgress() {
		return this.progress;
	}
	public float getMinScale() {
		return minScale;
	}
	public void setMinScale(float minScale) {
		this.minScale = minScale;
	}
	/** 显示背景颜色*/
	public int getBackColor() {
		return backColor;
	}
	public void setBackColor(int backColor) {
		this.backColor = backColor;
	}
	public int getFrontColor() {
		return frontColor;
	}
	public int getBackResoureID() {
		return backResoureID;
	}
	public void setBackResoureID(int backResoureID) {
		this.backResoureID = backResoureID;
	}
	public int getSliderResoureID() {
		return sliderResoureID;
	}
	public void setSliderResoureID(int sliderResoureID) {
		this.sliderResoureID = sliderResoureID;
	}
	public void setFrontColor(int frontColor) {
		this.frontColor = frontColor;
	}
	public int getDividerColor() {
		return dividerColor;
	}
	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
	}
	/** 只显示分割线的背景色*/
	public int getBackGroundColor() {
		return backGroundColor;
	}
	public void setBackGroundColor(int backGroundColor) {
		this.backGroundColor = backGroundColor;
	}
	ICoallBack icallBack = null;
	public void setOnChangeListener(ICoallBack iBack) {
		this.icallBack = iBack;
	}
	public void setOnProgressFinishListener(ICoallBack iBack) {
		this.icallBack = iBack;
	}
	public interface ICoallBack {
		/** 设置超过最小时长回调*/
		public void setOnMinScaleListener(boolean b);
		/** 设置是否大于最大时长*/
		public void setOnProgressFinishListener(boolean b);
	}
	private void initView(Context context){
		list = new ArrayList<Map<String,Object>>();
		// The blink timer starts as soon as the view is built. handler and delay are already set
		// here, because field initializers run before the constructor body. The no-argument
		// Handler uses the Looper of the thread that built the view.
		handler.sendEmptyMessageDelayed(UPDATE_VIEW, delay);
	}
	/**
	 * 添加片段开始
	 */
	public void start(){
		if (isDeleting) {
			isDeleting = false;
		}
		// While a segment is recording, the blink stops and any pending step is removed, so the
		// slider holds still.
		isAnimation = false;
		if(handler.hasMessages(UPDATE_VIEW)){
			handler.removeMessages(UPDATE_VIEW);
		}
		map = new HashMap<String, Object>();
		map.put("start", progress);
		preCallBack = false;
	}
	/**
	 * 添加片段结束
	 */
    public void end() {
    	if(progress != (Float)map.get("start")){
    		map.put("end", progress);
    		list.add(map);
    	}
    	// The blink restarts after recording, unless a step is already queued, which avoids
    	// running two timers.
    	if(!handler.hasMessages(UPDATE_VIEW)){
    		handler.sendEmptyMessageDelayed(UPDATE_VIEW, delay);
    	}
		
    }
	
	public int getListSize() {
		return list.size();
	}
	/**
	 * 删除上一段视频
	 */
	public boolean delete() {
		// This works like the ring view's delete() but leaves the blink timer alone.
		if (list.size() > 0) {
			progress = (Float) list.get(list.size() - 1).get("start");
			list.remove(list.size() - 1);
			if (progress < minScale) {
				preMinCallBack = false;
				if (icallBack != null) {
					icallBack.setOnMinScaleListener(false);
				}
			}
			invalidate();
			return true;
		}
		return false;
	}
	public boolean deleteAll() {
		list.clear();
		progress = 0;
		preMinCallBack = false;
		if (icallBack != null) {
			icallBack.setOnMinScaleListener(false);
		}
		invalidate();
		return true;
	}
	//第一次调用标记上一段，再次调用时删除
	public boolean deleteLast() {
		if (list.size() > 0) {
			Map<String, Object> map = list.get(list.size() - 1);
			if (isDeleting) {
				progress = (Float) map.get("start");
				list.remove(list.size() - 1);
				isDeleting = false;
			 	if (progress < minScale) {
			 		preMinCallBack = false;
					if (icallBack != null) {
						icallBack.setOnMinScaleListener(false);
					}
				}
				invalidate();
				// A confirmed delete restarts the blink that the first call had stopped.
				handler.sendEmptyMessageDelayed(UPDATE_VIEW, delay);
				return true;
			}
			isDeleting = true;
			// The first call stops the blink, so the highlighted segment and the delete-style
			// slider stay steady.
			handler.removeMessages(UPDATE_VIEW);
			invalidate();
		}
		return false;
	}
	
	private void draw() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(2);
		//设置只显示分割线区域颜色
		mPaint.setColor(backGroundColor);
		if(progress<max){
			preCallBack = false;
		}
		if (!preMinCallBack && progress >=minScale && icallBack != null) {
			//添加回调方法，返回是否是最小时长
			icallBack.setOnMinScaleListener(true);
			preMinCallBack = true;
		}
		//添加回调方法，返回是否是最大时长
		if (progress >=max) {
			if (!preCallBack && icallBack != null) {
				icallBack.setOnProgressFinishListener(true);
				preCallBack = true;
			}
			isAnimation = false;
			handler.removeMessages(UPDATE_VIEW);
		}
		// The minScale gap shows only while neither the last segment end nor progress has gone
		// past minScale. The gap is 2 px wide at minScale/max*mWidth. For example, width 600,
		// minScale 30 and max 100 give rectangles from 0 to 180 and from 182 to 600.
		boolean isShowMinScale = true;
		if (list.size() > 0) {
			float end = (Float) list.get(list.size() - 1).get("end");
			if(end > minScale || progress > minScale){
				isShowMinScale = false;
			}
		}
		if (isShowMinScale) {
			RectF rectBlackBg = new RectF(0, 0, minScale / max * mWidth, mHeight);
			canvas.drawRoundRect(rectBlackBg, round, round, mPaint);

			RectF rectBlackBg1 = new RectF(minScale / max * mWidth + 2, 0,
					mWidth, mHeight);
			canvas.drawRoundRect(rectBlackBg1, round, round, mPaint);
		} else {
			RectF rectBlackBg = new RectF(0, 0, mWidth, mHeight);
			canvas.drawRoundRect(rectBlackBg, round, round, mPaint);
		}
		// 绘制背景
		float end = 0;
		// The fill first covers committed segments, up to the last stored end. It is either a
		// bitmap stretched into the rectangle, decoded on each frame, or a rounded rectangle in
		// backColor.
		if (list.size() > 0) {
			end = (Float) list.get(list.size() - 1).get("end");
			float end1 = end / max;
			if (backResoureID != 0) {
				RectF rectProgressBg = new RectF(0, 0, mWidth * end1, mHeight);
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						backResoureID);
				canvas.drawBitmap(bmp, null, rectProgressBg, null);
			} else {
				RectF rectProgressBg = new RectF(0, 0, mWidth * end1, mHeight);
				mPaint.setColor(backColor);
				canvas.drawRoundRect(rectProgressBg, round, round, mPaint);
			}
		}
		// The fill is then extended to the live progress. With an empty list, end stays 0, so any
		// non-negative progress is drawn.
		if (end <= progress) {
			float end1 = progress / max;
			if (backResoureID != 0) {
				RectF rectProgressBg = new RectF(0, 0, mWidth * end1, mHeight);
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						backResoureID);
				canvas.drawBitmap(bmp, null, rectProgressBg, null);
			} else {
				RectF rectProgressBg = new RectF(0, 0, mWidth * end1, mHeight);
				mPaint.setColor(backColor);
				canvas.drawRoundRect(rectProgressBg, round, round, mPaint);
			}
		}
		
		// 绘制分割线
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = list.get(i);
			float start = (Float) map.get("start");
			float end2 = (Float) map.get("end");
			float start1 = start / max;
			float end1 = end2 / max;
			
			// For a marked segment, the area from its start to its end is filled in frontColor
			// before its divider. For example, width 600, segment [10,25] and max 100 give a fill
			// from 60 to 150 and a 2-px line at 150.
			if (i == list.size() - 1 && isDeleting) {
				RectF rectProgressBg = new RectF(mWidth * start1, 0, mWidth* end1, mHeight);
				mPaint.setColor(frontColor);
				canvas.drawRoundRect(rectProgressBg, round, round, mPaint);
			}
			mPaint.setColor(dividerColor);
			mPaint.setStrokeWidth(2);
			canvas.drawLine(mWidth * end1, 0, mWidth * end1, mHeight, mPaint);
		}
		//绘制滑块
		if (end <= progress) {
			float end1 = progress / max;
			if (isDeleting) {
				mPaint.setColor(sliderColor);
				mPaint.setStrokeWidth(16);
				canvas.drawLine(mWidth * end1 + 6, 0, mWidth * end1 + 6,mHeight, mPaint);
			}else {
				if (isAnimation) {
					if (sliderResoureID != 0) {
						RectF sliderBg = new RectF(mWidth * end1 - 30, 0, mWidth * end1 + 10, mHeight);
						Bitmap sliderBmp = BitmapFactory.decodeResource(getResources(), sliderResoureID);
						canvas.drawBitmap(sliderBmp, null, sliderBg, null);
					} else {
						mPaint.setColor(sliderColor);
						mPaint.setStrokeWidth(16);
						canvas.drawLine(mWidth * end1 + 10, 0, mWidth * end1 + 10,mHeight, mPaint);
					}
				} else {
					if (sliderResoureID != 0) {
						RectF sliderBg = new RectF(mWidth * end1 - 30, 0, mWidth * end1, mHeight);
						Bitmap sliderBmp = BitmapFactory.decodeResource(getResources(), sliderResoureID);
						canvas.drawBitmap(sliderBmp, null, sliderBg, null);
					} else {
						mPaint.setColor(sliderColor);
						mPaint.setStrokeWidth(16);
						canvas.drawLine(mWidth * end1 + 10, 0, mWidth * end1 + 10,mHeight, mPaint);
					}
				}
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.canvas = canvas;
		draw();
	}

	/** 分离时是否处于闪烁状态*/
	private boolean wasBlinking = false;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (wasBlinking && !handler.hasMessages(UPDATE_VIEW)) {
			handler.sendEmptyMessageDelayed(UPDATE_VIEW, delay);
		}
		wasBlinking = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Remembers whether a blink step was pending, so reattaching restarts the timer only in
		// that case. Removing the message stops the handler from redrawing a detached view.
		wasBlinking = handler.hasMessages(UPDATE_VIEW);
		handler.removeMessages(UPDATE_VIEW);
		super.onDetachedFromWindow();
	}
	
	/**
	 * Each UPDATE_VIEW step flips isAnimation, redraws the view and queues the next step. The loop
	 * keeps going until someone calls removeMessages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_VIEW:
				// 切换滑块闪烁状态并继续定时刷新
				isAnimation = !isAnimation;
				invalidate();
				handler.sendEmptyMessageDelayed(UPDATE_VIEW, delay);
				break;

			default:
				break;
			}
		}
	};
	
	private int dipToPx(int dip) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Rounds half away from zero. For example, 15 dip at density 1.5 is 22.5 + 0.5, which
		// becomes 23 px.
		return (int) (dip * density + 0.5f * (dip >= 0 ? 1 : -1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// draw() sizes everything from mWidth and mHeight, not from getWidth(). The width comes
		// from the spec unless the spec is UNSPECIFIED, where it is 0. The height is the exact
		// spec size, or 15 dp in every other mode.
		if (widthMode == MeasureSpec.EXACTLY
				|| widthMode == MeasureSpec.AT_MOST) {
			mWidth = widthSize;
		} else {
			mWidth = 0;
		}

		if (heightMode == MeasureSpec.AT_MOST
				|| heightMode == MeasureSpec.UNSPECIFIED) {
			mHeight = dipToPx(15);
		} else {
			mHeight = heightSize;
		}
		setMeasuredDimension(mWidth, mHeight);
	}
   
}

/*
 * Draws a ring-shaped progress indicator for a recording split into segments. start() opens a
 * segment at the current progress, setProgress() moves progress forward, and end() stores the
 * segment's start and end in list. On each onDraw the canvas is saved and draw() paints several
 * arcs. A gradient arc covers progress/max of the circle, turning counterclockwise from the top.
 * Background arcs fill the rest, with a small mark at minScale, and a divider tick sits at every
 * segment end. deleteLast works in two steps: the first call highlights the last segment and the
 * second call removes it. The listener hears once when progress crosses minScale and once when it
 * reaches max.
 */
package com.letv.kaka.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.letv.kaka.R;
import com.letv.kaka.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgressRoundView extends View {
	
	private final String TAG = "Progress";
	/** 外圈颜色 */
	private int roundColor = ThemeUtils.getColor(new int[]{
			Color.parseColor("#333333"),Color.parseColor("#2b2c2f")});
	/** 外圈第二颜色*/
	private int roundColor2 = ThemeUtils.getColor(new int[]{
			Color.parseColor("#5b5b5b"),Color.parseColor("#2b2c2f")});
	/** 删除分镜环颜色*/
	private int deleteColor = ThemeUtils.getColor(new int[]{
			Color.parseColor("#f2514b"),Color.parseColor("#787f91")});
	/** 进度环颜色 */
	private int roundProgressColor = Color.parseColor("#0EAFA0");
	/** 分界线颜色 */
	private int divideColor = ThemeUtils.getColor(new int[]{
			Color.parseColor("#ffffff"),Color.parseColor("#333333")});
    /** 屏幕画布*/
	private Canvas canvas;
	/** 进度环*/
	private Paint paint2;
	/** 圆环画笔 */
	private Paint paint;
	/** 圆环画笔 */
	private Paint paint1;
	/** 圆环宽度 */
	private float roundWidth = 106;
	/** 存储单独分镜的坐标 */
	private List<Map<String, Object>> list;
	/**当前录制的片段开始结束时间数据*/
	private Map<String, Object> map;
	/** 当前已经录制的总时长 */
	private float progress;
	/** 最大的时长 */
	private float max = 100;
	/** 最小时长 */
	private float minScale = 30;
	/** 当前是否真正删除 */
	private boolean isDeleting = false;
	/** 预先标记是否回调结束*/
	private boolean preCallBack = false;
	/** 预先标记是否回调最少*/
	private boolean preMinCallBack = false;
	
	/** 设置动态进度环*/
	private SweepGradient sweepGradient  = null;
	private int[] colorsDefault = new int[]{
			Color.parseColor("#01fbbc"),Color.parseColor("#05f2bb"),
			Color.parseColor("#10d4b9"),Color.parseColor("#1bb6b8"),
			Color.parseColor("#2798b6"),Color.parseColor("#2b8cb5")}; //渐变色环  
	private int[] colorsBlack = new int[]{
			Color.parseColor("#fc716a"),Color.parseColor("#f76c65"),
			Color.parseColor("#e85e57"),Color.parseColor("#d74d46"),
			Color.parseColor("#c83f37"),Color.parseColor("#c33a32")}; //渐变色环  
	
	/**
	 * The theme is checked once, when the field is set up: theme id 0 picks colorsDefault and any
	 * other id picks colorsBlack. A later theme change has no effect on a view that already
	 * exists.
	 */
	private int[] colors =ThemeUtils.getThemeId()==0?colorsDefault:colorsBlack; //渐变色环  
	/** 三秒颜色*/
	private int threeSecondColor = ThemeUtils.getColor(new int[]{
			Color.parseColor("#5b5b5b"),Color.parseColor("#3a3d42")});

	/**
	 * Both shorter constructors pass through to the three-argument one, so initView runs exactly
	 * once whichever constructor inflation uses.
	 */
	public ProgressRoundView(Context context) {
		this(context, null);
	}

	public ProgressRoundView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressRoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	private void initView(Context context){
		// The dimension resource replaces the field default of 106 before any drawing happens.
		// This value is the stroke width of every arc.
		roundWidth = context.getResources().getDimension(R.dimen.progress_round_radius);
		list = new ArrayList<Map<String,Object>>();
	}
	/**
	 * 添加片段开始
	 */
	public void start(){
		if (isDeleting) {
			isDeleting = false;
		}
		// A new map is made for each segment, and end() appends this same object. So start() must
		// run before end() or diff(), because both read this map.
		map = new HashMap<String, Object>();
		map.put("start", progress);
		// Clearing preCallBack lets the finish callback fire again if the new segment reaches max.
		preCallBack = false;
	}
	/**
	 * 添加片段结束
	 */
    public void end() {
    	// A segment that gained no progress since start() is dropped, so no zero-length entry or
    	// duplicate divider is stored. The stored Float is unboxed before the comparison.
    	if(progress != (Float)map.get("start")){
    		map.put("end", progress);
    		list.add(map);
    	}
    }
    /**
     * 时间差
     * @return
     */
    public float diff(){
    	// Returns the time recorded in the open segment. For example, a start of 12 and a progress
    	// of 17.5 give 5.5.
    	return progress -(Float)map.get("start");
    }
	//每次refresh就刷新当前界面
	public void refresh(){
		// Any pending delete mark is cleared, so the last segment is drawn normally again.
		// postInvalidate may be called from a non-UI thread.
		if (isDeleting) {
			isDeleting = false;
		}
		this.postInvalidate();
	}
	public int getListSize() {
		return list.size();
	}
	/**
	 * 删除上一段视频
	 */
	public boolean delete() {
		// Removes the last segment at once, with no marking step, and rewinds progress to that
		// segment's start. For example, segments [0,10] and [10,25] become [0,10], with progress
		// set to 10.
		if (list.size() > 0) {
			progress = (Float) list.get(list.size() - 1).get("start");
			list.remove(list.size() - 1);
			// Falling back below minScale resets the once-only flag and tells the listener false,
			// so true can be sent again when minScale is crossed again.
			if (progress < minScale) {
				preMinCallBack = false;
				if (icallBack != null) {
					icallBack.setOnMinScaleListener(false);
				}
			}
			this.postInvalidate();
			return true;
		}
		return false;
	}
	/**
	 * 删除全部视频
	 */
	public boolean deleteAll() {
		list.clear();
		progress = 0;
		preMinCallBack = false;
		if (icallBack != null) {
			icallBack.setOnMinScaleListener(false);
		}
		this.postInvalidate();
		return true;
	}
	/**
	 * 第一次调用标记上一段视频，再次调用时删除
	 */
	public boolean deleteLast() {
		if (list.size() > 0) {
			Map<String, Object> map = list.get(list.size() - 1);
			// Second call in a row: the marked segment is removed and progress returns to its
			// start.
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
				this.postInvalidate();
				return true;
			}
			// First call: the segment is only marked, and false is returned. draw() then paints
			// the segment in deleteColor until a second call, start() or refresh() runs.
			isDeleting = true;
			this.postInvalidate();
		}
		return false;
	}
	/**
	 * There is one listener slot, and both setters write to it, so the setter called last wins.
	 */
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
	
	private void draw() {
		// Once progress is back under max, for example after a delete, the finish callback is
		// armed again.
		if(progress<max){
			preCallBack = false;
		}
		if (!preMinCallBack && progress >=minScale && icallBack != null) {
			//添加回调方法，返回是否是最小时长
			icallBack.setOnMinScaleListener(true);
			preMinCallBack = true;
		}
		//添加回调方法，返回是否是最大时长
		if (progress >=max && !preCallBack && icallBack != null) {
			icallBack.setOnProgressFinishListener(true);
			preCallBack = true;
		}
		// The paints and the gradient are rebuilt on every frame, so colour setters take effect at
		// the next redraw.
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth); //圆环的宽度  
		paint.setAntiAlias(true); //消除锯齿
		paint.setColor(roundColor);
		
		paint1 = new Paint();
		paint1.setStyle(Paint.Style.STROKE);
		paint1.setStrokeWidth(roundWidth); //圆环的宽度  
		paint1.setAntiAlias(true); //消除锯齿
		paint1.setColor(roundColor2);
		
		paint2 = new Paint(); //画进度圆圈，即是有颜色的那部分
		paint2.setStrokeWidth(roundWidth);
		paint2.setColor(roundProgressColor); 
		paint2.setStyle(Paint.Style.STROKE);
		paint2.setAntiAlias(true); //消除锯齿 
		// 圆心坐标
		int cen = getWidth() / 2;

		//初始化渐变渲染
		sweepGradient = new SweepGradient(cen, cen, colors, null);
		// A SweepGradient begins at the 3 o'clock angle. Rotating it by -90 degrees about the
		// centre moves the start of the gradient to the top, where the progress arc begins.
		final Matrix matrix = new Matrix();  
	
		//  设置渲染时旋转
	
		matrix.setRotate(-90,cen,cen);
		//   设置渲染到画笔  
		sweepGradient.setLocalMatrix(matrix);
		//   设置画笔为渲染画笔  
		paint2.setShader(sweepGradient);
		// The radius is pulled in by half the stroke width so the stroke stays inside the view.
		// For example, a width of 400 and a roundWidth of 40 give cen 200 and radius 180, so the
		// stroke spans 160 to 200 from the centre. Only the width is used, so the oval is a
		// square.
		int radius = (int) (cen - roundWidth / 2f);
		RectF oval = new RectF(cen - radius, cen - radius, cen + radius, cen + radius);
		//画进度环
		canvas.drawArc(oval, -90, -1 *360 * progress / max, false, paint2); // //根据进度画圆弧
		// 画分镜
		float maxx = (1 - minScale/max) * 360;
		// maxx is the angle left over after the minScale mark, and progress1 is the angle not yet
		// filled. For example, with max 100, minScale 30 and progress 10, maxx is 252 and
		// progress1 is 324. The first branch then draws roundColor over 253 degrees clockwise from
		// the top. It draws roundColor2 over 73.5 degrees from the minScale mark to the progress
		// edge, and then a 1.5-degree threeSecondColor mark at -198. The extra +1 and +0.5 degrees
		// overlap the seams.
		float progress1 = (1 - progress/max) * 360;
		if (progress1 > 0) {
			//如果大于最小时长，剩下的部分显示3s颜色
			if(progress1 > maxx ){
				paint.setColor(roundColor);
				canvas.drawArc(oval, -91, maxx+1, false, paint);
				paint.setColor(roundColor2);
				canvas.drawArc(oval, -1 * (360 - maxx + 90) - 1, progress1 - maxx+1+0.5f, false, paint); // 根据进度画圆弧
				paint.setColor(threeSecondColor);
				canvas.drawArc(oval, -1 * (360*minScale/max + 90), 1.5f, false, paint); // 根据进度画圆弧
			}else{
				paint.setColor(roundColor);
				canvas.drawArc(oval, -91, progress1+1+0.5f, false, paint);
			}
		}
		// 绘制分割线
		for (int i = 0; i < list.size(); i++) {
			Map<String, Object> map = list.get(i);
			float start = (Float) map.get("start");
			float end = (Float) map.get("end");
			float start1 = start / max;
			float end1 = end / max;
			if (i == list.size() - 1 && isDeleting) {
				paint.setColor(deleteColor);
				canvas.drawArc(oval, -1 * (360 * end1 + 90),
						360 * (end1 - start1), false, paint); // 根据进度画圆弧
			}
			paint.setColor(divideColor);
			canvas.drawArc(oval, -1 * (360 * end1 + 90), 0.5f,
					false, paint); // 根据进度画圆弧
		}

	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw() uses this saved canvas, so it must only be called from inside onDraw.
		this.canvas = canvas;
		draw();
	}
	/**
	 * Only the max, minScale and progress accessors are synchronized. The other fields are read
	 * and written without a lock.
	 */
	public synchronized float getMax() {
		return max;
	}
	/** 设置最大值**/
	public synchronized void setMax(float max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}
	/** 获取当前最小值*/
	public synchronized float getMinScale() {
		return minScale;
	}
	/** 设置最小值**/
	public synchronized void setMinScale(float minScale) {
		if (minScale < 0) {
			throw new IllegalArgumentException("minScale not less than 0");
		}
		this.minScale = minScale;
	}
	public synchronized float getProgress() {
		return progress;
	}
	/** 自定义进度条的刷新画画*/
	public synchronized void setProgress(float progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// A value above max is clamped to max, so max 100 and an input of 120 store 100. NaN
		// passes none of the comparisons, so it is ignored without an error.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			this.postInvalidate();
		}
	}
	/**
	 * These Cricle accessors read and write the same fields as getRoundColor and
	 * getRoundProgressColor. Setters here do not call invalidate.
	 */
	public int getCricleColor() {
		return roundColor;
	}
	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}
	public int getCricleProgressColor() {
		return roundProgressColor;
	}
	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}
	public float getRoundWidth() {
		return roundWidth;
	}
	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
	public int getRoundColor() {
		return roundColor;
	}
	public void setRoundColor(int roundColor) {
		this.roundColor = roundColor;
	}
	public int getRoundColor2() {
		return roundColor2;
	}
	public void setRoundColor2(int roundColor2) {
		this.roundColor2 = roundColor2;
	}
	public int getDeleteColor() {
		return deleteColor;
	}
	public void setDeleteColor(int deleteColor) {
		this.deleteColor = deleteColor;
	}
	public int getRoundProgressColor() {
		return roundProgressColor;
	}
	public void setRoundProgressColor(int roundProgressColor) {
		this.roundProgressColor = roundProgressColor;
	}
	
}

/*
 * A SurfaceView whose holder callbacks never touch the camera directly: each callback only
 * enqueues a command code (open, update layout, close). A single worker thread takes those codes
 * in order, starting or stopping the CameraEngine preview and resizing the view to fit the screen.
 * The worker keeps looping while isRunning is set or commands remain, clears its own thread
 * reference when it stops, and surfaceCreated starts a new worker if none is alive. Layout changes
 * computed on the worker are posted to the owning Activity's UI thread. An optional CameraListener
 * hears when the camera is opened or closed.
 */
package com.letv.component.camera;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.letv.component.camera.util.CameraDebugLog;
import com.letv.component.camera.util.Tools;

import java.util.concurrent.ArrayBlockingQueue;

@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    private SurfaceHolder surfaceHolder;

    private Context mContext;

    private CameraEngine mCameraEngine;
    
    /**
     * Fit-inside factor from the last adjustSurfaceLayoutSize computation; 0 until one has run
     * with a preview size.
     */
    private float scale = 0.0f;

    /**
     * Command codes put on the queue by the surface callbacks and handled in order by
     * SurfaceThread.
     */
    private static final int OPEN_CAMERA = 0;
    private static final int UPDATE_CAMERA_RECT = 1;
    private static final int CLOSE_CAMERA = 2;
    /**
     * Bounded to 1000 entries; add throws IllegalStateException if it is ever full.
     */
    private ArrayBlockingQueue<Integer> arrayBlockingQueue = new ArrayBlockingQueue<Integer>(1000);

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public CameraSurfaceView(Context context, CameraEngine cameraEngine) {
        super(context);
        CameraDebugLog.log("camdev", "new CameraSurfaceView");

        this.mContext = context;
        this.mCameraEngine = cameraEngine;
        setFocusable(true);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        CameraDebugLog.log(TAG, "CameraPreview(Context context, AttributeSet attrs)");
        
        // The worker starts at construction, so it is already blocked on the queue when
        // surfaceCreated enqueues the first open.
        thread = new SurfaceThread();
        thread.start();
    }
    
    /**
     * Set true by open and update commands and false after close; together with the queue size it
     * decides whether the worker loop continues.
     */
    boolean isRunning = true;
    private Thread thread;

    /**
     * Synchronized with surfaceCreated, so the worker's decision to stop and surfaceCreated's
     * liveness check cannot interleave. On stopping, thread is set to null before returning false.
     */
    private synchronized boolean keepRunning() {
        if (isRunning || arrayBlockingQueue.size() > 0) {
            return true;
        }
        thread = null;
        return false;
    }

    private class SurfaceThread extends Thread{
        public void run() {
            while (keepRunning()) {
                try {
                    // take blocks until a command arrives. After a close, the loop re-checks
                    // keepRunning and exits only if no further commands are queued.
                    Integer x = arrayBlockingQueue.take();
                    System.out.println("test x:" + x);
                    if (x == OPEN_CAMERA) {
                        isRunning = true;
                        mCameraEngine.startPreview();
                        if (mCameraListener != null) {
                            mCameraListener.onOpen();
                        }
                    } else if (x == UPDATE_CAMERA_RECT) {
                        isRunning = true;
                        CameraDebugLog.log("camdev", "|-----------surfaceChanged()");
                        mCameraEngine.getPreviewSize();

                        // The preview size is passed with flipRatio true, so it is treated as
                        // portrait against the screen size.
                        int screenWidth = Tools.getScreenWidth(mContext);
                        int screenHeight = Tools.getScreenHeight(mContext);

                        adjustSurfaceLayoutSize(CameraSurfaceView.this, mCameraEngine.getPreviewSize(),
                                screenWidth, screenHeight, true);
                    } else if (x == CLOSE_CAMERA) {
                        // The preview is stopped before the camera is closed; isRunning is cleared
                        // only after both, and onClose follows.
                        mCameraEngine.stopPreview();
                        mCameraEngine.closeCamera();
                        isRunning = false;
                        if (mCameraListener != null) {
                            mCameraListener.onClose();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
    };
    

    /**
     * get preview surfaceview parent window,when first show preview
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The open is queued before the worker is checked, so a freshly started thread finds it
        // waiting; the lock keeps this check from racing keepRunning.
        synchronized (this) {
            arrayBlockingQueue.add(OPEN_CAMERA);
            if (thread == null || !thread.isAlive()) {
                thread = new SurfaceThread();
                isRunning = true;
                thread.start();
            }
        }
    }

    /**
     * refresh preview surfaceview parent window
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The width and height from the holder are not used; the worker recomputes the size from
        // the screen and preview.
        arrayBlockingQueue.add(UPDATE_CAMERA_RECT);
    }

    /**
     * close camera
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        System.out.println("surfaceDestroy");
        CameraDebugLog.log("camdev", "|-----------surfaceDestroyed()");
        arrayBlockingQueue.add(CLOSE_CAMERA);
    }

    /**
     * 自适应preview大小
     * 
     * @param cameraPreview
     * @param previewSize
     * @param availableWidth
     * @param availableHeight
     */
    public void adjustSurfaceLayoutSize(CameraSurfaceView cameraPreview, int[] previewSize,
            int availableWidth, int availableHeight, boolean flipRatio) {
        // A null previewSize leaves both the layout and scale unchanged.
        if (previewSize != null) {
            // Use swapped width and height as we are assuming portrait
            // orientation
            float tmpLayoutHeight, tmpLayoutWidth;
            if (flipRatio) {
                tmpLayoutHeight = previewSize[0];
                tmpLayoutWidth = previewSize[1];
            } else {
                tmpLayoutHeight = previewSize[1];
                tmpLayoutWidth = previewSize[0];
            }
            CameraDebugLog.log(TAG,
                    "adjustSurfaceLayoutSize():" + "tmpLayoutWidth=" + tmpLayoutWidth
                            + ", tmpLayoutHeight=" + tmpLayoutHeight);

            // The smaller ratio is used so the whole preview fits. Example: a 1280x720 preview
            // flipped to 720 wide by 1280 high on a 1080x2160 screen gives scaleH 1.6875 and
            // scaleW 1.5, so scale is 1.5 and the view becomes 1080x1920. Equal ratios take
            // scaleW.
            float scaleH = (float) availableHeight / (float) tmpLayoutHeight;
            float scaleW = (float) availableWidth / (float) tmpLayoutWidth;

            if (scaleH < scaleW) {
                scale = scaleH;
            } else {
                scale = scaleW;
            }

            final int layoutHeight = (int) (scale * tmpLayoutHeight);
            final int layoutWidth = (int) (scale * tmpLayoutWidth);

            ((Activity) mContext).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Posted to the UI thread because the worker thread calls this method.
                    // mContext must be an Activity and the parent must use
                    // RelativeLayout.LayoutParams for the casts to hold.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

                    // Params are set only when the size actually differs from the current one.
                    if (layoutWidth != getWidth() || layoutHeight != getHeight()) {

                        layoutParams.height = layoutHeight;
                        layoutParams.width = layoutWidth;

                        CameraDebugLog.log(TAG,
                                "adjustSurfaceLayoutSize():" + "layoutParams.topMargin="
                                        + layoutParams.topMargin + ", layoutParams.leftMargin="
                                        + layoutParams.leftMargin);
                        CameraDebugLog.log(TAG,
                                "adjustSurfaceLayoutSize():" + "layoutParams.width=" + layoutParams.width
                                        + ", layoutParams.height=" + layoutParams.height);
                        CameraSurfaceView.this.setLayoutParams(layoutParams);
                    }
                }

            });
        }
    }
    
    public float getScaleRatio(){
        return scale;
    }

    /**
     * Same fit as the UPDATE command, but computed on the caller's thread; the view change is
     * still posted to the UI thread.
     */
    public void adjustSurfaceLayoutSize() {
        int screenWidth = Tools.getScreenWidth(mContext);
        int screenHeight = Tools.getScreenHeight(mContext);

        int[] previewSize = mCameraEngine.getPreviewSize();
        CameraSurfaceView cameraPreview = this;
        adjustSurfaceLayoutSize(cameraPreview, previewSize, screenWidth, screenHeight, true);
    }
    
    /**
     * Called on the worker thread, not the UI thread: onOpen after startPreview, and onClose after
     * the camera is closed.
     */
    private CameraListener mCameraListener;
    public interface CameraListener{
        void onOpen();
        void onClose();
    }
    public void setOnCameraListener(CameraListener cameraListener){
        mCameraListener = cameraListener;
    }
    
}

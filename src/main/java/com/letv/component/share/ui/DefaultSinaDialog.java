/*
 * Edit dialog for sharing a video to Sina: it shows a thumbnail of the video, a text box and a
 * toggleable location line, and on send hands the text plus coordinates to an ISinaShareListener.
 * onCreate inflates the views, starts a background thumbnail load whose result is posted back
 * through the shared Handler, and starts an AMap location request. Location updates stop at the
 * first non-null fix or, if none has been stored, 12 seconds later through the same Handler. The
 * stored fix together with the location line's visibility decides which coordinates onSend
 * receives.
 */
package com.letv.component.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.letv.component.share.ISinaShareListener;
import com.letv.component.share.ShareUtil;
import com.letv.component.userlogin.R;

public class DefaultSinaDialog extends Dialog implements OnClickListener, AMapLocationListener {
    private ISinaShareListener shareListener;
    private Button mShareSinaCancel;
    private Button mShareSinaSend;
    private ImageView mShareVideoIcon;
    private EditText mShareET;
    private String videoPath;
    private Context context;
    private TextView mLoc;
    private ImageView mLocMark;
    /**
     * Created with the dialog, so it is bound to the constructing thread's looper. Both the
     * thumbnail result and the location timeout are posted to it.
     */
    private Handler handler = new Handler();
    private LocationManagerProxy aMapLocManager;
    /**
     * Stays null until the first fix arrives; the timeout uses it as its flag, and onClick reads
     * its coordinates.
     */
    private AMapLocation aMapLocation;
    private Double geoLat;
    private Double geoLng;

    /**
     * 
     * @param context
     * @param theme
     * @param videoPath
     *            视频文件的绝对路径
     * @param shareListener
     */
    public DefaultSinaDialog(Context context, int theme, String videoPath, ISinaShareListener shareListener) {
        super(context, theme);
        this.context = context;
        this.videoPath = videoPath;
        this.shareListener = shareListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sina_share_dialog);
        findViews();
        setViews();
        setClickListener();
        // Requested only after the views exist, because the location callback writes into mLoc.
        aMapLocManager = LocationManagerProxy.getInstance(context);
        aMapLocManager.requestLocationUpdates(
                "lbs", 2000L, 10.0F, this);
        // 12000 ms timeout. If no fix has been stored by then, updates are stopped; when a fix
        // arrived first it has already stopped them, and stopLocation then does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (aMapLocation == null) {
                    stopLocation();// 超时未定位成功，销毁掉定位
                }
            }
        }, 12000L);
    }

    private void findViews() {
        mShareSinaCancel = (Button) findViewById(R.id.sina_share_cancal);
        mShareSinaSend = (Button) findViewById(R.id.sina_share_send);
        mShareVideoIcon = (ImageView) findViewById(R.id.share_video_icon);
        mShareET = (EditText) findViewById(R.id.share_content_et);
        mLoc = (TextView) findViewById(R.id.user_location_tv);
        mLocMark = (ImageView) findViewById(R.id.user_location_mark);
    }

    /**
     * 生成视频的缩略图
     */
    private void setViews() {
        // createVideoThumbnail runs on a new thread so it does not block the UI; only
        // setImageBitmap is posted back. A null bitmap leaves the icon as the layout defines it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ShareUtil.createVideoThumbnail(videoPath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            mShareVideoIcon.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    private void setClickListener() {
        mShareSinaCancel.setOnClickListener(this);
        mShareSinaSend.setOnClickListener(this);
        mLocMark.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sina_share_send) {
            // Coordinates stay 0,0 unless a fix exists and the location line is on screen, so
            // hiding the line with the mark sends no position. The doubles are narrowed to float,
            // which keeps about seven significant digits.
            String str = mShareET.getText().toString();
            float lan = 0;
            float lon = 0;
            if (aMapLocation != null && mLoc.isShown()) {
                lan = (float) aMapLocation.getLatitude();
                lon = (float) aMapLocation.getLongitude();
            }
            shareListener.onSend(str, lan, lon);
        } else if (id == R.id.sina_share_cancal) {
            // cancel() also fires any cancel listener set on the dialog, which dismiss() would
            // not.
            this.cancel();
        } else if (id == R.id.user_location_mark) {
            // The mark toggles the line between VISIBLE and GONE. isShown is also false when a
            // parent is hidden; in that case the line is set to VISIBLE.
            if (mLoc.isShown()) {
                mLoc.setVisibility(View.GONE);
            } else {
                mLoc.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Updates are stopped before the fix is stored, so only the first fix is kept. The shown
        // text is the "desc" extra; without extras a fixed message is shown instead.
        if (location != null) {
            stopLocation();// 销毁掉定位
            aMapLocation = location;// 判断超时机制
            geoLat = location.getLatitude();
            geoLng = location.getLongitude();
            Bundle locBundle = aMapLocation.getExtras();
            if (locBundle != null) {
                String desc = locBundle.getString("desc");
                mLoc.setText(desc);
            }else {
                mLoc.setText("无法获取位置信息");
            }
        }
    }

    /**
     * 销毁定位
     */
    private void stopLocation() {
        // May run twice, once from the first fix and once from the timeout. The null check plus
        // clearing the field make the second call do nothing.
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        aMapLocManager = null;
    }
}

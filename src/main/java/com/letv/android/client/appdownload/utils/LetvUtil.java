/*
 * Static helpers the download code uses to check network, proxy and storage. Proxy lookups start
 * from getProxyInfo, which reports the system default proxy only on a mobile connection;
 * detectUrlProxy and getPostProxy wrap that host and port for java.net and Apache HTTP clients.
 * Storage checks chain isSdcardAvailable, then getDownloadDir (which reads the folder from the
 * DownLoadFunction instance and creates it), then getSdcardAvailableSpace. isDownloadConditionOk
 * combines these checks with getAvailableNetWorkInfo and shows a toast for the first one that
 * fails. One lazily created single-thread executor is shared by all callers of getExecutor.
 */
package com.letv.android.client.appdownload.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.letv.android.client.appdownload.R;
import com.letv.android.client.appdownload.core.service.DownLoadFunction;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy.Type;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.HttpHost;

@SuppressLint({"NewApi", "DefaultLocale"})
public class LetvUtil {

    String mmsid;
    String isHd;
    String pcode;
    String version;
    Context mContext;
    // Created on the first getExecutor call and guarded by the LetvUtil class lock.
    private static Executor executor;

    public LetvUtil(String mmsid, String isHd, String pcode, String version,
                    Context mContext) {
        super();
        this.mmsid = mmsid;
        this.isHd = isHd;
        this.pcode = pcode;
        this.version = version;
        this.mContext = mContext;
    }

    public LetvUtil(Context context) {
        mContext = context;
    }

    /**
     * 获取当前代理
     *
     * @param context
     * @return
     */
    public static String[] getProxyInfo(Context context) {
        // Stays null, and is returned as null, unless the active network is an available mobile
        // connection and the system reports a default proxy host and port. Wi-Fi, no network, or
        // no proxy all give null. On success it holds {host, port as a decimal string}.
        String[] mProxy = null;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isAvailable()
                && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String proxyHost = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();
            // A port of -1 means no default proxy is set.
            if (proxyHost != null && port != -1) {
                mProxy = new String[2];
                mProxy[0] = proxyHost;
                mProxy[1] = String.valueOf(port);
            }
        }
        return mProxy;
    }

    public static java.net.Proxy detectUrlProxy(Context mContext) {

        java.net.Proxy urlProxy = null;
        String[] proxyInfo = LetvUtil.getProxyInfo(mContext);
        if (proxyInfo != null) {
            // The port string came from String.valueOf(int), so Integer.valueOf parses it back
            // without error.
            SocketAddress sa = new InetSocketAddress(String.valueOf(proxyInfo[0]),
                    Integer.valueOf(proxyInfo[1]));
            urlProxy = new java.net.Proxy(Type.HTTP, sa);
        }
        return urlProxy;

    }

    public static HttpHost getPostProxy(Context context) {
        HttpHost hostProxy = null;
        String[] proxy = LetvUtil.getProxyInfo(context);
        if (proxy != null) {
            // Same host and port as detectUrlProxy, packaged as an Apache HttpHost for clients
            // that take a proxy host.
            hostProxy = new HttpHost(String.valueOf(proxy[0]),
                    Integer.valueOf(proxy[1]));
        }
        return hostProxy;
    }

    public static URLConnection initConnection(URL url, Context mContext)
            throws IOException {
        HttpURLConnection conn = null;
        // The cast means a URL whose connection is not HTTP, such as a file: URL, throws
        // ClassCastException.
        conn = (HttpURLConnection) url.openConnection();
        return conn;
    }

    /**
     * 判断SD卡是否存在。
     *
     * @return true表示SD卡存在，false表示SD卡不存在。
     */
    public static boolean isSdcardAvailable() {
        boolean exist = Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
        return exist;
    }

    /**
     * 删除单个文件
     *
     * @param file 要删除的文件对象
     */
    public static void deleteFile(final File file) {
        // 如果文件存在，则在后台线程中删除
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread for each call, so deleteFile returns before the file is
                // gone and the delete result is discarded. A null or missing file is skipped.
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }).start();

    }

    /**
     * 获取sdcard可用空间大小。
     *
     * @param context 根据context获取当前的下载目录，从而获取该目录的可用空间
     * @return byte值，若没有安装存储设备返回-1。
     */
    public static long getSdcardAvailableSpace(Context context) {
        // -1 signals that no storage is mounted.
        if (!isSdcardAvailable()) {
            return -1;
        }

        // getDownloadDir creates the folder first, so StatFs is given a path that exists.
        String sdcardPath = LetvUtil.getDownloadDir(context).getAbsolutePath();
        StatFs statFs = new StatFs(sdcardPath);
        long availBlocks = statFs.getAvailableBlocks();
        long blockSize = statFs.getBlockSize();
        // Free bytes are available blocks times block size. For example, 1000 blocks of 4096 bytes
        // gives 4,096,000. Both values are held as long, so the product is computed in long.
        return availBlocks * blockSize;
    }


    /**
     * 获取当前设置的下载目录，若下载目录不存在，则创建。
     *
     * @param context
     * @return 可用的目录
     */
    public static File getDownloadDir(Context context) {

        // fileDir must be non-null, since new File(null) throws NullPointerException.
        String location = DownLoadFunction.getInstance(context).fileDir;

        File downloadDir = new File(location);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return downloadDir;
    }

    /**
     * 判断是否满足下载条件。
     *
     * @param context
     * @return true表示满足
     */
    @SuppressLint("NewApi")
    public static boolean isDownloadConditionOk(Context context) {
        // Checks run in this order: network, then storage mounted, then free space. Only the first
        // failure shows a toast. Toast.makeText needs a thread with a Looper, normally the main
        // thread.
        boolean result = false;
        NetworkInfo info = getAvailableNetWorkInfo(context);
        if (info == null) {
            Toast.makeText(context, "无网络", Toast.LENGTH_SHORT).show();
        } else if (!isSdcardAvailable()) {
            Toast.makeText(context, "sd卡不存在", Toast.LENGTH_SHORT).show();
        } else {
            // The required free space is fixed at 50 MB: 50 * 1024 * 1024 = 52,428,800 bytes,
            // which fits in int.
            long consumedCapacity = 50 * 1024 * 1024;
            if (consumedCapacity < 0) {
                consumedCapacity = 0;
            }
            // A -1 result cannot reach here, because the mounted check above has already passed.
            if (getSdcardAvailableSpace(context) >= consumedCapacity) {
                result = true;
            } else {
                Toast.makeText(context, R.string.toast_sdcard_low,
                        Toast.LENGTH_LONG).show();
            }
        }
        return result;
    }

    public static NetworkInfo getAvailableNetWorkInfo(Context context) {

        NetworkInfo result = null;

        try {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Any exception, for example from a missing service, is printed below and leaves
            // result null.
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Uses isAvailable, which is looser than the isConnected test in isConnect; the two
            // can disagree while a connection is still being set up.
            if (info != null && info.isAvailable()) {
                result = info;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 判断当前是否有网络连接
     *
     * @return true表示有连接；false表示没有网络连接
     */
    public static boolean isConnect(Context mContext) {

        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;
        } else {
            return false;
        }
    }


    public static Executor getExecutor() {
        // The class-level lock makes lazy creation happen once. All callers then share one worker
        // thread, so submitted tasks run one at a time in submission order.
        synchronized (LetvUtil.class) {
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            return executor;
        }
    }

}

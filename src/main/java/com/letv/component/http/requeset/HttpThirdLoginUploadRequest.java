/*
 * Reports a login made with a third-party app to the account server and parses the answer.
 * getRequestParams picks the fields by the app type in params[0]: appsina, appqq or appweixin.
 * Each of these posts the command thirdAppLogin with a time-based sid, the third-party uid, the
 * device IP, the app type as act and the access token, and each saves the uid through
 * SettingManager. parseData passes the stored sid to ThirdLoginReponseParser, so it must follow
 * getRequestParams on the same instance. The static getLocalIpAddress supplies the IP from Wi-Fi
 * or mobile data.
 */
package com.letv.component.http.requeset;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.letv.component.core.async.LetvHttpAsyncRequest;
import com.letv.component.core.async.TaskCallBack;
import com.letv.component.core.http.bean.LetvBaseBean;
import com.letv.component.core.http.impl.LetvHttpBaseParameter;
import com.letv.component.core.http.impl.LetvNewHttpParameter;
import com.letv.component.http.parser.ThirdLoginReponseParser;
import com.letv.component.sharedpreference.SettingManager;
import com.sina.weibo.sdk.openapi.models.User;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class HttpThirdLoginUploadRequest extends LetvHttpAsyncRequest{

    public HttpThirdLoginUploadRequest(Context context, TaskCallBack callback) {
		super(context, callback);
		this.context=context;
	}

	String sid;
	/**
	 * Hides the inherited context; the constructor sets both to the same object.
	 */
	Context context;
    @Override
    public LetvHttpBaseParameter getRequestParams(Object... params) {
        Bundle bundle = new Bundle();
        sid = String.valueOf(System.currentTimeMillis());
        String apptype=params[0].toString();
        // Stays null for any app type other than the three handled below, and that null is what
        // the method returns.
        LetvNewHttpParameter parameter=null;
        if(apptype.equals("appsina")){
    		// For Sina, params[1] is the access token and params[2] a Weibo User whose id is the
    		// uid; the other two types take the uid first and the token second.
    		String accessToken=params[1].toString();
    		User userInfo=(User)params[2];
    		bundle.putString("cmd", "thirdAppLogin");
    		bundle.putString("sid", sid);
    		bundle.putString("uid", userInfo.id);
    		bundle.putString("ip",getLocalIpAddress(context));
    		bundle.putString("act",apptype);
    		bundle.putString("accessToken",accessToken);
    		// The uid is saved to settings while the request is being built, before any reply
    		// arrives.
    		SettingManager.setLoginThirdUid(context, userInfo.id);
    		Log.i("AuthListener","requst="+"http://api.videoportal.example");
    		parameter = new LetvNewHttpParameter(context,"http://api.videoportal.example", "",bundle,LetvHttpBaseParameter.TYPE_POST);   		
        }else if(apptype.equals("appqq")){
			Log.i("AuthListener","app="+apptype);
        	String openid=params[1].toString();
        	String accessToken=params[2].toString();
        	bundle.putString("cmd", "thirdAppLogin");
        	bundle.putString("sid", sid);
        	bundle.putString("uid", openid);
        	SettingManager.setLoginThirdUid(context, openid);
        	bundle.putString("ip",getLocalIpAddress(context));
            bundle.putString("act",apptype);
            bundle.putString("accessToken",accessToken);
        	parameter = new LetvNewHttpParameter(context,"http://api.videoportal.example", "",bundle,LetvHttpBaseParameter.TYPE_POST);
        }else if(apptype.equals("appweixin")){
			Log.i("AuthListener","app="+apptype);
        	String openid=params[1].toString();
			Log.i("AuthListener","openid="+openid);
        	String accessToken=params[2].toString();
        	bundle.putString("cmd", "thirdAppLogin");
        	bundle.putString("sid", sid);
        	bundle.putString("uid", openid);
        	SettingManager.setLoginThirdUid(context, openid);
        	bundle.putString("ip",getLocalIpAddress(context));
            bundle.putString("act",apptype);
            bundle.putString("accessToken",accessToken);
        	parameter = new LetvNewHttpParameter(context,"http://api.videoportal.example", "",bundle,LetvHttpBaseParameter.TYPE_POST);
        }
        return parameter; 
    }

    @Override
    public LetvBaseBean parseData(String sourceData) throws Exception {
        LetvBaseBean letvBaseBean;
        letvBaseBean=new ThirdLoginReponseParser(sid).initialParse(sourceData);
        return letvBaseBean;
    }
    /**
     * Returns the device IP as text: from Wi-Fi when it is connected, else from the network
     * interfaces when mobile data is available, else null.
     */
    public static String getLocalIpAddress(Context context) {
    	ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo_wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo networkinfo_mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		String ip = null;
    	if(networkinfo_wifi.isConnected()) {
    		WifiManager wifimanage = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    		wifimanage.isWifiEnabled();
    		WifiInfo wifiinfo = wifimanage.getConnectionInfo();
    		int ipAddress = wifiinfo.getIpAddress();
    		// WifiInfo gives the address with the first octet in the low byte, so bytes are read
    		// from low to high; for example, 0x0100A8C0 yields 192.168.0.1.
    		String hostIp = (ipAddress & 0xFF)+"."+((ipAddress >> 8) & 0xFF) + "."+((ipAddress >> 16) & 0xFF)+"."+ (ipAddress >> 24 & 0xFF);
    		ip = hostIp;
    	} else if(networkinfo_mobile != null && networkinfo_mobile.isAvailable()) {
    		 try {
    		        // Returns the first non-loopback address of the first interface that has one;
    		        // null remains when none is found or when listing the interfaces fails with
    		        // SocketException.
    		        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
    		            NetworkInterface intf = en.nextElement();
    		            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
    		                InetAddress inetAddress = enumIpAddr.nextElement();
    		                if (!inetAddress.isLoopbackAddress()){
    		                    return inetAddress.getHostAddress().toString();
    		                }
    		            }
    		        }
    		    }
    		 catch (SocketException ex){
    		    	ex.printStackTrace();
    		    }
    	}
    return ip;
    }
}

package com.letv.push.http.common;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class MyHostnameVerifier implements HostnameVerifier  
{  
    // verifier that was the default when this instance was created
    private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override  
    public boolean verify(String hostname, SSLSession session)  
    {  
        return defaultVerifier.verify(hostname, session);  
    }  
}

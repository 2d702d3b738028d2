package com.renrero.lib;

import com.renrero.lib.error.ClassParseException;
import com.renrero.lib.error.ClasssException;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;
import org.xml.sax.Parser;

/**
 * An HttpApi is a collection of utility methods for creating and querying
 * communications with the web service.
 */
public interface HttpApi {

    /**
     * Creates an HttpGet with the given URL and query string parameters.
     *
     * @param url The URL to be used.
     * @param pairs Name value pairs to be appended to the query string.
     */
    public HttpGet createHttpGet(String url, List<NameValuePair> pairs);

    /**
     * Creates an HttpPost with the given URL, name value pairs, and a
     * token value pair, which is sent in the query string.
     *
     * @param url The URL to be used.
     * @param session The token value pair to be used.
     * @param pairs Name value pairs to be sent as the
     *  JSON entity.
     */
    public HttpPost createHttpPost(String url,
                                   NameValuePair session,
                                   NameValuePair... pairs);


    /**
     * Variant that takes the request body as a ready JSON object instead of building one from
     * pairs.
     */
    public HttpPost createHttpPost(String url,
                                   NameValuePair session,
                                   JSONObject json);
    /**
     * Executes the given HttpRequest and returns the HttpResponse, given
     * no errors occur in execution.
     *
     * @param httpRequest The HttpRequest to be executed. Cannot be null.
     * @throws IOException if there is an error communication w/ the server
     *  over the network.
     */
    public HttpResponse executeHttpRequest(HttpRequestBase httpRequest)
        throws IOException;

    /**
     * Executes the given HttpRequest and returns the response body as a String.
     *
     * @param httpRequest The HttpRequest to be executed. Cannot be null.
     * @throws ClasssException if there is an error communicating
     *  with the server or parsing the response.
     */
    public String doHttpRequest(HttpRequestBase httpRequest,Parser parser)
        throws ClasssException,ClassParseException,IOException;

    /**
     * Builds a DELETE request with the pairs encoded into the query string.
     */
    public HttpDelete createHttpDelete(String url,
                                   List<NameValuePair> pairs);

    /**
     * Builds a PUT request with the pairs encoded into the query string.
     */
    public HttpPut createHttpPut(String url,
                                   List<NameValuePair> pairs);
    
    /**
     * Variant with no session pair, so no query string is added; the JSON object is the whole
     * body.
     */
    public HttpPost createHttpPost(String url,JSONObject json);
    	
}

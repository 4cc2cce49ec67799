/*
 * Keeps one shared Apache HttpClient for GET and POST requests and copies cookies into the WebView
 * CookieManager. Each request method builds its HttpGet or HttpPost, then calls getHttpClient.
 * That method creates the client on first use and returns the same instance after that, so all
 * requests share one thread-safe connection manager and its timeouts. Request methods return the
 * raw HttpResponse and leave reading its entity to the caller. setCookie takes the cookie domain
 * from the URL through getDomainByUrl, and getCookie reads back what the WebView store holds.
 */
package com.obbefen.pro3200.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpUtils {

  private static final String TAG = "HttpUtils";
  /**
   * Created lazily by getHttpClient and never reset, so the first configuration lasts for the rest
   * of the process.
   */
  private static HttpClient httpClient;

  /**
   * Connect timeout of 20 000 ms.
   */
  private static final int SET_CONNECTION_TIMEOUT = 20 * 1000;
  /**
   * Read timeout of 60 000 ms, applied to every socket of the shared client.
   */
  private static final int SET_SOCKET_TIMEOUT1 = 60 * 1000;


  public static String getDomainByUrl(String url) {
    String domainRegex = "\\d+\\.\\d+\\.\\d+\\.\\d+";

    Pattern mPattern = Pattern.compile(domainRegex);
    Matcher mMatcher = mPattern.matcher(url);
    if (mMatcher.find()) {
      return mMatcher.group();
    }
    return "";
  }

  /**
   * Synchronized, so concurrent first calls build only one client. Only the "http" scheme on port
   * 80 is registered. If any setup step throws, a DefaultHttpClient with library defaults is
   * stored instead, and later calls return that one.
   */
  public static synchronized HttpClient getHttpClient(int SET_SOCKET_TIMEOUT) {
    try {
      if (httpClient != null)
        return httpClient;

      KeyStore trustStore = KeyStore.getInstance(KeyStore
          .getDefaultType());
      trustStore.load(null, null);

      HttpParams params = new BasicHttpParams();

      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
      HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

      SchemeRegistry registry = new SchemeRegistry();
      registry.register(new Scheme("http", PlainSocketFactory
          .getSocketFactory(), 80));

      // ThreadSafeClientConnManager lets the single shared client serve requests from several
      // threads at once.
      ClientConnectionManager ccm = new ThreadSafeClientConnManager(
          params, registry);

      // The timeouts go on the same params object that the client receives below, so they apply to
      // its connections.
      HttpConnectionParams.setConnectionTimeout(params,
          SET_CONNECTION_TIMEOUT);

      // The socket timeout is fixed; the argument is not applied
      HttpConnectionParams.setSoTimeout(params, SET_SOCKET_TIMEOUT1);

      httpClient = new DefaultHttpClient(ccm, params);

    } catch (Exception e) {
      httpClient = new DefaultHttpClient();
    }

    return httpClient;
  }

  /**
   * Sends a GET with a fixed desktop-browser User-Agent header. The path must be an absolute URL.
   * Network failures surface as IOException.
   */
  public static HttpResponse get(@NonNull String path, @NonNull int timeout) throws URISyntaxException, IOException {

    HttpGet get = new HttpGet(path);
    get.addHeader("User-Agent",
        "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/57.0.2987.98 Safari/537.36 LBBROWSER");
    HttpClient httpClient = getHttpClient(timeout);
    HttpResponse httpResponse = httpClient.execute(get);
    return httpResponse;
  }

  /**
   * Posts the string entity as it is, with no User-Agent header; the content type is whatever the
   * entity carries. A malformed path throws URISyntaxException before any network work.
   */
  public static HttpResponse post(@NonNull String path, @NonNull StringEntity se, @NonNull int timeout) throws URISyntaxException, IOException {
    HttpPost post = new HttpPost();
    post.setURI(new URI(path));
    post.setEntity(se);
    HttpClient httpClient = getHttpClient(timeout);
    HttpResponse httpResponse = httpClient.execute(post);
    return httpResponse;
  }

  /**
   * Multipart upload variant, sending the same browser User-Agent as get.
   */
  public static HttpResponse post(@NonNull String path, @NonNull MultipartEntity multipartEntity, @NonNull int timeout) throws URISyntaxException, IOException {
    HttpPost post = new HttpPost();
    post.addHeader("User-Agent",
        "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/57.0.2987.98 Safari/537.36 LBBROWSER");
    post.setURI(new URI(path));
    post.setEntity(multipartEntity);
    HttpClient httpClient = getHttpClient(timeout);
    HttpResponse httpResponse = httpClient.execute(post);
    return httpResponse;
  }

  /**
   * A null or empty list sends a POST with no body. Otherwise the names and values are URL-encoded
   * as UTF-8 form data.
   */
  public static HttpResponse post(@NonNull String path, List<NameValuePair> params, @NonNull int timeout) throws URISyntaxException, IOException {
    HttpPost post = new HttpPost();
    post.setURI(new URI(path));
    if (params != null && params.size() > 0) {
      UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
      post.setEntity(entity);
    }
    HttpClient httpClient = getHttpClient(timeout);
    HttpResponse httpResponse = httpClient.execute(post);
    return httpResponse;
  }


  /**
   * Does nothing when no cookies are given. Otherwise it first removes session cookies from the
   * WebView store, then writes each cookie as "name=value;domain=<ip>;path=/". With a host-name
   * URL the domain part is empty, e.g. "sid=abc;domain=;path=/". A null name or value throws
   * NullPointerException at trim. sync pushes the changes to persistent storage.
   */
  public static void setCookie(Context context, String url, BasicClientCookie... cookies) {
    if (cookies != null && cookies.length > 0) {
      CookieSyncManager.createInstance(context);
      CookieManager cookieManager = CookieManager.getInstance();
      cookieManager.setAcceptCookie(true);
      cookieManager.removeSessionCookie();
      String domain = getDomainByUrl(url);
      for (BasicClientCookie cookie : cookies) {
        cookieManager.setCookie(url, new StringBuilder(cookie.getName().trim())
            .append("=").append(cookie.getValue().trim())
            .append(";domain=").append(domain.trim()).append(";path=/").toString());
      }
      // When the store returns null for the URL, LogUtils drops this line.
      LogUtils.i(TAG, cookieManager.getCookie(url));
      CookieSyncManager.getInstance().sync();
    }

  }

  /**
   * Returns null when no cookie is stored for the URL.
   */
  public static String getCookie(String url) {
    CookieManager cookieManager = CookieManager.getInstance();
    return cookieManager.getCookie(url);
  }
}

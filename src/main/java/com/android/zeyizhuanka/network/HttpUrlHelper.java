/*
 * Performs blocking HTTP GET and form POST requests over HttpURLConnection and returns the whole
 * response body as one string. Each public method opens its own connection, sets headers and
 * timeouts before connect(), reads the body line by line, then closes its streams and disconnects
 * in a finally block. Both follow one result convention: the body on success, an empty string on a
 * socket timeout, and null on any other failure, including a failure while closing. getRequest
 * also sends a stored session id as a cookie, and configureConnection builds a connection that can
 * carry an SSL context from SslHelper.
 */
package com.android.zeyizhuanka.network;

import android.util.Log;

import com.android.zeyizhuanka.activity.BaseActivity;
import com.android.zeyizhuanka.util.SharedPrefs;
import com.android.zeyizhuanka.util.StringUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;

/**
 * Each call opens and closes its own connection; only getRequest is synchronized.
 */
public class HttpUrlHelper {
  private static String TAG = "CustomHttpUrlConnection";

  /**
   * Connect timeout in milliseconds, shared by both requests; read timeouts come from each
   * caller's timeout argument instead.
   */
  private static final int CONNECT_TIMEOUT = 5000;
  private static final int READ_TIMEOUT = 5000;

  /**
   * The lock is the class itself, so a slow GET (up to 5 s to connect plus the caller's read
   * timeout) makes every other GET caller wait.
   */
  public static synchronized String getRequest(String url, BaseActivity activity, boolean https, int timeout) {
    String result = "";
    URL requestUrl = null;
    HttpURLConnection connection = null;

    // 读取返回数据
    InputStream input = null;
    InputStreamReader isr = null;
    BufferedReader br = null;
    StringBuilder sb = null;
    try {
      // 创建对象接口实例
      requestUrl = new URL(url);
      connection = (HttpURLConnection) requestUrl.openConnection();

      // 设置连接
      connection.setDoInput(true);//true：使用 URL 连接进行输入
      connection.setConnectTimeout(CONNECT_TIMEOUT);
      connection.setReadTimeout(timeout);
      // 消息头设置
      connection.setRequestProperty("accept", "*/*");
      connection.setRequestProperty("contentType", "utf-8");

      if (activity != null) {
        // The session id is read from the preference key "s" and sent as the ASP.NET_SessionId
        // cookie only when it is non-blank; a null activity sends no cookie.
        String sessionId = SharedPrefs.getString(activity, "s", "");
        if (!StringUtils.isNullOrBlank(sessionId)) {
          connection.setRequestProperty("Cookie", "ASP.NET_SessionId=" + sessionId);
        }
      }

      // 连接，从postUrl.openConnection()至此的配置必须要在connect之前完成，
      connection.connect();
      input = connection.getInputStream();

      // 读取
      isr = new InputStreamReader(input);
      br = new BufferedReader(isr);
      sb = new StringBuilder();
      String str = "";
      // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
      while ((str = br.readLine()) != null) {
        sb.append(str);
      }
      result = sb.toString();
    } catch (MalformedURLException e) {
      Log.e(TAG, "get_MalformedURLException:" + e.getMessage());
      return null;
    } catch (SocketTimeoutException e) {
      Log.e(TAG, "get_SocketTimeoutException:" + e.getMessage());
      return "";
    } catch (SSLHandshakeException e) {
      Log.e(TAG, "get_SSLHandshakeException:" + e.getMessage());
      return null;
    } catch (IOException e) {// I/O异常
      Log.e(TAG, "get_IOException:" + e.getMessage());
      return null;
    } catch (Exception e) {
      Log.e(TAG, "get_Exception:" + e.getMessage());
      return null;
    } finally {
      //关闭流
      try {
        // A return inside finally overrides the try's result: if any close throws, the caller gets
        // null even after the body was read.
        if (br != null) {
          br.close();
        }
        if (isr != null) {
          isr.close();
        }
        if (input != null) {
          input.close();
        }
        if (connection != null) {
          connection.disconnect();
        }
      } catch (IOException e) {
        return null;
      }
    }
    return result;
  }


  /**
   @param  url   请求地址
   @param  dataMap  向服务器发送的Post数据
   @return 返回服务器响应的内容，超时返回空字符串，出错返回 null
   @Function 向服务器发出请求后，接收服务器返回的内容
   */
  public static String postRequest(String url, HashMap<String, String> dataMap, boolean https, int timeout) {
    String result = "";
    URL requestUrl = null;
    HttpURLConnection connection = null;

    OutputStream os = null;
    DataOutputStream wr = null;
    InputStream input = null;//返回数据
    InputStreamReader isr = null;
    BufferedReader br = null;
    StringBuilder sb = null;
    try {
      // 创建对象接口实例
      requestUrl = new URL(url);
      connection = (HttpURLConnection) requestUrl.openConnection();
      // 配置发送的参数
      String postData = ApiUtils.toQueryString(dataMap);

      // 设置请求
      connection.setDoInput(true);//true：使用 URL 连接进行输入
      connection.setDoOutput(true);//true：使用 URL 连接进行输出
      connection.setRequestMethod("POST");
      connection.setRequestProperty("accept", "application/json");
      connection.setConnectTimeout(CONNECT_TIMEOUT);
      connection.setReadTimeout(timeout);
      connection.setUseCaches(false);
      connection.setInstanceFollowRedirects(true);
      // 消息头设置
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      connection.setRequestProperty("Charset", "UTF-8");
      //  connection.connect()必须在消息头的设置之后
      connection.connect();

      // 发送
      os = connection.getOutputStream();
      wr = new DataOutputStream(os);
      // Encoded as UTF-8 to match the Charset header; the writer is closed here so the request
      // body is complete before the response is read.
      wr.write(postData.getBytes("utf-8"));
      wr.flush();
      wr.close();

      // 读取返回数据
      input = connection.getInputStream();

      // 读取
      isr = new InputStreamReader(input);
      br = new BufferedReader(isr);
      sb = new StringBuilder();
      String part = "";
      while ((part = br.readLine()) != null) {
        sb.append(part);
      }
      result = sb.toString();
    } catch (SocketTimeoutException e) {
      Log.e(TAG, "post_SocketTimeoutException:" + e.getMessage());
      return "";
    } catch (IOException e) {
      Log.e(TAG, "post_IOException:" + e.getMessage());
      e.printStackTrace();
      return null;
    } catch (Exception e) {
      Log.e(TAG, "post_Exception:" + e.getMessage());
      return null;
    } finally {
      //关闭流
      try {
        if (br != null) {
          br.close();
        }
        if (isr != null) {
          isr.close();
        }
        if (input != null) {
          input.close();
        }
        if (wr != null) {
          wr.close();
        }
        if (os != null) {
          os.close();
        }
        if (connection != null) {
          connection.disconnect();
        }
      } catch (IOException ioe) {
        return null;
      }
    }
    return result;
  }

  /**
   * Opens a connection and, when both the flag and a non-null SSL context are present, applies
   * that context and a host check that accepts only one exact host name.
   */
  private static HttpURLConnection configureConnection(String url, boolean https) throws IOException {
    HttpURLConnection connection;
    URL requestUrl = new URL(url);
    // The HTTPS cast is used only when the URL starts with "https" and the flag is also set;
    // otherwise a plain HttpURLConnection is returned.
    if (url.startsWith("https") && https) { // https
      connection = (HttpsURLConnection) requestUrl.openConnection();
    } else {
      connection = (HttpURLConnection) requestUrl.openConnection();
    }
    // ssl
    SSLContext sslContext = SslHelper.getSslContext();
    // All three conditions must hold: SslHelper returned a context, the connection really is
    // HTTPS, and the flag is true; the verifier then accepts only one exact host name, so any
    // other name, subdomains included, is rejected.
    if (null != sslContext && connection instanceof HttpsURLConnection && https) {
      ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
          if (s.equals("app.service.example")) {
            return true;
          } else {
            return false;
          }
        }
      });
      ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
    }
    return connection;
  }
}

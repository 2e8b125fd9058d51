/*
 * Builds a TLS SSLContext, or returns null if setup fails, so callers must check for null.
 */
package com.android.zeyizhuanka.network;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * TLS 上下文（系统信任的证书），创建失败返回 null
 */
public class SslHelper {
    public static SSLContext getSslContext() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Three nulls select the default key managers, the platform's trusted certificates and
            // the default random source.
            context.init(null, null, null);
            return context;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}

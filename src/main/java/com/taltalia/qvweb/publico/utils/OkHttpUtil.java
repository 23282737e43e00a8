/*
 * Supplies OkHttp clients for three kinds of traffic: device CGI calls, one-off HTTPS requests,
 * and alarm and auth calls that keep cookies. The CGI, alarm and auth clients are built once and
 * cached in volatile fields through double-checked locking on the class, while requestUrlByHttps
 * builds a fresh client on every call. The CGI client trusts the platform's default certificates;
 * the others load a client key store and a trust store from app assets, so a client certificate is
 * offered to the server. Body-level logging goes through shared interceptors that print only while
 * SDKConfig.DEBUG_HTTP is set.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;

import com.taltalia.core.QvCore;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;
import com.taltalia.qvweb.publico.intercept.AcceptLanguageHeaderInterceptor;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;


public class OkHttpUtil {
    private static final String PROTOCOL_TYPE           = "TLS";
    private static final String CERTIFICATE_FORMAT      = "X509";
    private static final String KEYSTORE_TYPE           = "BKS";
    /**
     * Opens both BKS stores, and the client one also unlocks the private key in
     * keyManagerFactory.init; each must match its store file in assets.
     */
    private static final String TRUSTSTORE_BKS_PASSWORD = "123456";
    private static final String CLIENT_BKS_PASSWORD     = "123456";

    /**
     * volatile so that a thread skipping the lock in the double-checked pattern never sees a
     * partly built client.
     */
    private static volatile OkHttpClient mAuthOkHttpClient;
    private static volatile OkHttpClient mOkHttpClient;
    private static volatile OkHttpClient mCgiOkHttpClient;
    /**
     * Replaced on every getSSLSocketFactory call; only the CGI client uses it.
     */
    private static SSLSocketFactory sslSocketFactory;

    /**
     * Level BODY passes headers and bodies to the logger, and DEBUG_HTTP is checked for each
     * message; long messages are split by printLog.
     */
    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            if (SDKConfig.DEBUG_HTTP) {
                printLog(message);
            }
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * CGI variant with the same flag check, but each message is logged whole with an okhttp-CGI
     * prefix and no splitting.
     */
    private static HttpLoggingInterceptor cgiInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            if (SDKConfig.DEBUG_HTTP) {
                LogUtil.i("okhttp-CGI "+message);
            }
        }
    }).setLevel(HttpLoggingInterceptor.Level.BODY);

    /**
     * One instance is shared by the alarm and auth clients and runs before the logging
     * interceptor, since application interceptors run in the order they are added.
     */
    private static AcceptLanguageHeaderInterceptor mAcceptLanguageHeaderInterceptor = new AcceptLanguageHeaderInterceptor();

    /**
     * OkHttp's standard verifier, which checks that the certificate matches the requested host
     * name.
     */
    private static HostnameVerifier mHostnameVerifier = OkHostnameVerifier.INSTANCE;

    /**
     * IPC设备Cgi命令请求
     */
    public static OkHttpClient getDeviceCgiInstance(Context context) {
        if (mCgiOkHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (mCgiOkHttpClient == null) {

                    // All timeouts are 10 seconds. If getSSLSocketFactory throws, the field stays
                    // null, so the next call tries to build the client again.
                    mCgiOkHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .writeTimeout(10, TimeUnit.SECONDS)
                            .addInterceptor(cgiInterceptor)
                            .hostnameVerifier(mHostnameVerifier)
                            .sslSocketFactory(getSSLSocketFactory())
                            .build();
                }
            }
        }
        return mCgiOkHttpClient;
    }

    /**
     * 通过Https请求Url
     */
    public static OkHttpClient requestUrlByHttps(Context context) {

        // Nothing is cached: each call reloads both key stores from assets and creates a new
        // client with its own connection pool.
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .hostnameVerifier(mHostnameVerifier)
                .sslSocketFactory(getSSLCertifcation(context))
                .build();

    }


    /**
     * 获取证书
     * 创建一个包含授信任证书的SSLSocketFactory的类实例
     */
    public static SSLSocketFactory getSSLCertifcation(Context context) {
        SSLSocketFactory sSLSocketFactory = null;
        KeyStore clientKeyStore = null;
        try {
            // 验证客户端的公私（pri）钥
            clientKeyStore = KeyStore.getInstance(KEYSTORE_TYPE);
            KeyStore trustKeyStore = KeyStore.getInstance(KEYSTORE_TYPE);

            // Both asset files must exist; a missing one throws IOException, and the method
            // returns null.
            InputStream clientIn = context.getAssets().open(QvCore.CLIENT_PRI_KEY);
            InputStream trustIn = context.getAssets().open(QvCore.TRUSTSTORE_PUB_KEY);
            clientKeyStore.load(clientIn, CLIENT_BKS_PASSWORD.toCharArray());
            trustKeyStore.load(trustIn, TRUSTSTORE_BKS_PASSWORD.toCharArray());
            clientIn.close();
            trustIn.close();

            // Key managers present the client certificate and private key during the handshake,
            // and trust managers accept only servers whose chains lead to certificates in the
            // trust store; a null SecureRandom lets the provider choose one.
            SSLContext sSLContext = SSLContext.getInstance(PROTOCOL_TYPE);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(CERTIFICATE_FORMAT);
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(CERTIFICATE_FORMAT);
            trustManagerFactory.init(trustKeyStore);
            keyManagerFactory.init(clientKeyStore, CLIENT_BKS_PASSWORD.toCharArray());

            sSLContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);
            sSLSocketFactory = sSLContext.getSocketFactory();
        } catch (KeyStoreException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Null whenever any step failed: a KeyStoreException is dropped without output, and the
        // other checked exceptions print a stack trace first.
        return sSLSocketFactory;
    }

    public static OkHttpClient getAlarmInstanceWithCookie(Context context) {
        if (mOkHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (mOkHttpClient == null) {
                    // The cookie jar is initialised before getAlarmCookieJar is read, and both run
                    // inside the lock, only on the call that builds the client.
                    CookieHelper.getInstance().initAlarmCookieJar(context);
                    LogUtil.i("cookiejar:" + CookieHelper.getInstance().toString());

                    // Longer timeouts than the CGI client (30 s connect, 60 s read and write), and
                    // retryOnConnectionFailure lets OkHttp retry a request after a connection
                    // failure.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(mAcceptLanguageHeaderInterceptor)
                            .cookieJar(CookieHelper.getInstance().getAlarmCookieJar())
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .addInterceptor(interceptor)
                            .hostnameVerifier(mHostnameVerifier)
                            .sslSocketFactory(getSSLCertifcation(context))
                            .retryOnConnectionFailure(true)
                            .build();
                }
            }
        }
        return mOkHttpClient;
    }

    public static OkHttpClient getAuthInstanceWithCookie(Context context) {
        if (mAuthOkHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (mAuthOkHttpClient == null) {
                    CookieHelper.getInstance().initAuthCookieJar(context);
                    LogUtil.i("cookiejar:" + CookieHelper.getInstance().toString());

                    // Same setup as the alarm client, but with the auth cookie jar and a 20 s
                    // write timeout.
                    mAuthOkHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(mAcceptLanguageHeaderInterceptor)
                            .cookieJar(CookieHelper.getInstance().getAuthCookieJar())
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .addInterceptor(interceptor)
                            .hostnameVerifier(mHostnameVerifier)
                            .sslSocketFactory(getSSLCertifcation(context))
                            .retryOnConnectionFailure(true)
                            .build();
                }
            }
        }
        return mAuthOkHttpClient;
    }

    /**
     * 生成安全套接字工厂，https请求的服务器证书由系统信任的证书校验
     */
    private static javax.net.ssl.SSLSocketFactory getSSLSocketFactory() {
        try {
            // Uses the trust managers from getTrustManager and a new SecureRandom; any failure is
            // rethrown unchecked, so the CGI client is not built.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, getTrustManager(), new SecureRandom());
            sslSocketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return sslSocketFactory;
    }

    /**
     * 生成安全套接字工厂所用的证书管理器，交给系统默认的证书管理器校验
     */
    private static TrustManager[] getTrustManager() throws Exception {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates; the
        // first manager is cast to X509TrustManager.
        trustManagerFactory.init((KeyStore) null);
        final X509TrustManager platformTrustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        // The wrapper forwards every call to the platform manager, so its certificate checks are
        // the same as the system's.
        return new TrustManager[]{
                new X509TrustManager() {
                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return platformTrustManager.getAcceptedIssuers();
                    }

                    @Override
                    public void checkClientTrusted(X509Certificate[] chain,
                                                   String authType) throws CertificateException {
                        platformTrustManager.checkClientTrusted(chain, authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain,
                                                   String authType) throws CertificateException {
                        platformTrustManager.checkServerTrusted(chain, authType);
                    }
                }
        };
    }

    /**
     * 分段打印出log日志
     */
    private static void printLog(String message) {
        //超过2800字符时分批打印
        if (message.length() > 2800) {
            // Splits recursively into 2800-character pieces, each with its own okhttp prefix; a
            // 6000-character message is logged as 2800, 2800 and then 400 characters.
            LogUtil.i("okhttp " + message.substring(0, 2800));
            printLog(message.substring(2800));
        } else {
            LogUtil.i("okhttp " + message);
        }
    }
}

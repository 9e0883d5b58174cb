/*
 * Builds the same kind of Retrofit service proxies as RestClient, but over a single client whose
 * interceptor adds endType=2 to every URL and a JSON Content-Type header to every request. The
 * enum constructor builds that client and one Retrofit, creates all fourteen service proxies from
 * it, and the static accessors just return them. No mutable state is shared between calls, so the
 * tag a request carries never depends on which accessor ran before it.
 */
package com.selbetix.piaou.net;

import android.os.Build;

import com.selbetix.piaou.net.api.ChatApi;
import com.selbetix.piaou.net.api.ColumnApi;
import com.selbetix.piaou.net.api.CommonApi;
import com.selbetix.piaou.net.api.CourseApi;
import com.selbetix.piaou.net.api.CrmApi;
import com.selbetix.piaou.net.api.EventApi;
import com.selbetix.piaou.net.api.FundApi;
import com.selbetix.piaou.net.api.MessageApi;
import com.selbetix.piaou.net.api.MomentApi;
import com.selbetix.piaou.net.api.NewsApi;
import com.selbetix.piaou.net.api.PartnerApi;
import com.selbetix.piaou.net.api.PurseApi;
import com.selbetix.piaou.net.api.ToolsApi;
import com.selbetix.piaou.net.api.UserInfoApi;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** @description: rest client*/
public enum RestClientJSON {

    /**
     * Enum singleton: the constructor runs once, when the enum is first used, and all accessors
     * read from this one instance.
     */
    instance;

    private MomentApi momentApi;
    private MessageApi messageApi;
    private CommonApi commonApi;
    private UserInfoApi userInfoApi;
    private PurseApi purseApi;
    private NewsApi newsApi;
    private FundApi fundApi;
    private ColumnApi columnApi;
    private EventApi eventApi;
    private ChatApi chatApi;
    private CourseApi courseApi;
    private ToolsApi toolsApi;
    private CrmApi crmApi;
    private PartnerApi partnerApi;

    private RestClientJSON() {

        // One Retrofit, and therefore one OkHttp client, serves every service in this enum.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.SERVER_ROOT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(genericClient())
                .build();

        // Services that RestClient sends with endType 3 or 0, such as messages and partner, go
        // through the same "2"-tagged client here.
        momentApi = retrofit.create(MomentApi.class);
        messageApi = retrofit.create(MessageApi.class);
        commonApi = retrofit.create(CommonApi.class);
        userInfoApi = retrofit.create(UserInfoApi.class);
        purseApi = retrofit.create(PurseApi.class);
        newsApi = retrofit.create(NewsApi.class);
        fundApi = retrofit.create(FundApi.class);
        columnApi = retrofit.create(ColumnApi.class);
        eventApi = retrofit.create(EventApi.class);
        chatApi = retrofit.create(ChatApi.class);
        courseApi = retrofit.create(CourseApi.class);
        toolsApi = retrofit.create(ToolsApi.class);
        crmApi = retrofit.create(CrmApi.class);
        partnerApi = retrofit.create(PartnerApi.class);
    }

    /**
     * Accessors have no side effects; they only return the proxy built in the constructor.
     */
    public static MomentApi momentApi(){
        return instance.momentApi;
    }

    public static MessageApi messageApi(){
        return instance.messageApi;
    }
    public static CommonApi commonApi(){
        return instance.commonApi;
    }
    public static UserInfoApi userInfoApi(){
        return instance.userInfoApi;
    }

    public static PurseApi purseApi(){
        return instance.purseApi;
    }

    public static NewsApi newsApi(){
        return instance.newsApi;
    }

    public static FundApi fundApi(){
        return instance.fundApi;
    }

    public static ColumnApi columnApi(){
        return instance.columnApi;
    }

    public static EventApi eventApi(){
        return instance.eventApi;
    }

    public static ChatApi chatApi(){
       return instance.chatApi;
    }

    public static CourseApi courseApi(){
        return instance.courseApi;
    }

    public static ToolsApi toolsApi(){
        return instance.toolsApi;
    }

    public static PartnerApi partnerApi(){
        return instance.partnerApi;
    }

    public static CrmApi crmApi(){
        return instance.crmApi;
    }

    /**
     * Each call builds a new client. The constructor calls it once, and other code can call it to
     * get a client with the same timeout, TLS setup and interceptor.
     */
    public static OkHttpClient genericClient() {

        // Create an SSL context backed by the platform's default trust manager
        X509TrustManager trustManager = null;
        SSLContext sslContext = null;
        try {
            // A null KeyStore makes the factory fall back to the platform's default CA
            // certificates; the first returned manager is used as the X509 trust manager.
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[] { trustManager }, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return true;
            }
        };



        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(20, TimeUnit.SECONDS);;


        int apiLevel = Build.VERSION.SDK_INT;

        // Here both the socket factory and its trust manager are handed to OkHttp.
        okBuilder.sslSocketFactory(sslContext.getSocketFactory(),trustManager);

        okBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // The tag is the constant "2" for every service and every request. Example:
                // .../x?a=1 becomes .../x?a=1&endType=2.
                HttpUrl httpUrl = request.url()
                        .newBuilder()
                        .addQueryParameter("endType", "2")
                        .build();

                // addHeader appends rather than replaces, so the header is added on every request,
                // including ones without a body. Method and body are carried over unchanged.
                request = request.newBuilder()
                        .addHeader("Content-Type", "application/json; charset=UTF-8")
                        .method(request.method(), request.body())
                        .url(httpUrl)
                        .build();
                return chain.proceed(request);
            }
        });


        // The returned client is not cached; calling the method again builds a separate instance.
        return okBuilder.build();
    }


    private static ConnectionSpec getConnectionSpec() {
        ConnectionSpec.Builder cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
        cs.tlsVersions(TlsVersion.TLS_1_2);
        cs.cipherSuites(CipherSuite.TLS_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_RSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_RSA_WITH_3DES_EDE_CBC_SHA,
                CipherSuite.TLS_RSA_WITH_AES_128_GCM_SHA256);
        return cs.build();
    }
}

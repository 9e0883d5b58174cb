/*
 * Builds one Retrofit proxy for each backend service group, all against ServerApiUrl.SERVER_ROOT
 * with Gson conversion, and hands them out through static accessors. The constructor makes four
 * Retrofit instances. Each one sits on its own OkHttp client, whose interceptor tags every request
 * URL with a fixed endType ("0", "2", "3" or "4"). Each service is bound to one of these
 * instances. Each accessor also writes the shared static endType before returning its proxy. Only
 * clients from the public genericClient() read that field, and they read it when a request runs,
 * so they send the value written last by any accessor.
 */
package com.selbetix.piaou.net;

import android.os.Build;

import com.selbetix.piaou.net.api.AttestApi;
import com.selbetix.piaou.net.api.ChatApi;
import com.selbetix.piaou.net.api.ColumnApi;
import com.selbetix.piaou.net.api.CommonApi;
import com.selbetix.piaou.net.api.CommonNewApi;
import com.selbetix.piaou.net.api.CourseApi;
import com.selbetix.piaou.net.api.CrmApi;
import com.selbetix.piaou.net.api.EventApi;
import com.selbetix.piaou.net.api.FundApi;
import com.selbetix.piaou.net.api.MessageApi;
import com.selbetix.piaou.net.api.MomentApi;
import com.selbetix.piaou.net.api.NewsApi;
import com.selbetix.piaou.net.api.NewsShareApi;
import com.selbetix.piaou.net.api.PartnerApi;
import com.selbetix.piaou.net.api.ProtocolApi;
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
public enum RestClient {

    /**
     * Enum singleton: the constructor runs once, on first use of instance, so every service below
     * shares the Retrofit and OkHttp client built for its endType.
     */
    instance;

    /**
     * Each proxy is assigned once, in the constructor, and is not reassigned anywhere in this
     * enum.
     */
    private MomentApi momentApi;
    private MessageApi messageApi;
    private CommonApi commonApi;
    private CommonNewApi commonNewApi;
    private UserInfoApi userInfoApi;
    private PurseApi purseApi;
    private NewsApi newsApi;
    private NewsShareApi newsShareApi;
    private FundApi fundApi;
    private ColumnApi columnApi;
    private EventApi eventApi;
    private ChatApi chatApi;
    private CourseApi courseApi;
    private ToolsApi toolsApi;
    private CrmApi crmApi;
    private AttestApi attestApi;
    private ProtocolApi protocolApi;
    private PartnerApi partnerApi;


    private RestClient() {


        // Each call builds a separate OkHttpClient. "2" backs most services, "3" backs messages,
        // news sharing and attest, "4" backs CommonNewApi, and "0" backs protocol and partner.
        Retrofit retrofit = buildRetrofit("2");
        Retrofit retrofit0 = buildRetrofit("0");
        Retrofit retrofit3 = buildRetrofit("3");
        Retrofit retrofit4 = buildRetrofit("4");

        // Every service here uses the Retrofit whose fixed endType equals the value its accessor
        // writes below; for example, messageApi uses retrofit3 and messageApi() writes "3". Keep
        // the two in step when moving a service.
        momentApi = retrofit.create(MomentApi.class);
        messageApi = retrofit3.create(MessageApi.class);
        commonApi = retrofit.create(CommonApi.class);
        commonNewApi = retrofit4.create(CommonNewApi.class);
        userInfoApi = retrofit.create(UserInfoApi.class);
        purseApi = retrofit.create(PurseApi.class);
        newsApi = retrofit.create(NewsApi.class);
        newsShareApi = retrofit3.create(NewsShareApi.class);
        fundApi = retrofit.create(FundApi.class);
        columnApi = retrofit.create(ColumnApi.class);
        eventApi = retrofit.create(EventApi.class);
        chatApi = retrofit.create(ChatApi.class);
        courseApi = retrofit.create(CourseApi.class);
        toolsApi = retrofit.create(ToolsApi.class);
        crmApi = retrofit.create(CrmApi.class);
        attestApi = retrofit3.create(AttestApi.class);
        protocolApi = retrofit0.create(ProtocolApi.class);
        partnerApi = retrofit0.create(PartnerApi.class);
    }

    /**
     * Passing fixedEndType builds the tag into the client, so these services do not depend on the
     * shared endType field at request time.
     */
    private static Retrofit buildRetrofit(String fixedEndType) {
        return new Retrofit.Builder()
                .baseUrl(ServerApiUrl.SERVER_ROOT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(genericClient(fixedEndType))
                .build();
    }

    /**
     * Set by every accessor and read, when a request runs, by the interceptor of clients built with
     * genericClient(). The services of this enum use clients with their own fixed endType. Values
     * used here: "0", "2", "3" and "4".
     */
    private static String endType;

    /**
     * Calling any static method first initialises the enum, which runs the constructor and builds
     * all four clients. After that, each accessor only writes endType and returns the existing
     * proxy.
     */
    public static MomentApi momentApi(){
        endType = "2";
        return instance.momentApi;
    }

    public static MessageApi messageApi(){
        endType = "3";
        return instance.messageApi;
    }

    public static CommonApi commonApi(){
        endType = "2";
        return instance.commonApi;
    }

    public static CommonNewApi commonNewApi(){
        endType = "4";
        return instance.commonNewApi;
    }

    /**
     * Writes "3", matching retrofit3, which backs this service.
     */
    public static AttestApi attestApi(){
        endType = "3";
        return instance.attestApi;
    }

    public static UserInfoApi userInfoApi(){
        endType = "2";
        return instance.userInfoApi;
    }

    /**
     * Writes "0", which makes generic-client requests go out without an endType parameter.
     */
    public static ProtocolApi protocolApi(){
        endType = "0";
        return instance.protocolApi;
    }

    public static PurseApi purseApi(){
        endType = "2";
        return instance.purseApi;
    }

    public static NewsApi newsApi(){
        endType = "2";
        return instance.newsApi;
    }

    public static NewsShareApi newsShareApi(){
        endType = "3";
        return instance.newsShareApi;
    }

    public static FundApi fundApi(){
        endType = "2";
        return instance.fundApi;
    }

    public static ColumnApi columnApi(){
        endType = "2";
        return instance.columnApi;
    }

    public static EventApi eventApi(){
        endType = "2";
        return instance.eventApi;
    }

    public static ChatApi chatApi(){
        endType = "2";
        return instance.chatApi;
    }

    public static CourseApi courseApi(){
        endType = "2";
        return instance.courseApi;
    }

    public static ToolsApi toolsApi(){
        endType = "2";
        return instance.toolsApi;
    }

    public static PartnerApi partnerApi(){
        endType = "0";
        return instance.partnerApi;
    }

    public static CrmApi crmApi(){
        endType = "2";
        return instance.crmApi;
    }





    /**
     * Builds a client with a 20-second connect timeout and TLS that trusts the platform's default
     * certificates. An interceptor tags each request from the current endType.
     */
    public static OkHttpClient genericClient() {
        // Null means no fixed value, so the interceptor falls back to the shared endType field.
        return genericClient(null);
    }

    /** With fixedEndType set, requests are tagged with it instead of the current endType. */
    private static OkHttpClient genericClient(final String fixedEndType) {


        // Create an SSL context backed by the platform's default trust manager
        X509TrustManager trustManager = null;
        SSLContext sslContext = null;
        try {
            // Initialising with a null KeyStore makes the factory use the platform's default CA
            // certificates. The first manager it returns is taken as the X509 one.
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            sslContext = SSLContext.getInstance("SSL");
            // No key managers are given, so no client certificate is presented. The trust manager
            // above decides which server certificates are accepted.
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
        // Only the connect timeout is set; read and write timeouts stay at OkHttp's defaults.
        okBuilder.connectTimeout(20, TimeUnit.SECONDS);;

        int apiLevel = Build.VERSION.SDK_INT;

        // Unlike RestClientJSON, only the socket factory is passed here, without the trust
        // manager.
        okBuilder.sslSocketFactory(sslContext.getSocketFactory());

        okBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The shared field is read when the request executes, not when the call was
                // created. Example: momentApi() builds a call on a generic client, then
                // messageApi() runs before that call executes; the request then carries endType=3,
                // not 2.
                String endType = fixedEndType != null ? fixedEndType : RestClient.endType;

                // Append the current endType; "0" sends no extra parameter
                HttpUrl httpUrl = request.url()
                        .newBuilder()
                        .addQueryParameter("endType", endType)
                        .build();



                // For "0" and "4", the URL is rebuilt from the original request URL, which
                // discards the endType parameter added just above. Example: with "2", .../x?a=1
                // becomes .../x?a=1&endType=2, while with "0" it stays .../x?a=1.
                if(endType.equals("0")){
                    httpUrl = request.url()
                            .newBuilder()
                            .build();
                }else if(endType.equals("4")){
                    httpUrl = request.url()
                            .newBuilder()
                            .addQueryParameter("","3")
                            .build();
                }



                // The request is rebuilt with the same method and body; only the URL changes
                // before it is passed down the chain.
                request = request.newBuilder()
                        .method(request.method(), request.body())
                        .url(httpUrl)
                        .build();
                return chain.proceed(request);
            }
        });


        // Each call returns a new client with its own interceptor, so a fixed endType applies only
        // to the client it was built with.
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

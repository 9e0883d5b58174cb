package com.selbetix.piaou.net;

import com.selbetix.piaou.net.api.GroupApi;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** @description: rest client，不追加 endType 参数（群组接口用） */
public enum RestClientNoType {

    /**
     * Enum singleton, like RestClient: one Retrofit and one OkHttp client, built on first use from
     * the SERVER_ROOT value at that moment.
     */
    instance;

    private GroupApi groupApi;

    private RestClientNoType() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerApiUrl.SERVER_ROOT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(genericClient())
                .build();

        groupApi = retrofit.create(GroupApi.class);
    }

    public static GroupApi groupApi() {
        return instance.groupApi;
    }

    /**
     * Same client as RestClient's (20-second connect timeout, TLS with the platform's default
     * trust), but requests go out exactly as the service built them, with no endType.
     */
    public static OkHttpClient genericClient() {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        okBuilder.connectTimeout(20, TimeUnit.SECONDS);

        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[] { trustManager }, new SecureRandom());
            okBuilder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

        return okBuilder.build();
    }
}

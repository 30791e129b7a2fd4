package com.zalnotec.selection.api;

import android.text.TextUtils;

import com.zalnotec.selection.application.AppConfig;
import com.zalnotec.selection.application.MyApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit client for ApiClientImpl, built on first use against
 * MyApplication.getApiUrl().
 */
public class ApiClient {
    /**
     * HTTP header that carries the login ticket, so the server knows the user.
     */
    public static final String HEADER_TICKET = "Ticket";

    private static volatile ApiClientImpl sApi;

    /**
     * The shared API, built once. Call it after MyApplication.onCreate has read the API URL.
     */
    public static ApiClientImpl getApi() {
        if (sApi == null) {
            synchronized (ApiClient.class) {
                if (sApi == null) {
                    sApi = create();
                }
            }
        }
        return sApi;
    }

    private static ApiClientImpl create() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Read for every request, so logging in or out takes effect at once.
                        Request request = chain.request();
                        String ticket = AppConfig.getTicket();
                        if (!TextUtils.isEmpty(ticket)) {
                            request = request.newBuilder().header(HEADER_TICKET, ticket).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();

        // Retrofit needs a base URL that ends with "/".
        String baseUrl = MyApplication.getApiUrl();
        if (baseUrl == null) {
            throw new IllegalStateException("API_URL meta-data is missing from the manifest");
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // Scalars comes first so String answers are read as plain text; Gson takes the rest.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ApiClientImpl.class);
    }
}

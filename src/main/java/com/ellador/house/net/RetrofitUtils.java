/*
 * Lazily builds one process-wide API client and hands out its ApiService proxy through
 * getInstance().getApiService(). The OkHttp client has 15-second connect, read and write timeouts
 * and an interceptor that sets the User-Agent header; Retrofit wraps it with Gson conversion and
 * RxJava2 call adapters.
 */
package com.ellador.house.net;

import com.ellador.house.MyApplication;
import com.ellador.house.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求
 */
public class RetrofitUtils {

    private static final int DEFAULT_TIMEOUT = 15;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile RetrofitUtils instance;
    private ApiService mApiService;

    private RetrofitUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // header() replaces any User-Agent the request already carries; the app
                        // tag is sent with its leading space trimmed.
                        Request request = chain.request().newBuilder()
                                .header("User-Agent", HttpConfig.USERAGENT.trim())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();

        // The base URL comes from a string resource through the application context, so
        // MyApplication must be set up before the first getInstance call.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyApplication.getContext().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(ApiService.class);
    }

    public static RetrofitUtils getInstance() {
        if (instance == null) {
            synchronized (RetrofitUtils.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each building a client.
                if (instance == null) {
                    instance = new RetrofitUtils();
                }
            }
        }
        return instance;
    }

    public ApiService getApiService() {
        return mApiService;
    }
}

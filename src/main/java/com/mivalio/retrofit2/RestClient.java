/*
 * Lazily creates one shared ApiInterface that reads JSON with Gson and delivers every callback on
 * the main thread. Later calls return the same client.
 */
package com.mivalio.retrofit2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivalio.R;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Builds the API client once: the address is R.string.base_url, callbacks run on the main thread. */
public final class RestClient {
    private static ApiInterface apiInterface;

    private RestClient() {
    }

    /**
     * Synchronized so that two threads calling first at once build only one client; the Context is
     * read only on that first call, and later calls ignore it.
     */
    public static synchronized ApiInterface getApiInterface(Context context) {
        if (apiInterface == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(context.getString(R.string.base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Posting to the main looper lets ResponseResolver's callbacks touch
                            // views, dialogs and Toasts directly.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
            apiInterface = retrofit.create(ApiInterface.class);
        }
        return apiInterface;
    }
}

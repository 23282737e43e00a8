package com.taltalia.qvweb.publico.intercept;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds an Accept-Language header with the default Locale (for example "en-US") to every request.
 */
public class AcceptLanguageHeaderInterceptor implements Interceptor {

    public AcceptLanguageHeaderInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept-Language", Locale.getDefault().toLanguageTag())
                .build();
        return chain.proceed(request);
    }
}

/*
 * Declares four Retrofit calls on two XML endpoint pairs, /auth/user/deli and /auth/nologin. Each
 * pair has an up path that POSTs a request body and a down path fetched by GET.
 */
package com.taltalia.qvweb.userauth.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserApi {

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("/auth/user/deli;jus_duplex=up")
    Observable<ResponseBody> upChannel(@Body RequestBody body);

    /**
     * Returns a Call rather than an Observable, so nothing is requested until the caller executes
     * or enqueues it.
     */
    @GET("/auth/user/deli;jus_duplex=down")
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    Call<ResponseBody> buildDownChannel();

    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    @POST("/auth/nologin;jus_duplex=up")
    Observable<ResponseBody> upChannelForFreeLogin(@Body RequestBody body);

    @GET("/auth/nologin;jus_duplex=down")
    @Headers({"Content-Type:application/xml", "charset:utf-8"})
    Call<ResponseBody> buildDownChannelForFreeLogin();
}

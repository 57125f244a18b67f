/*
 * Declares the two POST endpoints of the login flow as Retrofit calls that return RxJava
 * Observables, with Gson mapping replies to the bean types.
 */
package com.ralvefen.ecarrywater.retrofit

import com.ralvefen.ecarrywater.R
import com.ralvefen.ecarrywater.WaterApplication
import com.ralvefen.ecarrywater.bean.PhoneCodeBean
import com.ralvefen.ecarrywater.bean.PhoneLoginBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

interface Api {

    /**
     * Paths are relative to the base URL, which Retrofit requires to end with a slash.
     */
    @POST("api/sms/code")
    fun requestCode(@Body body: RequestBody): Observable<PhoneCodeBean>

    @POST("api/login")
    fun requestLogin(@Body body: RequestBody): Observable<PhoneLoginBean>

    /**
     * Each getRequestService call builds a new Retrofit and service; nothing is cached.
     */
    object Builder {
        /**
         * The base URL is the api_base_url resource.
         */
        fun getRequestService(): Api = Retrofit.Builder()
            .baseUrl(WaterApplication.getApplication().getString(R.string.api_base_url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(Api::class.java)
    }
}

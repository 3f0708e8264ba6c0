/*
 * Builds a cold Observable that, once subscribed, GETs the inline ads for a screen's major and
 * minor names on RxJava's io scheduler and reads the JSON body into InlineAds with Gson.
 */
package com.belravel.common.android.ads

import com.belravel.common.android.R
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.config.BaseConfig
import com.google.gson.Gson
import rx.Observable
import rx.schedulers.Schedulers
import java.io.IOException

/** The ad service stand-in's client: inline ads for a screen, fetched from the content server. */
object AdService {

    @JvmStatic
    fun getInlineAdsObservable(major: String, minor: String): Observable<AdsData.InlineAds> =
        Observable.fromCallable {
            val context = BaseConfig.getContext()
            val url = BaseConfig.getBaseUrl(null) + context.getString(R.string.LOADING_PATH_INLINE_ADS)
            // Both flags are true, so the platform and version defaults are added, and in canned
            // mode the answer comes from bundled data.
            val connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null,
                hashMapOf("major" to major, "minor" to minor), true, true)
            if (!connection.successfulResponse() || connection.data == null) {
                // A failed status or a missing body reaches subscribers as onError, not as an
                // empty list.
                throw IOException("inline ads answered ${connection.code}")
            }
            Gson().fromJson(String(connection.data), AdsData.InlineAds::class.java)
        }.subscribeOn(Schedulers.io())
}

/*
 * Loads team transaction data and inline ads. Both transaction calls build a new networking client
 * against one endpoint, joined from two string resources, add default and geo parameters, and
 * parse the reply into TransactionData. Ads come from AdService as an Rx Observable.
 */
package com.belravel.nba.mobile.transactions.repository

import android.app.Application

import com.belravel.common.android.ads.AdService
import com.belravel.common.android.ads.AdsData
import com.belravel.common.android.network.CoroutineNetworkingManager
import com.belravel.mff.national.R
import com.belravel.nba.mobile.transactions.data.TransactionData

import rx.Observable

class RedesignTransactionsRepository(
    private val application: Application
) {
    /**
     * Suspends until the request completes; sends no year parameter.
     */
    suspend fun fetchLatestTransactionsData(): TransactionData {
        return CoroutineNetworkingManager.Builder(
            application.getString(R.string.base_url) + application.getString(R.string.LOADING_PATH_TEAM_TRANSACTIONS)
        )
            .setDefaultParamaters(true).setGeoParamaters(true)
            .build()
            .fetchDataFromUrl(TransactionData::class.java)
    }

    /**
     * Same request as the latest fetch, plus a "year" query value that is passed on as given, null
     * included.
     */
    suspend fun fetchSeasonTransactionsData(year: String?): TransactionData {
        return CoroutineNetworkingManager.Builder(
            application.getString(R.string.base_url) + application.getString(R.string.LOADING_PATH_TEAM_TRANSACTIONS)
        )
            .setDefaultParamaters(true).setGeoParamaters(true).setParameters(
                mutableMapOf(
                    "year" to year
                )
            )
            .build()
            .fetchDataFromUrl(TransactionData::class.java)
    }

    fun fetchInlineAdsData(
        major: String,
        minor: String
    ): Observable<AdsData.InlineAds> {
        // Passes major and minor unchanged to AdService; the caller subscribes to the returned
        // Observable.
        return AdService.getInlineAdsObservable(major, minor)
    }
}

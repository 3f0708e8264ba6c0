package com.belravel.nba.mobile.home.sources

import android.content.Context
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.infogate.data.InfoGateData
import com.google.gson.Gson

/** Content of one type loaded from a path under the base URL, or from the app's bundled data in canned mode. */
class Source(val contentType: Card.ContentType, val path: String) {

    /** The loaded items; null until a load succeeds. */
    var data: List<Any>? = null
        private set

    /** Loads on the caller's thread, which must not be the UI thread. */
    fun load(context: Context) {
        val connection = ConnectionFactory.getConnection(BaseConfig.getBaseUrl(null) + path,
            ConnectionFactory.RequestMethod.GET, null, null, null, true, true)
        if (!connection.successfulResponse() || connection.data == null) return
        val json = String(connection.data)
        data = when (contentType) {
            Card.ContentType.SSOForm -> listOf(Gson().fromJson(json, InfoGateData::class.java))
        }
    }
}

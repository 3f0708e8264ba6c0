package com.belravel.nba.mobile.home.sources

import android.content.Context
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.infogate.data.InfoGateData
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.google.gson.GsonBuilder

/** A feed of home cards as the server sends it. */
private class Feed(val cards: List<Card> = emptyList())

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
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
        data = when (contentType) {
            Card.ContentType.SSOForm -> listOf(gson.fromJson(json, InfoGateData::class.java))
            Card.ContentType.GameStats -> listOf(gson.fromJson(json, BoxScoreData::class.java))
            else -> gson.fromJson(json, Feed::class.java).cards
        }
    }
}

/*
 * A Builder collects a URL and the parameter choices, and build passes it to a manager. That
 * manager's fetchDataFromUrl runs one GET on the IO dispatcher and reads the body into the
 * requested class with Gson. A failed status or a missing body is thrown as an IOException to the
 * suspending caller.
 */
package com.belravel.common.android.network

import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/** Suspending GETs whose JSON answer is read into a class with Gson. */
class CoroutineNetworkingManager private constructor(private val builder: Builder) {

    suspend fun <T> fetchDataFromUrl(type: Class<T>): T = withContext(Dispatchers.IO) {
        val parameters = HashMap<String, String>()
        // Null values are dropped here, so a parameter set to null is simply not sent.
        builder.parameters.forEach { (key, value) -> if (value != null) parameters[key] = value }
        val connection = ConnectionFactory.getConnection(builder.url, ConnectionFactory.RequestMethod.GET, null, null,
            parameters, builder.defaultParameters, true, builder.geoParameters)
        if (!connection.successfulResponse() || connection.data == null) {
            throw IOException("GET ${builder.url} answered ${connection.code}")
        }
        Gson().fromJson(String(connection.data), type)
    }

    class Builder(internal val url: String) {
        internal var defaultParameters = false
        internal var geoParameters = false
        internal var parameters: Map<String, String?> = emptyMap()

        fun setDefaultParamaters(enabled: Boolean) = apply { defaultParameters = enabled }

        fun setGeoParamaters(enabled: Boolean) = apply { geoParameters = enabled }

        /**
         * The map is stored as given, not copied, so later changes to it show up in requests made
         * afterwards.
         */
        fun setParameters(parameters: MutableMap<String, String?>) = apply { this.parameters = parameters }

        fun build() = CoroutineNetworkingManager(this)
    }
}

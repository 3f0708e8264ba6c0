package com.alletec.livenotifications.viewbuilder

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.RemoteViews
import com.alletec.livenotifications.LiveActivitiesButtonReciever
import com.belravel.common.android.network.ConnectionFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Fills notification RemoteViews. */
object BindingUtil {

    fun hideViews(views: RemoteViews, vararg ids: Int) = ids.forEach { views.setViewVisibility(it, View.GONE) }

    /** Shows the text, or hides the view when there is none. */
    fun setTextOrGone(views: RemoteViews, id: Int, text: String?) {
        if (text.isNullOrEmpty()) {
            views.setViewVisibility(id, View.GONE)
        } else {
            views.setViewVisibility(id, View.VISIBLE)
            views.setTextViewText(id, text)
        }
    }

    /** Loads the image at the URL into the view, or hides the view when there is none; off the UI thread. */
    fun setBitmapUrl(views: RemoteViews, context: Context, id: Int, url: String?) {
        val data = if (url.isNullOrEmpty()) null
        else ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, false, false)
            .takeIf { it.successfulResponse() }?.data
        val bitmap = data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        if (bitmap == null) {
            views.setViewVisibility(id, View.GONE)
        } else {
            views.setViewVisibility(id, View.VISIBLE)
            views.setImageViewBitmap(id, bitmap)
        }
    }

    /** A tap on the view broadcasts OPEN_YCURL with the URL to the button receiver. */
    fun setClickLink(views: RemoteViews, context: Context, id: Int, url: String?) {
        if (url.isNullOrEmpty()) return
        val intent = Intent(LiveActivitiesButtonReciever.OPEN_YCURL_ACTION, Uri.parse(url), context, LiveActivitiesButtonReciever::class.java)
        views.setOnClickPendingIntent(id, PendingIntent.getBroadcast(context, url.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
    }

    fun Date.format(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

    /** Seconds as a two-field clock, minutes and seconds: 754.0 is "12:34". */
    fun Double.toHH_MMString(): String = toLong().let { String.format(Locale.US, "%02d:%02d", it / 60, it % 60) }
}

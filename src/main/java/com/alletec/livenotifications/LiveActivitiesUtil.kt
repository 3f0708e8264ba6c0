package com.alletec.livenotifications

import android.content.Context
import java.util.Date

/** Seconds since the epoch as a Date, truncated to whole milliseconds. */
internal fun toDate(secondsSinceEpoch: Double): Date = Date((secondsSinceEpoch * 1000).toLong())

internal fun Context.stringNotNull(resId: Int): String = getString(resId)

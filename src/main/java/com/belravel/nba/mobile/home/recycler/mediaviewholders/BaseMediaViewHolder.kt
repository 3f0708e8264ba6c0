package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

/** A holder of a media card, with the screen's media actions. */
abstract class BaseMediaViewHolder(itemView: View, val provider: MiscDataProvider?) : BaseViewHolder(itemView)

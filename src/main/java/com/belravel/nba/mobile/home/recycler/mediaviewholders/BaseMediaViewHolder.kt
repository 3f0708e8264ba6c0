package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import android.widget.TextView
import com.belravel.mff.national.R
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider

/** A holder of a media card, with the screen's media actions. */
abstract class BaseMediaViewHolder(itemView: View, val provider: MiscDataProvider?) : BaseViewHolder(itemView) {

    /** The card's media type label. */
    fun getMediaLabel(): TextView? = itemView.findViewById(R.id.card_media_label1)
}

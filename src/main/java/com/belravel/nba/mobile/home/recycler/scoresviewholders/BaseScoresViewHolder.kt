package com.belravel.nba.mobile.home.recycler.scoresviewholders

import android.view.View
import com.belravel.nba.mobile.home.recycler.BaseViewHolder

/** A holder of a scores card. */
abstract class BaseScoresViewHolder(itemView: View) : BaseViewHolder(itemView)

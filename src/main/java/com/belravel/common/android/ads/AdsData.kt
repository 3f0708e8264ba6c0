package com.belravel.common.android.ads

/** Ad data the ad server sends. */
class AdsData {

    /** The ads placed between a list's rows, each at its row position. */
    data class InlineAds(val ads: List<InlineAd> = emptyList())

    data class InlineAd(val position: Int = 0, val imageUrl: String? = null, val clickthroughUrl: String? = null)
}

package com.belravel.nba.mobile.util

import android.graphics.Color
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.mff.national.R

/** Team art and colours by tricode, from the app's team data. */
object LogoFactory {

    /** The background a logo is drawn for: LIGHT logos suit light backgrounds. */
    enum class BackgroundType(val suffix: String) { LIGHT(""), DARK("_dark") }

    /** The team logo's address under the logo_base_url setting, or null without a team. */
    @JvmStatic
    fun logoUrl(team: String?, background: BackgroundType): String? =
        if (team.isNullOrBlank()) null
        else BaseConfig.getContext().getString(R.string.logo_base_url) + team + background.suffix + ".png"

    /** The team's primary colour for live activities, or the default when the team is not known. */
    @JvmStatic
    fun primaryColorIntForTriCode_liveActivities(tricode: String, default: Int): Int =
        BaseConfig.getContext().resources.getStringArray(R.array.team_primary_colors)
            .map { it.split(":") }
            .firstOrNull { it[0].equals(tricode, ignoreCase = true) }
            ?.let { Color.parseColor(it[1]) } ?: default
}

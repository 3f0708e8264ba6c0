/*
 * Builds the RemoteViews for a sports live-activity notification from a LiveActivity.
 * buildExpandedView inflates the base layout, then fills team backgrounds and logos, title texts,
 * scores and a bottom panel, and links the root to the activity's deeplink; buildCollapsedView
 * runs the same build and hides the bottom frame. Almost every branch keys on
 * contentState.gameState (PRE, LIVE, POST) and on liveActivityType (MLS/MFF styles versus NFL
 * style). For each left/right pair, homeTeamOnLeft decides whether home or away data goes on the
 * left.
 */
package com.alletec.livenotifications

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.RemoteViews
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.alletec.livenotifications.viewbuilder.BindingUtil
import com.alletec.livenotifications.viewbuilder.BindingUtil.format
import com.alletec.livenotifications.viewbuilder.BindingUtil.toHH_MMString
import com.belravel.common.android.ui.UiUtils

/**
 * cont supplies the package name, resources and theme for every inflated view and drawable; helper
 * maps team tricodes to primary colors.
 */
class LiveNotificationViewBuilder(val cont: Context, val helper: LiveActivitiesManager.LiveActivitiesHelper) {

    fun buildExpandedView(act: LiveActivity): RemoteViews {
        val builder = RemoteViews(cont.packageName, R.layout.live_activityies_notification_small)
        bindLeftAndRightTeams(builder, act)
        setTitles(builder, act)
        setScores(builder, act)
        val bottom = createBottomView(act)
        // createBottomView returns null outside PRE, LIVE and POST, or when contentState is null,
        // and the frame then stays empty.
        bottom?.let {
            builder.addView(R.id.additonal_buttons_frame, it)
        }
        BindingUtil.setClickLink(builder, cont, R.id.live_activities_notification_small, act.deeplink)
        return builder
    }
    /**
     * The bottom panel is still built, images included, before being hidden, so the collapsed view
     * costs as much as the expanded one.
     */
    fun buildCollapsedView(act: LiveActivity): RemoteViews {
        val builder = buildExpandedView(act)
        BindingUtil.hideViews(builder, R.id.additonal_buttons_frame)
        return builder
    }

    private fun bindLeftAndRightTeams(builder: RemoteViews, act: LiveActivity) {
        // Both slash backgrounds are rasterized as squares of this size, tinted with the primary
        // color of the team on that side.
        val bitSize = UiUtils.dpToPixels(50)
        builder.setImageViewBitmap(
            R.id.left_team_background,
            makeColoredImage(
                this,
                bitSize,
                R.drawable.live_activities_notification_slash_left,
                helper.getPrimaryColorForTricode(if (act.homeTeamOnLeft) act.homeTeamTricode else act.awayTeamTricode)
            )
        )
        builder.setImageViewBitmap(
            R.id.right_team_background,
            makeColoredImage(
                this,
                bitSize,
                R.drawable.live_activities_notification_slash_right,
                helper.getPrimaryColorForTricode(if (act.homeTeamOnLeft) act.awayTeamTricode else act.homeTeamTricode)
            )
        )
        BindingUtil.setBitmapUrl(
            builder,
            cont,
            R.id.left_team_foreground,
            if (act.homeTeamOnLeft) act.homeTeamImageURL else act.awayTeamImageURL
        )
        BindingUtil.setBitmapUrl(
            builder,
            cont,
            R.id.right_team_foreground,
            if (act.homeTeamOnLeft) act.awayTeamImageURL else act.homeTeamImageURL
        )
    }

    /**
     * The drawable is tinted, then drawn into a size-by-size bitmap; the !! throws if the resource
     * cannot be resolved.
     */
    private fun makeColoredImage(
        builder: LiveNotificationViewBuilder,
        size: Int,
        drawableId: Int,
        color: Int
    ): Bitmap {
        val drawable = ResourcesCompat.getDrawable(builder.cont.resources, drawableId, builder.cont.theme)!!
        drawable.setTint(color)
        return drawable.toBitmap(size, size)
    }

    /**
     * Each of the four text views gets a value for some game states and an empty string for the
     * rest.
     */
    private fun setTitles(builder: RemoteViews, act: LiveActivity) {
        BindingUtil.setTextOrGone(builder, R.id.light_bold_medium_text, when (act.contentState?.gameState) {
            GameState.LIVE -> {
                // For MLS/MFF styles the live header shows aggregate scores, e.g. home 3 and away
                // 2 give "Agg. 3 - 2".
                if (act.liveActivityType == LiveActivity.TYPE_MLS_STYLE || act.liveActivityType == LiveActivity.TYPE_MFF_STYLE) {
                    "Agg. ${act.contentState?.homeAggregateScore} - ${act.contentState?.awayAggregateScore}"
                } else {
                    ""
                }
            }
            // This branch is reached only when contentState is non-null, since the safe call
            // yields null otherwise, so the !! here cannot throw; the same holds for the other !!
            // uses guarded by a gameState check.
            GameState.PRE -> act.contentState!!.startTimeDate.format("EEEE, MMM dd, yyyy")
            else -> ""
        })

        BindingUtil.setTextOrGone(builder, R.id.medium_dark_bold_text, when (act.contentState?.gameState) {
            // Shows the remaining time, a bullet, then the period, e.g. "12:30 • 2".
            GameState.LIVE -> "${act.contentState?.playPeriodTimeRemaining?.toHH_MMString()} • ${act.contentState!!.playPeriod}"
            GameState.POST -> {
                if (act.liveActivityType == LiveActivity.TYPE_MLS_STYLE || act.liveActivityType == LiveActivity.TYPE_MFF_STYLE) {
                    act.contentState?.description
                } else {
                    // A null overtime flag counts as not overtime and gives "Final".
                    if (act.contentState?.overtime == true) "Final/OT" else "Final"
                }
            }
            else -> ""
        })

        // The large text holds the 12-hour start time only before the game.
        BindingUtil.setTextOrGone(builder, R.id.big_dark_bold_text, if (act.contentState?.gameState == GameState.PRE) act.contentState!!.startTimeDate.format("hh:mm aa") else "")
        BindingUtil.setTextOrGone(builder, R.id.light_small_text, when (act.contentState?.gameState) {
            GameState.LIVE -> {
                if (act.liveActivityType == LiveActivity.TYPE_MLS_STYLE || act.liveActivityType == LiveActivity.TYPE_MFF_STYLE) {
                    act.contentState?.description
                } else {
                    act.contentState?.playPeriodTimeRemaining?.toHH_MMString()
                }
            }
            GameState.PRE -> act.venueName
            else -> ""
        })
    }
    /**
     * Fills scores, possession or penalty markers, the winner's color and timeout bars, each keyed
     * on game state and style.
     */
    private fun setScores(builder: RemoteViews, act: LiveActivity) {
        if (act.contentState?.gameState == GameState.PRE) {
            BindingUtil.hideViews(builder, R.id.left_team_score, R.id.right_team_score)
        } else {
            BindingUtil.setTextOrGone(
                builder,
                R.id.left_team_score,
                if (act.homeTeamOnLeft) act.contentState?.homeTeamScore else act.contentState?.awayTeamScore
            )
            BindingUtil.setTextOrGone(
                builder,
                R.id.right_team_score,
                if (act.homeTeamOnLeft) act.contentState?.awayTeamScore else act.contentState?.homeTeamScore
            )
        }
        if (act.contentState?.gameState == GameState.LIVE && act.liveActivityType == LiveActivity.TYPE_NFLSTYLE) {
            builder.setViewVisibility(
                R.id.left_team_possesion_indicator,
                if (act.homeTeamOnLeft == act.contentState?.homeHasPossession) View.VISIBLE else View.INVISIBLE
            )
            builder.setViewVisibility(
                R.id.right_team_possesion_indicator,
                if (!act.homeTeamOnLeft == act.contentState?.homeHasPossession) View.VISIBLE else View.INVISIBLE
            )
        } else if (
            !(act.contentState?.gameState == GameState.PRE) &&
            (act.liveActivityType in arrayOf(LiveActivity.TYPE_MLS_STYLE, LiveActivity.TYPE_MFF_STYLE))
        ) {
            // Penalty texts go home to left and away to right; homeTeamOnLeft is not consulted
            // here.
            builder.setViewVisibility(R.id.left_team_penalty, View.VISIBLE)
            builder.setTextViewText(R.id.left_team_penalty, act.contentState?.homePenaltyShots)
            builder.setViewVisibility(R.id.right_team_penalty, View.VISIBLE)
            builder.setTextViewText(R.id.right_team_penalty, act.contentState?.awayPenaltyShots)
        }
        if (act.contentState?.gameState == GameState.POST) {
            // Missing scores count as "0" and a non-numeric score makes toInt throw. A tie falls
            // to the else branch, so 2–2 colors the away score black.
            if ((act.contentState?.homeTeamScore ?: "0").toInt() > (act.contentState?.awayTeamScore ?: "0").toInt()) builder.setTextColor(
                if (act.homeTeamOnLeft) R.id.left_team_score else R.id.right_team_score,
                Color.BLACK
            )
            else builder.setTextColor(
                if (act.homeTeamOnLeft) R.id.right_team_score else R.id.left_team_score,
                Color.BLACK
            )
        }
        // MLS/MFF styles never show timeouts; other styles show them only while LIVE.
        if (act.liveActivityType in arrayOf(
                LiveActivity.TYPE_MLS_STYLE,
                LiveActivity.TYPE_MFF_STYLE
            )
        ) BindingUtil.hideViews(
            builder,
            R.id.left_team_timeouts,
            R.id.right_team_timeouts
        )
        else if (act.contentState?.gameState == GameState.LIVE) {
            builder.setImageViewBitmap(
                R.id.left_team_timeouts,
                getTimeoutBitmap(
                    this,
                    if (act.homeTeamOnLeft) act.contentState!!.homeNumberTimeOutsLeft else act.contentState!!.awayNumberTimeOutsLeft
                )
            )
            builder.setImageViewBitmap(
                R.id.right_team_timeouts,
                getTimeoutBitmap(
                    this,
                    if (act.homeTeamOnLeft) act.contentState!!.awayNumberTimeOutsLeft else act.contentState!!.homeNumberTimeOutsLeft
                )
            )
        } else BindingUtil.hideViews(builder, R.id.left_team_timeouts, R.id.right_team_timeouts)
    }

    /**
     * Example: 2 timeouts leave layer 1 inactive (2 > 2 is false) and layers 2 and 3 active. Any
     * count above 3 lights all three layers, and zero or less lights none. The cast throws if the
     * resource is not a layer list.
     */
    private fun getTimeoutBitmap(builder: LiveNotificationViewBuilder, timeouts: Int): Bitmap {
        val drawable = builder.cont.resources.getDrawable(
            R.drawable.live_activities_timeouts,
            builder.cont.theme
        ) as LayerDrawable
        val activeColor = builder.cont.resources.getColor(R.color.live_activity_timeout_active)
        val inActiveColor = builder.cont.resources.getColor(R.color.live_activity_timeout_inactive)
        // One layer per timeout; a layer is tinted active while at least that many timeouts remain
        drawable.findDrawableByLayerId(R.id.timeouts_left_1)
            .setTint(if (timeouts > 2) activeColor else inActiveColor)
        drawable.findDrawableByLayerId(R.id.timeouts_left_2)
            .setTint(if (timeouts > 1) activeColor else inActiveColor)
        drawable.findDrawableByLayerId(R.id.timeouts_left_3)
            .setTint(if (timeouts > 0) activeColor else inActiveColor)
        // The three layers are drawn into one 30dp by 3dp strip.
        return drawable.toBitmap(
            UiUtils.dpToPixels(30),
            UiUtils.dpToPixels(3)
        )
    }

    /**
     * Picks a bottom layout from the game state; the caller adds the result to the expanded view's
     * frame.
     */
    private fun createBottomView(act: LiveActivity): RemoteViews? = when (act.contentState?.gameState) {
        GameState.LIVE -> {
            val builder = RemoteViews(cont.packageName, R.layout.live_activities_buttons_state_live)
            BindingUtil.setTextOrGone(builder, R.id.button_title, act.contentState?.lastPlayEventTimeStamp?.toHH_MMString())
            // The icon is the home logo only when lastPlayEventWasHome is true; false or null both
            // show the away logo.
            BindingUtil.setBitmapUrl(builder, cont, R.id.button_icon, if (act.contentState?.lastPlayEventWasHome == true) act.homeTeamImageURL else act.awayTeamImageURL)
            BindingUtil.setTextOrGone(builder, R.id.button_text, act.contentState?.lastPlayDescription)
            builder
        }

        GameState.PRE -> {
            // Before the game the panel lists TV channel and radio station and adds a sponsor
            // image with its own click link.
            val builder = RemoteViews(cont.packageName, R.layout.live_activities_buttons_state_pre)
            BindingUtil.setTextOrGone(builder, R.id.tv_channel, act.tvChannel)
            BindingUtil.setTextOrGone(builder, R.id.radio_station, act.radioStation)
            BindingUtil.setBitmapUrl(builder, cont, R.id.sponsor, act.sponsorImageURL)
            BindingUtil.setClickLink(builder, cont, R.id.sponsor_clickable_region, act.sponsorDeeplink)
            builder
        }

        GameState.POST -> {
            val builder = RemoteViews(cont.packageName, R.layout.live_activities_buttons_final_parent)
            // One button layout is inflated per entry and appended in list order; an empty list
            // leaves the parent with no buttons.
            act.postGameButtons.forEach {
                val b = RemoteViews(cont.packageName, R.layout.live_activities_buttons_final_button)
                BindingUtil.setTextOrGone(b, R.id.button, it.text)
                BindingUtil.setClickLink(b, cont, R.id.button, it.actionURL)
                builder.addView(R.id.button_parents, b)
            }
            builder
        }

        else -> null
    }
}

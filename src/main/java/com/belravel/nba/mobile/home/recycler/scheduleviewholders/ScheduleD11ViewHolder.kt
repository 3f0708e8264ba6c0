/*
 * Binds one schedule card in the home recycler to a game's box score, showing one of two layouts:
 * a pre/final layout with names, records, standings and scores, or a live layout with logos,
 * scores, quarter and clock. bind asks the optional loader for data when the card has none,
 * applies the card's style, then hands any present box score to bindStatsCard. bindStatsCard maps
 * home and away teams onto left and right views by Config.useHomeTeamOnLeft, loads logos with
 * Picasso, and switches which containers are visible by box state. The two color overrides give
 * the text views their primary or secondary card color.
 */
package com.belravel.nba.mobile.home.recycler.scheduleviewholders

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.DateFormatter
import com.belravel.mff.national.R
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.util.LogoFactory
import com.belravel.nba.mobile.util.config.Config

class ScheduleD11ViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?
) : BaseViewHolder(itemView) {
    private val headerContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_header_container)
    private val headerText: TextView = itemView.findViewById(R.id.card_schedule_header_text)
    private val broadcastText: TextView = itemView.findViewById(R.id.card_schedule_broadcast_info)

    /**
     * Left and right here are screen sides; which team fills each is chosen on every bind by
     * Config.useHomeTeamOnLeft, not by the away/home words in the view ids.
     */
    private val liveStateContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_live_state_container)
    private val liveStateLeftTeamLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_live_state_away_team_logo)
    private val liveStateRightTeamLogo: ImageView = itemView.findViewById(R.id.card_schedule_new_live_state_home_team_logo)
    private val liveStateLeftTeamScore: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_away_team_score)
    private val liveStateRightTeamScore: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_home_team_score)
    private val liveStateQuarter: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_quarter)
    private val liveStateClock: TextView = itemView.findViewById(R.id.card_schedule_new_live_state_clock)

    private val preFinalStateContainer: ViewGroup = itemView.findViewById(R.id.card_schedule_new_pre_final_state_container)
    private val preFinalStateLeftTeamName: TextView = itemView.findViewById(R.id.card_schedule_pre_final_state_away_team_name)
    private val preFinalStateRightTeamName: TextView = itemView.findViewById(R.id.card_schedule_pre_final_state_home_team_name)
    private val preFinalStateLeftTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_pre_final_state_away_team_record)
    private val preFinalStateRightTeamRecord: TextView = itemView.findViewById(R.id.card_schedule_pre_final_state_home_team_record)
    private val preFinalStateLeftTeamStanding: TextView = itemView.findViewById(R.id.card_schedule_pre_final_state_away_team_standing)
    private val preFinalStateRightTeamStanding: TextView = itemView.findViewById(R.id.card_schedule_pre_final_state_home_team_standing)
    private val preFinalStateLeftTeamScore: TextView = itemView.findViewById(R.id.card_schedule_pre_final_state_away_team_score)
    private val preFinalStateRightTeamScore: TextView = itemView.findViewById(R.id.card_schedule_pre_final_state_home_team_score)

    /**
     * Typed nullable, so the layout may lack these two views; the logo loads below check for null
     * before using them.
     */
    private val leftTeamLogo: ImageView? = itemView.findViewById(R.id.card_schedule_new_left_team_logo)
    private val rightTeamLogo: ImageView? = itemView.findViewById(R.id.card_schedule_new_right_team_logo)

    override fun bind(card: ShadowCard) {
        // Request the game data if the card has not got it yet
        if (Card.getGameStatsItem(card) == null) {
            // The item is read from the card again below, so data already on the card when that
            // line runs gets bound in this same call.
            loader?.loadDataFor(card, adapterPosition)
        }

        // Styling runs even when no stats exist, so a card still waiting for data gets its colors.
        val style = card.getStyle()
        updateStyling(style)
        Card.getGameStatsItem(card)?.let { gameStatsItem ->
            bindStatsCard(gameStatsItem, card)
        }
    }

    fun bindStatsCard(boxScore: BoxScoreData, card: ShadowCard) {
        val analyticsReporter = this.cardView.getRedesignAnalyticsReporter()
        // Built per game, so the analytics tag combines the card's content type, analytics id and
        // carousel position with this box score's gameId.
        val analyticsTypeMinor = analyticsReporter.buildAnalyticsTypeMinor(
            card.getContentType(),
            card.analyticsId,
            card.carouselPosition,
            boxScore.gameId
        )

        overrideAnalyticsTypeMinor(analyticsTypeMinor)
        // Falls back to the tri-code when logoId is null or empty; for example, logoId "" with
        // triCode "BOS" asks LogoFactory for the "BOS" logo.
        val homeLogo = if (!TextUtils.isEmpty(boxScore.homeTeam.logoId)) boxScore.homeTeam.logoId else boxScore.homeTeam.triCode
        val awayLogo= if (!TextUtils.isEmpty(boxScore.awayTeam.logoId)) boxScore.awayTeam.logoId  else boxScore.awayTeam.triCode
        val homeLogoUrl = LogoFactory.logoUrl(homeLogo, LogoFactory.BackgroundType.LIGHT)
        val awayLogoUrl = LogoFactory.logoUrl(awayLogo, LogoFactory.BackgroundType.LIGHT)
        // Loads only a non-blank URL, trimmed of surrounding whitespace; with useHomeTeamOnLeft
        // false the home logo goes into the right view and the away logo into the left.
        if(!homeLogoUrl.isNullOrBlank() && leftTeamLogo != null) {
            Picasso.get().load(homeLogoUrl.trim()).noPlaceholder().into(if (Config.useHomeTeamOnLeft) leftTeamLogo else rightTeamLogo)
        }
        if(!awayLogoUrl.isNullOrBlank() && rightTeamLogo != null) {
            Picasso.get().load(awayLogoUrl.trim()).noPlaceholder().into(if (Config.useHomeTeamOnLeft) rightTeamLogo else leftTeamLogo)
        }

        // Every home/away text is written in both branches, only to mirrored sides, so a recycled
        // holder never keeps a previous game's names or scores.
        if(Config.useHomeTeamOnLeft) {
            preFinalStateLeftTeamName.text = boxScore.homeTeam.full_name
            preFinalStateRightTeamName.text = boxScore.awayTeam.full_name
            // Wraps the record in parentheses, so "30-12" is shown as "(30-12)".
            preFinalStateLeftTeamRecord.text = "(" + boxScore.homeTeam.record + ")"
            preFinalStateRightTeamRecord.text =  "(" + boxScore.awayTeam.record + ")"
            preFinalStateLeftTeamStanding.text = boxScore.homeTeam.rankDescription
            preFinalStateRightTeamStanding.text = boxScore.awayTeam.rankDescription
            preFinalStateLeftTeamScore.text = boxScore.homeTeam.score
            preFinalStateRightTeamScore.text = boxScore.awayTeam.score

            liveStateLeftTeamScore.text = boxScore.homeTeam.score
            liveStateRightTeamScore.text = boxScore.awayTeam.score
        } else {
            preFinalStateRightTeamName.text = boxScore.homeTeam.full_name
            preFinalStateLeftTeamName.text = boxScore.awayTeam.full_name
            preFinalStateRightTeamRecord.text = "(" + boxScore.homeTeam.record + ")"
            preFinalStateLeftTeamRecord.text =  "(" + boxScore.awayTeam.record + ")"
            preFinalStateRightTeamStanding.text = boxScore.homeTeam.rankDescription
            preFinalStateLeftTeamStanding.text = boxScore.awayTeam.rankDescription
            preFinalStateRightTeamScore.text = boxScore.homeTeam.score
            preFinalStateLeftTeamScore.text = boxScore.awayTeam.score

            liveStateRightTeamScore.text = boxScore.homeTeam.score
            liveStateLeftTeamScore.text = boxScore.awayTeam.score
        }

        // Each handled state sets the visibility of all containers it uses, so a recycled holder
        // switching state shows only the matching layout; other states leave visibility as it was.
        when (boxScore.box_state) {
            BoxScoreData.BoxState.PREVIEW -> {
                // Puts tv and radio on two lines with a space around the break, e.g. tv "TV1" and
                // radio "R2" give "TV1 \n R2".
                broadcastText.text = "${boxScore.tv} \n ${boxScore.radio}"
                // Any exception from formatting falls back to the preformatted day-of-week string,
                // so the header is never left with an earlier value.
                try {
                    headerText.text = DateFormatter.formatDate(
                        boxScore.mGameDateTime,
                        DateFormatter.DATE_FORMATTER_MONTH_DAY_YEAR_TIME
                    )
                } catch (e: Exception) {
                    DLog.e("Invalid date format in Schedule Card. Using default format", e)
                    headerText.text = boxScore.date_time_formatted_dow
                }
                broadcastText.show()
                headerContainer.show()
                // Scores are hidden before tip-off but the pre/final container still shows names,
                // records and standings.
                preFinalStateRightTeamScore.hide()
                preFinalStateLeftTeamScore.hide()
                preFinalStateContainer.show()
                liveStateContainer.hide()
            }
            BoxScoreData.BoxState.FINAL -> {
                headerText.text = "FINAL"
                try {
                    // The header ends up with the formatted date or its fallback, as in the
                    // preview branch.
                    headerText.text = DateFormatter.formatDate(
                        boxScore.mGameDateTime,
                        DateFormatter.DATE_FORMATTER_MONTH_DAY_YEAR_TIME
                    )
                } catch (e: Exception) {
                    DLog.e("Invalid date format in Schedule Card. Using default format", e)
                    headerText.text = boxScore.date_time_formatted_dow
                }
                // Dims the losing score with the secondary color; e.g. home 110, away 98 with home
                // on the left dims the right (away) score. When the scores are equal this else
                // branch runs, and the tie check below then dims both.
                if(boxScore.homeTeam.score.toInt() > boxScore.awayTeam.score.toInt()) {
                    if(Config.useHomeTeamOnLeft) {
                        preFinalStateRightTeamScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                    } else {
                        preFinalStateLeftTeamScore.setTextColor(card.style.getCardSecondaryTextColor(context))

                    }
                } else {
                    if(Config.useHomeTeamOnLeft) {
                        preFinalStateLeftTeamScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                    } else {
                        preFinalStateRightTeamScore.setTextColor(card.style.getCardSecondaryTextColor(context))

                    }
                }
                // On a tie both scores take the secondary color, so neither side reads as the
                // winner.
                if(boxScore.homeTeam.score.toInt() == boxScore.awayTeam.score.toInt()) {
                    preFinalStateLeftTeamScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                    preFinalStateRightTeamScore.setTextColor(card.style.getCardSecondaryTextColor(context))
                }
                // Unlike the preview state, final scores are made visible again, and the broadcast
                // line is hidden.
                preFinalStateRightTeamScore.show()
                preFinalStateLeftTeamScore.show()
                broadcastText.hide()
                headerContainer.show()
                preFinalStateContainer.show()
                liveStateContainer.hide()
            }
            BoxScoreData.BoxState.CURRENT -> {
                // The live layout shows quarter shorthand and clock instead of the header, which
                // is hidden below.
                liveStateQuarter.text = boxScore.quarterShortHand
                liveStateClock.text = boxScore.clock

                // The live logos are non-null fields, so only the URL is checked; they follow the
                // same side mapping as the top logos.
                if(!homeLogoUrl.isNullOrBlank()) {
                    Picasso.get().load(homeLogoUrl.trim()).noPlaceholder().into(if (Config.useHomeTeamOnLeft) liveStateLeftTeamLogo else liveStateRightTeamLogo)
                }
                if(!awayLogoUrl.isNullOrBlank()) {
                    Picasso.get().load(awayLogoUrl.trim()).noPlaceholder().into(if (Config.useHomeTeamOnLeft) liveStateRightTeamLogo else liveStateLeftTeamLogo)
                }

                broadcastText.hide()
                headerContainer.hide()
                preFinalStateContainer.hide()
                liveStateContainer.show()
            }
            else -> {}
        }
    }

    /**
     * Primary color also covers both final scores, so a call after a FINAL bind undoes the
     * losing-score dimming until the next bind.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        headerText.setTextColor(color)
        broadcastText.setTextColor(color)
        preFinalStateRightTeamName.setTextColor(color)
        preFinalStateLeftTeamName.setTextColor(color)
        preFinalStateRightTeamRecord.setTextColor(color)
        preFinalStateLeftTeamRecord.setTextColor(color)
        liveStateQuarter.setTextColor(color)
        liveStateClock.setTextColor(color)
        liveStateRightTeamScore.setTextColor(color)
        liveStateLeftTeamScore.setTextColor(color)
        preFinalStateRightTeamScore.setTextColor(color)
        preFinalStateLeftTeamScore.setTextColor(color)
    }
    /**
     * Only the two standing lines take the secondary color; the losing final score gets it
     * separately inside bindStatsCard.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        preFinalStateRightTeamStanding.setTextColor(color)
        preFinalStateLeftTeamStanding.setTextColor(color)
    }
}

/*
 * Binds one game-score card in a recycler list: team names, a score, clock or kickoff line chosen
 * by game state, and an expandable list of game events under the score. bind runs in a fixed
 * order. It collapses the events area, sets visibility for the state, and rebuilds the event rows.
 * It then restores any cached expansion and installs the click listener that toggles it. Expansion
 * lives in a map from the cache provider keyed by adapter position, so it outlasts this holder
 * when views are recycled.
 */
package com.belravel.nba.mobile.home.recycler.scoresviewholders

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.mff.national.R
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.data.GameEvent
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.scores.data.Game
import com.belravel.nba.mobile.util.config.Config

import java.util.ArrayList

class GameScoresD9ViewHolder(itemView: View, viewHolderCache: ViewHolderCacheProvider?)
    : BaseScoresViewHolder(itemView) {

    /**
     * Maps adapter position to the game's isExpanded value as it was before the latest click;
     * shared through ViewHolderCacheProvider rather than owned by this holder.
     */
    private val expandedStateCache: MutableMap<Int, Boolean>
    private var homeTeamName : TextView
    private var awayTeamName : TextView
    private val gameClock : TextView
    private val preGameTime : TextView
    private val scoreSeparator : TextView
    private val homeScore : TextView
    private val awayScore : TextView
    private val penaltyResult : TextView
    private val scoreContainer : ViewGroup
    private val gamestate : TextView
    private val caret : ImageView
    private val scoreDivider : View
    private val scoreEventsContainer : ViewGroup

    init {
        // A null cache provider fails construction at once, so every later use of
        // expandedStateCache can assume it is present.
        if (viewHolderCache == null) {
            throw IllegalArgumentException("Must provide team toggle cache")
        }
        expandedStateCache = viewHolderCache.d9GameScoreExpandedCache

        homeTeamName = itemView.findViewById(R.id.home_team_name)
        awayTeamName = itemView.findViewById(R.id.away_team_name)
        gameClock = itemView.findViewById(R.id.game_clock)
        preGameTime = itemView.findViewById(R.id.game_time)
        scoreSeparator = itemView.findViewById(R.id.score_separator)
        homeScore = itemView.findViewById(R.id.home_team_score)
        awayScore = itemView.findViewById(R.id.away_team_score)
        penaltyResult = itemView.findViewById(R.id.card_penalty_result)
        scoreContainer = itemView.findViewById(R.id.score_container)
        gamestate = itemView.findViewById(R.id.game_state)
        caret = itemView.findViewById<ImageView>(R.id.game_caret)
        scoreDivider = itemView.findViewById<View>(R.id.score_events_divider)
        scoreEventsContainer = itemView.findViewById(R.id.score_events_container)
    }

    override fun bind(card: ShadowCard) {
        super.bind(card)

        if (card.data != null) {
            // With no game item, bind returns here, so no listener is set and the views keep
            // whatever the previous bind left.
            val gameScoresItem: Game = Card.getGameScoresItem(card) ?: return
            // An empty name leaves the view's current text and typeface as they are; a non-empty
            // one also resets the typeface to regular, clearing any bold from an earlier FINAL
            // bind.
            if (!TextUtils.isEmpty(gameScoresItem.home_team.name)){
                homeTeamName.text = gameScoresItem.home_team.name
                homeTeamName.setTypeface(Config.getRegularFont(), Typeface.NORMAL)
            }
            if(!TextUtils.isEmpty(gameScoresItem.away_team.name)){
                awayTeamName.text = gameScoresItem.away_team.name
                awayTeamName.setTypeface(Config.getRegularFont(), Typeface.NORMAL)
            }

            // Starts every bind collapsed; the cached-state block below may then expand it.
            collapseScore()
            showHideViewsForGameState(gameScoresItem.state, card.style)
            addGameEvents(gameScoresItem.gameEvents, card.style)

            // Penalty text appears only for FINAL games with non-empty text; every other case
            // hides it explicitly, since showHideViewsForGameState never touches this view.
            if (!TextUtils.isEmpty(gameScoresItem.penaltyText) && gameScoresItem.state == Game.GameState.FINAL){
                penaltyResult.text = gameScoresItem.penaltyText
                show(penaltyResult)
            }
            else {
                hide(penaltyResult)
            }

            when(gameScoresItem.state){
                Game.GameState.PREVIEW -> {
                    scoreSeparator.text = "vs"
                    // For a TBA game the TBA text replaces the formatted date in the same view.
                    if (gameScoresItem.isTBA){
                        preGameTime.text = gameScoresItem.tBAText
                    }
                    else {
                        preGameTime.text = gameScoresItem.date_formatted
                    }
                 }
                Game.GameState.FINAL -> {
                    scoreSeparator.text = "-"
                    homeScore.text = gameScoresItem.home_team.score
                    awayScore.text = gameScoresItem.away_team.score
                    gamestate.text = gameScoresItem.gameState
                    //Is Home winner?
                    if (Integer.parseInt(gameScoresItem.home_team.score) > Integer.parseInt(gameScoresItem.away_team.score)){
                        homeTeamName.setTypeface(Config.getBoldFont(), Typeface.BOLD)
                    }
                    //Is Away winner?
                    if (Integer.parseInt(gameScoresItem.home_team.score) < Integer.parseInt(gameScoresItem.away_team.score)){
                        awayTeamName.setTypeface(Config.getBoldFont(), Typeface.BOLD)
                    }
                }
                Game.GameState.CURRENT -> {
                    scoreSeparator.text = "-"
                    gameClock.text = gameScoresItem.clock
                    homeScore.text = gameScoresItem.home_team.score
                    awayScore.text = gameScoresItem.away_team.score
                }
                else -> {}
            }

            // Clicks on PREVIEW games do nothing, matching the hidden caret. Otherwise the
            // pre-click flag is cached under the current adapter position, the layout is switched,
            // and the flag is then flipped.
            val listener = View.OnClickListener {
                if (gameScoresItem.state != Game.GameState.PREVIEW) {
                    expandedStateCache[adapterPosition] = gameScoresItem.isExpanded
                    if (gameScoresItem.isExpanded){
                        collapseScore()
                    } else {
                        expandScore()
                    }
                    gameScoresItem.isExpanded = !gameScoresItem.isExpanded
                }
            }

            // Restore the expanded state cached for this adapter position
            if (expandedStateCache.containsKey(adapterPosition)) {
                gameScoresItem.isExpanded = !expandedStateCache[adapterPosition]!!
                // The cached flag is the pre-click value, so true means the last click collapsed
                // the card; isExpanded and the layout are set to match.
                if (gameScoresItem.isExpanded){
                    expandScore()
                } else {
                    collapseScore()
                }
            }

            // Installed after the restore step, so the listener's first toggle starts from the
            // restored isExpanded value.
            setCardOnClickAction(listener)
        }
    }

    /**
     * Sets which header views are visible for a game state; the style argument is not read here.
     */
    fun showHideViewsForGameState(type: Game.GameState, style: Style) {
        // Views not named in a branch keep their previous visibility, such as penaltyResult in
        // every state.
        when (type) {
            // PREVIEW hides the caret and both scores and shows only the scheduled time, since
            // there is nothing to expand yet.
            Game.GameState.PREVIEW -> {
                hide(gameClock)
                hide(caret)
                hide(homeScore)
                hide(awayScore)
                hide(gamestate)
                show(preGameTime)
            }
            Game.GameState.FINAL -> {
                show(caret)
                show(gamestate)
                show(homeScore)
                show(awayScore)
                hide(preGameTime)
                hide(gameClock)
            }
            // CURRENT differs from FINAL by showing the running clock in place of the game-state
            // label.
            Game.GameState.CURRENT -> {
                show(caret)
                show(homeScore)
                show(awayScore)
                hide(preGameTime)
                hide(gamestate)
                show(gameClock)
            }
            else -> {}
        }
    }

    /**
     * The primary tint also colours the divider between the score and the events list.
     */
    override fun updateCardPrimaryTintColor(color: Int) {
        super.updateCardPrimaryTintColor(color)
        scoreDivider.setBackgroundColor(color)
    }

    /**
     * Applies the primary text colour to every header text view; event rows take theirs from the
     * style in addGameEvents instead.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        super.updateCardPrimaryTextColor(color)
        homeTeamName.setTextColor(color)
        awayTeamName.setTextColor(color)
        gameClock.setTextColor(color)
        gamestate.setTextColor(color)
        preGameTime.setTextColor(color)
        homeScore.setTextColor(color)
        awayScore.setTextColor(color)
        scoreSeparator.setTextColor(color)
        penaltyResult.setTextColor(color)
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        super.updateBackgroundAndBorderColor(cardBGColor, cardBorderColor, borderRadius)
    }

    /**
     * The caret is turned 180 degrees to mark the expanded state; collapseScore turns it back to
     * 0.
     */
    fun expandScore(){
        show(scoreDivider)
        show(scoreEventsContainer)
        caret.rotation = 180f
    }

    fun collapseScore(){
        hide(scoreDivider)
        hide(scoreEventsContainer)
        caret.rotation = 0f
    }

    fun addGameEvents(gameEvents: ArrayList<GameEvent>, style: Style){
        // Clearing first keeps a recycled holder from appending a new game's events to the
        // previous game's rows; an empty list leaves the container empty.
        scoreEventsContainer.removeAllViews()
        for (ge in gameEvents) {
            // Inflated with attachToRoot false so that layout params come from the container, then
            // added explicitly at the end of the loop.
            val gameEventLayout = inflater.inflate(R.layout.play_timeline_event_item, scoreEventsContainer, false) as LinearLayout
            val eventTimeView = gameEventLayout.findViewById<TextView>(R.id.play_event_minute)
            val eventHomeTitleView = gameEventLayout.findViewById<TextView>(R.id.play_event_home_title)
            val eventAwayTitleView = gameEventLayout.findViewById<TextView>(R.id.play_event_away_title)
            val eventHomeIconView = gameEventLayout.findViewById<ImageView>(R.id.play_event_home_icon)
            val eventAwayIconView = gameEventLayout.findViewById<ImageView>(R.id.play_event_away_icon)
            eventTimeView.text = ge.time
            eventTimeView.setTextColor(style.getCardPrimaryTextColor(context))
            eventHomeTitleView.setTextColor(style.getCardPrimaryTextColor(context))
            eventAwayTitleView.setTextColor(style.getCardPrimaryTextColor(context))

            // Each event fills only its own team's side: a home event sets the home title and
            // icon, leaving the away side as inflated, and the reverse for away events.
            if (ge.isHome) {
                eventHomeTitleView.text = ge.playerName
                // The icon resource is picked by GameEvent.getDrawableIdFromType from the event
                // type and loaded by Picasso into that side's ImageView.
                Picasso.get().load(GameEvent.getDrawableIdFromType(ge.type)).into(eventHomeIconView)
            } else {
                eventAwayTitleView.text = ge.playerName
                Picasso.get().load(GameEvent.getDrawableIdFromType(ge.type)).into(eventAwayIconView)
            }
            scoreEventsContainer.addView(gameEventLayout)
        }
    }
}

/*
 * Shows the home feed as a RecyclerView of cards. The feed loads on a background thread, and the
 * cards are added on the UI thread. D11 holders ask, through loadDataFor, for a game's box score,
 * which is loaded the same way and then stored on that card before its row is redrawn. The
 * activity also serves the holders as their cache of expanded D9 rows and as the source of the
 * media action sheet.
 */
package com.belravel.nba.mobile.home

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.activity.YinzActivity
import com.belravel.common.android.model.MediaItem
import com.belravel.mff.national.R
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.ViewHolderCacheProvider
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA14ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD11ViewHolder
import com.belravel.nba.mobile.home.recycler.scoresviewholders.GameScoresD9ViewHolder
import com.belravel.nba.mobile.home.sources.Source
import com.belravel.nba.mobile.media.cache.SavedMediaCache
import com.belravel.nba.mobile.ui.YCShareButtonView

/**
 * The app's launcher screen: the home feed's cards, loaded from the content server, in a list. Cards whose
 * data loads later (the D11 box score) are filled in as it arrives.
 */
class HomeActivity : YinzActivity(), ViewHolderCacheProvider, MiscDataProvider, RecyclerViewDataLoader {

    /**
     * Only touched on the UI thread; the background threads hand results over through
     * runOnUiThread.
     */
    private val cards = ArrayList<ShadowCard>()
    /**
     * Expanded state of D9 score rows by adapter position, shared with the holders so it survives
     * rebinding.
     */
    private val expandedCache = HashMap<Int, Boolean>()
    /**
     * Positions whose box score was requested, so each is asked for once, however often it binds.
     */
    private val loading = HashSet<Int>()
    private lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.home_title))
        list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = CardsAdapter()
        setContentView(list)
        val feed = Source(Card.ContentType.Feed, getString(R.string.LOADING_PATH_HOME_FEED))
        Thread {
            feed.load(this)
            runOnUiThread {
                // The feed's position becomes each card's carousel position; a feed with no data
                // adds no cards.
                feed.data?.forEachIndexed { position, card -> cards.add(ShadowCard(card as Card, position)) }
                list.adapter!!.notifyDataSetChanged()
            }
        }.start()
    }

    override fun getD9GameScoreExpandedCache(): MutableMap<Int, Boolean> = expandedCache

    override fun loadDataFor(card: ShadowCard, position: Int) {
        // add returns false when the position is already present, which stops a second request.
        if (!loading.add(position)) return
        // The request path is built from the card's gameId, for example /Games/123/BoxScore.
        val boxScore = Source(Card.ContentType.GameStats, "/Games/${card.card.gameId}/BoxScore")
        Thread {
            boxScore.load(this)
            runOnUiThread {
                // A null or empty result leaves the card without data, and since the position
                // stays in loading it is not requested again.
                card.data = boxScore.data?.firstOrNull() ?: return@runOnUiThread
                // Rebinding this position lets its holder read the box score now on the card.
                list.adapter!!.notifyItemChanged(position)
            }
        }.start()
    }

    /** Share, and save or remove from the saved items. */
    override fun showCardMediaActionSheet(item: MediaItem, style: Style) {
        val saved = SavedMediaCache.getInstance(this)
        val actions = arrayOf(getString(R.string.media_action_share),
            getString(if (saved.isMediaItemSaved(item.id)) R.string.media_action_unsave else R.string.media_action_save))
        AlertDialog.Builder(this).setTitle(item.title).setItems(actions) { _, which ->
            if (which == 0) {
                startActivity(YCShareButtonView.shareIntent(item))
            } else if (saved.isMediaItemSaved(item.id)) {
                saved.removeMediaItem(item.id, this)
            } else {
                saved.storeSelectedMedia(item, this)
            }
        }.show()
    }

    private inner class CardsAdapter : RecyclerView.Adapter<BaseViewHolder>() {

        override fun getItemCount() = cards.size

        /**
         * The view type is the layout id itself, so onCreateViewHolder can inflate it directly;
         * any type other than D9 or A14 gets the D11 layout.
         */
        override fun getItemViewType(position: Int) = when (cards[position].card.type) {
            "D9" -> R.layout.card_game_scores_d9
            "A14" -> R.layout.card_media_a14
            else -> R.layout.card_schedule_d11
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            return when (viewType) {
                R.layout.card_game_scores_d9 -> GameScoresD9ViewHolder(view, this@HomeActivity)
                R.layout.card_media_a14 -> MediaA14ViewHolder(view, this@HomeActivity)
                else -> ScheduleD11ViewHolder(view, this@HomeActivity)
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = holder.bind(cards[position])
    }
}

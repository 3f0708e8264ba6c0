/*
 * Binds up to two media items from a ShadowCard into two side-by-side slots that share one layout.
 * bind takes the card's item list, registers an impression action when there are exactly two
 * items, and passes each present item with its slot's views to bindMediaItem. bindMediaItem fills
 * in the slot's title, date, type label, live indicator, image, read overlay, type icon, click
 * handler and share or bookmark button, following the card's Style and Config flags. The color and
 * border overrides apply the same value to both slots, and bind calls updateStyling after the
 * slots are filled.
 */
package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.bumptech.glide.Glide
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.hide
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DateFormatter
import com.belravel.mff.national.R
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.IsItemReadTask
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.media.MediaActivity
import com.belravel.nba.mobile.media.MediaIconFactory
import com.belravel.nba.mobile.media.cache.SavedMediaCache
import com.belravel.nba.mobile.ui.YCShareButtonView
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import java.text.ParseException

/**
 * View holder for displaying a pair of media items in cardA14.
 */
class MediaA14ViewHolder(itemView: View, miscDataProvider: MiscDataProvider?) : BaseMediaViewHolder(itemView, miscDataProvider) {

    // Views
    private val card1Container:ViewGroup = itemView.findViewById(R.id.card_media_container1)
    /**
     * cardView1 and cardView2 get the corner radius, while the container views get the background
     * drawable and the click listener.
     */
    private val cardView1:CardView = itemView.findViewById(R.id.card_media_cardview1)
    private val card1mediaTitle:TextView = itemView.findViewById(R.id.card_media_title1)
    private val card1mediaImage:ImageView = itemView.findViewById(R.id.card_media_image1)
    private val card1LiveIndicator:ImageView = itemView.findViewById(R.id.card_media_live_indicator1)
    private val card1mediaIconOverlay:ImageView = itemView.findViewById(R.id.card_media_overlay_icon1)
    private val card1date:TextView = itemView.findViewById(R.id.card_media_date1)
    private val card1ShareButton:YCShareButtonView = itemView.findViewById(R.id.card_media_share_button1)
    private val card1mediaReadOverlay:View = itemView.findViewById(R.id.card_media_read_overlay1)
    private val card1Label = itemView.findViewById<TextView>(R.id.card_media_label1)
    /**
     * The second slot's views mirror the first. cardView2 is the one view that is shown or hidden
     * as a whole when the card has only one item.
     */
    private val card2Container:ViewGroup = itemView.findViewById(R.id.card_media_container2)
    private val cardView2:CardView = itemView.findViewById(R.id.card_media_cardview2)
    private val card2mediaTitle:TextView = itemView.findViewById(R.id.card_media_title2)
    private val card2mediaImage:ImageView = itemView.findViewById(R.id.card_media_image2)
    private val card2LiveIndicator:ImageView = itemView.findViewById(R.id.card_media_live_indicator2)
    private val card2mediaIconOverlay:ImageView = itemView.findViewById(R.id.card_media_overlay_icon2)
    private val card2date:TextView = itemView.findViewById(R.id.card_media_date2)
    private val card2ShareButton:YCShareButtonView = itemView.findViewById(R.id.card_media_share_button2)
    private val card2mediaReadOverlay:View = itemView.findViewById(R.id.card_media_read_overlay2)
    private val card2Label = itemView.findViewById<TextView>(R.id.card_media_label2)

    override fun bind(card: ShadowCard)
    {

        // A null list binds no slot and leaves the views as they were, but styling is still
        // applied at the end.
        val items = Card.getMediaItems(card)
        if (items != null) {
            if(items.size == 2) { // this check prevents from sending out impression for the case where we have only 1 item
                // The action reports both item ids in list order. Because the check is for exactly
                // two items, a list of three also gets no impression action, although its first
                // two items are still bound.
                cardView.setCardImpCustomAction {
                    cardView.redesignAnalyticsReporter.reportA14CardImpressionEvent(
                        cardView.major,
                        cardView.minor,
                        items[0].id,
                        items[1].id,
                        Config.APP_ID,
                        card.analyticsId
                    )
                }
            }

            // Each slot is bound only when its item exists, so an empty list binds neither slot.
            // The second slot is hidden without its item, so a recycled view shows no old one.
            if (items.size > 0)
            {
                val item = items[0]
                bindMediaItem(item, card1mediaTitle, card1date, card1mediaImage, card1ShareButton, card1Container, card.analyticsId, card1mediaIconOverlay, card1LiveIndicator, card1mediaReadOverlay, card.style)
            }
            // Items past index 1 are never shown. With three items, the third is ignored.
            if (items.size > 1)
            {
                cardView2.show()
                val item = items[1]
                bindMediaItem(item, card2mediaTitle, card2date, card2mediaImage, card2ShareButton, card2Container, card.analyticsId, card2mediaIconOverlay, card2LiveIndicator, card2mediaReadOverlay, card.style)
            }
            else cardView2.hide()
        }
        // This runs whether or not items was null, so colors and borders always follow the current
        // card's style.
        updateStyling(card.getStyle())

    }

    /**
     * Binds a single media item to a specific view group. A14 supports 2 media items per
     * view holder, so this method is called once for each view group.
     */
    private fun bindMediaItem(mediaItem: MediaItem, title: TextView, date: TextView, mediaImage: ImageView, shareButton: YCShareButtonView?, container: View, analyticsId: String, mediaOverlay: ImageView?, liveIndicator: ImageView, mediaReadOverlay: View, style: Style)
    {
        // The card view's major is stamped onto the item here, so the later click analytics and
        // share data read the value for this card.
        mediaItem.resourceMajor = cardView.major
        title.text = mediaItem.title
        try {
            // A ParseException from formatting makes the slot fall back to the item's raw
            // date_string.
            date.text = DateFormatter.formatDate(mediaItem.dateObject, DateFormatter.DATE_FORMATTER_MONTH_SHORT)
        } catch (e:ParseException) {
            date.text = mediaItem.date_string
        }

        // The label view is not a parameter, so the slot is found by comparing the container by
        // identity. Any container other than card2Container uses the first slot's label.
        val mediaLabel = if (container === card2Container) card2Label else card1Label
        if(style.showMediaTypeLabel) {
            // Any type not listed here, including a null type, gets the news label.
            mediaLabel?.text = when (mediaItem.type) {
                MediaItem.Type.PHOTOS -> context.resources.getString(R.string.media_type_gallery)
                MediaItem.Type.AUDIO -> context.resources.getString(R.string.media_type_audio)
                MediaItem.Type.VIDEO -> context.resources.getString(R.string.media_type_video)
                MediaItem.Type.BLOG -> context.resources.getString(R.string.media_type_blog)
                MediaItem.Type.MULTIPLE -> context.resources.getString(R.string.media_type_multimedia)
                else -> context.resources.getString(R.string.media_type_news)
            }
            mediaLabel?.show()
        } else{
            mediaLabel?.hide()
        }

        if (style.showDate) {
            date.show()
        }
        else
            date.hide()

        // All three conditions must hold. For example, a live_now item shows no indicator if the
        // style disables it or if Config.USE_LIVE_ASSET_MEDIA_CARDS is false.
        if (mediaItem.live_now && style.liveIndicatorEnabled && Config.USE_LIVE_ASSET_MEDIA_CARDS)
            liveIndicator.show()
        else
            liveIndicator.hide()

        // The generic bitmap for the item's type is set first. It is what remains when
        // fullImageUrl is empty or only whitespace, since Glide is only called for a non-blank
        // trimmed URL.
        mediaImage.setImageBitmap(MediaIconFactory.getGenericBitmap(context, mediaItem.type))
        if (mediaItem.fullImageUrl.trim().isNotEmpty()) Glide.with(context).load(mediaItem.fullImageUrl.trim()).into(
            mediaImage
        )

        if (!mediaItem.live_event && mediaReadOverlay != null)
        {
            // The id is preferred over groupId. An empty id with groupId "g" checks "g", and when
            // both are empty the overlay is hidden. Live events skip this step entirely.
            var itemId: String? = null
            if (!TextUtils.isEmpty(mediaItem.id))
                itemId = mediaItem.id
            else if (!TextUtils.isEmpty(mediaItem.groupId))
                itemId = mediaItem.groupId
            // The read check is handed to IsItemReadTask together with the overlay view it will
            // update.
            if (itemId != null) IsItemReadTask(mediaReadOverlay, context).execute(itemId)
            else mediaReadOverlay.hide()
        }
        if (mediaOverlay != null) {
            // Only video and audio items get an overlay icon, and every other type hides it.
            when (mediaItem.type) {
                MediaItem.Type.VIDEO -> {
                    mediaOverlay.setImageResource(R.drawable.video_play_button_alt)
                    mediaOverlay.show()
                }
                MediaItem.Type.AUDIO -> {
                    mediaOverlay.setImageResource(R.drawable.audio_button_alt)
                    mediaOverlay.show()
                }
                else -> mediaOverlay.hide()
            }
        }

        // The click is reported first. Then the item's clickthrough URL is resolved if it has one;
        // otherwise a media click is registered and the item is played in MediaActivity.
        container.setOnClickListener { view: View? ->
            cardView.redesignAnalyticsReporter.reportCardClickEvent(
                cardView.major, cardView.minor,
                cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinor(Card.ContentType.Media, analyticsId, -1, mediaItem.id),
                Config.APP_ID
            )

            if (!TextUtils.isEmpty(mediaItem.cardData.clickthroughURL))
                YCUrlResolver.get()?.resolveUrl(mediaItem.cardData.clickthroughURL, context)
            else
            {
                AnalyticsManager.registerMediaItemClickEvent(mediaItem.resourceMajor, mediaItem.resourceMinor, mediaItem.id, null)
                MediaActivity.playMediaItem(
                    context,
                    mediaItem,
                    "VOD".takeIf { mediaItem.type == MediaItem.Type.VIDEO },
                    null
                )
            }
            // After a click, the read overlay is made visible right away unless the item is a live
            // event or Config.readMediaOverlayDisable is set. The slot then looks read without
            // waiting for a re-bind.
            if (!mediaItem.live_event && !Config.readMediaOverlayDisable)mediaReadOverlay.visibility = View.VISIBLE
        }
        when {
            // The button is shown only when the style allows it. What it does then depends on
            // Config.USE_CARDS_MEDIA_OPTIONS and on whether the item is shareable.
            style.showShareButton -> {
                if(Config.USE_CARDS_MEDIA_OPTIONS){
                    // In options mode, a shareable item gets the more icon, and tapping it opens
                    // the provider's action sheet for the item and style.
                    if(mediaItem.social.isShareable){
                        shareButton?.setImageResource(R.drawable.icon_more_vertical)
                        shareButton?.setOnClickListener {
                            provider?.showCardMediaActionSheet(mediaItem, style)
                        }
                    } else {
                        // A non-shareable item becomes a bookmark toggle. The icon starts from the
                        // cache's current saved state.
                        val mmc = SavedMediaCache.getInstance(context)
                        shareButton?.setImageResource(
                            if(mmc.isMediaItemSaved(mediaItem.id)) R.drawable.icon_bookmark_fill else R.drawable.icon_bookmark
                        )
                        shareButton?.setOnClickListener {
                            // The cache is queried again on every tap, so the toggle follows the
                            // current state. For example, tapping a saved item switches to the
                            // outline icon and removes it, and tapping again fills the icon and
                            // stores the item.
                            if(mmc.isMediaItemSaved(mediaItem.id)) {
                                shareButton.setImageResource(R.drawable.icon_bookmark)
                                mmc.removeMediaItem(mediaItem.id, context)
                            } else {
                                shareButton.setImageResource(R.drawable.icon_bookmark_fill)
                                mmc.storeSelectedMedia(mediaItem, context)
                            }
                        }
                    }
                    shareButton?.show()
                } else {
                    // Without options mode, the button is a plain share button fed with the item
                    // and its resource major and minor. A non-shareable item hides it.
                    if (mediaItem.social.isShareable) {
                        shareButton?.setImageResource(R.drawable.icon_share)
                        shareButton?.setShareData(mediaItem, mediaItem.resourceMajor, mediaItem.resourceMinor)
                        shareButton?.show()
                    } else {
                        shareButton?.hide()
                    }
                }
            }
            else -> shareButton?.hide()
        }
    }

    /**
     * The primary color tints both titles and both share buttons, so the button icons match the
     * title text.
     */
    override fun updateCardPrimaryTextColor(color: Int) {
        card1mediaTitle.setTextColor(color)
        card2mediaTitle.setTextColor(color)
        card1ShareButton.setColorFilter(color)
        card2ShareButton.setColorFilter(color)
    }

    /**
     * The secondary color applies only to the two date views.
     */
    override fun updateCardSecondaryTextColor(color: Int) {
        card1date.setTextColor(color)
        card2date.setTextColor(color)
    }

    override fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        // borderRadius is converted from dp to pixels for the card views, while
        // getStyledRectangleDrawable receives the unconverted value.
        cardView1.radius = UiUtils.dpToPixels(borderRadius).toFloat()
        cardView2.radius = UiUtils.dpToPixels(borderRadius).toFloat()
        // One drawable instance is created and set as the background of both containers.
        val gradientDrawable = getStyledRectangleDrawable(GradientDrawable(), cardBGColor, cardBorderColor, 1, borderRadius)
        card1Container.background = gradientDrawable
        card2Container.background = gradientDrawable
    }
}

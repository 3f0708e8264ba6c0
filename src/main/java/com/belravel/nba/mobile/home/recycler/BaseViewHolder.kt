/*
 * Base for the home feed's row holders, whose root view must be an AnalyticsReportingCardView.
 * bind sets the analytics minor and applies the card's Style. updateStyling converts the colours
 * and hands them to hooks that subclasses override for their own views.
 */
package com.belravel.nba.mobile.home.recycler

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView

/** A home card's holder: its card view root, and the card style's colours applied to its views. */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * A root of any other class throws ClassCastException when the holder is built.
     */
    val cardView: AnalyticsReportingCardView = itemView as AnalyticsReportingCardView
    val context: Context get() = itemView.context
    val inflater: LayoutInflater get() = LayoutInflater.from(itemView.context)

    open fun bind(card: ShadowCard) {
        // The card view reports its impression with this minor when first attached; a card without
        // an analytics id reports an empty one.
        cardView.minor = card.analyticsId ?: ""
        updateStyling(card.style)
    }

    fun updateStyling(style: Style) {
        updateCardPrimaryTextColor(style.getCardPrimaryTextColor(context))
        updateCardSecondaryTextColor(style.getCardSecondaryTextColor(context))
        updateCardPrimaryTintColor(style.getCardPrimaryTintColor(context))
        // Only the background and border hook draws by default; the three colour hooks do nothing
        // until a subclass overrides them.
        updateBackgroundAndBorderColor(style.getCardBackgroundColor(context), style.getCardBorderColor(context), style.borderRadius)
    }

    open fun updateCardPrimaryTextColor(color: Int) {}

    open fun updateCardSecondaryTextColor(color: Int) {}

    open fun updateCardPrimaryTintColor(color: Int) {}

    open fun updateBackgroundAndBorderColor(cardBGColor: Int, cardBorderColor: Int, borderRadius: Int) {
        // The border is drawn one unit wide, with the style's radius.
        cardView.background = getStyledRectangleDrawable(GradientDrawable(), cardBGColor, cardBorderColor, 1, borderRadius)
    }

    fun setCardOnClickAction(listener: View.OnClickListener) = itemView.setOnClickListener(listener)

    /** The minor that this card's click analytics name. */
    fun overrideAnalyticsTypeMinor(typeMinor: String) {
        // The next bind resets the minor to the card's analytics id.
        cardView.minor = typeMinor
    }
}

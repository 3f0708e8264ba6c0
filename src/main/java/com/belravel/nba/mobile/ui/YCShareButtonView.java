package com.belravel.nba.mobile.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;

/** A share icon: a tap offers the item's title and link to the apps that share text. */
public class YCShareButtonView extends AppCompatImageView {

    public YCShareButtonView(Context context) {
        super(context);
    }

    public YCShareButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShareData(final MediaItem item, final String major, final String minor) {
        setOnClickListener(v -> {
            AnalyticsManager.registerEvent("SHARE", major + "|" + minor, item.id);
            getContext().startActivity(shareIntent(item));
        });
    }

    /** The chooser of the apps that share text, offered the item's title and link. */
    public static Intent shareIntent(MediaItem item) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, item.title)
                .putExtra(Intent.EXTRA_TEXT, item.title + " " + (item.social.shareUrl == null ? "" : item.social.shareUrl));
        return Intent.createChooser(send, item.title);
    }
}

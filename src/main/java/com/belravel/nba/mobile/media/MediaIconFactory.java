package com.belravel.nba.mobile.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belravel.common.android.model.MediaItem;
import com.belravel.mff.national.R;

/** The generic picture of a media type, shown until the item's own image loads. */
public class MediaIconFactory {

    public static Bitmap getGenericBitmap(Context context, MediaItem.Type type) {
        int icon = type == MediaItem.Type.VIDEO ? R.drawable.media_generic_video
                : type == MediaItem.Type.AUDIO ? R.drawable.media_generic_audio : R.drawable.media_generic_article;
        return BitmapFactory.decodeResource(context.getResources(), icon);
    }
}

/*
 * Opens a full-screen player for one MediaItem. playMediaItem first marks the item as read in
 * SavedMediaCache. It then starts this activity with the item as a Serializable extra. onCreate
 * reads the item back, sets the screen title and plays mediaUrl in a VideoView that fills the
 * content.
 */
package com.belravel.nba.mobile.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.media.cache.SavedMediaCache;

/** Plays one media item, video or audio, from its media URL. */
public class MediaActivity extends YinzActivity {

    public static final String EXTRA_ITEM = "media item";
    public static final String EXTRA_PLAYBACK_TYPE = "media playback type";

    /** Marks the item read and opens it here. */
    public static void playMediaItem(Context context, MediaItem item, String playbackType, Bundle extras) {
        SavedMediaCache.getInstance(context).markMediaItemRead(item.id);
        Intent intent = new Intent(context, MediaActivity.class).putExtra(EXTRA_ITEM, item).putExtra(EXTRA_PLAYBACK_TYPE, playbackType);
        // The caller's bundle is merged after the item and playback type, so a bundle with the
        // same keys would replace them.
        if (extras != null) intent.putExtras(extras);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast expects the extra that playMediaItem puts in.
        MediaItem item = (MediaItem) getIntent().getSerializableExtra(EXTRA_ITEM);
        setTitle(item.title);
        VideoView player = new VideoView(this);
        setContentView(player);
        // With no media URL, the screen stays open with an empty player.
        if (item.mediaUrl != null) {
            player.setVideoURI(Uri.parse(item.mediaUrl));
            player.start();
        }
    }
}

package com.belravel.common.android.model;

import java.io.Serializable;
import java.util.Date;

/** One media item of the app's feeds: an article, a video, audio, a gallery. */
public class MediaItem implements Serializable {

    public enum Type { NEWS, VIDEO, AUDIO, PHOTOS, BLOG, MULTIPLE }

    public String id;
    public String groupId;
    public String title;
    public Type type = Type.NEWS;
    public Date dateObject;
    public String date_string;
    public String fullImageUrl = "";
    public String mediaUrl;
    public boolean live_now;
    public boolean live_event;
    public String resourceMajor;
    public String resourceMinor;
    public CardData cardData = new CardData();
    public Social social = new Social();

    /** How a card opens the item: a link to follow instead of playing it, when there is one. */
    public static class CardData implements Serializable {
        public String clickthroughURL;
    }

    /** Whether and how the item can be shared. */
    public static class Social implements Serializable {
        public boolean isShareable;
        public String shareUrl;
    }
}

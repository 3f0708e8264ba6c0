package com.belravel.nba.mobile.wallpapers;

import com.belravel.common.android.xml.Node;

/** One item that can be previewed and downloaded, read from its Item node. */
public class Downloadable {

    public final String id;
    public final String title;
    public final String preview_url;
    public final String download_url;

    public Downloadable(Node node) {
        id = node.getTextForChild("Id");
        title = node.getTextForChild("Title");
        preview_url = node.getTextForChild("PreviewUrl");
        download_url = node.getTextForChild("DownloadUrl");
    }
}

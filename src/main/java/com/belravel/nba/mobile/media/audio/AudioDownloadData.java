/*
 * Builds a list of Downloadable entries from a parsed XML tree and lets callers walk it with
 * for-each.
 */
package com.belravel.nba.mobile.media.audio;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.wallpapers.Downloadable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** The downloadable audio items of a loaded list: the Item nodes under Items. */
public class AudioDownloadData implements Iterable<Downloadable> {

    private final List<Downloadable> items = new ArrayList<>();

    public AudioDownloadData(Node root) {
        Node list = root.getChildWithName("Items");
        // With no Items child, the list stays empty instead of failing.
        if (list == null) return;
        for (Node item : list.children) {
            // Children with any other name are skipped, and the order follows the document.
            if (item.name.equals("Item")) items.add(new Downloadable(item));
        }
    }

    @Override
    public Iterator<Downloadable> iterator() {
        return items.iterator();
    }
}

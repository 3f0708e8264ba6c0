/*
 * Passes one node to each listener in list order on the caller's thread; a null node reaches none
 * of them.
 */
package com.belravel.common.android.loading;

import com.belravel.common.android.xml.Node;

import java.util.List;

/** Hands a response's YinzNode to the listeners, in order. */
public final class YinzNodeHandler {

    private YinzNodeHandler() {
    }

    public static void updateNode(Node yinzNode, List<YinzNodeListener> listeners) {
        if (yinzNode == null) return;
        for (YinzNodeListener listener : listeners) {
            listener.onYinzNodeUpdated(yinzNode);
        }
    }
}

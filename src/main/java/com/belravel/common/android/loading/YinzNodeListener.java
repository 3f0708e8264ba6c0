package com.belravel.common.android.loading;

import com.belravel.common.android.xml.Node;

/** Hears the YinzNode that comes with each loaded XML response. */
public interface YinzNodeListener {

    void onYinzNodeUpdated(Node yinzNode);
}

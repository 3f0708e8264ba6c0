/*
 * Stand-in for the TableView library's table view, which no registry here serves. Only what the app's
 * layouts need: a view group that lays its rows out one under another.
 */
package de.codecrafters.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TableView extends LinearLayout {

    public TableView(Context context) {
        this(context, null);
    }

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}

/*
 * Builds a Node tree from XML bytes with a pull parser, keeping a stack of the elements still
 * open. A start tag becomes a child of the element on top of the stack, or the root when the stack
 * is empty. Text goes to the top element, and an end tag pops it. Any parse failure yields null
 * instead of an exception.
 */
package com.belravel.common.android.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.Deque;

/** Parses response bytes into a tree of {@link Node}s. */
public final class NodeFactory {

    private NodeFactory() {
    }

    /** The document element of the XML, or null when the bytes are not XML. */
    public static Node nodeFromBytes(byte[] bytes) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            // A null encoding lets the parser detect the encoding from the document itself.
            parser.setInput(new ByteArrayInputStream(bytes), null);
            Deque<Node> open = new ArrayDeque<>();
            Node root = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    Node node = new Node(parser.getName());
                    // Only the first start tag seen with nothing open becomes the root; every
                    // later one is attached under the innermost open element.
                    if (open.isEmpty()) root = node; else open.peek().addChild(node);
                    open.push(node);
                } else if (event == XmlPullParser.TEXT && !open.isEmpty() && !parser.isWhitespace()) {
                    Node node = open.peek();
                    // Text events are appended, so text split around a child joins up:
                    // <A>x<B/>y</A> gives A the text "xy". Whitespace-only runs are skipped.
                    node.text = node.text == null ? parser.getText() : node.text + parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    // Pops the innermost open element, so the next text or start tag belongs to
                    // its parent again.
                    open.pop();
                }
            }
            return root;
        } catch (Exception e) {
            // Malformed XML, or null bytes, which make the stream constructor throw, both end here
            // as null.
            return null;
        }
    }
}

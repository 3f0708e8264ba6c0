package com.belravel.common.android.xml;

import java.util.ArrayList;
import java.util.List;

/** One XML element: its name, its text and its child elements. */
public class Node {

    public final String name;
    public String text;
    public final List<Node> children = new ArrayList<>();

    public Node(String name) {
        this(name, null);
    }

    public Node(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public void addChild(Node child) {
        children.add(child);
    }

    /** The first child element with this name, or null. */
    public Node getChildWithName(String childName) {
        for (Node child : children) {
            if (child.name.equals(childName)) return child;
        }
        return null;
    }

    /** The text of the first child element with this name, or null when there is none. */
    public String getTextForChild(String childName) {
        Node child = getChildWithName(childName);
        return child == null ? null : child.text;
    }

    /** This element and its children written as XML, with text escaped. */
    public String toNetworkString() {
        StringBuilder out = new StringBuilder();
        write(out);
        return out.toString();
    }

    private void write(StringBuilder out) {
        out.append('<').append(name).append('>');
        if (text != null) out.append(escape(text));
        for (Node child : children) child.write(out);
        out.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}

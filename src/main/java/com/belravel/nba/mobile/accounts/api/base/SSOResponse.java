/*
 * Parses the sign-in server's body once as XML and judges success from the status code and the
 * root element's name. On failure, it reads the error text from the root's Message child.
 */
package com.belravel.nba.mobile.accounts.api.base;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

/** The sign-in server's answer: its status and its XML, an Error element with a Message on failure. */
public class SSOResponse {

    private final int code;
    private final Node root;

    public SSOResponse(Connection connection) {
        code = connection.code;
        // A missing body, or one that is not XML, leaves root null.
        root = connection.data == null ? null : NodeFactory.nodeFromBytes(connection.data);
    }

    public boolean isSuccessful() {
        // A 200 still fails when the body is not XML or its root is an Error element.
        return code == 200 && root != null && !"Error".equals(root.name);
    }

    public Node getResponseNode() {
        return root;
    }

    public String getErrorMessage() {
        String message = root == null ? null : root.getTextForChild("Message");
        // Without a Message, a 500 gives "The sign-in server answered 500", and a failed
        // connection reports whatever code it carries.
        return message != null ? message : "The sign-in server answered " + code;
    }
}

package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.framework.FWK_CommandHandler;
import com.ibm.internet.nd.framework.FWK_Node;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.util.Enumeration;

/**
 * What the host nodes and the other nodes of a server's tree have in common: each holds one of
 * the server's objects, finds and adds the nodes of the objects below it, and knows its host.
 */
public interface GUI_NodeInterface extends FWK_CommandHandler
{
    /** Adds the node of a server object below this one and returns it. */
    GUI_Node addChildNode(RMI_Update oUpdate);

    /** The child node of a key (what the key is depends on the kind of node), null when none. */
    GUI_Node getChildNode(Object oKey);

    GUI_HostNode getHostNode();

    FWK_Node getParentNode();

    /** The host's mode name (KND, WTE, SSR, CCO, NAL...). */
    String getProperty();

    Object getUserObject();

    void updateUserObject(Object oUserObject);

    Enumeration children();

    int getChildCount();

    void removeFromParent();

    void removeNodeFromParent();
}

/*
 * Collects the lines of one command's answer in order, each an RMI_Response made by an add method.
 * Each add method returns this so calls can be chained. containsError scans for any ERROR line,
 * and saveToXML renders every line except update objects into a DOM element.
 */
package com.ibm.internet.nd.rmi;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A server's answer to one command: its RMI_Response lines in order.
 */
public class RMI_ResponseVector extends Vector
{
    public RMI_ResponseVector addError(String sKey, Object... aObjects)
    {
        // A call with no arguments gives an empty varargs array; an explicit null array becomes an
        // empty one in the RMI_Response constructor.
        addElement(new RMI_Response(RMI_Response.ERROR, sKey, aObjects));
        return this;
    }

    public RMI_ResponseVector addSuccess(String sKey, Object... aObjects)
    {
        addElement(new RMI_Response(RMI_Response.SUCCESS, sKey, aObjects));
        return this;
    }

    public RMI_ResponseVector addInfo(String sKey, Object... aObjects)
    {
        addElement(new RMI_Response(RMI_Response.INFO, sKey, aObjects));
        return this;
    }

    /** Text that the client prints as it is. */
    public RMI_ResponseVector addDebug(String sText)
    {
        // Uses the two-argument constructor, so the line has no arguments and its toString returns
        // sText itself rather than looking the text up as a message key.
        addElement(new RMI_Response(RMI_Response.DEBUG, sText));
        return this;
    }

    public RMI_ResponseVector addObject(RMI_Update oUpdate)
    {
        addElement(new RMI_Response(oUpdate));
        return this;
    }

    public RMI_ResponseVector addVector(RMI_ResponseVector vOther)
    {
        // A null vOther adds nothing; otherwise its lines follow the existing ones in their own
        // order.
        if (vOther != null)
        {
            addAll(vOther);
        }
        return this;
    }

    public boolean containsError()
    {
        for (Object o : this)
        {
            // Returns at the first ERROR line; an empty answer has none and gives false.
            if (((RMI_Response)o).getCode() == RMI_Response.ERROR)
            {
                return true;
            }
        }
        return false;
    }

    /** The answer as XML: a "response" element with one "message" element a line. */
    public Element saveToXML(Document oDocument)
    {
        Element oResponse = oDocument.createElement("response");
        for (Object o : this)
        {
            RMI_Response r = (RMI_Response)o;
            // Update lines carry an object, not message text, so they are left out of the XML.
            if (r.isObject())
            {
                continue;
            }
            Element oMessage = oDocument.createElement("message");
            oMessage.setAttribute("code", Integer.toString(r.getCode()));
            oMessage.setAttribute("key", r.getKey());
            // The text is the line's toString: the NLS lookup of the key with its arguments, or
            // the raw text of a DEBUG line.
            oMessage.appendChild(oDocument.createTextNode(r.toString()));
            oResponse.appendChild(oMessage);
        }
        return oResponse;
    }
}

package com.ibm.internet.nd.common;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An object that is saved to and loaded from an element of the XML configuration.
 */
public interface CMN_XMLObject
{
    Element saveToXML(Document oDocument);

    RMI_ResponseVector loadFromXML(Element oElement);
}

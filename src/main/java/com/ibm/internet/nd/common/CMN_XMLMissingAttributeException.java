/*
 * An exception naming the XML element and the attribute it lacks, with the message
 * "tag@attribute", e.g. "consultant@sleeptime"; CMN_XMLUtilities.getRequiredAttribute throws it.
 */
package com.ibm.internet.nd.common;

import org.w3c.dom.Element;

/**
 * A required attribute is missing from an element of the XML configuration.
 */
public class CMN_XMLMissingAttributeException extends Exception
{
    private final Element oElement;
    private final String sAttributeName;

    public CMN_XMLMissingAttributeException(Element oElement, String sAttributeName)
    {
        // oElement must not be null, since its tag name is read while building the message.
        super(oElement.getTagName() + "@" + sAttributeName);
        this.oElement = oElement;
        this.sAttributeName = sAttributeName;
    }

    public Element getElement()
    {
        return oElement;
    }

    public String getAttributeName()
    {
        return sAttributeName;
    }
}

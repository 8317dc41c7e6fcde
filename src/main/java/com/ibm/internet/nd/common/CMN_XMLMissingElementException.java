package com.ibm.internet.nd.common;

import org.w3c.dom.Element;

/**
 * A required child element is missing from an element of the XML configuration.
 */
public class CMN_XMLMissingElementException extends Exception
{
    private final Element oParentElement;
    private final String sElementName;

    public CMN_XMLMissingElementException(Element oParentElement, String sElementName)
    {
        super(oParentElement.getTagName() + "/" + sElementName);
        this.oParentElement = oParentElement;
        this.sElementName = sElementName;
    }

    public Element getParentElement()
    {
        return oParentElement;
    }

    public String getElementName()
    {
        return sElementName;
    }
}

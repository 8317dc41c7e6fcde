/*
 * Static helpers over the standard DOM and JAXP APIs used when saving and loading the XML
 * configuration. They create an empty document, turn an element into indented text, and look up
 * child elements and attributes. Required lookups throw the checked missing-element or
 * missing-attribute exceptions, while the optional lookup returns null.
 */
package com.ibm.internet.nd.common;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helpers for the XML configuration: a new document, an element as text, and required or
 * optional children and attributes.
 */
public class CMN_XMLUtilities
{
    /**
     * Parser configuration failures are rethrown unchecked, so callers need no checked exception
     * for what is a setup error.
     */
    static public Document getDocument()
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The element, with its children, as indented XML text. */
    static public String toXML(Element oElement)
    {
        try
        {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            // This output property is specific to the Apache-based processor and sets two spaces
            // per nesting level on top of INDENT.
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(oElement), new StreamResult(w));
            return w.toString();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The first child element of that name. */
    static public Element getRequiredElement(Element oParent, String sName)
        throws CMN_XMLMissingElementException
    {
        // Only direct children are searched, and the first match wins; the name is compared with
        // getNodeName, so it includes any namespace prefix.
        for (Node n = oParent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && sName.equals(n.getNodeName()))
            {
                return (Element)n;
            }
        }
        throw new CMN_XMLMissingElementException(oParent, sName);
    }

    static public String getRequiredAttribute(Element oElement, String sName)
        throws CMN_XMLMissingAttributeException
    {
        String s = getOptionalAttribute(oElement, sName);
        // An attribute that is present but empty passes as a value; only an absent attribute
        // throws.
        if (s == null)
        {
            throw new CMN_XMLMissingAttributeException(oElement, sName);
        }
        return s;
    }

    /** The attribute's value, null when the element has none. */
    static public String getOptionalAttribute(Element oElement, String sName)
    {
        // hasAttribute is checked first because DOM getAttribute returns an empty string for an
        // absent attribute, which could not be told apart from an empty value.
        return oElement.hasAttribute(sName) ? oElement.getAttribute(sName) : null;
    }
}

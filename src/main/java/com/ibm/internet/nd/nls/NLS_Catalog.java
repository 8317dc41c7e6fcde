package com.ibm.internet.nd.nls;

import com.ibm.internet.nd.rmi.RMI_Response;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * One message catalogue: the texts of a properties file that ships beside the NLS_* classes.
 * An unknown key comes back unchanged, a text without arguments comes back raw, and a text
 * with arguments goes through MessageFormat.
 */
class NLS_Catalog
{
    private Properties _texts = new Properties();

    NLS_Catalog(String sResource)
    {
        // The stream is closed by try-with-resources. A missing resource or a failed load leaves
        // the catalogue empty.
        try (InputStream in = NLS_Catalog.class.getResourceAsStream(sResource))
        {
            if (in != null)
            {
                _texts.load(in);
            }
        }
        catch (Exception e)
        {
            // no texts: every key comes back as it is
        }
    }

    String getText(String sKey)
    {
        return _texts.getProperty(sKey);
    }

    String get(String sKey, Object[] aArgs)
    {
        if (sKey == null)
        {
            return "";
        }
        String sText = _texts.getProperty(sKey);
        if (sText == null)
        {
            return sKey;
        }
        if (aArgs == null || aArgs.length == 0)
        {
            // With no arguments, MessageFormat is skipped, so quotes and braces in the text stay
            // as written.
            return sText;
        }
        Object[] aShown = new Object[aArgs.length];
        for (int i = 0; i < aArgs.length; i++)
        {
            Object o = aArgs[i];
            if (o instanceof RMI_Response)
            {
                RMI_Response r = (RMI_Response)o;
                // A DEBUG response shows its bare key; any other response is formatted recursively
                // with its own arguments. A null argument prints as "".
                o = (r.getCode() == RMI_Response.DEBUG) ? r.getKey() : get(r.getKey(), r.getObjects());
            }
            aShown[i] = (o == null) ? "" : o.toString();
        }
        try
        {
            return MessageFormat.format(sText, aShown);
        }
        catch (IllegalArgumentException e)
        {
            // A text MessageFormat cannot parse comes back raw.
            return sText;
        }
    }
}

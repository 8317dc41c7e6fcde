/*
 * Loads, saves, deletes and lists the controller's XML configuration files. load parses the whole
 * file with the JDK DOM parser before touching any consultant, so a missing or unparsable file
 * changes nothing. newload sets bReplace and then runs load, whose loop removes every consultant
 * before loadFromXML runs. save writes the XML built by the server's saveToXML, and report lists
 * the .xml names in the configuration directory.
 */
package com.ibm.internet.nd.commands;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.common.CMN_XMLUtilities;
import com.ibm.internet.nd.consultant.CSL_AccessLB;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.server.SRV_BaseServer;
import com.ibm.internet.nd.server.SRV_File;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The "file" command of the NAL controller: the XML configuration files, in the configuration
 * directory (a name may also be a full path).
 *   file load &lt;file&gt;
 *   file newload &lt;file&gt;     (in place of the consultants there are)
 *   file appendload &lt;file&gt;  (added to them, as load)
 *   file save &lt;file&gt; [overwrite]
 *   file delete &lt;file&gt;
 *   file report
 */
public class CMD_NALFile
{
    /** Whether the load removes the consultants first (newload). */
    private boolean bReplace;

    public RMI_ResponseVector newload(String sArgs)
    {
        bReplace = true;
        return load(sArgs);
    }

    public RMI_ResponseVector appendload(String sArgs)
    {
        return load(sArgs);
    }

    public RMI_ResponseVector load(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        String sName = CMN_Utilities.TokenizeArgs(sArgs).nextToken();
        File oFile = new File(SRV_File.getAbsoluteConfigFilename(sName));
        // The name must resolve to a regular file; a directory or a missing name gives
        // INVALID_FILE_NONEXISTENT.
        if (!oFile.isFile())
        {
            return rv.addError("INVALID_FILE_NONEXISTENT", sName);
        }
        Document oDocument;
        // Any parse failure, not only an XML syntax error, becomes ERROR_PARSING, and the method
        // returns before any consultant is removed.
        try
        {
            oDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(oFile);
        }
        catch (Exception e)
        {
            return rv.addError("ERROR_PARSING", sName);
        }
        // With bReplace set, each consultant is removed first and its result, errors included, is
        // added to rv. The load below runs even so.
        for (Enumeration e = SRV_BaseServer.getServer().getLoadBalancers(true); bReplace && e.hasMoreElements();)
        {
            rv.addVector(SRV_BaseServer.getServer().removeConsultant(((CSL_AccessLB)e.nextElement()).getConsultant()));
        }
        rv.addVector(SRV_BaseServer.getServer().loadFromXML(oDocument.getDocumentElement()));
        // The name becomes the controller's configuration file only when neither the removals nor
        // the load added an error.
        if (!rv.containsError())
        {
            SRV_BaseServer.setConfigFileName(sName);
            rv.addSuccess("FILE_LOAD_SUCCESS", sName);
        }
        return rv;
    }

    public RMI_ResponseVector save(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        StringTokenizer st = CMN_Utilities.TokenizeArgs(sArgs);
        String sName = st.nextToken();
        // overwrite may be given as any prefix in any case, so "o", "Over" and "overwrite" all
        // count. Any other second token does not.
        boolean bOverwrite = st.hasMoreTokens() && "overwrite".startsWith(st.nextToken().toLowerCase());
        File oFile = new File(SRV_File.getAbsoluteConfigFilename(sName));
        // Without overwrite, an existing file is left untouched and FILE_EXISTS is returned.
        if (oFile.exists() && !bOverwrite)
        {
            return rv.addError("FILE_EXISTS", sName);
        }
        Document oDocument = CMN_XMLUtilities.getDocument();
        oDocument.appendChild(SRV_BaseServer.getServer().saveToXML(oDocument));
        // try-with-resources closes the writer on success and on failure. A write failure returns
        // its message in FILE_SAVE_ERROR.
        try (Writer w = new FileWriter(oFile))
        {
            w.write(CMN_XMLUtilities.toXML(oDocument.getDocumentElement()));
        }
        catch (IOException e)
        {
            return rv.addError("FILE_SAVE_ERROR", sName, e.getMessage());
        }
        return rv.addSuccess("FILE_SAVE_SUCCESS", sName);
    }

    public RMI_ResponseVector delete(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        String sName = CMN_Utilities.TokenizeArgs(sArgs).nextToken();
        File oFile = new File(SRV_File.getAbsoluteConfigFilename(sName));
        // File.delete returns false both for a missing file and for one it could not delete, and
        // both cases are reported as INVALID_FILE_NONEXISTENT.
        return oFile.delete() ? rv.addSuccess("FILE_DELETED", sName) : rv.addError("INVALID_FILE_NONEXISTENT", sName);
    }

    public RMI_ResponseVector report(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        rv.addInfo("FILE_REPORT", SRV_BaseServer.getConfigDir());
        // list returns null when the path is not a directory or cannot be read, and then only the
        // header is returned. Otherwise the names are sorted, and only those ending in .xml are
        // listed.
        String[] aNames = new File(SRV_BaseServer.getConfigDir()).list();
        if (null != aNames)
        {
            Arrays.sort(aNames);
            for (int i = 0; i < aNames.length; i++)
            {
                if (aNames[i].endsWith(".xml"))
                {
                    rv.addInfo("FILE_REPORT_FILE", aNames[i]);
                }
            }
        }
        return rv;
    }
}

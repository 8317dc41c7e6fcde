/*
 * Runs the name-server command against the shared SRV_ConfigServer.TheNameServer and reports each
 * outcome as message keys in an RMI_ResponseVector. Start can take "bindaddress <address>", and an
 * empty bind address is shown as all the host's addresses. Start and stop set
 * SRV_ConfigServer.nameserverRunning and refresh the GUI only after they succeed. nameserver_help
 * gives either the full list of subcommands or the line for the one word it reads, and handle
 * calls it for errors.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.nameserver.DNS_NameServer;
import com.ibm.internet.nd.nls.NLS_Server;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.io.IOException;
import java.net.Inet4Address;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * The "nameserver" command of the site selector: start [bindaddress <address>], stop, status.
 */
public class SRV_NameServer implements CMN_Interface
{
    /**
     * Each value is the zero-based position of its word in NAMESERVER_COMMANDS as ParseArguments
     * returns it, so "status" gives 2.
     */
    static final int    NAMESERVER_START       = 0;
    static final int    NAMESERVER_STOP        = 1;
    static final int    NAMESERVER_STATUS      = 2;

    /*
     *  These must be in order to match the constants above.
     */
    static final String NAMESERVER_COMMANDS = "start stop status";

    public static RMI_ResponseVector handle(StringTokenizer strtok)
    {
        RMI_ResponseVector rmirv = new RMI_ResponseVector();
        DNS_NameServer ns = SRV_ConfigServer.TheNameServer;
        // Starts empty so the catch can build help even when the subcommand token itself is
        // missing.
        String star = "";
        try
        {
            if (!strtok.hasMoreTokens())
            {
                rmirv.addError("MISSING_ARGUMENTS");
                rmirv.addVector(nameserver_help(strtok, true));
                return rmirv;
            }
            star = strtok.nextToken();
            switch (CMN_Utilities.ParseArguments(star, NAMESERVER_COMMANDS))
            {
            case NAMESERVER_START:
                // Left empty when no keyword follows, which addressText shows as all addresses.
                String bindAddress = "";
                if (strtok.hasMoreTokens())
                {
                    String keyword = strtok.nextToken();
                    // Any result other than 0 means the word did not match "bindaddress", and
                    // nothing is started.
                    if (0 != CMN_Utilities.ParseArguments(keyword, "bindaddress"))
                    {
                        rmirv.addError("INVALID_NAMESERVER_START_KEYWORD", keyword);
                        return rmirv;
                    }
                    // Throws NoSuchElementException when the keyword has no address after it,
                    // which is handled by the catch below.
                    bindAddress = strtok.nextToken();
                    try
                    {
                        // Resolves a host name or literal and keeps its numeric text, so status
                        // and the start message show the number.
                        bindAddress = Inet4Address.getByName(bindAddress).getHostAddress();
                    }
                    catch (Exception e)
                    {
                        rmirv.addError("INVALID_BINDADDRESS", bindAddress);
                        return rmirv;
                    }
                }
                // The arguments are checked first, so a bad keyword or address is reported even
                // when the server is already running.
                if (ns.isRunning())
                {
                    rmirv.addError("NAMESERVER_ALREADY_STARTED");
                    break;
                }
                try
                {
                    ns.start(bindAddress);
                }
                catch (IOException e)
                {
                    // The running flag and the GUI are left untouched when start fails.
                    rmirv.addError("NAMESERVER_NOT_STARTED", e.getMessage());
                    break;
                }
                SRV_ConfigServer.nameserverRunning = true;
                SRV_ConfigServer.updateGUI(ns.getUpdateObject(2));
                rmirv.addSuccess("NAMESERVER_STARTED", addressText(ns), new Integer(ns.getPort()));
                break;

            case NAMESERVER_STOP:
                if (!ns.isRunning())
                {
                    rmirv.addError("NAMESERVER_NOT_RUNNING");
                    break;
                }
                ns.stop();
                SRV_ConfigServer.nameserverRunning = false;
                SRV_ConfigServer.updateGUI(ns.getUpdateObject(2));
                rmirv.addSuccess("NAMESERVER_STOPPED");
                break;

            case NAMESERVER_STATUS:
                // Reports whether the server is running, its bind address, its port and the number
                // of entries in SiteNameTable.
                rmirv.addInfo("NAMESERVER_STATUS", NLS_Server.get(ns.isRunning() ? "YES_UPPER" : "NO_UPPER"),
                    addressText(ns), new Integer(ns.getPort()), new Integer(ns.SiteNameTable.size()));
                break;

            case -2:
                rmirv.addError("AMBIGUOUS_NAMESERVER_COMMAND", star);
                rmirv.addVector(nameserver_help(strtok, true));
                break;

            // Covers -1 and any other result not handled above.
            default:
                rmirv.addError("INVALID_NAMESERVER_COMMAND", star);
                rmirv.addVector(nameserver_help(strtok, true));
            }
        }
        catch (NoSuchElementException f)
        {
            rmirv.addError("MISSING_ARGUMENTS");
            rmirv.addInfo("USAGE");
            // Builds help from the subcommand word alone: for example, "start bindaddress" with no
            // address gives star "start" and only HELP_NAMESERVER_START, while an empty star gives
            // the full list.
            rmirv.addVector(nameserver_help(new StringTokenizer(star, " "), false));
        }
        return rmirv;
    }

    /** The bind address, or the words for all the addresses of the host. */
    private static String addressText(DNS_NameServer ns)
    {
        // An empty bind address means none was given at start.
        return (0 == ns.getBindAddress().length()) ? NLS_Server.get("NAMESERVER_ALL_ADDRESSES") : ns.getBindAddress();
    }

    /**
     * When b is true the tokenizer is not read, so the full list is given; when b is false the
     * next word, if any, narrows it to one line.
     */
    public static RMI_ResponseVector nameserver_help(StringTokenizer strtok, boolean b)
    {
        RMI_ResponseVector rmirv = new RMI_ResponseVector();
        String star = "";
        // 99 matches no case and is neither -1 nor -2, so the default branch gives the full list
        // with no error.
        int temp = 99;
        if (!b && strtok.hasMoreTokens())
        {
            star = strtok.nextToken();
            temp = CMN_Utilities.ParseArguments(star, NAMESERVER_COMMANDS);
        }
        switch (temp)
        {
        case NAMESERVER_START:  rmirv.addInfo("HELP_NAMESERVER_START");
                                break;
        case NAMESERVER_STOP:   rmirv.addInfo("HELP_NAMESERVER_STOP");
                                break;
        case NAMESERVER_STATUS: rmirv.addInfo("HELP_NAMESERVER_STATUS");
                                break;
        default:
            // An ambiguous or unknown word gets its error first, followed by the full list.
            if (-2 == temp)
            {
                rmirv.addError("AMBIGUOUS_NAMESERVER_COMMAND", star);
            }
            else if (-1 == temp)
            {
                rmirv.addError("INVALID_NAMESERVER_COMMAND", star);
            }
            rmirv.addInfo("HELP_NAMESERVER_HEADER");
            rmirv.addInfo("HELP_NAMESERVER_START");
            rmirv.addInfo("HELP_NAMESERVER_STATUS");
            rmirv.addInfo("HELP_NAMESERVER_STOP");
        }
        return rmirv;
    }
}

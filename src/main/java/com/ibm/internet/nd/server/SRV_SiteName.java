/*
 * Runs the site selector's sitename command. handle reads a subcommand, a site list joined by '+'
 * (or ":" for all sites), and the remaining tokens as a value string. Add goes through
 * handleSiteNameAdd, which builds and sets each new site before inserting it into the name server.
 * Remove, status, report and set act on each site that getConfiguredSiteNames finds, and both set
 * and add parse their values with handleSiteNameSet. getConfiguredSiteNames also resolves the site
 * lists of the rule command, and missing tokens throw NoSuchElementException, which handle answers
 * with usage help from sitename_help.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The "sitename" command of the site selector (add, remove, set, status, report), and the site
 * names as commands name them.
 */
public class SRV_SiteName implements CMN_Interface
{
    //  Site Name Command List
    static final int    SITENAME_ADD           = 0;
    /**
     * Add never reaches the switch in handle, and that switch sends every index not named in its
     * cases to set, so these constants must stay in step with SITENAME_COMMANDS.
     */
    static final int    SITENAME_REMOVE        = 1;
    static final int    SITENAME_SET           = 2;
    static final int    SITENAME_STATUS        = 3;
    static final int    SITENAME_REPORT        = 4;

    //  Site Name Set Command List
    static final int    SITENAME_SET_PROPORTIONS = 0;

    /*
     *  These must be in order to match the constants above.
     */
    static final String SITENAME_COMMANDS = "add remove set status report";
    /**
     * With one word here, ParseArguments can only give 0 for proportions, and every other result
     * falls to the error branch of handleSiteNameSet.
     */
    static final String SITENAME_SET_COMMANDS = "proportions";

    public static RMI_ResponseVector handle(StringTokenizer strtok)
    {
        RMI_ResponseVector rmirv = new RMI_ResponseVector();
        String star = "";
        try
        {
            if (!strtok.hasMoreTokens())
            {
                rmirv.addError("MISSING_ARGUMENTS");
                rmirv.addVector(sitename_help(strtok, true));
                return rmirv;
            }
            star = strtok.nextToken();
            int cmdstr = CMN_Utilities.ParseArguments(star, SITENAME_COMMANDS);
            if (0 > cmdstr)
            {
                rmirv.addError((-2 == cmdstr) ? "AMBIGUOUS_SITENAME_COMMAND" : "INVALID_SITENAME_COMMAND", star);
                rmirv.addVector(sitename_help(strtok, true));
                return rmirv;
            }
            // The site list is required. When it is missing, nextToken throws into the catch,
            // which then gives the help line for the command word.
            String siteSpec = strtok.nextToken();
            String values = "";
            while (strtok.hasMoreTokens())
            {
                values = values + strtok.nextToken() + " ";
            }
            // Add skips the lookup below because its sites do not exist yet.
            if (SITENAME_ADD == cmdstr)
            {
                return rmirv.addVector(handleSiteNameAdd(siteSpec, values));
            }
            Vector sites = getConfiguredSiteNames(siteSpec);
            if (null == sites || 0 == sites.size())
            {
                rmirv.addError("UNKNOWN_SITENAME");
                return rmirv;
            }
            Enumeration e = sites.elements();
            while (e.hasMoreElements())
            {
                CFG_SiteName site = (CFG_SiteName)e.nextElement();
                switch (cmdstr)
                {
                case SITENAME_REMOVE:
                    // Each site is removed and confirmed in turn, so ":" removes every configured
                    // site.
                    SRV_ConfigServer.TheNameServer.DeleteSite(site);
                    rmirv.addSuccess("SITENAME_REMOVED", site.getName());
                    break;
                case SITENAME_STATUS:
                    rmirv.addVector(site.status());
                    break;
                case SITENAME_REPORT:
                    rmirv.addVector(site.report());
                    break;
                // Each site gets its own tokenizer over the same values. With no values,
                // handleSiteNameSet throws on the first site, and the command gets the usage
                // answer.
                default:
                    // set
                    rmirv.addVector(handleSiteNameSet(site, new StringTokenizer(values)));
                }
            }
        }
        catch (NoSuchElementException f)
        {
            rmirv.addError("MISSING_ARGUMENTS");
            rmirv.addInfo("USAGE");
            rmirv.addVector(sitename_help(new StringTokenizer(star, " "), false));
        }
        return rmirv;
    }

    /**
     * Adds the site names of a list with the values that follow; a site name is a host name,
     * kept in lower case. The values are read first: when one is wrong, no site is added.
     */
    public static RMI_ResponseVector handleSiteNameAdd(String siteSpec, String values)
    {
        // Each name is lowercased and loses one trailing dot, so "Web.Example.COM." becomes
        // "web.example.com". It must then be labels of letters, digits, '_' or '-' joined by
        // single dots, so "a..b" and ".a" fail.
        RMI_ResponseVector rmirv = new RMI_ResponseVector();
        StringTokenizer names = new StringTokenizer(siteSpec, "+");
        while (names.hasMoreTokens())
        {
            String siteName = names.nextToken().toLowerCase();
            if (siteName.endsWith("."))
            {
                siteName = siteName.substring(0, siteName.length() - 1);
            }
            if (!siteName.matches("[a-z0-9_-]+(\\.[a-z0-9_-]+)*"))
            {
                // A bad or duplicate name adds an error, and the loop moves on to the next name.
                rmirv.addError("INVALID_SITENAME", siteName);
            }
            else if (null != SRV_ConfigServer.TheNameServer.selectSite(siteName))
            {
                rmirv.addError("SITENAME_ALREADY_EXISTS");
            }
            else
            {
                CFG_SiteName site = new CFG_SiteName(siteName);
                // An empty value string skips handleSiteNameSet, which would throw on it.
                RMI_ResponseVector set = (0 == values.length()) ? new RMI_ResponseVector()
                                         : handleSiteNameSet(site, new StringTokenizer(values));
                if (set.containsError())
                {
                    // the site is not added: nothing was set, only the errors are answered
                    set.removeIf(r -> RMI_Response.ERROR != ((RMI_Response)r).getCode());
                    // Returning here also skips the names after this one, while sites inserted for
                    // earlier names stay.
                    return rmirv.addVector(set);
                }
                // The SITENAME_ADDED line comes before the answers from setting the site's values.
                SRV_ConfigServer.TheNameServer.InsertSite(site);
                rmirv.addSuccess("SITENAME_ADDED", siteName);
                rmirv.addVector(set);
            }
        }
        return rmirv;
    }

    /** Sets the values that follow: proportions <cpuload> <memload> <port> <system>. */
    public static RMI_ResponseVector handleSiteNameSet(CFG_SiteName site, StringTokenizer strtok)
    {
        // Each proportions word takes the next four tokens. Fewer throw NoSuchElementException
        // after any earlier groups are already applied, and so does an empty tokenizer.
        RMI_ResponseVector rmirv = new RMI_ResponseVector();
        if (!strtok.hasMoreTokens())
        {
            throw new NoSuchElementException();
        }
        while (strtok.hasMoreTokens())
        {
            String cmdNdx = strtok.nextToken();
            switch (CMN_Utilities.ParseArguments(cmdNdx, SITENAME_SET_COMMANDS))
            {
            case SITENAME_SET_PROPORTIONS:
                String proportions = strtok.nextToken() + " " + strtok.nextToken() + " "
                                     + strtok.nextToken() + " " + strtok.nextToken();
                // setProportions writes its own errors into rmirv, and a return of 0 is treated as
                // accepted.
                if (0 == site.setProportions(proportions, rmirv))
                {
                    rmirv.addSuccess("VALID_SITENAME_PROPORTIONS", proportions, site.getName());
                    // A site still being built by handleSiteNameAdd is not in the name server yet,
                    // so selectSite does not return this object and no GUI update is sent from
                    // here.
                    if (site == SRV_ConfigServer.TheNameServer.selectSite(site.getName()))
                    {
                        // a site being added is told to the GUI when it is added
                        SRV_ConfigServer.updateGUI(site.getUpdateObject(2));
                    }
                }
                break;
            default:
                // An unknown word stops reading, and proportions given before it stay applied.
                rmirv.addError("INVALID_SITENAME_SET_COMMAND", cmdNdx);
                return rmirv;
            }
        }
        return rmirv;
    }

    /**
     * The site names (CFG_SiteName) a list names: names joined by "+", or ":" for all; null
     * when a name is unknown and none is found.
     */
    public static Vector getConfiguredSiteNames(String sSiteNameList)
    {
        Vector sites = new Vector();
        boolean bSelectedListIsBad = false;
        // ":" gives every site in the name server's table, or an empty vector when there are none.
        // Otherwise names are looked up in order, and the first unknown one stops the search.
        if (sSiteNameList.equals(":"))
        {
            sites.addAll(SRV_ConfigServer.TheNameServer.SiteNameTable.values());
            return sites;
        }
        StringTokenizer names = new StringTokenizer(sSiteNameList, "+");
        while (names.hasMoreTokens())
        {
            CFG_SiteName site = SRV_ConfigServer.TheNameServer.selectSite(names.nextToken());
            if (null == site)
            {
                bSelectedListIsBad = true;
                break;
            }
            sites.addElement(site);
        }
        // Null comes back only when the first name is unknown. A spec with no names, such as "+",
        // gives an empty vector, which the callers here answer with UNKNOWN_SITENAME too.
        return (0 == sites.size() && bSelectedListIsBad) ? null : sites;
    }

    public static RMI_ResponseVector sitename_help(StringTokenizer strtok, boolean b)
    {
        RMI_ResponseVector rmirv = new RMI_ResponseVector();
        String star = "";
        // temp stays 99 when the flag is true or no word is left, and 99 falls through to the full
        // list without an error. The full list puts report before set, which is not the order of
        // SITENAME_COMMANDS.
        int temp = 99;
        if (!b && strtok.hasMoreTokens())
        {
            star = strtok.nextToken();
            temp = CMN_Utilities.ParseArguments(star, SITENAME_COMMANDS);
        }
        switch (temp)
        {
        case SITENAME_ADD:    rmirv.addInfo("HELP_SITENAME_ADD");
                              break;
        case SITENAME_REMOVE: rmirv.addInfo("HELP_SITENAME_REMOVE");
                              break;
        case SITENAME_SET:    rmirv.addInfo("HELP_SITENAME_SET");
                              break;
        case SITENAME_STATUS: rmirv.addInfo("HELP_SITENAME_STATUS");
                              break;
        case SITENAME_REPORT: rmirv.addInfo("HELP_SITENAME_REPORT");
                              break;
        default:
            if (-2 == temp)
            {
                rmirv.addError("AMBIGUOUS_SITENAME_COMMAND", star);
            }
            else if (-1 == temp)
            {
                rmirv.addError("INVALID_SITENAME_COMMAND", star);
            }
            rmirv.addInfo("HELP_SITENAME_HEADER");
            rmirv.addInfo("HELP_SITENAME_ADD");
            rmirv.addInfo("HELP_SITENAME_REMOVE");
            rmirv.addInfo("HELP_SITENAME_REPORT");
            rmirv.addInfo("HELP_SITENAME_SET");
            rmirv.addInfo("HELP_SITENAME_STATUS");
        }
        return rmirv;
    }
}

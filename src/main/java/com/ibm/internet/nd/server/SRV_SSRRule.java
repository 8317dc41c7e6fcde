/*
 * Runs the site selector's rule command. handle reads a subcommand word, then a site list and a
 * rule list joined by ':', then joins the remaining tokens into one value string, and applies the
 * subcommand to each named rule of each named site, gathering every answer in one
 * RMI_ResponseVector. Adding goes through handleRuleAdd, which checks the name and builds the rule
 * with setValues. Set also uses setValues, and useserver and dropserver go through
 * handleRuleServers. A NoSuchElementException thrown while the command runs, including the one
 * handleRuleServers throws for an empty server list, is caught in handle and answered with usage
 * help from rule_help.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.config.CFG_Rule;
import com.ibm.internet.nd.dns.config.CFG_Server;
import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.net.Inet4Address;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The "rule" command of the site selector, on the rules of site names (<site>:<rule>): add,
 * remove, status, report, set, useserver and dropserver.
 */
public class SRV_SSRRule implements CMN_Interface
{
    /**
     * These indexes are the positions of the words in RULE_KEYWORDS as ParseArguments returns
     * them, and they are also the slots of the value array that setValues fills.
     */
    static final int    RULE_KEY_TYPE          = 0;
    static final int    RULE_KEY_BEGINRANGE    = 1;
    static final int    RULE_KEY_ENDRANGE      = 2;
    static final int    RULE_KEY_PRIORITY      = 3;
    static final int    RULE_KEY_METRICNAME    = 4;

    /*
     *  These must be in order to match CMN_Interface's RULE_ADD to RULE_DROPSERVER and the
     *  constants above.
     */
    static final String RULE_COMMANDS = "add remove status report set useserver dropserver";
    /**
     * Its five words match the five-slot array in setValues, so a new keyword needs a new index
     * constant and a larger array there.
     */
    static final String RULE_KEYWORDS = "type beginrange endrange priority metricname";

    public static RMI_ResponseVector handle(StringTokenizer strtok)
    {
        RMI_ResponseVector rmirv = new RMI_ResponseVector();
        String star = "";
        try
        {
            // A bare "rule" gets the error and then the full list of rule help lines, because
            // rule_help ignores the tokenizer when its flag is true.
            if (!strtok.hasMoreTokens())
            {
                rmirv.addError("MISSING_ARGUMENTS");
                rmirv.addVector(rule_help(strtok, true));
                return rmirv;
            }
            star = strtok.nextToken();
            // ParseArguments gives the word's index in RULE_COMMANDS or a negative value. The
            // check below reads -2 as ambiguous and any other negative value as invalid, and the
            // index is later compared with CMN_Interface's RULE_ constants.
            int cmdstr = CMN_Utilities.ParseArguments(star, RULE_COMMANDS);
            if (0 > cmdstr)
            {
                rmirv.addError((-2 == cmdstr) ? "AMBIGUOUS_RULE_COMMAND" : "INVALID_RULE_COMMAND", star);
                rmirv.addVector(rule_help(strtok, true));
                return rmirv;
            }

            // <site>+<site>...:<rule>+<rule>...
            String[] siteRule = CMN_Utilities.parseClusterPort(strtok.nextToken());
            // The site:rule token is required, and its absence throws into the catch below. A null
            // split, or a rule part equal to ":", ends the command before any site is looked up.
            if (null == siteRule || siteRule[1].equals(":"))
            {
                rmirv.addError("NO_RULES_SPECIFIED");
                return rmirv;
            }
            // An unknown name cuts the list short. With sites a and c configured, "a+b+c" yields
            // only a, while "b+a" yields null and so UNKNOWN_SITENAME.
            Vector sites = SRV_SiteName.getConfiguredSiteNames(siteRule[0]);
            if (null == sites || 0 == sites.size())
            {
                rmirv.addError("UNKNOWN_SITENAME");
                return rmirv;
            }
            // Each remaining token is joined with a trailing space, e.g. "beginrange 1 endrange 5
            // ". Each consumer builds a fresh tokenizer over this string, so every site and rule
            // reads the same values.
            String values = "";
            while (strtok.hasMoreTokens())
            {
                values = values + strtok.nextToken() + " ";
            }

            Enumeration e = sites.elements();
            while (e.hasMoreElements())
            {
                CFG_SiteName site = (CFG_SiteName)e.nextElement();
                // A StringTokenizer can be read only once, so the rule list is split again for
                // every site.
                StringTokenizer rules = new StringTokenizer(siteRule[1], "+");
                while (rules.hasMoreTokens())
                {
                    String ruleName = rules.nextToken();
                    // Add runs before the lookup because its rule does not exist yet. For any
                    // other command an unknown rule adds UNKNOWN_RULE, and the loop goes on with
                    // the next rule and site.
                    if (RULE_ADD == cmdstr)
                    {
                        rmirv.addVector(handleRuleAdd(site, ruleName, new StringTokenizer(values)));
                        continue;
                    }
                    CFG_Rule rule = site.SelectRule(ruleName);
                    if (null == rule)
                    {
                        rmirv.addError("UNKNOWN_RULE", ruleName);
                        continue;
                    }
                    switch (cmdstr)
                    {
                    case RULE_REMOVE:
                        rmirv.addVector(site.DeleteRule(rule));
                        break;
                    case RULE_STATUS:
                        rmirv.addVector(rule.status());
                        break;
                    case RULE_REPORT:
                        rmirv.addVector(rule.report());
                        break;
                    case RULE_SET:
                        // With its flag false, setValues refuses the type keyword, so a rule's
                        // type can only be given when the rule is added.
                        rmirv.addVector(setValues(rule, new StringTokenizer(values), false));
                        SRV_ConfigServer.updateGUI(rule.getUpdateObject(2));
                        break;
                    // Trimming turns a value string of only spaces into an empty one.
                    // handleRuleServers rejects that by throwing NoSuchElementException, so
                    // useserver or dropserver with no servers gets the usage answer.
                    default:
                        // useserver, dropserver
                        rmirv.addVector(handleRuleServers(rule, values.trim(), RULE_USESERVER == cmdstr));
                    }
                }
            }
        }
        catch (NoSuchElementException f)
        {
            // Answers already collected for earlier sites and rules stay ahead of this error. Here
            // star holds a valid command word, so rule_help with its flag false adds only that
            // command's help line.
            rmirv.addError("MISSING_ARGUMENTS");
            rmirv.addInfo("USAGE");
            rmirv.addVector(rule_help(new StringTokenizer(star, " "), false));
        }
        return rmirv;
    }

    /**
     * A rule name is one or more letters, digits, '_', '.' or '-'. The new rule is bound to its
     * site and filled by setValues, and it is inserted only when setValues answered nothing, since
     * in add mode setValues adds nothing but errors.
     */
    public static RMI_ResponseVector handleRuleAdd(CFG_SiteName site, String ruleName, StringTokenizer strtok)
    {
        RMI_ResponseVector rmirv = new RMI_ResponseVector();
        if (!ruleName.matches("[A-Za-z0-9_.-]+"))
        {
            rmirv.addError("INVALID_RULE_NAME");
            return rmirv;
        }
        CFG_Rule rule = new CFG_Rule(ruleName, site);
        rmirv.addVector(setValues(rule, strtok, true));
        if (0 == rmirv.size())
        {
            rmirv.addVector(site.InsertRule(rule));
        }
        return rmirv;
    }

    /**
     * Takes the keyword values of "rule add" (which must give the type, taken first) or of
     * "rule set" (which can't); the errors come back, nothing when all are taken.
     */
    static RMI_ResponseVector setValues(CFG_Rule rule, StringTokenizer strtok, boolean bAdd)
    {
        // Parsing fills aValues first and returns at the first bad keyword or missing value,
        // before anything is applied. A repeated keyword keeps its last value, so "priority 2
        // priority 5" sets 5.
        RMI_ResponseVector rmirv = new RMI_ResponseVector();
        String[] aValues = new String[5];
        while (strtok.hasMoreTokens())
        {
            String keyword = strtok.nextToken();
            int iKey = CMN_Utilities.ParseArguments(keyword, RULE_KEYWORDS);
            if (-2 == iKey)
            {
                rmirv.addError("AMBIGUOUS_ADD_SET_COMMAND", keyword);
                return rmirv;
            }
            if (-1 == iKey || (RULE_KEY_TYPE == iKey && !bAdd))
            {
                rmirv.addError("INVALID_RULE_KEYWORD", keyword);
                return rmirv;
            }
            if (!strtok.hasMoreTokens())
            {
                rmirv.addError("MISSING_RULE_VALUE", keyword);
                return rmirv;
            }
            aValues[iKey] = strtok.nextToken();
        }
        // The setters then run in a fixed order and stop at the first one that does not return 0.
        // Values applied before that stay on the rule: if an end range is refused, a begin range
        // given in the same command is kept.
        if (bAdd && null == aValues[RULE_KEY_TYPE])
        {
            rmirv.addError("NO_RULE_TYPE");
        }
        else if (bAdd && 0 != rule.setType(aValues[RULE_KEY_TYPE]))
        {
            rmirv.addError("INVALID_RULE_TYPE");
        }
        else if (null != aValues[RULE_KEY_BEGINRANGE] && 0 != rule.setBeginRange(aValues[RULE_KEY_BEGINRANGE]))
        {
            rmirv.addError("INVALID_RULE_START");
        }
        else if (null != aValues[RULE_KEY_ENDRANGE] && 0 != rule.setEndRange(aValues[RULE_KEY_ENDRANGE]))
        {
            rmirv.addError("INVALID_RULE_END");
        }
        else if (null != aValues[RULE_KEY_PRIORITY] && 0 != rule.setPriority(aValues[RULE_KEY_PRIORITY]))
        {
            rmirv.addError("INVALID_RULE_PRIORITY", aValues[RULE_KEY_PRIORITY]);
        }
        else if (null != aValues[RULE_KEY_METRICNAME] && 0 != rule.setMetricName(aValues[RULE_KEY_METRICNAME]))
        {
            rmirv.addError("INVALID_RULE_METRICNAME", aValues[RULE_KEY_METRICNAME]);
        }
        else if (!bAdd)
        {
            rmirv.addSuccess("RULE_SSR_SET", rule.getName(), rule.getSite().getName());
        }
        return rmirv;
    }

    /** Puts servers of the site in the rule (useserver) or takes them out (dropserver). */
    public static RMI_ResponseVector handleRuleServers(CFG_Rule rule, String serverSpec, boolean bUse)
    {
        // Servers are joined by '+'. Each one that resolves is replaced by its textual IP address,
        // so a host name is looked up by its address; otherwise the text is looked up as typed.
        RMI_ResponseVector rmirv = new RMI_ResponseVector();
        if (0 == serverSpec.length())
        {
            // An empty list throws, so handle answers with missing-argument usage help.
            throw new NoSuchElementException();
        }
        StringTokenizer servers = new StringTokenizer(serverSpec, "+");
        while (servers.hasMoreTokens())
        {
            String address = servers.nextToken();
            try
            {
                address = Inet4Address.getByName(address).getHostAddress();
            }
            catch (Exception f)
            {
                // not an address: no server of the site has it
            }
            CFG_Server server = rule.getSite().FindServer(address);
            // An unknown server adds an error, but the rest of the list is still applied.
            if (null == server)
            {
                rmirv.addError("UNKNOWN_SERVER_ADDRESS");
            }
            else if (bUse)
            {
                rule.getServerSet().addServer(server);
                rmirv.addSuccess("RULE_SSR_SERVER_USED", address, rule.getName());
            }
            else
            {
                // Dropping removes the server from the rule's set by its resolved address.
                rule.getServerSet().remove(address);
                rmirv.addSuccess("RULE_SSR_SERVER_DROPPED", address, rule.getName());
            }
        }
        // One GUI update is sent after the whole list, whatever the results for each server.
        SRV_ConfigServer.updateGUI(rule.getUpdateObject(2));
        return rmirv;
    }

    public static RMI_ResponseVector rule_help(StringTokenizer strtok, boolean b)
    {
        RMI_ResponseVector rmirv = new RMI_ResponseVector();
        String star = "";
        // temp stays 99 when the flag is true or no word is left, and 99 falls through to the full
        // list without an error. A matched word gets only its own line. A non-matching or
        // ambiguous word gets an error, then the full list.
        int temp = 99;
        if (!b && strtok.hasMoreTokens())
        {
            star = strtok.nextToken();
            temp = CMN_Utilities.ParseArguments(star, RULE_COMMANDS);
        }
        // aHelp is ordered like RULE_COMMANDS, so the parsed index picks the matching line.
        String[] aHelp = { "HELP_RULE_SSR_ADD", "HELP_RULE_SSR_REMOVE", "HELP_RULE_SSR_STATUS",
                           "HELP_RULE_SSR_REPORT", "HELP_RULE_SSR_SET", "HELP_RULE_SSR_USESERVER",
                           "HELP_RULE_SSR_DROPSERVER" };
        if (0 <= temp && temp < aHelp.length)
        {
            rmirv.addInfo(aHelp[temp]);
            return rmirv;
        }
        if (-2 == temp)
        {
            rmirv.addError("AMBIGUOUS_RULE_COMMAND", star);
        }
        else if (-1 == temp)
        {
            rmirv.addError("INVALID_RULE_COMMAND", star);
        }
        rmirv.addInfo("HELP_RULE_HEADER");
        for (int i = 0; i < aHelp.length; i++)
        {
            rmirv.addInfo(aHelp[i]);
        }
        return rmirv;
    }
}

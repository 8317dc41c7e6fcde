package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.config.CFG_Server;
import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Handles the server subcommands (add, remove, status, set, up, down) for one or more site names.
 * Every outcome, errors included, is collected in an RMI_ResponseVector rather than thrown to the
 * caller.
 */
public class SRV_SSRServer implements CMN_Interface
{

    //  SSR Server Command List
    static final int    SERVER_ADD             = 0;
    static final int    SERVER_REMOVE          = 1;
    static final int    SERVER_STATUS          = 2;
    static final int    SERVER_SET             = 3;
    static final int    SERVER_UP              = 4;
    static final int    SERVER_DOWN            = 5;

    //  Server Set Command List
    static final int    SERVER_SET_WEIGHT      = 0;
    static final int    SERVER_SET_METRICADDRESS = 1;
    static final int    SERVER_SET_ADVISORREQUEST = 2;
    static final int    SERVER_SET_ADVISORRESPONSE = 3;


    /*
     *  SSR Server Command List
     *
     *  These must be in order to match the constants above.
     */
    static final String SERVER_COMMANDS = "add remove status set up down";
    /**
     * Word positions here give the SERVER_SET_* indexes, so reordering the words changes which
     * setter a name runs.
     */
    static final String SERVER_SET_COMMANDS = "weight metricaddress advisorrequest advisorresponse";



    /**
     * Expects "<command> <site>:<servers> [name value ...]", where servers are joined by '+'. A
     * missing servers token makes nextToken throw, which is reported as missing arguments with
     * usage for the command.
     */
    public static RMI_ResponseVector handle(StringTokenizer strtok)
    {
        // this handles server commands
        RMI_ResponseVector rmirv = new RMI_ResponseVector();
        // Initialised up front so the catch handlers can read star even when parsing stopped
        // early.
        String star=new String();
        String siteName=new String();
        String serverSpec=new String();

        try
        {
            if(!strtok.hasMoreTokens())
            {
                rmirv.addError("MISSING_ARGUMENTS");
                rmirv.addVector(server_help(strtok,true));
                return rmirv;
            }

            star=strtok.nextToken();
            // Gives the word's position in SERVER_COMMANDS, or -1 when nothing matches and -2 when
            // the word is ambiguous.
            int cmdstr = CMN_Utilities.ParseArguments(star,SERVER_COMMANDS);

            if (cmdstr == -1)
            {
                rmirv.addError("INVALID_SERVER_COMMAND",star);
                rmirv.addVector(server_help(strtok,true));
                return rmirv;
            }
            if (cmdstr == -2)
            {
                rmirv.addError("AMBIGUOUS_SERVER_COMMAND",star);
                rmirv.addVector(server_help(strtok,true));
                return rmirv;
            }

            // A missing site:server parameter is reported as missing arguments.
            // Just try and make canonical as much as possible
            String secondParam = strtok.nextToken();
            // A lone ':' keeps ':' for both parts, and getConfiguredServers reads a ':' server
            // spec as every server of the site.
            if (secondParam.equals(":"))
            {
                siteName = ":";
                serverSpec = ":";
            }
            else if ((secondParam).startsWith(":"))
            {
                siteName = ":";
                serverSpec = secondParam.substring(1);
            }
            else
            {
                StringTokenizer templist = new StringTokenizer(secondParam,":");
                siteName = templist.nextToken();
                // "web:" selects every server of site "web".
                if(secondParam.endsWith(":"))
                {
                    serverSpec=":";
                }
                else
                {
                    // "web" with no colon has no second token, so this throws and the catch
                    // reports missing arguments.
                    serverSpec = templist.nextToken();
                }
            }

            switch (cmdstr)
            {
            case SERVER_ADD:
               rmirv.addVector(SRV_SSRServer.handleServerAdd(siteName,serverSpec));
               // Tokens left after add are applied as set pairs to the servers just added. This
               // must run after the insert so that the lookup in handleServerSet can find them.
               if (strtok.hasMoreTokens())
                   rmirv.addVector(SRV_SSRServer.handleServerSet(siteName,serverSpec,strtok));
               break;

            case SERVER_REMOVE:
                rmirv.addVector(SRV_SSRServer.handleServerRemove(siteName, serverSpec));
                break;

            case SERVER_STATUS:
                rmirv.addVector(SRV_SSRServer.handleServerStatus(siteName, serverSpec));
                break;

            case SERVER_SET:
                rmirv.addVector(SRV_SSRServer.handleServerSet(siteName,serverSpec,strtok));
                break;

            case SERVER_UP:
                rmirv.addVector(SRV_SSRServer.handleServerUp(siteName, serverSpec));
                break;


            case SERVER_DOWN:
                rmirv.addVector(SRV_SSRServer.handleServerDown(siteName, serverSpec));
                break;

            case -2:
                rmirv.addError("AMBIGUOUS_SERVER_COMMAND",star);
                rmirv.addVector(server_help(strtok,true));
                break;
            default:
                rmirv.addError("INVALID_SERVER_COMMAND",star);
                rmirv.addVector(server_help(strtok,true));
            }

        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        rmirv.addError("MISSING_ARGUMENTS");
        }
        catch (NoSuchElementException f)
        {
            rmirv.addError("MISSING_ARGUMENTS");
            rmirv.addInfo("USAGE");
            // Shows usage for the typed command only. For example, "status" is word 6 in the help
            // list, so only the status help is returned.
            rmirv.addVector(server_help(new StringTokenizer(star," "),false));

        }

    return rmirv;

    }



    /**
     * Adds each '+'-separated server to every site the site name matches.
     */
    public static RMI_ResponseVector handleServerAdd(String siteName, String serverSpec)
    {
        RMI_ResponseVector rmirv = new RMI_ResponseVector();

        // Add needs explicit servers, so the "all servers" form ':' and '*' are refused here.
        if(serverSpec.equals(":") || serverSpec.endsWith(":") || serverSpec.equals("*"))
        {
            rmirv.addError("NO_SERVERS_SPECIFIED");
            return rmirv;
        }
        Vector sites = SRV_SiteName.getConfiguredSiteNames(siteName);

        if(null==sites)
        {
                rmirv.addError("NO_VALID_SITENAMES_SPECIFIED");
                return rmirv;
        }
        StringTokenizer servers = new StringTokenizer(serverSpec,"+");

        while(servers.hasMoreTokens())
        {
            String serverName = servers.nextToken();
            try
                {
                    // The server is stored under its resolved address. A name that does not
                    // resolve is reported and skipped, and the remaining servers are still added.
                    serverName = Inet4Address.getByName(serverName).getHostAddress();
                }
                catch (Exception f)
                {
                    rmirv.addError("INVALID_SERVER_ADDR",serverName);
                    continue;
                }

            Enumeration e = sites.elements();
            while (e.hasMoreElements()) // Iterate through all the configured sites
            {
                CFG_SiteName site = (CFG_SiteName) e.nextElement();

                // The same server is inserted into every matched site, and each insert's messages
                // are merged.
                rmirv.addVector(site.InsertServer(serverName));
            } // end while - next site
        } // end while (more servers)

        return rmirv;

    }

    /**
     * getConfiguredServers
     * @param siteNames Vector of Site Names
     * @param serverSpec String representing a server specification on a server command line.
     * @return The configured servers that correspond to the specification.  Return null if
     * no server was found and the specification names a server that is not configured.
    */
    public static Vector getConfiguredServers(Vector siteNames,String serverSpec)
    {
        boolean bAddrError = false;
        Vector configuredServers = new Vector();

        // loop through one or more site names to get all the requested servers
        Enumeration e = siteNames.elements();
        while (e.hasMoreElements())
        {
            // Retrieve one of the configured site names
            CFG_SiteName siteName = (CFG_SiteName)e.nextElement();

            // Retrieve the server set
            if(serverSpec.equals(":"))
            {   // Set Server on all servers of this site name
                // Entries are copied into a new Vector, so callers may change a site's server set
                // while walking the result.
                Enumeration serveri = siteName.getServerSet().elements();
                while(serveri.hasMoreElements())
                {
                    configuredServers.addElement(serveri.nextElement());
                } // while

            }
            else
            {
                 StringTokenizer servers = new StringTokenizer(serverSpec,"+");

                 while(servers.hasMoreElements())
                 {
                     // getAddress() returns a string of the resolve host
                     // Need to check to see if user specified
                     // address by hostname.
                     String tempServer = (String)servers.nextElement();

                     try
                     {
                       // If resolution fails, the name is looked up exactly as typed.
                       tempServer = Inet4Address.getByName(tempServer).getHostAddress();
                     }
                     catch (UnknownHostException f)
                     {
                         // do nothing at this point
                     }

                     // lookup the server among the configured servers for this site
                     CFG_Server s = siteName.getServerSet().findServer(tempServer);

                     // A server missing from this site is skipped because it may still match in
                     // another site. Naming a server twice adds it twice.
                     if (null == s)
                     {
                         bAddrError = true;
                         continue;
                     }  // -- end if -- server does not exist
                     configuredServers.addElement(s);
                 }  // while -- more server tokens to process
             }  // else -- handle a list of servers specified on the nd server command line.

        } // while (more site names)

        // Did not find all the servers.  Just report the error.
        if (0 == configuredServers.size() && bAddrError == true)
            return null;
        else
            return configuredServers;

    } // --- end of getConfiguredServers() ---


/**
 * Trailing tokens are read as name/value pairs. Each pair is applied to every matched server
 * before the next pair is read.
 */
public static RMI_ResponseVector handleServerSet(String siteName, String serverSpec, StringTokenizer strtok)
{
    RMI_ResponseVector rmirv = new RMI_ResponseVector();
    String cmdNdx = new String();

    try
    {
        // With no pair at all, missing arguments is reported before any lookup.
        if(!strtok.hasMoreTokens())
        {
              throw new NoSuchElementException();
        }

        // Validate the site name(s).  Did the user specify an asterisk?
        Vector sites = SRV_SiteName.getConfiguredSiteNames(siteName);

        if (null == sites || 0 == sites.size() )
        {
            rmirv.addError("UNKNOWN_SITENAME");
            return rmirv;
        }

        // One or more valid site names
        Vector configuredServers = getConfiguredServers(sites, serverSpec);

        // An empty result is handled the same as null.
        if (null == configuredServers || 0 == configuredServers.size())
        {
            rmirv.addError("UNKNOWN_SERVER_ADDRESS");
            return rmirv;
        }  // -- end if -- server does not exist
       else
       {

            while(strtok.hasMoreTokens())
            {
                cmdNdx = strtok.nextToken();
                // The name is parsed once per pair. An unknown or ambiguous name is then reported
                // once for each matched server.
                int arg = CMN_Utilities.ParseArguments(cmdNdx,SERVER_SET_COMMANDS);
                // With an odd token count this throws. Pairs applied earlier stay applied, and
                // their messages remain in front of the missing arguments error.
                String serverSetParm = strtok.nextToken();
                // ---- run through the list of servers ----
                Enumeration e = configuredServers.elements();
                while (e.hasMoreElements())
                {
                    CFG_Server s = (CFG_Server)e.nextElement();

                    switch(arg)
                    {

                    case SERVER_SET_WEIGHT:
                        // Each setter returns 0 when it accepts the value. Any other result leaves
                        // an error that quotes the rejected value.
                        if(0 == s.setWeight(serverSetParm))
                        {
                            rmirv.addSuccess("VALID_SERVER_WEIGHT",s.getAddress());
                        }
                        else
                        {
                            rmirv.addError("INVALID_SERVER_WEIGHT",serverSetParm);
                        }
                        break;

                    case SERVER_SET_METRICADDRESS:
                        if(0 == s.setMetricAddress(serverSetParm))
                        {
                            rmirv.addSuccess("VALID_SERVER_METRICADDR",serverSetParm,s.getAddress());
                        }
                        else
                        {
                            rmirv.addError("INVALID_SERVER_METRICADDR",serverSetParm);
                        }
                        break;

                    case SERVER_SET_ADVISORREQUEST:
                        if(0 == s.setAdvisorRequest(serverSetParm))
                        {
                            rmirv.addSuccess("VALID_SERVER_ADVISORREQUEST",s.getAdvisorRequest());
                        }
                        else
                        {
                            rmirv.addError("INVALID_SERVER_ADVISORREQUEST2");
                        }
                        break;

                    case SERVER_SET_ADVISORRESPONSE:
                        if(0 == s.setAdvisorResponse(serverSetParm))
                        {
                            rmirv.addSuccess("VALID_SERVER_ADVISORRESPONSE",s.getAdvisorResponse());
                        }
                        else
                        {
                            rmirv.addError("INVALID_SERVER_ADVISORRESPONSE2");
                        }
                        break;

                    case -2:
                        rmirv.addError("AMBIGUOUS_SERVER_SET_COMMAND",cmdNdx);
                        // falls through: an ambiguous command is also reported as invalid

                    default:
                            rmirv.addError("INVALID_SERVER_SET_COMMAND",cmdNdx);
                    } // end switch

                } // while more configured servers
            } // while more set parameters
        } // else -- found valid server(s)

    } // try
    catch(NoSuchElementException f)
    {
        rmirv.addError("MISSING_ARGUMENTS");
    }

     return rmirv;

} //end handleServerSet



/**
 * Removes the named servers from whichever site owns each one.
 */
public static RMI_ResponseVector handleServerRemove(String siteName,String serverSpec)
{

    RMI_ResponseVector rmirv = new RMI_ResponseVector();
    Vector configuredServers = null;

    // '*' is refused, but ':' is accepted and removes every server of the matched sites.
    if(serverSpec.equals("*"))
    {
        rmirv.addError("NO_SERVERS_SPECIFIED");
        return rmirv;

    }


    // Validate the site name(s).  Did the user specify an asterisk?
    Vector sites = SRV_SiteName.getConfiguredSiteNames(siteName);

    if (null == sites || 0 == sites.size() )
    {
        rmirv.addError("UNKNOWN_SITENAME");
        return rmirv;
    }

    configuredServers = getConfiguredServers(sites, serverSpec);

    if (null == configuredServers || 0 == configuredServers.size())
    {
        rmirv.addError("UNKNOWN_SERVER_ADDRESS");
        return rmirv;
    }  // -- end if -- server does not exist
   else
   {
        //------ At this point, we have a set of valid servers to be removed.

        // ---- run through the list of servers ----
        Enumeration e = configuredServers.elements();
        // This walks the separate Vector built by getConfiguredServers, so DeleteServer changing
        // the site's server set does not disturb the loop.
        while (e.hasMoreElements())
        {
            CFG_Server s = (CFG_Server)e.nextElement();

            // Remove the server from the site.
            rmirv.addVector(s.getSite().DeleteServer(s));

        } // while more configured servers
   } // else -- found valid server(s)
        



  return rmirv;

  } //end handleServerRemove


public static RMI_ResponseVector handleServerStatus(String siteName,String serverSpec)
{

    RMI_ResponseVector rmirv = new RMI_ResponseVector();
    Vector configuredServers = null;

    if(serverSpec.equals("*"))
    {
        rmirv.addError("NO_SERVERS_SPECIFIED");
        return rmirv;

    }

    // Validate the site name(s).  Did the user specify an asterisk?
    Vector sites = SRV_SiteName.getConfiguredSiteNames(siteName);
    if (null == sites || 0 == sites.size() )
    {
        rmirv.addError("UNKNOWN_SITENAME");
        return rmirv;
    }
    configuredServers = getConfiguredServers(sites,serverSpec);

    if (null == configuredServers || 0 == configuredServers.size())
    {
        rmirv.addError("UNKNOWN_SERVER_ADDRESS");
        return rmirv;
    }  // -- end if -- server does not exist
   else
   {


        // ---- run through the list of servers ----
        Enumeration e = configuredServers.elements();
        while (e.hasMoreElements())
        {
            CFG_Server s = (CFG_Server)e.nextElement();
            // Each server adds its own status messages.
            rmirv.addVector(s.serverStatus());

        } // while more configured servers
   } // else -- found valid server(s)

  return rmirv;

  } //end handleServerStatus


/**
 * Marks the selected servers up, one result per server. The success message names the address and
 * the owning site.
 */
public static RMI_ResponseVector handleServerUp(String siteName, String serverSpec)
{

    RMI_ResponseVector rmirv = new RMI_ResponseVector();
    Vector configuredServers = null;

    if(serverSpec.equals("*"))
    {
        rmirv.addError("NO_SERVERS_SPECIFIED");
        return rmirv;

    }

    // Validate the site name(s).  Did the user specify an asterisk?
    Vector sites = SRV_SiteName.getConfiguredSiteNames(siteName);
    if (null == sites || 0 == sites.size() )
    {
        rmirv.addError("UNKNOWN_SITENAME");
        return rmirv;
    }
    configuredServers = getConfiguredServers(sites, serverSpec);

    if (null == configuredServers || 0 == configuredServers.size())
    {
        rmirv.addError("UNKNOWN_SERVER_ADDRESS");
        return rmirv;
    }  // -- end if -- server does not exist
   else
   {


        // ---- run through the list of servers ----
        Enumeration e = configuredServers.elements();
        while (e.hasMoreElements())
        {
            CFG_Server s = (CFG_Server)e.nextElement();

            // setServerUp returns 0 on success. The error does not name the server, so with
            // several servers only the order of the messages tells them apart.
            if(0==s.setServerUp())
            {
                rmirv.addSuccess("SERVER_SSR_SET_UP",s.getAddress(),s.getSite().getName());
                
            }
            else
            {
                rmirv.addError("SERVER_NOT_UP");
            }

        } // while more configured servers
   } // else -- found valid server(s)




  return rmirv;

  } //end handleServerUp


/**
 * Marks the selected servers down, one result per server.
 */
public static RMI_ResponseVector handleServerDown(String siteName,String serverSpec)
{
    RMI_ResponseVector rmirv = new RMI_ResponseVector();
    Vector configuredServers = null;

    if(serverSpec.equals("*"))
    {
            rmirv.addError("NO_SERVERS_SPECIFIED");
            return rmirv;

    }

    // Validate the site name(s).  Did the user specify an asterisk?
    Vector sites = SRV_SiteName.getConfiguredSiteNames(siteName);
    if (null == sites || 0 == sites.size() )
    {
        rmirv.addError("UNKNOWN_SITENAME");
        return rmirv;
    }
    configuredServers = getConfiguredServers(sites, serverSpec);

    if (null == configuredServers || 0 == configuredServers.size())
    {
        rmirv.addError("UNKNOWN_SERVER_ADDRESS");
        return rmirv;
    }  // -- end if -- server does not exist
   else
   {

        // ---- run through the list of servers ----
        Enumeration e = configuredServers.elements();
        while (e.hasMoreElements())
        {
            CFG_Server s = (CFG_Server)e.nextElement();
            // setServerDown returns 0 on success. As with up, the failure message does not name
            // the server.
            if(0==s.setServerDown())
            {
                rmirv.addSuccess("SERVER_SSR_SET_DOWN",s.getAddress(),s.getSite().getName());
                
            }
            else
            {
                rmirv.addError("SERVER_NOT_DOWN");


            }
    } // end while (configuredServers)
   } // end else (looking at real server name(s)

  return rmirv;

  } //end handleServerDown


/**
 * Only validates the spec. It appends one INVALID_SERVER_ADDR per '+'-separated token that does
 * not resolve to the caller's vector. ':' is skipped because it names all servers.
 */
public static void checkForInvalidServerAddress(String serverSpec,RMI_ResponseVector rmirv)
{
        if(!serverSpec.equals(":"))
        {

            StringTokenizer servers = new StringTokenizer(serverSpec,"+");

            while(servers.hasMoreElements())
            {
                String tempServer = (String)servers.nextElement();

                try
                {
                   // The resolved address is not used; only the failure matters.
                   Inet4Address.getByName(tempServer).getHostAddress();
                }
                catch (Exception f)
                {
                    rmirv.addError("INVALID_SERVER_ADDR",tempServer);
                }
            }
        }
}



/**
 * When b is true, or no token is left, the full help is returned. Otherwise the next token selects
 * one help topic.
 */
public static RMI_ResponseVector server_help(StringTokenizer strtok,boolean b)
{
    RMI_ResponseVector rmirv = new RMI_ResponseVector();
    String star = new String();
    int temp = -1;

    if(!b && strtok.hasMoreTokens())
    {
        try
        {
            star=strtok.nextToken();
            // This list has a different order from SERVER_COMMANDS: up and down come before set,
            // and report is added. The cases below depend on this order.
            temp = CMN_Utilities.ParseArguments(star,"add remove up down report set status");
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            rmirv.addError("MISSING_ARGUMENTS");
        }
    }
    else
    {
        // 99 matches no case, so it yields the full help without adding an error.
        temp = 99;
    }

    // indexes follow the help command list above, not the SERVER_* constants
    switch (temp)
    {

        case 0: /* add */     rmirv.addInfo("HELP_SERVER_SSR_ADD2");
                              break;

        case 1: /* remove */       rmirv.addInfo("HELP_SERVER_SSR_REMOVE");
                                    break;
        case 2: /* up */       rmirv.addInfo("HELP_SERVER_SSR_UP");
                                    break;
        case 3: /* down */       rmirv.addInfo("HELP_SERVER_SSR_DOWN");
                                    break;
        case 5: /* set */   rmirv.addInfo("HELP_SERVER_SSR_SET2");
                                    break;
        case 6: /* status */       rmirv.addInfo("HELP_SERVER_SSR_STATUS");
                                    break;
        default:
            // report (4) gets the full help
            if(temp==-2)
            {
                rmirv.addError("AMBIGUOUS_SERVER_COMMAND",star);
            }
            else if(temp==-1)
            {
                rmirv.addError("INVALID_SERVER_COMMAND",star);
            }
            rmirv.addInfo("HELP_SERVER_HEADER");
            rmirv.addInfo("HELP_SERVER_SSR_ADD2");
            rmirv.addInfo("HELP_SERVER_SSR_DOWN");
            rmirv.addInfo("HELP_SERVER_SSR_REMOVE");
            rmirv.addInfo("HELP_SERVER_SSR_SET2");
            rmirv.addInfo("HELP_SERVER_SSR_STATUS");
            rmirv.addInfo("HELP_SERVER_SSR_UP");
            break;
    }
    return rmirv;
}

} //end class SRV_SSRServer

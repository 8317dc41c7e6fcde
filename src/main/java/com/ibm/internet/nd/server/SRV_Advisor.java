/*
 * Parses and runs one advisor administration command from a token stream, and returns every
 * outcome as messages in an RMI_ResponseVector instead of throwing. The first token picks a
 * subcommand. Every subcommand except list then takes an advisor name and a port, cluster:port or
 * (in SSR mode) site:port argument, which is checked against the executor's cluster table and
 * turned into a cluster_port key. Commands other than start and stop then fetch the advisor's
 * ADV_Base from the advisor table and change it, pushing GUI updates through SRV_ConfigServer.
 * Start also resets cluster or site proportions so that the new advisor gets a weight of 1.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.advisors.ADV_Base;
import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMN_AddressTable;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.manager.MGR_PropInterface;
import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Has no fields; all work is done by the static handle method, so calls share state only through
 * SRV_ConfigServer's static members.
 */
public class SRV_Advisor implements CMN_Interface
{ 
  
/**
 * Consumes cmd in order: the subcommand, then (except for list) the advisor name and port
 * argument, then any values the subcommand needs. Every outcome, failures included, is added to
 * the returned vector. The method returns early on the first fatal error, so later steps can rely
 * on the arguments already checked.
 */
public static RMI_ResponseVector handle(StringTokenizer cmd)
    {
        RMI_ResponseVector ServerResult = new RMI_ResponseVector();
        String command = new String();
        StringTokenizer Command_tokenizer = null;
        // The advisor object the command acts on; it is looked up only for commands other than
        // list, start and stop, and only those other cases dereference it.
        ADV_Base AB = null;
        
        // Advisor table key built from the port argument, e.g. "*:80" for a bare port or "c1:80"
        // for a cluster; passed to findAdvisor, startAdvisor, stopAdvisor and setAdvisorTimeOut.
        String cluster_port = null;
        // Cluster or site part of the argument. It stays empty for a bare port, and after an
        // address lookup it is replaced by the cluster's table key, so the proportion loop in
        // start can match it against getId().
        String Cluster = "";
        Object o = null;
        int Port = 0;
        int komma =0;
        int i = 0;
        int pos = 0;
        String AdvisorName = new String("");    // name of the advisor name: lowercased
        // True only when the argument named a cluster or site; it selects the error message
        // variant and limits start's proportion reset to that one cluster or site.
        boolean clusterIsSet = false;
        
        /*
         * Don't allow advisor processing if manager is not running. Just return
         * a failure from this entry point.
         */
        if (false == SRV_ConfigServer.managerRunning)
        {
                ServerResult.addError("MANAGER_NOT_STARTED");
                return ServerResult;
        }
        
        try
        {
            // Checked before the executor state, so an empty command reports missing arguments and
            // the full help even while the executor is down.
            if (!cmd.hasMoreTokens())
            {
                // no arguments passed at all, cannot parse
                ServerResult.addError("MISSING_ARGUMENTS");
                ServerResult.addVector(SRV_Help.advisor_help(cmd, true));
                return ServerResult;
            }
            // Only the manager check comes before this; a stopped executor ends every command,
            // list included, before its subcommand is parsed.
            if (!SRV_ConfigServer.isEngineRunning())
            {
                ServerResult.addError("EXECUTOR_NOT_RUNNING");
                return ServerResult;
            }
         
            
                command = cmd.nextToken();
                SRV_ConfigServer.Log.write(3, "SRV_Advisor: Command is " + command + "\n");
                // Wraps only the subcommand word, and is passed to SRV_Help.advisor_help in the
                // later error paths instead of cmd.
                Command_tokenizer = new StringTokenizer(command, " ");
                    
                // 0 interval, 1 list, 2 loglevel, 3 logsize, 4 report, 5 save, 6 start, 7 status,
                // 8 stop, 9 timeout, 10 version, 11 connecttimeout, 12 receivetimeout, 13 retry
                int CommandID =CMN_Utilities.ParseArguments(command, "interval list loglevel logsize report save start status stop timeout version connecttimeout receivetimeout retry");
                
                // ParseArguments returns the index of the matched word in the list above; -2 and
                // -1 are handled here as ambiguous and unknown subcommands, each returning with
                // help.
                if (CommandID == -2)
                {
                    ServerResult.addError("AMBIGUOUS_ADVISOR_COMMAND", command);
                    ServerResult.addVector(SRV_Help.advisor_help(Command_tokenizer, false));
                    return ServerResult;
                }
                else if (CommandID == -1)
                {
                    ServerResult.addError("INVALID_ADVISOR_COMMAND", command);
                    ServerResult.addVector(SRV_Help.advisor_help(Command_tokenizer, false));
                    return ServerResult;
                }
                
    
                // Every command (except LIST) is followed by an advisor name and cluster port number   
                // This code reads those two arguments and resolves the cluster port
                if( CommandID != 1)
                {            
                    if (!cmd.hasMoreTokens())
                    {
                            // no advisor name passed, cannot parse
                            ServerResult.addError("MISSING_ARGUMENTS");
                            ServerResult.addVector(SRV_Help.advisor_help(Command_tokenizer, false));
                            
                            return ServerResult;
                    }
    
                // The name is lowercased once here, so later comparisons with "self", "wlm" and
                // the hidden names ignore case; findAdvisor and startAdvisor also receive it in
                // this form.
                AdvisorName = cmd.nextToken().toLowerCase();
                SRV_ConfigServer.Log.write(3, "SRV_Advisor: Advisor name is " + AdvisorName + "\n");

                // Once we get an advisor name, an arg must follow
                if (!cmd.hasMoreTokens())
                {
                    ServerResult.addError("MISSING_ARGUMENTS");
                    ServerResult.addVector(SRV_Help.advisor_help(Command_tokenizer, false));
                    return ServerResult;          
                }
                    
                // The Reach advisor is hidden from users
                if(AdvisorName.equals(new String("Reach".toLowerCase())))
                {
                    // Rejected before the port is read, with the same message used for an unknown
                    // advisor.
                    ServerResult.addError("ERROR_UNKNOWN_ADVISOR");
                    return ServerResult;
                }

                // the SSL2HTTP advisor is only known in WTE mode
                if(AdvisorName.equals(new String("SSL2HTTP".toLowerCase())))
                {
                    // Outside WTE mode this name gets the same unknown-advisor reply as the Reach
                    // advisor.
                    if (!SRV_ConfigServer.modeWTE())
                    {
                        ServerResult.addError("ERROR_UNKNOWN_ADVISOR");
                        return ServerResult;
                    }
                }

                // cmd.hasMoreTokens is now guaranteed
                String TempClusterPort = cmd.nextToken();
                SRV_ConfigServer.Log.write(3, "SRV_Advisor: ClusterPort requested is " + TempClusterPort + "\n");
                
                // The argument is either a port alone or a cluster:port pair.
                // A port alone applies to all clusters (*:port); a cluster:port pair
                // must name a known cluster and one of its ports, except for stop.
                Cluster = "";
                String ClusterPort2 = "";
                // Split at the first colon: "80" gives port "80" with no cluster, while "c1:80"
                // gives cluster "c1" and port "80".
                pos = TempClusterPort.indexOf(':');
                if (-1 == pos)
                {
                    ClusterPort2 = TempClusterPort; //   port only
                } 
                else
                {
                    Cluster = TempClusterPort.substring(0, pos);    //     capture Cluster of c:p pair
                    ClusterPort2 = TempClusterPort.substring(pos + 1);   //   capture port of c:p pair            
                }
    
                if (Cluster.equals(""))
                {   
                    // no cluster:port pair, just port, c = * : p
                    Port = CMN_Utilities.StringToInt(ClusterPort2);
                    cluster_port = new StringBuffer("*:").append(Port).toString();
                } 
                else
                {
                    clusterIsSet = true;
                    // Outside SSR mode the cluster part is checked against the executor's cluster
                    // table, first as a table key and then as an address. In SSR mode it is taken
                    // as a site name without checks here.
                    if (!SRV_ConfigServer.modeSSR())
                    {
                        Port = CMN_Utilities.StringToInt(ClusterPort2);
                        String ClusterIP = new String("");   
                        try
                        {                            
                            // Looks the text up as a cluster address. A NullPointerException from
                            // the lookup or the String copy is swallowed and leaves ClusterIP at
                            // its initial value, so the branches below decide the outcome.
                            ClusterIP = new String(SRV_ConfigServer.TheExecutor.clusterTableFindIdbyIP(Cluster));         
                        }
                        catch (NullPointerException npe) {}
                        
                        if (SRV_ConfigServer.TheExecutor.ClusterTable.containsKey(Cluster))    // cluster given by its table key
                        {
                            CMNCluster TheCluster = (CMNCluster)SRV_ConfigServer.TheExecutor.ClusterTable.get(Cluster);
                            // The self, wlm and wlmservlet advisors and the stop command skip the
                            // port check. Any other advisor needs the port in the cluster's
                            // PortTable, which is looked up with the port text rather than the
                            // parsed number.
                            if (AdvisorName.toLowerCase().equals("self") || AdvisorName.toLowerCase().equals("wlm") || AdvisorName.toLowerCase().equals("wlmservlet") || TheCluster.PortTable.containsKey(ClusterPort2) || CommandID == 8)          // this port a valid part of this cluster
                            {
                                CMN_IpAddr DummyIpAddr = new CMN_IpAddr(TheCluster.Address);
                                cluster_port = new StringBuffer().append(Cluster).append(":").append(Port).toString();
                                SRV_ConfigServer.Log.write(3, "SRV_Advisor: Working ClusterPort is " + cluster_port + "\n");
                            } else
                            {
                                ServerResult.addError("INVALID_PORT_NUMBER");
                                return ServerResult;
                            }
                        }
                        else if (ClusterIP != null)                       
                        {
                            // Cluster matched by address: its entry is fetched by id. Apart from
                            // the self, wlm and wpl advisors and the stop command, the port must
                            // be in its PortTable.
                            CMNCluster TheCluster = (CMNCluster)SRV_ConfigServer.TheExecutor.ClusterTable.get(ClusterIP);
                            if (TheCluster == null) {
                                ServerResult.addError("UNKNOWN_CLUSTER_ADDRESS");
                                return ServerResult;
                            }
                            else if (!AdvisorName.toLowerCase().equals("self") && !AdvisorName.toLowerCase().equals("wlm") && !AdvisorName.toLowerCase().equals("wpl"))
                            {       
                                if (!TheCluster.PortTable.containsKey(ClusterPort2) && CommandID != 8)
                                {
                                    ServerResult.addError("INVALID_PORT_NUMBER");
                                    return ServerResult;                            
                                }
                            }
                            CMN_IpAddr DummyIpAddr = new CMN_IpAddr(TheCluster.Address);
                            // Replacing the address with the table id makes cluster_port the same
                            // key whether the user typed the id or its address.
                            Cluster = ClusterIP;
                            cluster_port = new StringBuffer().append(Cluster).append(":").append(Port).toString();
                            SRV_ConfigServer.Log.write(3, "SRV_Advisor: Working ClusterPort is " + cluster_port + "\n");
                        }
                        else
                        {
                            // Only stop gets past this. The cluster text is resolved to a host
                            // address and joined with the port text as typed, without parsing it.
                            if (CommandID != 8)
                            {
                                ServerResult.addError("UNKNOWN_CLUSTER_ADDRESS");
                                return ServerResult;
                            }
                            try
                            {                           
                                Cluster = CMN_AddressTable.getHostAddress(Cluster);                     
                            }
                            catch(UnknownHostException uhe)
                            {
                                ServerResult.addError("INVALID_CLUSTER_ADDRESS");
                                return ServerResult;
                            }
                            cluster_port = new StringBuffer().append(Cluster).append(":").append(ClusterPort2).toString();
                        }
                    } else // site name based
                    {
                        // Site name form: the name is kept as typed and joined with the parsed
                        // port.
                        Port = CMN_Utilities.StringToInt(ClusterPort2);
                        cluster_port = new StringBuffer().append(Cluster).append(":").append(Port).toString();
                    }
                }

                // One check covers all argument forms: a port that parses to -6 or to any negative
                // number is rejected, and the original port text is echoed in the error.
                if (Port == -6 || Port < 0)
                {         
                    ServerResult.addError("INVALID_PORT_NUM", ClusterPort2);
                    return ServerResult;
                }
    
                // unless it is a START or STOP command, the advisor named in the command must be there as an object
                if (CommandID != 6 && CommandID != 8)
                {
                    SRV_ConfigServer.Log.write(3, "SRV_Advisor: Checking AdvisorTE for " + AdvisorName + " and " + cluster_port + "\n");
                    SRV_AdvisorTE AdvisorT = SRV_ConfigServer.TheAdvisorTable.findAdvisor(AdvisorName, cluster_port);           
                    if (AdvisorT == null)
                    {
                        // The message variant tells whether the caller gave only a port, a
                        // cluster:port pair or, in SSR mode, a site:port pair; every variant
                        // receives the name, the port text and the cluster part.
                        String msg = "INVALID_ADVISOR_PORT";
                        if (!SRV_ConfigServer.modeSSR())
                        {
                            msg = clusterIsSet ? "INVALID_ADVISOR_PORT_CLUSTER" : "INVALID_ADVISOR_PORT";                   
                        }
                        else
                        {
                            msg = clusterIsSet ? "INVALID_ADVISOR_PORT_SITENAME" : "INVALID_ADVISOR_PORT";
                        }
                        ServerResult.addError(msg, AdvisorName, ClusterPort2, Cluster);
                        return ServerResult;
                    }
                    else
                    {
                        SRV_ConfigServer.Log.write(3, "SRV_Advisor: AdvisorTE is null\n");
                    }
                    // AB is set only on this path, which the list, start and stop cases skip;
                    // every other case uses it.
                    AB = AdvisorT.getADV_Base();
                }
            }
    
           // From here each case reads any extra values it needs straight from cmd; a missing
           // value throws NoSuchElementException, which is handled at the end of the method.
           switch (CommandID)
            {
                case -2:
                    ServerResult.addError("AMBIGUOUS_ADVISOR_COMMAND", command);
                    ServerResult.addVector(SRV_Help.advisor_help(cmd, true));
                    
                    break;
    
               case 0:    // interval
                    // Rejects -6 and 0. On success the interval is set, the value is echoed and a
                    // GUI refresh is pushed with getUpdateObject(2), as the other setters below
                    // do.
                    int Num = CMN_Utilities.StringToInt(cmd.nextToken());
                    if (Num == -6 || Num == 0)
                    {
                        ServerResult.addError("INVALID_ADVISOR_INTERVAL");
                    } else
                    {
                        AB.setInterval(Num);
                        ServerResult.addSuccess("VALID_ADVISOR_INTERVAL", new Integer(Num));
                        SRV_ConfigServer.updateGUI(AB.getUpdateObject(2));
                    }
                    break;
                    
                case 1:    // list
                    // Needs no advisor name, so AB is still null here and only the server-wide
                    // advisor list is returned.
                    ServerResult.addVector(SRV_ConfigServer.getAdvisorList());
                    break;
    
                case 2:    // loglevel
                    int newLogLevel = CMN_Utilities.StringToInt(cmd.nextToken());
                    // Accepts values up to 5; -6 is rejected.
                    if ((newLogLevel == -6) || (newLogLevel > 5))
                    {
                        ServerResult.addError("INVALID_ADVISOR_LOGLEVEL");
                    }
                    else
                    {
                        AB.setLogLevel(newLogLevel);
                        ServerResult.addSuccess("VALID_ADVISOR_LOGLEVEL", new Integer(newLogLevel));
                        SRV_ConfigServer.updateGUI(AB.getUpdateObject(2));
                    }
                    break;
                    
                case 3:    // logsize
                    int newLogSize = -1;
                    String nlToken = cmd.nextToken();
                    // Parsed before the keyword test, but the number is only used when the token
                    // is not "unlimited".
                    newLogSize = CMN_Utilities.StringToInt(nlToken);
                    
                    // A match against the single-word list gives index 0; unlimited is stored as
                    // log size -1.
                    if (0 == CMN_Utilities.ParseArguments(nlToken, "unlimited"))
                    {
                        AB.setLogSize(-1);
                        ServerResult.addSuccess("VALID_ADVISOR_LOGSIZE_UNLIMITED");
                        SRV_ConfigServer.updateGUI(AB.getUpdateObject(2));
                    }
                    else
                    {                        
                        if ((newLogSize == -6) || (newLogSize <= 0))
                        {
                            ServerResult.addError("INVALID_ADVISOR_LOGSIZE");
                        }
                        else
                        {
                            // setLogSize can refuse a size; the error then reports the advisor's
                            // current log size from getCurrentLogSize.
                            if(AB.setLogSize(newLogSize))
                            {
                                ServerResult.addSuccess("VALID_ADVISOR_LOGSIZE", new Integer(newLogSize));
                                SRV_ConfigServer.updateGUI(AB.getUpdateObject(2));
                            }
                            else
                            {
                                ServerResult.addError("TOO_SMALL_ADVISOR_LOGSIZE", new Integer(AB.getCurrentLogSize()));
                            }
                        }
                    }
                    break;
                          
                case 4:    // report
                    // report, like status below, hands back the advisor's own response vector,
                    // which is merged as it is.
                    ServerResult.addVector(AB.report());
                    
                       break;
    
                case 5:    // save
                    // save returns a message text that is passed on as info.
                    String SaveResult = AB.save();
                    ServerResult.addInfo(SaveResult);
                    break;
                    
                case 6:    // start
                    // Up to two optional trailing tokens are forwarded unchanged to startAdvisor;
                    // a single token fills GoTest and leaves PortStr empty.
                    String GoTest = "";
                    String PortStr = "";
                    if (cmd.hasMoreTokens())
                    {
                        GoTest = cmd.nextToken();
                        if (cmd.hasMoreTokens())
                        {
                            PortStr = cmd.nextToken();
                        }                       
                    }

                    if (SRV_ConfigServer.modeSSR())
                    {
                         // SSR: start either against all sites or against one site
                         StringTokenizer cp = new StringTokenizer(cluster_port, ":");
                         String SiteOnly = cp.nextToken();
                         
                         if (SiteOnly.equals("*"))          // all sites (default)
                         {           
                                if (SRV_ConfigServer.TheNameServer.SiteNameTable.isEmpty())
                                {
                                    ServerResult.addError("SS_NOTHING_TO_ADVISE");
                                    break;
                                }
                         }
                         else           // the site must exist and must not already have its own advisor port
                         {     
                             // An advisor port of -1 is the only value that lets the start go on
                             // for a named site.
                             CFG_SiteName theSite = SRV_ConfigServer.TheNameServer.selectSite(SiteOnly);
                             if (null == theSite)
                             {
                                 ServerResult.addError("UNKNOWN_SITENAME");
                                 break;
                             }
                             else if (-1 != theSite.getAdvisorPort())
                             {
                                 ServerResult.addError("ONLY_ADVISOR_ON_SITENAME", theSite.getName());
                                 break;
                             }                             
                         }
                    }    

                    // The self advisor can be started only in KND mode; elsewhere it is refused
                    // before startAdvisor is called.
                    if (AdvisorName.toLowerCase().equals("self") && (!SRV_ConfigServer.modeKND()))
                    {
                            ServerResult.addError("ADVISOR_NOT_STARTED", "self");
                            break;
                    }
    
                    // All responses from startAdvisor are merged into ServerResult, which the loop
                    // below then scans.
                    ServerResult.addVector(SRV_ConfigServer.startAdvisor(AdvisorName, cluster_port, GoTest, PortStr));
    
                    // First check if some advisor was successfully created.
                    boolean allDuplicates = true;
                    if (AdvisorName.toLowerCase().equals("self"))           // the self advisor never updates the proportions
                    {
                        allDuplicates = false;
                    }
                    Object nextObj = null;
                    // The scan covers every response in ServerResult, and any response with code 1
                    // clears allDuplicates. If no response has code 1 and the advisor is not self,
                    // proportions are left alone.
                    Enumeration resps = ServerResult.elements();
                    while (resps.hasMoreElements())
                    {                                 
                        if((((RMI_Response)resps.nextElement()).getCode() == 1))
                        {
                            allDuplicates = false;
                        }
                    }
    
                    if (!allDuplicates)
                    {
                        String proportions = "";
                        Object nextElement = null;
                        Enumeration list;
                        // Clusters and sites both implement MGR_PropInterface, so one loop handles
                        // both modes.
                        if (!SRV_ConfigServer.modeSSR())
                        {
                            list = SRV_ConfigServer.TheExecutor.ClusterTable.elements();
                        }
                        else
                        {
                            list = SRV_ConfigServer.TheNameServer.SiteNameTable.elements();
                        }
                                    
                        while (list.hasMoreElements())          // give the advisor's proportion a weight of 1
                        {                            
                            MGR_PropInterface nextItem = (MGR_PropInterface) list.nextElement();
                            // When a cluster or site was named, every other entry is skipped; with
                            // only a port, every cluster or site gets the reset.
                            if (clusterIsSet)
                            {
                                if (!SRV_ConfigServer.modeSSR())
                                {
                                    if (!Cluster.equals(((CMNCluster)nextItem).getId()))
                                    {
                                        continue;
                                    }
                                }
                                else
                                {
                                    if (!Cluster.equals(((CFG_SiteName)nextItem).getName()))       
                                    {
                                        continue;
                                    }                                                       
                                }
                            }
                            // The wlm advisor's weight goes in the fourth (system) column, and
                            // every other advisor's weight goes in the third (port-specific)
                            // column. Each reset happens only while that column is 0, so weights
                            // the user set earlier are kept.
                            if (AdvisorName.toLowerCase().equals("wlm"))
                            {                               
                                
                                // if the proportions have not been set by this user, reset them
                                if (0.0F == nextItem.getSystemProp())
                                {
                                    // Whichever of the other three columns is largest is lowered
                                    // by one point to offset the new weight of 1, and ties go to
                                    // column one. With column one 0.40, column two 0.30 and
                                    // port-specific 0.30, column two is not above port-specific
                                    // and port-specific is not above 0.40. The text is therefore
                                    // 39, 30, 30, 1, with the first three passed through formatInt
                                    // with width 3.
                                    float maxProp = nextItem.getColumnOneProp();
                                    if (nextItem.getColumnTwoProp() > nextItem.getPortSpecificProp())
                                    {
                                        if (nextItem.getColumnTwoProp() > maxProp)     // column two has highest proportion
                                        {
                                            proportions = new StringBuffer().append(CMN_Utilities.formatInt((Math.round(100 * nextItem.getColumnOneProp())), 3)).append(" ").append(CMN_Utilities.formatInt((Math.round(100 * nextItem.getColumnTwoProp())-1), 3)).append(" ").append(CMN_Utilities.formatInt((Math.round(100 * nextItem.getPortSpecificProp())), 3)).append(" ").append("1").toString();
                                        }
                                        else                    // column one has highest proportion
                                        {                                    
                                            proportions = new StringBuffer().append(CMN_Utilities.formatInt((Math.round(100 * nextItem.getColumnOneProp())-1), 3)).append(" ").append(CMN_Utilities.formatInt((Math.round(100 * nextItem.getColumnTwoProp())), 3)).append(" ").append(CMN_Utilities.formatInt((Math.round(100 * nextItem.getPortSpecificProp())), 3)).append(" ").append("1").toString();
                                        }
                                    }
                                    else                        // weights are higher on port specific
                                    {
                                        if (nextItem.getPortSpecificProp() > maxProp)      // port specific has greatest weight
                                        {
                                            proportions = new StringBuffer().append(CMN_Utilities.formatInt((Math.round(100 * nextItem.getColumnOneProp())), 3)).append(" ").append(CMN_Utilities.formatInt((Math.round(100 * nextItem.getColumnTwoProp())), 3)).append(" ").append(CMN_Utilities.formatInt((Math.round(100 * nextItem.getPortSpecificProp())-1), 3)).append(" ").append("1").toString(); 
                                        }   
                                        else                    // column one has highest proportion
                                        {
                                            proportions = new StringBuffer().append(CMN_Utilities.formatInt((Math.round(100 * nextItem.getColumnOneProp())-1), 3)).append(" ").append(CMN_Utilities.formatInt((Math.round(100 * nextItem.getColumnTwoProp())), 3)).append(" ").append(CMN_Utilities.formatInt((Math.round(100 * nextItem.getPortSpecificProp())), 3)).append(" ").append("1").toString();                                    
                                        }
                                    }                                                                                        
                                    // setProportions reports its own errors into ServerResult; a
                                    // success line naming the cluster id or site name is added
                                    // only when it returns 0.
                                    if (0 == nextItem.setProportions(proportions, ServerResult))
                                    {
                                        if (!SRV_ConfigServer.modeSSR())
                                        {
                                            ServerResult.addSuccess("VALID_CLUSTER_PROPORTIONS", proportions, ((CMNCluster)nextItem).getId());
                                        }
                                        else
                                        {
                                            ServerResult.addSuccess("VALID_SITENAME_PROPORTIONS", proportions, ((CFG_SiteName)nextItem).getName());    // SSR
                                        }
                                    }
                                }                                                        
                            }
                            else    // any other advisor than WLM
                            {                        
                                if (0.0F == nextItem.getPortSpecificProp())
                                {
                                    // if the proportions have not been set by this user, reset them
                                    float maxProp = nextItem.getColumnOneProp();
                                    
                                    // Same scheme without formatInt: with column one 0.50, column
                                    // two 0.50 and system 0, column two beats system but not
                                    // column one, so the text is "49 50 1 0".
                                    if (nextItem.getColumnTwoProp() > nextItem.getSystemProp())
                                    {
                                        if (nextItem.getColumnTwoProp() > maxProp)         // column two has highest proportion
                                        {                                    
                                            proportions = new StringBuffer().append(Math.round(100 * nextItem.getColumnOneProp())).append(" ").append(Math.round(100 * nextItem.getColumnTwoProp())-1).append(" ").append("1").append(" ").append(Math.round(100 * nextItem.getSystemProp())).toString();
                                        }
                                        else                    // column one has highest proportion
                                        {                                    
                                            proportions = new StringBuffer().append(Math.round(100 * nextItem.getColumnOneProp())-1).append(" ").append(Math.round(100 * nextItem.getColumnTwoProp())).append(" ").append("1").append(" ").append(Math.round(100 * nextItem.getSystemProp())).toString();
                                        }
                                    }
                                    else                        // weights are higher on system
                                    {                                
                                        if (nextItem.getSystemProp() > maxProp)            // system has greatest weight           
                                        {
                                            proportions = new StringBuffer().append(Math.round(100 * nextItem.getColumnOneProp())).append(" ").append(Math.round(100 * nextItem.getColumnTwoProp())).append(" ").append("1").append(" ").append(Math.round(100 * nextItem.getSystemProp())-1).toString();                               
                                        }
                                        else                    // column one has highest proportion
                                        {
                                            proportions = new StringBuffer().append(Math.round(100 * nextItem.getColumnOneProp())-1).append(" ").append(Math.round(100 * nextItem.getColumnTwoProp())).append(" ").append("1").append(" ").append(Math.round(100 * nextItem.getSystemProp())).toString(); 
                                        }
                                    }                                                                    
                                    if (0 == nextItem.setProportions(proportions, ServerResult))
                                    {
                                        if (!SRV_ConfigServer.modeSSR())
                                        {
                                            ServerResult.addSuccess("VALID_CLUSTER_PROPORTIONS", proportions, ((CMNCluster)nextItem).getId());  
                                        }
                                        else
                                        {
                                            ServerResult.addSuccess("VALID_SITENAME_PROPORTIONS", proportions, ((CFG_SiteName)nextItem).getName());  
                                        }
                                    }                           
                                }
                            }
                            // A GUI update is pushed for every visited cluster or site, even when
                            // its proportions were left unchanged; after the loop the manager's
                            // update object follows.
                            SRV_ConfigServer.updateGUI(nextItem.getUpdateObject(2));   // this changes proportions in the UI, which could be visible
                        }
                        SRV_ConfigServer.updateGUI(SRV_ConfigServer.manager.getUpdateObject(2));
                    }                        
                    break;
                        
                case 7:    // status
                    ServerResult.addVector(AB.status());       
                    break;
                    
                case 8:    // stop
                                        
                    // Stop does not need the advisor object; stopAdvisor receives the name and
                    // key, and for stop the key may hold a port outside the cluster's PortTable.
                    ServerResult.addVector(SRV_ConfigServer.stopAdvisor(AdvisorName, cluster_port));     

                    break;
    
                case 9:    // timeout
                    String TimeoutString = cmd.nextToken();
                    int val = CMN_Utilities.StringToInt(TimeoutString);
                    // unlimited is passed to setAdvisorTimeOut as 0, and the parsed number is
                    // ignored.
                    if (CMN_Utilities.ParseArguments(TimeoutString, "unlimited") == 0)
                    {
                        SRV_ConfigServer.setAdvisorTimeOut(AdvisorName, cluster_port, 0);
                        ServerResult.addSuccess("VALID_ADVISOR_TIMEOUT", "unlimited");
                    }
                    else
                    {
                        if ((val == -6) || (val <= 0))
                        {
                            ServerResult.addError("INVALID_ADVISOR_TIMEOUT");
                        }
                        else
                        {
                            // Unlike the other setters, this goes through SRV_ConfigServer by name
                            // and cluster_port rather than through AB, and a non-zero return adds
                            // no message here.
                            if (SRV_ConfigServer.setAdvisorTimeOut(AdvisorName, cluster_port, val) == 0)
                            {
                                ServerResult.addSuccess("VALID_ADVISOR_TIMEOUT", new Integer(val));
                            }
                        }
                    }
                    break;
    
                case 10:    // version
                    // The version text is returned as a debug message.
                    ServerResult.addDebug(AB.getVersion());
                    
                    break;
                
                case 11:    // connecttimeout, given in seconds
                    // Given in seconds and stored in milliseconds: 5 becomes 5000 ms, while the
                    // reply repeats 5; 0, negatives and -6 are rejected.
                    int connectTimeoutSeconds = CMN_Utilities.StringToInt(cmd.nextToken());
                    if ((connectTimeoutSeconds == -6) || (connectTimeoutSeconds <= 0))
                    {
                        ServerResult.addError("INVALID_ADVISOR_CONNECT_TIMEOUT");
                    }
                    else
                    {
                        int connectTimeoutMilliseconds = connectTimeoutSeconds * 1000;
                        AB.setTimeoutConnectMs(connectTimeoutMilliseconds);
                        SRV_ConfigServer.updateGUI(AB.getUpdateObject(2));
                        ServerResult.addSuccess("VALID_ADVISOR_CONNECT_TIMEOUT", new Integer(connectTimeoutSeconds));
                    }
                    break;
    
                case 12:    // receivetimeout, given in seconds
                    // Same conversion as connecttimeout: 10 seconds is stored as 10000 ms.
                    int receiveTimeoutSeconds = CMN_Utilities.StringToInt(cmd.nextToken());
                    if ((receiveTimeoutSeconds == -6) || (receiveTimeoutSeconds <= 0))
                    {
                        ServerResult.addError("INVALID_ADVISOR_RECEIVE_TIMEOUT");
                    }
                    else
                    {
                        int receiveTimeoutMilliseconds = receiveTimeoutSeconds * 1000;
                        AB.setTimeoutReceiveMs(receiveTimeoutMilliseconds);
                        SRV_ConfigServer.updateGUI(AB.getUpdateObject(2));
                        ServerResult.addSuccess("VALID_ADVISOR_RECEIVE_TIMEOUT", new Integer(receiveTimeoutSeconds));
                    }
                    break;
    
        case 13:    // retry
                    // Unlike the timeouts, 0 retries is accepted; only -6 and other negatives are
                    // rejected.
                    int numberOfRetries = CMN_Utilities.StringToInt(cmd.nextToken());
                    if ((numberOfRetries == -6) || (numberOfRetries < 0))
                    {
                        ServerResult.addError("INVALID_ADVISOR_RETRY");
                    }
                    else
                    {
                        AB.setNumRetries(numberOfRetries);
                        SRV_ConfigServer.updateGUI(AB.getUpdateObject(2));
                        ServerResult.addSuccess("VALID_ADVISOR_RETRY", new Integer(numberOfRetries));
                    }
                    break;
    
                default:
                    // Catches any other ID, with the full help built from the remaining tokens.
                    ServerResult.addError("INVALID_ADVISOR_COMMAND", command);
                    ServerResult.addVector(SRV_Help.advisor_help(cmd, true));
                    break;
            }
    
        } catch (ArrayIndexOutOfBoundsException e)
        {
            // Reports only the error, without usage or help.
            ServerResult.addError("MISSING_ARGUMENTS");
        }
        catch (NoSuchElementException nse)
        {
            // Raised when a subcommand's value token is absent, e.g. "interval" with no number;
            // the reply adds usage and help for the subcommand word kept in Command_tokenizer.
            ServerResult.addError("MISSING_ARGUMENTS");
            ServerResult.addInfo("USAGE");
            ServerResult.addVector(SRV_Help.advisor_help(Command_tokenizer, false));
        }
        
        return ServerResult;
    }
    
} // end class

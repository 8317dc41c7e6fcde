/*
 * Parses and runs the executor's cluster command. handle reads the subcommand and the cluster
 * list, then either hands off to add or set, or applies remove, status, report, configure or
 * unconfigure to each configured cluster in turn. add and set both read key/value pairs through
 * setValues, which fills a CMNCluster and marks each key given in a byte flag array indexed by key
 * code. updateAddress then passes those flags, with the address and id, to the cluster before the
 * executor inserts or updates it. Errors come back in the response vector, and running out of
 * tokens ends with a usage message.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNIfAddress;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The "cluster" command of the dispatcher: add, remove, set, status, report, configure and
 * unconfigure clusters of the executor.
 */
public class SRV_Cluster implements CMN_Interface
{
    /** Runs the command; the tokens follow the command word. */
    public static RMI_ResponseVector handle(StringTokenizer oTokens)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        String sCommand = "";

        // Every subcommand needs the executor, so nothing is parsed while it is not running.
        if (!SRV_ConfigServer.executorRunning)
        {
            return vResponse.addError("EXECUTOR_NOT_RUNNING");
        }
        try
        {
            // An empty command takes the missing-arguments path in the catch below, with sCommand
            // still empty.
            if (!oTokens.hasMoreTokens())
            {
                throw new NoSuchElementException();
            }
            sCommand = oTokens.nextToken();
            // ParseArguments returns an index into the command table of the current mode, or a
            // negative value; -2 is reported below as ambiguous.
            int iCommand = CMN_Utilities.ParseArguments(sCommand,
                               SRV_ConfigServer.modeKND() ? CLUSTER_COMMANDS : CLUSTER_COMMANDS_CBR);
            // report is only accepted in KND mode; in any other mode it is turned into an invalid
            // command.
            if ((CLUSTER_REPORT == iCommand) && !SRV_ConfigServer.modeKND())
            {
                iCommand = -1;
            }
            if (0 > iCommand)
            {
                vResponse.addError((-2 == iCommand) ? "AMBIGUOUS_CLUSTER_COMMAND" : "INVALID_CLUSTER_COMMAND", sCommand);
                vResponse.addInfo("USAGE");
                return vResponse.addVector(SRV_Help.cluster_help(oTokens, true));
            }

            // Every subcommand needs a cluster list; when it is missing, nextToken throws and the
            // catch adds the usage.
            String sClusters = oTokens.nextToken();
            // add works on ids that need not be configured yet, so it runs before the lookup of
            // configured clusters.
            if (CLUSTER_ADD == iCommand)
            {
                return add(sClusters, oTokens, sCommand);
            }

            // Every other subcommand needs the list to match at least one configured cluster.
            Vector vClusters = SRV_Server.getConfiguredClusters(sClusters);
            if ((null == vClusters) || vClusters.isEmpty())
            {
                return vResponse.addError("UNKNOWN_CLUSTER_ADDR", sClusters);
            }
            if (CLUSTER_SET == iCommand)
            {
                return set(vClusters, oTokens, sCommand);
            }
            // configure with no interface and netmask uses the values each cluster already holds
            // (see the default case below).
            if ((CLUSTER_CONFIGURE == iCommand) && oTokens.hasMoreTokens())
            {
                // the interface and netmask of the clusters' address: checked before any is configured
                String sInterfaceName = oTokens.nextToken();
                // A missing netmask throws before any cluster is touched.
                String sNetMask = oTokens.nextToken();
                RMI_ResponseVector vErrors = new RMI_ResponseVector();
                for (Enumeration e = vClusters.elements(); e.hasMoreElements(); )
                {
                    CMNCluster oCluster = (CMNCluster)e.nextElement();
                    // The first cluster whose interface or netmask is rejected ends the command
                    // with only that error; values already set on earlier clusters in the list
                    // stay.
                    if ((0 != oCluster.setInterfaceName(sInterfaceName, vErrors)) ||
                        (0 != oCluster.setNetMask(sNetMask, vErrors)))
                    {
                        return vErrors;
                    }
                }
            }

            // Each cluster's result is appended in list order, and an error for one cluster does
            // not stop the loop.
            for (Enumeration e = vClusters.elements(); e.hasMoreElements(); )
            {
                CMNCluster oCluster = (CMNCluster)e.nextElement();
                switch (iCommand)
                {
                    case CLUSTER_REMOVE:
                        vResponse.addVector(SRV_ConfigServer.TheExecutor.DeleteCluster(oCluster));
                        break;
                    case CLUSTER_STATUS:
                        vResponse.addVector(SRV_ConfigServer.TheExecutor.ClusterStatus(oCluster));
                        break;
                    case CLUSTER_REPORT:
                        vResponse.addVector(SRV_ConfigServer.TheExecutor.ClusterReport(oCluster));
                        break;
                    default:   // configure, unconfigure
                        // Both configure and unconfigure act on the cluster's address; only
                        // configure also needs its interface name and netmask.
                        CMNIfAddress oAddress = new CMNIfAddress();
                        oAddress.setAddress(oCluster.getAddress());
                        if (CLUSTER_CONFIGURE == iCommand)
                        {
                            oAddress.setInterfaceName(oCluster.getInterfaceName());
                            oAddress.setNetMask(oCluster.getNetMask());
                            vResponse.addVector(SRV_ConfigServer.TheExecutor.ConfigureAddress(oAddress));
                        }
                        else
                        {
                            vResponse.addVector(SRV_ConfigServer.TheExecutor.UnconfigureAddress(oAddress));
                        }
                        // Clients get an update (action 2) of the cluster after either change,
                        // whatever the executor answered.
                        SRV_ConfigServer.updateGUI(oCluster.getUpdateObject(2));
                        break;
                }
            }
        }
        catch (NoSuchElementException e)
        {
            // A token missing anywhere above, including inside add, set and setValues, ends here
            // with the error and the usage.
            usage(vResponse.addError("MISSING_ARGUMENTS"), sCommand);
        }
        return vResponse;
    }

    /**
     * "cluster add id[+id...] [address a] [key value...]": a cluster whose address is not
     * given has its id for address.
     */
    private static RMI_ResponseVector add(String sClusters, StringTokenizer oTokens, String sCommand)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        CMNCluster oCluster = new CMNCluster(SRV_ConfigServer.TheExecutor);
        // One flag slot for each key code from 0 up to CLUSTER_SET_SHAREDBANDWIDTH, so every code
        // setValues can flag fits.
        byte[] aFlags = new byte[CLUSTER_SET_SHAREDBANDWIDTH + 1];

        // A list of only ":" names no cluster.
        if (sClusters.equals(":"))
        {
            return vResponse.addError("NO_CLUSTERS_SPECIFIED");
        }
        // The keys are read once into one cluster that serves every id in the list; any bad key
        // rejects the whole add before anything is inserted.
        if (0 != setValues(oCluster, oTokens, aFlags, true, vResponse))
        {
            return usage(vResponse, sCommand);
        }
        for (StringTokenizer st = new StringTokenizer(sClusters, "+"); st.hasMoreTokens(); )
        {
            String sClusterId = st.nextToken();
            if ((0 == aFlags[CLUSTER_SET_IPADDRESS]) && (0 != oCluster.setIPAddressFromId(sClusterId, vResponse)))
            {
                continue;
            }
            // The same cluster object is reused for each id, so its address, id and flags are set
            // again before each insert.
            updateAddress(oCluster, oCluster.getAddress(), sClusterId, aFlags);
            // the executor takes a copy
            vResponse.addVector(SRV_ConfigServer.TheExecutor.InsertCluster(oCluster));
        }
        return vResponse;
    }

    /** "cluster set cluster[+cluster...] key value [key value...]". */
    private static RMI_ResponseVector set(Vector vClusters, StringTokenizer oTokens, String sCommand)
    {
        RMI_ResponseVector vResponse = new RMI_ResponseVector();
        byte[] aFlags = new byte[CLUSTER_SET_SHAREDBANDWIDTH + 1];
        String sValues = "";

        // The rest of the tokens are joined into one string so they can be read again for each
        // cluster.
        while (oTokens.hasMoreTokens())
        {
            sValues += " " + oTokens.nextToken();
        }
        if (0 == sValues.length())
        {
            return usage(vResponse.addError("MISSING_ARGUMENTS"), sCommand);
        }
        // A first pass on a throwaway cluster checks every key, so a bad key changes no cluster.
        if (0 != setValues(new CMNCluster(SRV_ConfigServer.TheExecutor), new StringTokenizer(sValues), aFlags, false,
                           vResponse))
        {
            return usage(vResponse, sCommand);
        }
        for (Enumeration e = vClusters.elements(); e.hasMoreElements(); )
        {
            CMNCluster oCluster = (CMNCluster)e.nextElement();
            // the settings, in a cluster of their own for each: the executor clears the flags of what it takes
            CMNCluster oSettings = new CMNCluster(SRV_ConfigServer.TheExecutor);
            // The keys already passed the check above, so the return code is not looked at here.
            setValues(oSettings, new StringTokenizer(sValues), aFlags, false, vResponse);
            // The settings take the target cluster's address and id, with the flags of the keys
            // given, so UpdateCluster applies them to that cluster.
            updateAddress(oSettings, oCluster.getAddress(), oCluster.getId(), aFlags);
            vResponse.addVector(SRV_ConfigServer.TheExecutor.UpdateCluster(oSettings));
        }
        return vResponse;
    }

    /**
     * Takes the keys and values of "cluster add" (with the address) or "cluster set" into a
     * cluster, marking in the flags the keys given; 0, or -1 with the error in the vector.
     */
    private static int setValues(CMNCluster oCluster, StringTokenizer oTokens, byte[] aFlags, boolean bAdd,
                                 RMI_ResponseVector vErrors)
    {
        while (oTokens.hasMoreTokens())
        {
            String sKey = oTokens.nextToken();
            // A key's index in the mode's key table is both the case chosen below and the flag
            // slot set at the end.
            int iKey = CMN_Utilities.ParseArguments(sKey, SRV_ConfigServer.modeKND() ? CLUSTER_SET_COMMANDS
                                                                                      : CLUSTER_SET_COMMANDS_CBR);
            int iRc;
            switch (iKey)
            {
                case CLUSTER_SET_MAXPORTS:
                    iRc = oCluster.setMaxNumberOfPorts(oTokens.nextToken(), vErrors);
                    break;
                case CLUSTER_SET_PORTMAXSERVERS:
                    iRc = oCluster.setPortMaxServers(oTokens.nextToken(), vErrors);
                    break;
                case CLUSTER_SET_PORTSTICKYTIME:
                    iRc = oCluster.setPortStickyTime(oTokens.nextToken(), vErrors);
                    break;
                case CLUSTER_SET_PORTWEIGHTBOUND:
                    iRc = oCluster.setPortWeightBound(oTokens.nextToken(), vErrors);
                    break;
                case CLUSTER_SET_PORTTYPE:
                    iRc = oCluster.setPortType(oTokens.nextToken(), vErrors);
                    break;
                case CLUSTER_SET_PORTREPLICATE:
                    iRc = oCluster.setPortReplicate(oTokens.nextToken(), vErrors);
                    break;
                case CLUSTER_SET_PORTSTALETIMEOUT:
                    iRc = oCluster.setPortStaleTimeout(oTokens.nextToken(), vErrors);
                    break;
                case CLUSTER_SET_PROPORTIONS:
                    // proportions takes four values, joined with spaces into one string:
                    // "proportions 50 50 0 0" passes "50 50 0 0". Fewer than four tokens throws
                    // NoSuchElementException.
                    iRc = oCluster.setProportions(oTokens.nextToken() + " " + oTokens.nextToken() + " " +
                                                  oTokens.nextToken() + " " + oTokens.nextToken(), vErrors);
                    break;
                case CLUSTER_SET_IPADDRESS:
                    // Only add accepts an address; set rejects it.
                    if (!bAdd)
                    {
                        vErrors.addError("INVALID_CLUSTER_SET_COMMAND", sKey);
                        return -1;
                    }
                    iRc = oCluster.setIPAddress(oTokens.nextToken(), vErrors);
                    break;
                case CLUSTER_SET_PRIMARYHOST:
                    iRc = oCluster.setPrimaryHost(oTokens.nextToken(), vErrors);
                    break;
                case CLUSTER_SET_SHAREDBANDWIDTH:
                    iRc = oCluster.setSharedBandwidth(oTokens.nextToken(), vErrors);
                    break;
                case -2:
                    vErrors.addError("AMBIGUOUS_CLUSTER_SET_COMMAND", sKey);
                    return -1;
                default:
                    vErrors.addError("INVALID_CLUSTER_SET_COMMAND", sKey);
                    return -1;
            }
            // The first rejected value stops the reading and its code is returned; keys before it
            // stay flagged.
            if (0 != iRc)
            {
                return iRc;
            }
            // A key given twice still has its flag at 1.
            aFlags[iKey] = 1;
        }
        return 0;
    }

    /** Gives the cluster its address, id and the flags of the keys given. */
    private static void updateAddress(CMNCluster oCluster, String sAddress, String sClusterId, byte[] aFlags)
    {
        // The flags go in the order UpdateAddress takes them; two of the slots are always passed
        // as 0 because no key here sets them.
        oCluster.UpdateAddress(sAddress, sClusterId,
                               aFlags[CLUSTER_SET_MAXPORTS],
                               aFlags[CLUSTER_SET_PRIMARYHOST],
                               aFlags[CLUSTER_SET_SHAREDBANDWIDTH],
                               aFlags[CLUSTER_SET_PORTMAXSERVERS],
                               aFlags[CLUSTER_SET_PORTSTICKYTIME],
                               (byte)0,
                               aFlags[CLUSTER_SET_PORTWEIGHTBOUND],
                               aFlags[CLUSTER_SET_PORTTYPE],
                               aFlags[CLUSTER_SET_PORTREPLICATE],
                               aFlags[CLUSTER_SET_PORTSTALETIMEOUT],
                               aFlags[CLUSTER_SET_PROPORTIONS],
                               (byte)0);
    }

    private static RMI_ResponseVector usage(RMI_ResponseVector vResponse, String sCommand)
    {
        vResponse.addInfo("USAGE");
        // The help is built from sCommand alone, so the tokenizer given to handle is not read any
        // further.
        return vResponse.addVector(SRV_Help.cluster_help(new StringTokenizer(sCommand, " "), false));
    }
}

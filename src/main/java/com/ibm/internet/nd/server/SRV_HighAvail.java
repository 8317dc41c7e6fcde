/*
 * Parses and carries out the high availability command family (status, backup, reach, heartbeat,
 * takeover) against the executor engine through SRV_ConfigServer.api. It also provides two
 * helpers: one tears the whole setup down and one rebuilds it as a command script. Each command
 * path first reads a fresh SRVHaInfo snapshot with getHAInfo. It checks the arguments against that
 * snapshot and against the executor's NFA, cluster table and host table, then calls the engine and
 * maps its negative return codes to message keys in an RMI_ResponseVector. Successful changes are
 * followed by a GUI refresh and, when the SNMP subagent is running, a subagent index update.
 * MakeScript writes heartbeat lines before the backup line, which matches the backup add rule that
 * at least one heartbeat must already exist.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNExecutorInterface;
import com.ibm.internet.nd.common.CMNIfAddress;
import com.ibm.internet.nd.common.CMN_AddressTable;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_IpAddr;
import com.ibm.internet.nd.common.CMN_OSInfo;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.snmp.SNM_SaInterface;

import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Control functions for high availability configuration.
 */


public class SRV_HighAvail
  implements CMN_Interface, SRV_HaInterface, SNM_SaInterface
{
   /**
    * Handles requests to the highavailability manager
    * @param args StringTokenizer containing arguments.
    * @return RMI_ResponseVector
    */

   public static RMI_ResponseVector handle(StringTokenizer args)
   {
      // Collects every error, success, info and help entry; each exit path, including the
      // exception handlers, returns this same object.
      RMI_ResponseVector rv = new RMI_ResponseVector();

      // Declared outside the try so the NoSuchElementException handler can pass the subcommand
      // text to the help output. It is assigned right after the subcommand token is read, before
      // any later nextToken call can throw.
      StringTokenizer stString = null;

      try
      {
         if (!args.hasMoreTokens())
         {
            rv.addError("MISSING_ARGUMENTS");
            rv.addDebug("\n");
            rv.addVector(SRV_Help.ha_help(args,true));
            return rv;
         }

         // Checked before the subcommand is parsed, so even a mistyped subcommand reports that the
         // executor is not running rather than an invalid command.
         if (!SRV_ConfigServer.executorRunning)
         {
            rv.addError("EXECUTOR_NOT_RUNNING");
            return rv;
         }

         String sCommand = args.nextToken();

         stString = new StringTokenizer(sCommand," ");
         int trailIndex;

         // ParseArguments yields the position of the matched word in the space separated list, so
         // "status" gives 0 and "takeover" gives 4, with -1 and -2 for unknown and ambiguous input
         // as the case labels note.
         switch (CMN_Utilities.ParseArguments(sCommand,"status backup reach heartbeat takeover"))
         {
            case -2: //ambiguous

               rv.addError("AMBIGUOUS_HA_COMMAND",sCommand);
               rv.addVector(SRV_Help.ha_help(args,true));
               return rv;

            case -1: //unknown

               rv.addError("INVALID_HA_COMMAND",sCommand);
               rv.addVector(SRV_Help.ha_help(args,true));
               return rv;

            case 0: //status

               SRVHaInfo info0 = new SRVHaInfo();

               info0.haFsmAddress = -1; //don't initially want NFA state info
               // getHAInfo fills the snapshot object and returns 0 on success. Any other value
               // aborts the command before anything is printed.
               trailIndex = SRV_ConfigServer.api.getHAInfo(info0);
               if (trailIndex != 0)
               {
                  rv.addError("HA_STATUS_ERROR");
                  return rv;
               }

               // Prints the state of the first FSM only; for a mutual setup the second half is
               // queried next.
               rv.addVector(info0.printFsmStatus());

               // In mutual mode (mode 2) the same object is queried again with haFsmAddress 0 to
               // get the partner FSM. A failure there is reported, but the method still goes on to
               // print heartbeat and reach status.
               if (2 == info0.haFsmMode) //mutual
               {
                  info0.haFsmAddress = 0; //switch to other half of mutual pair
                  trailIndex = SRV_ConfigServer.api.getHAInfo(info0);
                  if (trailIndex != 0)
                  {
                     rv.addError("HA_STATUS_ERROR");
                  }
                  else
                  {
                     rv.addVector(info0.printFsmStatus());
                  }
               }

               // Uses whatever the last successful getHAInfo call left in info0, so heartbeat and
               // reach lists print even when the second mutual query failed.
               rv.addVector(info0.printHB_ReachStatus());
               return rv;

            case 1: //backup

               // A missing token here, or at any later nextToken call, throws
               // NoSuchElementException, which the outer handler reports as MISSING_ARGUMENTS with
               // usage help.
               String sTypeArg = args.nextToken();

               switch (CMN_Utilities.ParseArguments(sTypeArg,"add delete"))
               {
                  default: //ambiguous or unknown

                     rv.addError("INVALID_ARGUMENT",sTypeArg);
                     return rv;

                  case 0: //add

                     SRVHaInfo info = new SRVHaInfo();

                     info.haFsmAddress = -1; //don't initially want NFA state info
                     trailIndex = SRV_ConfigServer.api.getHAInfo(info);
                     if (trailIndex != 0)
                     {
                        rv.addError("HA_STATUS_ERROR");
                        return rv;
                     }

                     // A nonzero haState is treated as a backup already configured; delete below
                     // uses the opposite test, so add and delete are mutually exclusive for a
                     // given state.
                     if (info.haState != 0)
                     {
                        rv.addError("HA_BACKUP_EXISTS");
                        return rv;
                     }

                     int iRole     = 0;
                     int iStrategy = 0;
                     int iPortNum  = 0;
                     String sRole     = args.nextToken();
                     switch (CMN_Utilities.ParseArguments(sRole,"primary backup both"))
                     {
                        default: //ambiguous or unknown

                           //check for possible addr arg
                           int ix = sRole.indexOf("=");
                           if (-1 != ix)
                           {
                              String sAddrFlag = sRole.substring(0,ix);
                              String sAddr     = sRole.substring(ix+1);
                              if (0 != CMN_Utilities.ParseArguments(sAddrFlag,"primary backup both") ||
                                  0 == sAddr.length())
                              {
                                 rv.addError("INVALID_ARGUMENT",sRole);
                                 return rv;
                              }
                              // The address is compared as plain text with the NFA string and is
                              // not resolved, so a host name or differently written address never
                              // matches and yields the backup role.
                              iRole = ((sAddr.equals(SRV_ConfigServer.TheExecutor.NFA)) ? 0 : 1);
                              break;
                           }

                           rv.addError("INVALID_ARGUMENT",sRole);
                           return rv;

                        case 0: //primary
                           iRole = 0;
                           break;

                        case 1: //backup
                           iRole = 1;
                           break;

                        case 2: //both
                           iRole = 2;
                           break;
                     }

                     String sStrategy = args.nextToken();
                     switch (CMN_Utilities.ParseArguments(sStrategy,"auto manual"))
                     {
                        default: //ambiguous or unknown

                           rv.addError("INVALID_ARGUMENT",sStrategy);
                           return rv;

                        case 0: //auto

                           iStrategy = 0;
                           break;

                        case 1: //manual

                           iStrategy = 1;
                           break;
                     }
                     // The port is passed to the engine as raw text; its validity is judged only
                     // by backupAdd returning -10.
                     String sPort = args.nextToken();

                     // Uses the snapshot taken above: a backup cannot be added until at least one
                     // heartbeat exists.
                     if (0 >= info.haHBCount)
                     {
                        rv.addError("HA_HEARTBEAT_FIRST");
                        return rv;
                     }

                     // Mutual role: needs a heartbeat whose local address is the NFA, and every
                     // cluster's primary host must be one end of that heartbeat.
                     if (2 == iRole) //mutual
                     {
                        // check for at least 1 heartbeat using nfa

                        boolean bFound    = true;
                        int     iFixidx   = info.haHBCount;
                        for (int i=0;i<info.haHBCount;i++)
                        {
                           if (SRV_ConfigServer.TheExecutor.NFA.equals(CMN_IpAddr.printAddress(info.haLocal_Address[i])))
                           {
                              bFound  = false;
                              iFixidx = i;
                           }
                        }

                        if (bFound || iFixidx == info.haHBCount)
                        {
                           rv.addError("HA_NONNFAHB_ERROR");
                           return rv;
                        }
                        else
                        {
                           // check for mutual server cluster primary host set using nfa

                           Enumeration    e = SRV_ConfigServer.TheExecutor.ClusterTable.elements();
                           CMNCluster curCluster = null;
                           // Each cluster must name either end of the chosen heartbeat as its
                           // primary host. The first cluster that does not stops the command with
                           // its primary host and cluster id, and an empty table passes.
                           while (e.hasMoreElements())
                           {
                              curCluster = (CMNCluster) e.nextElement();

                              if (curCluster.sPrimaryHost.equals(CMN_IpAddr.printAddress(info.haLocal_Address[iFixidx])) ||
                                  curCluster.sPrimaryHost.equals(CMN_IpAddr.printAddress(info.haRemote_Address[iFixidx])))
                              {
                                 // other host used as primary

                                 continue;
                              }
                              else
                              {
                                 // no one else used, so error

                                 rv.addError("HA_HB_PRIHOST_MISMATCH",curCluster.sPrimaryHost,curCluster.sClusterId);
                                 return rv;
                              }
                           }

                           // make attempt at adding a mutual

                           switch (SRV_ConfigServer.api.backupAdd(iRole,iStrategy,sPort))
                           {
                              // Only -10 is treated as failure; any other return code from
                              // backupAdd is reported as success.
                              case -10: //invalid port

                                 rv.addError("INVALID_PORT_NUM",sPort);
                                 return rv;

                              default:

                                 rv.addSuccess("HA_BKUP_ADD");
                                 SRV_ConfigServer.updateGUI(SRV_ConfigServer.HaMonitor.getUpdateObject(2));
                                 return rv;
                           }
                        }
                     }

                     // A null result is treated as no heartbeat involving the NFA. Otherwise the
                     // returned address becomes the replacement primary host for the backup role
                     // below.
                     String sNewFixPrimHostString = info.getHbPartnerAddress(SRV_ConfigServer.TheExecutor.NFA);

                     if (null == sNewFixPrimHostString)
                     {
                        rv.addError("HA_NONNFAHB_ERROR");
                        return rv;
                     }

                     // Backup role only: each cluster whose primary host is the NFA is repointed
                     // to the heartbeat partner address. The change is pushed to the engine with
                     // SetPrimaryHost set to 1, and pSleep(100) pauses between clusters.
                     if ((1 == iRole) &&
                         (null            != SRV_ConfigServer.TheExecutor.ClusterTable))
                     {
                        // this is the backup, reset cluster hosts using NFA to the heartbeat partner

                        boolean bClusNFAUsed = false;
                        Enumeration e = SRV_ConfigServer.TheExecutor.ClusterTable.elements();
                        CMNCluster curCluster = null;
                        while (e.hasMoreElements())
                        {
                           curCluster = (CMNCluster) e.nextElement();
                           if (curCluster.sPrimaryHost.equals(SRV_ConfigServer.TheExecutor.NFA))
                           {
                              curCluster.sPrimaryHost    = sNewFixPrimHostString;
                              curCluster.SetPrimaryHost  = 1;
                              SRV_ConfigServer.api.setClusterStatus(curCluster);
                              CMN_Utilities.pSleep(100);
                              bClusNFAUsed = true;
                           }
                        }

                        // The GUI is refreshed here only when at least one cluster was changed,
                        // and again after the backup is added.
                        if (bClusNFAUsed)
                           SRV_ConfigServer.updateGUI(SRV_ConfigServer.HaMonitor.getUpdateObject(2));
                     }

                     // Same result mapping as the mutual path: -10 means a bad port, anything else
                     // is success.
                     switch (SRV_ConfigServer.api.backupAdd(iRole,iStrategy,sPort))
                     {
                        case -10: //invalid port

                           rv.addError("INVALID_PORT_NUM",sPort);
                           return rv;

                        default:

                           rv.addSuccess("HA_BKUP_ADD");
                           SRV_ConfigServer.updateGUI(SRV_ConfigServer.HaMonitor.getUpdateObject(2));
                           return rv;
                     }

                  case 1: //delete

                     SRVHaInfo info1 = new SRVHaInfo();

                     info1.haFsmAddress = -1; //don't initially want NFA state info
                     trailIndex = SRV_ConfigServer.api.getHAInfo(info1);
                     if (trailIndex != 0)
                     {
                        rv.addError("HA_STATUS_ERROR");
                        return rv;
                     }

                     if (info1.haState == 0)
                     {
                        rv.addError("HA_BACKUP_NOT_EXIST");
                        return rv;
                     }

                     // The return value of backupDel is not checked; success is reported whenever
                     // the snapshot showed a backup.
                     SRV_ConfigServer.api.backupDel();
                     rv.addSuccess("HA_BKUP_DEL");
                     SRV_ConfigServer.updateGUI(SRV_ConfigServer.HaMonitor.getUpdateObject(2));
                     return rv;
               }

            case 2: //reach

               String sReachArg   = args.nextToken();
               switch (CMN_Utilities.ParseArguments(sReachArg,"add delete"))
               {
                  default: //ambiguous or unknown

                     rv.addError("INVALID_ARGUMENT",sReachArg);
                     return rv;

                  case 0: //add

                     String sReachAddress = args.nextToken();
                     String sReachMask    = "0.0.0.0";
                     int    iReachStatus  = 0;
                     String sReachStatus  = "";
                     String sReachAddressString;

                     try
                     {
                        // Resolves a host name or address to its address string. Resolution
                        // failure is reported with the text the user typed.
                        sReachAddressString = CMN_AddressTable.getHostAddress(sReachAddress);
                     }
                     catch (UnknownHostException e)
                     {
                        rv.addError("HA_INVALID_ADDRESS",sReachAddress);
                        return rv;
                     }

                     // A reach target may not be a cluster address, a server in the host table, or
                     // the NFA. The checks use the resolved string, while the messages echo the
                     // user's original text.
                     if (null != SRV_ConfigServer.TheExecutor.SelectCluster(sReachAddressString))
                     {
                        rv.addError("HA_REACH_CLUSTER",sReachAddress);
                        return rv;
                     }

                     CMN_IpAddr cipReachAddr = new CMN_IpAddr(sReachAddressString);
                     if (SRV_ConfigServer.TheHostTable.ipAddrExists(cipReachAddr))
                     {
                        rv.addError("ERROR_SERVER",sReachAddress);
                        return rv;
                     }

                     if (SRV_ConfigServer.TheExecutor.NFA.equals(sReachAddressString))
                     {
                        rv.addError("HA_REACH_NFA",sReachAddress);
                        return rv;
                     }

                     SRVHaInfo haInfo = new SRVHaInfo();

                     haInfo.haFsmAddress = -1; //don't initially want NFA state info
                     trailIndex = SRV_ConfigServer.api.getHAInfo(haInfo);
                     if (trailIndex != 0)
                     {
                        rv.addError("HA_STATUS_ERROR");
                        return rv;
                     }

                     // check for hb using same address as reach

                     boolean bHBConflict = false;
                     // A reach target that matches either end of any heartbeat is refused; the
                     // loop just sets the flag and keeps scanning.
                     for (int i=0;i<haInfo.haHBCount;i++)
                     {
                        if (sReachAddressString.equals(CMN_IpAddr.printAddress(haInfo.haLocal_Address[i])) ||
                            sReachAddressString.equals(CMN_IpAddr.printAddress(haInfo.haRemote_Address[i])))
                           bHBConflict = true;
                     }

                     if (bHBConflict)
                     {
                        rv.addError("HA_REACH_HEARTBEAT",sReachAddress);
                        return rv;
                     }

                     //make sure reach is not already in the list

                     int iReachIndex = haInfo.findReach(sReachAddress);

                     // findReach is given the unresolved argument. A result equal to haReachCount
                     // means not found, smaller means a duplicate, and larger is reported as an
                     // invalid address.
                     if (iReachIndex == haInfo.haReachCount)  //not found
                     {
                        // The engine rejects a bad target with -47, a bad mask with -46 and a full
                        // reach list with -34; every other value counts as success.
                        switch (SRV_ConfigServer.api.addReach(sReachAddress,sReachMask,iReachStatus))
                        {
                           case -47: //invalid reach target

                              rv.addError("HA_INVALID_ADDRESS",sReachAddress);
                              return rv;

                           case -46: //invalid reach mask

                              rv.addError("HA_INVALID_ADDRESS",sReachMask);
                              return rv;

                           case -34: //too many reach targets

                              rv.addError("HA_REACH_EXCEEDED");
                              return rv;

                           default:

                              rv.addSuccess("HA_ADD_REACH");

                              SRV_ConfigServer.updateGUI(SRV_ConfigServer.HaMonitor.getUpdateObject(2));

                              // The subagent index is updated only while the SNMP subagent is
                              // running, after the engine and GUI have been updated.
                              if (SRV_ConfigServer.bSatRunning == true)
                              {
                                SRV_ConfigServer.sat.getSubAgent().addIndexEntry(1, 7,"dummyString");
                              }

                              return rv;
                        }
                     }
                     else
                     {
                        if (iReachIndex < haInfo.haReachCount)  //found it
                        {
                           rv.addError("HA_DUPLICATE_REACH",sReachAddress);
                           return rv;
                        }
                        else
                        {
                           rv.addError("HA_INVALID_ADDRESS",sReachAddress);
                           return rv;
                        }
                     }

                  case 1: //delete

                     // Deletion has no local checks: the raw argument goes straight to delReach,
                     // and only -47 is treated as failure.
                     String sDeleteReachAddress = args.nextToken();

                     switch (SRV_ConfigServer.api.delReach(sDeleteReachAddress))
                     {
                        case -47: //invalid reach target

                           rv.addError("HA_INVALID_ADDRESS",sDeleteReachAddress);
                           return rv;

                        default:

                           // Unlike add, the subagent entry is removed before the success message
                           // and GUI refresh; none of these steps depends on another.
                           if (SRV_ConfigServer.bSatRunning == true)
                           {
                              SRV_ConfigServer.sat.getSubAgent().delIndexEntry(1, 7,"dummyString");
                           }

                           rv.addSuccess("HA_DEL_REACH");

                           SRV_ConfigServer.updateGUI(SRV_ConfigServer.HaMonitor.getUpdateObject(2));
                           return rv;
                     }
               }

            case 3: //heartbeat

               String sHBArg = args.nextToken();
               switch (CMN_Utilities.ParseArguments(sHBArg,"add delete"))
               {
                  default: //ambiguous or unknown

                     rv.addError("INVALID_ARGUMENT",sHBArg);
                     return rv;

                  case 0: //add

                     String sHB1 = args.nextToken();
                     String sHB1AddressString;

                     try
                     {
                        sHB1AddressString = CMN_AddressTable.getHostAddress(sHB1);
                        // A resolved address of all zeros is rejected by throwing
                        // UnknownHostException, so it reaches the same error report as a name that
                        // cannot be resolved.
                        if (sHB1AddressString.equals("0.0.0.0") || sHB1AddressString.equals("0"))
                           throw new UnknownHostException();
                     }
                     catch (UnknownHostException e)
                     {
                        rv.addError("HA_INVALID_ADDRESS",sHB1);
                        return rv;
                     }

                     String sHB2 = args.nextToken();
                     String sHB2AddressString;

                     try
                     {
                        sHB2AddressString = CMN_AddressTable.getHostAddress(sHB2);

                        if (sHB2AddressString.equals("0.0.0.0") || sHB2AddressString.equals("0"))
                           throw new UnknownHostException();
                     }
                     catch (UnknownHostException e)
                     {
                        rv.addError("HA_INVALID_ADDRESS",sHB2);
                        return rv;
                     }

                     // to ensure that the local nfa is the src in the struct passed to
                     // the engine

                     boolean bAutoConfAddress = false;
                     if (sHB2AddressString.equals(SRV_ConfigServer.TheExecutor.NFA))
                     {
                        String t         = sHB2AddressString;
                        sHB2AddressString = sHB1AddressString;
                        sHB1AddressString = t;
                        bAutoConfAddress  = true;
                     }
                     else if (sHB1AddressString.equals(SRV_ConfigServer.TheExecutor.NFA))
                     {
                        bAutoConfAddress = true;
                     }

                     SRVHaInfo haInfo = new SRVHaInfo();

                     haInfo.haFsmAddress = -1; //don't initially want NFA state info
                     trailIndex = SRV_ConfigServer.api.getHAInfo(haInfo);
                     if (trailIndex != 0)
                     {
                        rv.addError("HA_STATUS_ERROR");
                        return rv;
                     }

                     // make sure addresses not already in reach list

                     boolean bConflict         = false;
                     String bConflictingAddress = "";

                     // Neither heartbeat end may already be a reach target. If both match, the
                     // second address is the one reported.
                     for (int i=0;i<haInfo.haReachCount;i++)
                     {
                        if (sHB1AddressString.equals(CMN_IpAddr.printAddress(haInfo.haAddress[i])))
                        {
                           bConflict = true;
                           bConflictingAddress    = sHB1AddressString;
                        }

                        if (sHB2AddressString.equals(CMN_IpAddr.printAddress(haInfo.haAddress[i])))
                        {
                           bConflict = true;
                           bConflictingAddress    = sHB2AddressString;
                        }
                     }

                     if (bConflict)
                     {
                        rv.addError("HA_DUPLICATE_REACH",bConflictingAddress);
                        return rv;
                     }

                     // Compares the resolved and possibly swapped strings, so a name and its
                     // address given together are caught as the same address.
                     if (sHB1AddressString.equals(sHB2AddressString))
                     {
                        rv.addError("HA_SAME_ADDRESSES",bConflictingAddress);
                        return rv;
                     }

                     // Runs only when the NFA is one end, and checks the other end. The response
                     // vector is passed in, and on -1 it is returned as is with whatever the check
                     // added.
                     if ((true == bAutoConfAddress) &&
                         (-1 == CMN_Utilities.checkRATIntegrity(null,null,sHB2AddressString,rv)))
                     {
                        return rv;
                     }

                     // findHB returns haHBCount when the pair is new, a smaller index for a
                     // duplicate, haHBCount + 1 when the first address is invalid, and any other
                     // larger value when the second is invalid.
                     int iHBIndex = haInfo.findHB(sHB1AddressString,sHB2AddressString);

                     if (iHBIndex == haInfo.haHBCount)      // not found (found==haHBCount)
                     {
                        // Engine codes: -47 and -46 flag the destination and source, -45 and -44
                        // the address errors named by their messages, and -35 a full heartbeat
                        // list. Anything else is success.
                        switch (SRV_ConfigServer.api.addHB(sHB1AddressString,sHB2AddressString))
                        {
                           case -47: //invalid destination

                              rv.addError("HA_INVALID_ADDRESS",sHB2);
                              return rv;

                           case -46: //invalid source

                              rv.addError("HA_INVALID_ADDRESS",sHB1);
                              return rv;

                           case -45:

                              rv.addError("HA_HEARTBEAT_NTADDRERRDST");
                              return rv;

                           case -44:

                              rv.addError("HA_HEARTBEAT_NTADDRERRSRC");
                              return rv;

                           case -35: //too many heartbeats

                              rv.addError("HA_HB_EXCEEDED");
                              return rv;

                           default:

                              if (SRV_ConfigServer.bSatRunning == true)
                              {
                                 SRV_ConfigServer.sat.getSubAgent().addIndexEntry(2, 8,"dummyString");

                              }

                              SRV_ConfigServer.updateGUI(SRV_ConfigServer.HaMonitor.getUpdateObject(2));
                              rv.addSuccess("HA_ADD_HB",sHB1AddressString,sHB2AddressString);

                              // On Windows, when the NFA is one end of the new heartbeat, the NFA
                              // address is also configured on the interface. This happens only if
                              // getAddressConfigureInfo fills the interface object and returns 0;
                              // thisCluster only carries the address.
                              if ((true                   == bAutoConfAddress) &&
                                  (CMN_OSInfo.getInstance().isWindows()))
                              {
                                 CMNCluster thisCluster = new CMNCluster(SRV_ConfigServer.TheExecutor);
                                 thisCluster.Address = SRV_ConfigServer.TheExecutor.NFA;

                                 // configure the NFA address when its configuration info is available

                                 CMNIfAddress ifc = new CMNIfAddress();
                                 ifc.setAddress(thisCluster.Address);
                                 if (0 == SRV_ConfigServer.api.getAddressConfigureInfo(ifc))
                                 {
                                    SRV_ConfigServer.api.configureAddress(ifc);
                                 }
                              }

                              return rv;
                        }
                     }
                     else
                     {
                        if (iHBIndex < haInfo.haHBCount) // duplicate HB
                        {
                           // The message uses the tokens as typed, not the resolved or swapped
                           // addresses.
                           rv.addError("HA_DUPLICATE_HEARTBEAT",sHB1,sHB2);
                           return rv;
                        }
                        else
                        {
                           if (iHBIndex == haInfo.haHBCount + 1)
                           {
                              rv.addError("HA_INVALID_ADDRESS",sHB1);
                              return rv;
                           }
                           else
                           {
                              rv.addError("HA_INVALID_ADDRESS",sHB2);
                              return rv;
                           }
                        }
                     }

                  case  1: //delete

                     // The argument is not resolved; it is compared as text with the NFA and
                     // passed unchanged to findHB and delHB.
                     String sDeleteHB = args.nextToken();
                     SRVHaInfo haInfo1 = new SRVHaInfo();

                     haInfo1.haFsmAddress = -1;
                     trailIndex = SRV_ConfigServer.api.getHAInfo(haInfo1);
                     if (trailIndex != 0)
                     {
                        rv.addError("HA_STATUS_ERROR");
                        return rv;
                     }

                     // While a backup exists, the last remaining heartbeat cannot be deleted.
                     if (haInfo1.haState != 0) // means we have a backup
                     {
                        if (haInfo1.haHBCount == 1)
                        {
                           rv.addError("HA_HB_IN_MUTUAL_USE");
                           return rv;
                        }
                     }

                     // In mutual mode the NFA end itself can never be deleted.
                     if (2 == haInfo1.haFsmMode) //mutual
                     {
                        if (sDeleteHB.equals(SRV_ConfigServer.TheExecutor.NFA))
                        {
                           rv.addError("HA_HB_IN_MUTUAL_USE");
                           return rv;
                        }
                     }

                     // check for the required "nfa - sDeleteHB" heartbeat pair in mutual
                     // cfg

                     int iLookup = haInfo1.findHB(SRV_ConfigServer.TheExecutor.NFA,sDeleteHB);
                     // In mutual mode, a heartbeat from the NFA to the given address (lookup index
                     // below haHBCount) is required and so cannot be removed. Outside mutual mode
                     // the lookup result is not used.
                     if (2 == haInfo1.haFsmMode) //mutual
                     {
                        if (iLookup < haInfo1.haHBCount)
                        {
                           rv.addError("HA_HB_IN_MUTUAL_USE");
                           return rv;
                        }
                     }

                     // Only -47 is treated as failure; any other return from delHB updates the
                     // subagent and GUI and reports success.
                     switch (SRV_ConfigServer.api.delHB(sDeleteHB))
                     {
                        case -47: //invalid heartbeat address

                           rv.addError("HA_INVALID_ADDRESS",sDeleteHB);
                           return rv;

                        default:

                           if (SRV_ConfigServer.bSatRunning == true)
                           {
                              SRV_ConfigServer.sat.getSubAgent().delIndexEntry(2, 8,"dummyString");
                           }

                           SRV_ConfigServer.updateGUI(SRV_ConfigServer.HaMonitor.getUpdateObject(2));
                           rv.addSuccess("HA_DEL_HB");
                           return rv;
                     }
               }

            case 4: //takeover
               // Stays null when no host argument is given; mutual mode rejects that, while other
               // modes fall back to the snapshot's FSM address.
               String sTakeoverHost = null;
               // Every path that reaches the result switch below sets this from takeover(), so a
               // -1 there always comes from the engine.
               int    iTrailIndex   = -1;

               if (args.hasMoreTokens())
               {
                  String sTakeoverArg = args.nextToken();
                  try
                  {
                     sTakeoverHost = CMN_AddressTable.getHostAddress(sTakeoverArg);
                  }
                  catch (UnknownHostException e)
                  {
                     rv.addError("HA_INVALID_ADDRESS",sTakeoverArg);
                     return rv;
                  }
               }

               SRVHaInfo haInfo2 = new SRVHaInfo();

               haInfo2.haFsmAddress = -1; //don't initially want NFA state info
               trailIndex = SRV_ConfigServer.api.getHAInfo(haInfo2);
               if (trailIndex != 0)
               {
                  rv.addError("HA_STATUS_ERROR");
                  return rv;
               }
               else
               {
                  if (2 == haInfo2.haFsmMode) //mutual
                  {
                     if (null == sTakeoverHost)
                     {
                        // error, mutual config requires arg to this command

                        rv.addError("HA_MISSING_MUTUAL_ARG_TAKEOVER");
                        return rv;
                     }
                     else
                     {
                        // check that hostarg is the same as fsm addr for this or
                        // backup

                        SRVHaInfo haInfoOther = new SRVHaInfo();
                        // A second snapshot with haFsmAddress 0 gives the partner FSM, so the
                        // argument can be checked against both halves of the pair.
                        haInfoOther.haFsmAddress = 0; //other half of mutual pair
                        trailIndex = SRV_ConfigServer.api.getHAInfo(haInfoOther);
                        if (trailIndex != 0)
                        {
                           rv.addError("HA_STATUS_ERROR");
                           return rv;
                        }

                        // The argument is compared as a numeric address with the FSM address from
                        // each snapshot; a match with either half triggers the takeover on that
                        // host.
                        int iTakeoverArgVal = new CMN_IpAddr(sTakeoverHost).valueOf();
                        if ((haInfo2.haFsmAddress == iTakeoverArgVal) ||
                            (haInfoOther.haFsmAddress == iTakeoverArgVal))
                        {
                           iTrailIndex = SRV_ConfigServer.api.takeover(sTakeoverHost);
                        }
                        else // takeover host arg does not match this or backup
                        {
                           rv.addError("HA_INVALID_TAKEOVER_ARG");
                           return rv;
                        }
                     }
                  }
                  else
                  {
                     // cfg is not mutual, check that optional takeover host is
                     // same as NFA

                     if ((sTakeoverHost != null)                                       &&
                         !(sTakeoverHost.equals(CMN_IpAddr.printAddress(haInfo2.haFsmAddress))))
                     {
                        rv.addError("HA_NOT_NFA_TAKEOVER");
                        return rv;
                     }
                     else
                     {
                        // Outside mutual mode, the takeover always targets the snapshot's FSM
                        // address; a host argument is only checked against it and is never used
                        // directly.
                        iTrailIndex = SRV_ConfigServer.api.takeover(CMN_IpAddr.printAddress(haInfo2.haFsmAddress));
                     }
                  }

                  // -36 means takeover is not possible and -1 means the host was rejected; any
                  // other value is reported as a successful manual switch.
                  switch (iTrailIndex)
                  {
                     case -36: //takeover not possible

                        rv.addError("HA_INVALID_TAKEOVER");
                        return rv;

                     case -1: //invalid host argument

                        rv.addError("HA_INVALID_ADDRESS",sTakeoverHost);
                        return rv;

                     default:

                        rv.addSuccess("HA_SWITCH_MAN");
                        SRV_ConfigServer.updateGUI(SRV_ConfigServer.HaMonitor.getUpdateObject(2));
                        return rv;
                  }
               }
         }

         // if we got here, something is wrong!

         rv.addError("INVALID_HA_COMMAND",sCommand);
         // Reached only if ParseArguments returns a value outside -2 to 4, since every case above
         // returns.
         rv.addVector(SRV_Help.ha_help(args,true));
         return rv;
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
         // Reported without usage help, unlike a missing token.
         rv.addError("MISSING_ARGUMENTS");
         return rv;
      }
      catch (NoSuchElementException e)
      {
         // Usage help is built from the subcommand tokenizer rather than the original argument
         // tokenizer.
         rv.addError("MISSING_ARGUMENTS");
         rv.addInfo("USAGE");
         rv.addVector(SRV_Help.ha_help(stString,false));
         return rv;
      }
   }

   /**
    * Removes the whole HA setup: first each heartbeat, then each reach target, then the backup.
    * Engine return codes are not checked. If the snapshot cannot be read, the heartbeat and reach
    * deletions are skipped, but the backup is still deleted, the log lines are written and the GUI
    * is refreshed.
    */
   public static void DeleteHA()
   {
       // retrieve hb info

       SRVHaInfo haInfo = new SRVHaInfo();
       haInfo.haFsmAddress = -1;
       int iRC = SRV_ConfigServer.api.getHAInfo(haInfo);
       if ( iRC == 0 )
       {
           // try to delete all heartbeats

          for ( int i = 0; i < haInfo.haHBCount; i++)
          {
             // Each heartbeat is deleted by its local address, the same kind of argument the
             // delete command passes to delHB.
             String nfa = CMN_IpAddr.printAddress(haInfo.haLocal_Address[i]);
             iRC = SRV_ConfigServer.api.delHB( nfa );
          }

          SRV_ConfigServer.log( "All heartbeats have been deleted.\n" );

          for ( int i = 0; i < haInfo.haReachCount; i++ )
          {

             // Reach targets are deleted by their address alone; the stored mask is not needed by
             // delReach.
             String reach = CMN_IpAddr.printAddress(haInfo.haAddress[i]);
             iRC = SRV_ConfigServer.api.delReach( reach );
          }

          SRV_ConfigServer.log( "All reach targets have been deleted.\n" );
       }

       // remove high available backup engine

       SRV_ConfigServer.api.backupDel();

       // Logged whatever delHB, delReach and backupDel returned.
       SRV_ConfigServer.log( "High availability backup has been deleted.\n" );

       SRV_ConfigServer.updateGUI( SRV_ConfigServer.HaMonitor.getUpdateObject(
                                              2 ));
   }

   /**
    * Returns null when getHAInfo fails. Otherwise it returns text that starts with a newline and
    * holds one command line per heartbeat, then at most one backup line, then one line per reach
    * target. Each line carries the executor script prefix.
    */
   public static String MakeScript()
   {
       // retrieve HA info

       SRVHaInfo info = new SRVHaInfo();
       String cmd        = "\n";
       // The local host address is compared with the executor NFA to decide whether heartbeats
       // that start at the NFA are tracked below.
       String nfa        = SRV_ConfigServer.TheLocalHost.getHostAddress();
       String scriptLine = "";
       boolean nfaCmdOutputted = false;

       String scriptPrefix   = CMNExecutorInterface.ScriptPrefix();

       info.haFsmAddress = -1; //don't initially want NFA state info
       int trailIndex = SRV_ConfigServer.api.getHAInfo(info);
       if (trailIndex != 0)
       {
           return null;
       }

       if ( info.haHBCount != 0 )
       {
           boolean bLocalNfa =
                        (nfa.equals(SRV_ConfigServer.TheExecutor.NFA)) ? true : false;

           for ( int i = 0; i < info.haHBCount; i++)
           {
              CMN_IpAddr cipLocalAddr = new CMN_IpAddr( info.haLocal_Address[i]);
              CMN_IpAddr cipRemoteAddr = new CMN_IpAddr( info.haRemote_Address[i]);

              // In this compound assignment, the old value of cmd is read before the inner
              // assignment, so the net effect appends. For example, "\nA" plus the new line "\nB"
              // becomes "\nA\nB". Each heartbeat is written as local address then remote address.
              cmd += cmd = "\n" + scriptPrefix + "dscontrol" + " " + "highavailability" + " " + "heartbeat" + " " + "add" + " " + cipLocalAddr + " " + cipRemoteAddr;

              // nfaCmdOutputted limits this block to the first heartbeat whose local address is
              // the NFA.
              if ((true                 == bLocalNfa) &&
                  (false                == nfaCmdOutputted) &&
                  (cipLocalAddr.toString().equals(SRV_ConfigServer.TheExecutor.NFA)))
              {
                 String sNewFixPrimHostString = cipRemoteAddr.toString();
                 nfaCmdOutputted = true;
              }
           }
       }

       // A backup line is written only for haState values 1 through 5; 0 means no backup, and
       // higher states are left out.
       if ((info.haState != 0) &&
           (info.haState < 6))
       {
           // configuration of a backup server should be ok

           String sSpace = " ";

           String sRole;

           // Mutual mode writes "both". Otherwise a primary is written as "primary=<NFA>", which
           // the backup add handler parses back into role 0 on this same host because the address
           // equals the NFA.
           if (2 == info.haFsmMode) //mutual
           {
              sRole = "both";
           }
           else
           {
              String roleCmdStr = SRV_HaMonitorThread.getRoleCommandString(info.haRole);
              sRole = (roleCmdStr.equals("primary")) ? "primary="+SRV_ConfigServer.TheExecutor.NFA : "backup";
           }

           // Strategy is turned back into its command word and the port is written as stored,
           // matching the order backup add reads its tokens.
           cmd += cmd = "\n" + scriptPrefix + "dscontrol" + " " + "highavailability" + " " + "backup" + " " + "add" + " " + sRole + " " + SRV_HaMonitorThread.getStrategyCommandString(info.haStrategy) + " " + info.haPort;
       }

       if ( info.haReachCount != 0 )
       {
          for ( int i = 0; i < info.haReachCount; i++)
          {
             CMN_IpAddr cipReachAddr = new CMN_IpAddr( info.haAddress[i]);
             CMN_IpAddr cipReachMask = new CMN_IpAddr( info.haMask[i]);

             cmd += cmd = "\n" + scriptPrefix + "dscontrol" + " " + "highavailability" + " " + "reach" + " " + "add" + " " + cipReachAddr;
          }
       }

       // An empty configuration still yields the single leading newline rather than null.
       return cmd;
    }
}

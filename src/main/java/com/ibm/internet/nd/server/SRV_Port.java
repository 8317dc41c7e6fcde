/*
 * Parses and runs one text-form "port" command against the executor's clusters and builds an
 * RMI_ResponseVector holding the errors, infos and results. The single static handle method reads
 * the action word, then a cluster:port argument, then, for add and set, option/value pairs that
 * are applied to one scratch CMNPort, with an int flag recording each option that was accepted. It
 * then walks every selected cluster and port, passing the scratch port and its flags to
 * CMNPort.UpdateAddress before the per-action cluster call (InsertPort, DeletePort, PortStatus,
 * PortReport, UpdatePort or AttackingAddressReport). Which options are allowed depends on the
 * SRV_ConfigServer mode checks (KND, MBL, WTE), and a running executor is required before anything
 * is parsed.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.proxy.PXY_Proxy;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class SRV_Port implements CMN_Interface
{
  /**
   * Expects st to be positioned at the action word; every outcome, including usage errors, is
   * reported inside the returned vector rather than thrown.
   */
  public static RMI_ResponseVector  handle(StringTokenizer st)
  {
    RMI_ResponseVector rmiResponseVector = new RMI_ResponseVector();
    
    String sAction = new String();
    String sClusterAddr = new String();
    String sPortAddr = new String();
    // The order of these words fixes the case numbers in the option switch below, so inserting a
    // word shifts every later case.
    String sOptions = "maxservers staletimeout weightbound stickytime";
    
    StringTokenizer stTemp1;
    boolean fPortUsed = false;
    // These flags hold 0 or 1 and are narrowed to byte for updatePortValues and UpdateAddress,
    // which use them to tell which fields the command supplied.
    int fSetMaxServers = 0;
    int fSetStickyTime = 0;
    boolean fSetProtocol = false;
    int fSetStickyBits = 0;
    int fSetStaleTimeout = 0;
    int fSetWeightBound = 0;
    int fSetPType = 0;
    int fSetPMethod = 0;
    int fSetReplicate = 0;
    int fSetCrossPort = 0;
    int fSetMaxHalfOpen = 0;
    int fSetSendReset = 0;
    boolean fClusterFound = false;
    boolean fClusterUsed = false;
    
    // In KND mode the indexes map as porttype 4, replicate 5, crossport 6, stickymask 7,
    // maxhalfopen 8, reset 9, method 10, protocol 11.
    if( SRV_ConfigServer.modeKND() )
      sOptions = "maxservers staletimeout weightbound stickytime porttype replicate crossport stickymask maxhalfopen reset method protocol";
    
    try
    {
      if (!SRV_ConfigServer.executorRunning) 
      {
        rmiResponseVector.addError("EXECUTOR_NOT_RUNNING");
        return(rmiResponseVector);
      }
      
      if(st.hasMoreTokens())
        sAction = st.nextToken();
      else
      {
        rmiResponseVector.addError("MISSING_ARGUMENTS");
        rmiResponseVector.addVector(SRV_Help.port_help(st,true));
        return(rmiResponseVector);
      }
    
      // Indexes are add 0, remove 1, status 2, report 3, set 4, halfopenaddressreport 5;
      // ParseArguments returns -1 when nothing matches and -2 when the word is ambiguous.
      int iAction = CMN_Utilities.ParseArguments(sAction, "add remove status report set halfopenaddressreport resethalfopenconnections");
      if( -1 == iAction )
      {
        rmiResponseVector.addError("INVALID_PORT_COMMAND",sAction);
        rmiResponseVector.addVector(SRV_Help.port_help(st,true));
        return(rmiResponseVector);
      }
      else if( -2 == iAction )
      {
        rmiResponseVector.addError("AMBIGUOUS_PORT_COMMAND",sAction);
        rmiResponseVector.addVector(SRV_Help.port_help(st,true));
        return(rmiResponseVector);
      }
    
      // A missing cluster:port token throws NoSuchElementException here, which the catch below
      // turns into MISSING_ARGUMENTS with usage help.
      String sClusterPortsAddr = st.nextToken();
      String aClusterPortsAddr[] = CMN_Utilities.parseClusterPort(sClusterPortsAddr);
      
      if( null == aClusterPortsAddr )
        throw(new NoSuchElementException());
      
      sClusterAddr = aClusterPortsAddr[0];
      sPortAddr = aClusterPortsAddr[1];
    
      // A port part of ":" selects every existing port of a cluster, which means nothing for add,
      // so add requires explicit port numbers.
      if( ((0 == iAction) && (sPortAddr.equals(":"))) )
      {
        rmiResponseVector.addError("NO_PORTS_SPECIFIED");
        return( rmiResponseVector );
      }
    
      // One scratch port collects all option values; it is then reused for every cluster and port
      // the command addresses.
      CMNPort aPort = new CMNPort();
    
      if( (0 == iAction) || (4 == iAction) )
      {
        // set with no option pairs has nothing to change and is rejected.
        if( ((4 == iAction) && (!st.hasMoreTokens())) )
        {
          rmiResponseVector.addError("INVALID_PORT_SET_COMMAND",sAction);
          return( rmiResponseVector );
        }
        else if( SRV_ConfigServer.modeMBL() && (0 == iAction) && (!st.hasMoreTokens()) )
        {
          rmiResponseVector.addError("MISSING_ARGUMENTS");
          rmiResponseVector.addInfo("USAGE");
          rmiResponseVector.addInfo("HELP_PORT_MBL_ADD");
          return( rmiResponseVector );
        }
    
        int iRetVal = 0;
        String sValue = new String();
        String sSubCommand = new String();
    
        RMI_ResponseVector errorResponseVector = new RMI_ResponseVector();
        boolean fErrorInCommand = false;
    
        while( st.hasMoreTokens() )
        {
          sSubCommand = st.nextToken();
          // Options are read in pairs, so an option word with no value throws
          // NoSuchElementException and ends in MISSING_ARGUMENTS.
          sValue = st.nextToken();
      
          // adding a port in mobile mode accepts a reduced option set
          if( (0 == iAction) && SRV_ConfigServer.modeMBL())
          {
            // With this reduced list "protocol" gets index 4, which reaches addProxy through the
            // case 4 fall-through below.
            sOptions = "maxservers staletimeout weightbound stickytime protocol";
          }
    
          // A -1 result (unknown word) goes to the default case and is reported as invalid.
          int iSubCommand = CMN_Utilities.ParseArguments(sSubCommand, sOptions);
      
          switch(iSubCommand)
          {
            case -2:  iRetVal = -1;
                      errorResponseVector.addError("AMBIGUOUS_PORT_SET_COMMAND", sSubCommand);
                      break;

            case 0:  iRetVal = aPort.setMaxNumberOfServers(sValue, errorResponseVector);
                                if( iRetVal == 0 ) fSetMaxServers = 1;
                                break;
        
            case 1:  iRetVal = aPort.setStaleTimeout(sValue, errorResponseVector);
                                  if( iRetVal == 0 ) fSetStaleTimeout = 1;
                                  break;
        
            case 2:  iRetVal = aPort.setWeightBound(sValue, errorResponseVector);
                                if( iRetVal == 0 ) fSetWeightBound = 1;
                                break;
        
            case 3:  iRetVal = aPort.setStickyTime(sValue, errorResponseVector);
                               if( iRetVal == 0 ) fSetStickyTime = 1;
                               break;
        
            // porttype; outside KND mode this index is the proxy protocol
            case 4:  if( SRV_ConfigServer.modeKND() )
                            {
                              iRetVal = aPort.setType(sValue, errorResponseVector);
                              if( iRetVal == 0 ) fSetPType = 1;
                              break;
                            }
        
            // Reached by falling through from case 4 when not in KND mode; in MBL mode the value
            // is handed to addProxy, otherwise it is an invalid option.
            case 100:  if( SRV_ConfigServer.modeMBL() )
                                  {
                                    iRetVal = aPort.addProxy(sValue, errorResponseVector);
                                  }
                                  else
                                  {
                                    iRetVal = -1;
                                    errorResponseVector.addError("INVALID_PORT_SET_COMMAND",sSubCommand);
                                  }
                                  break;
        
            // Indexes 6 to 11 exist only in the KND option list.
            case 6:  if(SRV_ConfigServer.modeKND())
                              {
                                iRetVal = aPort.setCrossPort(sValue, errorResponseVector);
                                if( iRetVal == 0 ) fSetCrossPort = 1;
                              }

                              break;
        
            case 7:  iRetVal = aPort.setStickyBits(sValue, errorResponseVector);
                                if( iRetVal == 0 ) fSetStickyBits = 1;
                                break;
        
            // Outside KND mode there is no break, so control falls into the default error case.
            case 8: if( SRV_ConfigServer.modeKND() )
                              {
                                iRetVal = aPort.setMaxHalfOpen(sValue, errorResponseVector);
                                if( iRetVal == 0 ) fSetMaxHalfOpen = 1;
                                break;
                              }
          
            default:  iRetVal = -1;
                if( 0 == iAction )
                  errorResponseVector.addError("INVALID_PORT_ADD_COMMAND",sSubCommand);
                else
                  errorResponseVector.addError("INVALID_PORT_SET_COMMAND",sSubCommand);
            break;
        
            case 9: iRetVal = aPort.setSendReset(sValue, errorResponseVector);
                            if( iRetVal == 0 ) fSetSendReset = 1;
                            break;
        
            case 10:  if( (SRV_ConfigServer.modeKND()) && (0 == iAction) )
                          {
                            iRetVal = aPort.setMethod(sValue, errorResponseVector);
                            if( iRetVal == 0 )
                            {
                              fSetPMethod = 1;
                              if( (aPort.getMethod() == 1) ||
                                  (aPort.getMethod() == 2) )
                              {
                                // content based methods force the port type to tcp
                                aPort.setType("tcp", errorResponseVector);
                                fSetPType = 1;
                              }
                            }
                            break;
                          }
                          iRetVal = -1;
                          errorResponseVector.addError("INVALID_PORT_SET_COMMAND",sSubCommand);
                          break;
        
            // protocol is accepted only after method has already set method 2 on an add, so
            // "method ... protocol ..." works but "protocol ... method ..." is rejected with
            // INVALID_PROTOCOL_NOT_CBR.
            case 11:  if( (aPort.getMethod() == 2) && (0 == iAction))
                            {
                              iRetVal = aPort.setPortProtocol( sValue, errorResponseVector);
                              if( iRetVal == 0 ) fSetProtocol = true;
                              break;
                            }
                            iRetVal = -1;
                            if( 0 == iAction )
                              errorResponseVector.addError("INVALID_PROTOCOL_NOT_CBR");
                            else
                              errorResponseVector.addError("INVALID_PROTOCOL_NOT_ADD");
                            break;
          }
      
          // Errors of a failed option are copied into the reply and a fresh collector is started,
          // so each option's errors appear once; parsing continues so every bad option is reported
          // together.
          if( 0 != iRetVal )
          {
            fErrorInCommand = true;
            rmiResponseVector.addVector(errorResponseVector);
            errorResponseVector = new RMI_ResponseVector();
          }
        }
        
        // An MBL add must end with a valid proxy protocol from the protocol option, otherwise it
        // counts as missing arguments.
        if( SRV_ConfigServer.modeMBL() && (0 == iAction) && (!PXY_Proxy.isValidProtocol(aPort.getProxyProtocol())))
        {
          fErrorInCommand = true;
          rmiResponseVector.addError("MISSING_ARGUMENTS");
        }
    
        // Any option error aborts before a cluster is touched, so partial settings are never
        // applied.
        if( fErrorInCommand )
        {
          rmiResponseVector.addInfo("USAGE");
          rmiResponseVector.addVector(SRV_Help.port_help(new StringTokenizer(sAction, " "),false));
          return( rmiResponseVector );
        }
      }
    
      StringTokenizer stClusters;
      String sClustersAddr = new String();
    
      // ":" means every cluster the executor knows; clusters are given as a "+"-separated list,
      // for example "a+b".
      if( sClusterAddr.equals(":") )
        sClustersAddr = SRV_ConfigServer.TheExecutor.ClustersList();
      else
        sClustersAddr = sClusterAddr;
    
      stClusters = new StringTokenizer(sClustersAddr, "+");
    
      while( stClusters.hasMoreTokens() )
      {
        String sClsAddr = new String(stClusters.nextToken());
        CMNCluster aCluster;
  
  
        // Records that at least one cluster was named, so the end-of-command checks can tell an
        // empty selection from unknown clusters.
        fClusterUsed = true;  // if no clusters are specified in the return vector we will have some
        // indication as to if there was a problem on the user's end
        aCluster = SRV_ConfigServer.TheExecutor.SelectCluster(sClsAddr);
        if( null == aCluster )
        {
          rmiResponseVector.addError("UNKNOWN_CLUSTER_ADDR",sClsAddr);
          continue;
        }
        else
          fClusterFound = true;
    
        // Outside WTE mode a non-zero method is refused on the cluster whose address is 0.0.0.0.
        if( (!SRV_ConfigServer.modeWTE()) &&
        (!(0 == aPort.getMethod())) &&
        ((aCluster.Address.equals("0.0.0.0"))) )
        {
          rmiResponseVector.addError("INVALID_PMETHOD_FOR_WILDCLUSTER");
          continue;
        }
  
        String sPortsAddr = new String();
  
        if( 0 == iAction )
        {
          sPortsAddr = aCluster.PortsList();
          stTemp1 = new StringTokenizer(sPortsAddr, "+");
        }
    
        if( sPortAddr.equals(":") )
        {
          if( 0 != iAction )
            sPortsAddr = aCluster.PortsList();
        }
        else
          sPortsAddr = sPortAddr;
    
        // Ports, like clusters, are a "+"-separated list, for example "80+443".
        StringTokenizer st1 = new StringTokenizer(sPortsAddr, "+");
  
        while( st1.hasMoreTokens() )
        {
          fPortUsed = true;
          String sPortAddress = new String(st1.nextToken());
      
          // StringToInt returns -6 when the text is not a valid number; that port is reported and
          // skipped.
          int iPortAddr = CMN_Utilities.StringToInt(sPortAddress);
      
          if( -6 == iPortAddr )
          {
            rmiResponseVector.addError("INVALID_PORT_NUM",sPortAddress);
            continue;
          }
          else if( (!SRV_ConfigServer.modeKND()) && (!SRV_ConfigServer.modeWTE()) && ( 0 == iPortAddr ) )
          {
            rmiResponseVector.addError("INVALID_PORT_NUM",sPortAddress);
            continue;
          }
          else if( (!SRV_ConfigServer.modeWTE()) &&
          (!(0 == aPort.getMethod())) &&
          (0 == iPortAddr) )
          {
            rmiResponseVector.addError("INVALID_PMETHOD_FOR_WILDPORT");
            continue;
          }
      
          // For add and set the port is prepared by updatePortValues instead of being looked up
          // here.
          if( (0 != iAction) && (4 != iAction) )    // we don't want to get port to do an add since it won't exist yet
          {
            if( aCluster.getPort(sPortAddress) == null )
            {
              rmiResponseVector.addError("PORT_DOES_NOT_EXIST",sPortAddress,aCluster.sClusterId);
              continue;
            }
          }
          else
          {
            int iRetVal = 0;
            RMI_ResponseVector errorResponseVector = new RMI_ResponseVector();
            // The protocol checks repeat the parse-time rules per port: protocol only on add and
            // only with method 2, while KND method 2 without protocol is refused.
            if( true == fSetProtocol )
            {
              if( 0 != iAction )
              {
                rmiResponseVector.addError("INVALID_PORT_SET_COMMAND");
                continue;
              }
        
              if( !(aPort.getMethod() == 2) )
              {
                rmiResponseVector.addError("INVALID_PROTOCOL_NOT_CBR");
                continue;
              }
            }
            else if( SRV_ConfigServer.modeKND() && (aPort.getMethod() == 2) )
            {
              rmiResponseVector.addError("INVALID_PROTOCOL_NOT_SPECIFIED");
              continue;
            }
            // A non-zero result skips only this port; its errors are added and the loop moves to
            // the next port.
            iRetVal = aPort.updatePortValues(aCluster, sPortAddress, (byte)fSetCrossPort, (byte)fSetPType, errorResponseVector);
        
            if( 0 != iRetVal )
            {
              rmiResponseVector.addVector(errorResponseVector);
              continue;
            }
          }
      
          // In WTE mode a non-zero method counts as set even though the method option is not
          // parsed outside KND mode.
          if( SRV_ConfigServer.modeWTE() && (!(0 == aPort.getMethod())) )
            fSetPMethod = 1;
          
          // Copies the address and each field whose flag is 1 into the scratch port before the
          // action-specific cluster call uses it.
          aPort.UpdateAddress(aCluster, sPortAddress, (byte)fSetMaxServers, (byte)fSetStickyTime,
          (byte)fSetStickyBits, (byte)fSetStaleTimeout,
          (byte)fSetWeightBound, (byte)fSetPType, (byte)fSetPMethod,
          (byte)fSetReplicate, (byte)fSetCrossPort,
          (byte)fSetMaxHalfOpen,(byte)fSetSendReset);
          switch( iAction )
          {
            case -2:
                    rmiResponseVector.addError("AMBIGUOUS_PORT_COMMAND",sAction);
                    rmiResponseVector.addVector(SRV_Help.port_help(st,true));
                    return(rmiResponseVector);
            case 0:
              // An added port always carries its stale timeout as set, whether or not staletimeout
              // was given.
              aPort.SetStaleTimeout = 1;
              rmiResponseVector.addVector(aCluster.InsertPort(aPort));
              // An advisor registered on "*:" plus the port number is also attached to this
              // cluster:port key, so a new port gets advice from an advisor that was started on
              // that port for any cluster.
              SRV_AdvisorTE advisor = SRV_ConfigServer.TheAdvisorTable.findAdvisor("*:" + aPort.PortNumber);
              if( null != advisor )
              {
                SRV_AdvisorTE newAdvisor = new SRV_AdvisorTE(advisor.getName(), aCluster.sClusterId+ ":" + aPort.PortNumber);
                advisor._htClusters.put((aCluster.sClusterId + ":" + aPort.PortNumber), newAdvisor);
            
                // The four proportions are rebuilt as whole percentages with the third value set
                // to 1, taking the 1 from the largest of column one, column two and system (ties
                // go to column one); for 0.5, 0.3, 0.2 this gives "49 30 1 20".
                if( 0 == aCluster.getPortSpecificProp() ) // no port specific proportion: adjust the cluster proportions
                {
                  float fColumnOne = aCluster.getColumnOneProp();
                  String sNewProportions = new String();

                  if ( aCluster.getColumnTwoProp() > aCluster.getSystemProp() )
                  {
                    if ( aCluster.getColumnTwoProp() > fColumnOne )
                    {
                      sNewProportions = (Math.round(aCluster.getColumnOneProp()*100) + " " +
                              (Math.round(aCluster.getColumnTwoProp()*100)-1) + " " +
                               "1" + " " +
                              Math.round(aCluster.getSystemProp()*100));
                    }
                    else
                    {
                      sNewProportions = ((Math.round(aCluster.getColumnOneProp()*100)-1) + " " +
                              Math.round(aCluster.getColumnTwoProp()*100) + " " +
                              "1" + " " +
                              Math.round(aCluster.getSystemProp()*100));
                    }
                  }
                  else
                  {
                    if ( aCluster.getSystemProp() > fColumnOne )
                    {
                      sNewProportions = (Math.round(aCluster.getColumnOneProp()*100) + " " +
                              Math.round(aCluster.getColumnTwoProp()*100) + " "+
                              "1" + " " +
                              (Math.round(aCluster.getSystemProp()*100)-1));
                    }
                    else
                    {
                      sNewProportions = ((Math.round(aCluster.getColumnOneProp()*100)-1) + " " +
                              Math.round(aCluster.getColumnTwoProp()*100) + " "+
                             "1" + " " +
                              Math.round(aCluster.getSystemProp()*100));
                    }
                  }

                  // A rejected proportion string produces no success message, but the GUI is
                  // updated with the cluster either way.
                  if( 0 == aCluster.setProportions(sNewProportions, rmiResponseVector) )
                  {
                    rmiResponseVector.addSuccess("VALID_CLUSTER_PROPORTIONS",sNewProportions, aCluster.getId());
                  }
            
                  SRV_ConfigServer.updateGUI(aCluster.getUpdateObject(2));
                }
              }
              continue;
            case 1:
              // In MBL mode the port's proxy is stopped before the port is deleted from the
              // cluster.
              if (SRV_ConfigServer.modeMBL() ) 
              {
                rmiResponseVector.addVector(SRV_ConfigServer.getPxyManager().stopProxy(aPort.ClusterAddress, aPort.PortNumber));
              }
                    rmiResponseVector.addVector(aCluster.DeletePort(aPort));
                    continue;
            case 2:
                    rmiResponseVector.addVector(aCluster.PortStatus(aPort));
                    continue;
            case 3:
                    rmiResponseVector.addVector(aCluster.PortReport(aPort));

              // In MBL mode report also writes the proxy's own description to its log at level 3.
              if (SRV_ConfigServer.modeMBL()) 
              {
                PXY_Proxy p = SRV_ConfigServer.getPxyManager().getProxy(aPort.ClusterAddress, aPort.PortNumber);
                if (null != p)
                {
                  p.getLog().write(3, p.toString());
                }
              }
                    continue;
            case 4:
                    // set needs the port to exist already, since updatePortValues ran without
                    // looking it up.
                    CMNPort aCMNPort = aCluster.getPort(sPortAddress);
                    if( null == aCMNPort )
                    {
                      rmiResponseVector.addError("PORT_DOES_NOT_EXIST",sPortAddress,aCluster.sClusterId);
                      continue;
                    }
                    // When a sticky time is set on a port linked to a different cross port, both
                    // ports must end up with the same sticky time or the update is skipped with a
                    // warning.
                    if( (1 == fSetStickyTime) &&
                        ((aPort.iCrossPort != aPort.PortNumber)) )
                    {
                        CMNPort aCMNPort2 = aCluster.getPort((new Integer(aPort.iCrossPort)).toString());
                        if( aCMNPort2.StickyTime != aPort.StickyTime )
                        {
                            rmiResponseVector.addError("CROSSPORT_STICKYTIME_WARNING");
                            continue;
                        }
                        else
                            rmiResponseVector.addVector(aCluster.UpdatePort(aPort));
                    }
                    else if( (false == SRV_ConfigServer.modeWTE()) && ((1 == fSetStickyTime) && (aCMNPort.getMethod() == 2) &&
                      (aCMNPort.getPortProtocol() == 0)) )
                    {
                        rmiResponseVector.addError("NO_AFFINITY_WITH_CBR_HTTP");
                        continue;
                    }
                    else
                        rmiResponseVector.addVector(aCluster.UpdatePort(aPort));

                    continue;
            case 5:
                    rmiResponseVector.addVector(aCluster.AttackingAddressReport(aPort));
                    continue;
            default:          // Unknown Action
                    rmiResponseVector.addError("INVALID_PORT_COMMAND",sAction);
                    rmiResponseVector.addVector(SRV_Help.port_help(st,true));
                    return(rmiResponseVector);
          }
        }
      }
      // No cluster token at all is reported separately from clusters that were named but unknown.
      if( false == fClusterUsed )
      {
        rmiResponseVector.addError("NO_CLUSTERS_USED_BY_COMMAND");
        return(rmiResponseVector);
      }
      else if( (true == fClusterFound) && (false == fPortUsed) )
      {
        rmiResponseVector.addError("NO_PORTS_USED_BY_COMMAND");
      }
    }
    catch( ArrayIndexOutOfBoundsException e)
    {
      rmiResponseVector.addError("MISSING_ARGUMENTS");
    }
    catch( NoSuchElementException e )
    {
      rmiResponseVector.addError("MISSING_ARGUMENTS");
      rmiResponseVector.addInfo("USAGE");
      rmiResponseVector.addVector(SRV_Help.port_help(new StringTokenizer(sAction, " "),false));
    }
    return(rmiResponseVector);
  }
}

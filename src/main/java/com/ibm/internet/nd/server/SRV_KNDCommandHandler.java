package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/*
This class
determines which command was passed on the NDServer command line.
*/

public class SRV_KNDCommandHandler extends SRV_CommandHandler
{
  static public boolean bDoingHaMon    = false;

  static final int KND_EXECUTOR     = 0;
  static final int KND_MANAGER      = 1;
  static final int KND_ADVISOR      = 2;
  static final int KND_CLUSTER      = 3;
  static final int KND_PORT         = 4;
  static final int KND_SERVER       = 5;
  static final int KND_RULE         = 6;
  static final int KND_SUBAGENT     = 7;
  static final int KND_HA           = 8;
  static final int KND_SET          = 9;
  static final int KND_FILE         = 10;
  static final int KND_STATUS       = 11;
  static final int KND_LOG          = 12;
  static final int KND_HELP         = 13;
  static final int KND_METRIC       = 14;
  static final int KND_HOST         = 15;
  static final int KND_QUIT         = 16;
  static final int KND_LOGSTATUS    = 17;
  static final int KND_BINLOG       = 18;


 /**
  * Contains the root commands for an NDServer.
  */
  static final String KNDCOMMANDS = "executor manager advisor cluster port server rule subagent "+
                               "highavailability set file status log help metric host quit "+
                               "logstatus binlog";


 /**
  * Constructs an <code>SRV_KNDCommandHandler</code> object.  Passes the
  * NDServer's root commands to the superclass for matching.
  */
  public SRV_KNDCommandHandler()
  {
    super(SRV_KNDCommandHandler.KNDCOMMANDS);
  }


 /**
  * Handles the high-availability monitor cycle.
  */
  static synchronized public void doHaMonCycle(SRV_HaMonitorThread oHaMonitorThread)
  {
    if( 0 == SRV_ConfigServer.iModality )
    {
      bDoingHaMon = true;
      oHaMonitorThread.getHaState();    // Loop over the defining FSMs geting their current status.
      oHaMonitorThread.handleHaState(); // Loop over the defining FSMs doing the work for their current state.
      bDoingHaMon = false;
    }
  }


 /**
  * Forwards a file command to <code>handleUnsynch</code>.
  *
  * @param iCommand An Integer which indicates the NDServer root command to be run.
  * @param sLowerCaseRequest The command word of the user request.
  * @param oTokens A tokenizer that contains tokens representing the request.
  * @param sRequest The arguments to be passed to the subagents.
  *
  * @return An object storing zero or more response messages.
  */
  public RMI_ResponseVector handleFileCmd(int iCommand,String sLowerCaseRequest,StringTokenizer oTokens,String sRequest)
  {
    return handleUnsynch(iCommand,sLowerCaseRequest,oTokens,sRequest);
  }


 /**
  * Forwards internally processed commands to the subagents or processes them directly.
  *
  * @param iCommand An Integer which indicates the NDServer root command to be run.
  * @param sLowerCaseRequest The command word of the user request.
  * @param oTokens A tokenizer that contains tokens representing the request.
  * @param sRequest The arguments to be passed to the subagents.
  *
  * @return An object storing zero or more response messages.
  */
  protected RMI_ResponseVector handleUnsynch(int iCommand,String sLowerCaseRequest,StringTokenizer oTokens,String sRequest)
  {
    SRV_ConfigServer.log(5,"SRV_KNDCommandHandler.handleUnsynch"+
                           " iCommand="+iCommand+
                           " sCommand=["+sLowerCaseRequest+"]"+
                           " sRequest=["+sRequest+"]"+"\n");
    RMI_ResponseVector oRetval = new RMI_ResponseVector();

    switch(iCommand) // Determine what the commmand is and pass it to the responsible party.
    {
      case KND_EXECUTOR :
      {
        oRetval.addVector(SRV_Executor.handle(oTokens));
        break;
      }

      case KND_MANAGER :
      {
        oRetval.addVector(SRV_Manager.handle(oTokens));
        break;
      }

      case KND_ADVISOR :
      {
        oRetval.addVector(SRV_Advisor.handle(oTokens));
        break;
      }

      case KND_CLUSTER :
      {
        oRetval.addVector(SRV_Cluster.handle(oTokens));
        break;
      }

      case KND_PORT :
      {
        oRetval.addVector(SRV_Port.handle(oTokens));
        break;
      }

      case KND_SERVER :
      {
        oRetval.addVector(SRV_Server.handle(oTokens,sRequest));
        break;
      }

      case KND_RULE :
      {
        oRetval.addVector(SRV_Rule.handle(oTokens));
        break;
      }

      case KND_SUBAGENT :
      {
        oRetval.addVector(SRV_SubAgent.handle(oTokens));
        break;
      }

      case KND_HA :
      {
        oRetval.addVector(SRV_HighAvail.handle(oTokens));
        break;
      }

      case KND_SET :
      {
        oRetval.addVector(SRV_Set.handle(oTokens));
        break;
      }

      case KND_FILE :
      {
        oRetval.addVector(SRV_File.handle(oTokens));
        break;
      }

      case KND_LOG :
      {
        oRetval.addVector(SRV_Log.handle(oTokens));
        oRetval.addInfo("HELP_OLD_BINLOG_COMMAND_DEPRECATE");
        break;
      }

      case KND_BINLOG :
      {
        oRetval.addVector(SRV_Log.handle(oTokens));
        break;
      }

      case KND_STATUS :
      {
        oRetval.addVector(SRV_Status.handle());
        break;
      }

      case KND_LOGSTATUS :
      {
        oRetval.addVector(SRV_Logstatus.handle(oTokens));
        break;
      }

      case KND_HELP :
      {
        oRetval.addVector(getHelpFor(oTokens));
        break;
      }

      case KND_METRIC :
      {
        oRetval.addVector(SRV_Metric.handle(oTokens));
        break;
      }

      case KND_HOST :
      {
        oRetval.addInfo("HELP_HOST_HEADER");
        oRetval.addInfo("HELP_OTHER_HOST");
        break;
      }

      case -2 : // Ambiguous command.
      {
        oRetval.addError("AMBIGUOUS_ND_COMMAND",sLowerCaseRequest);
        oRetval.addError("HELP_HEADER");
        oRetval.addError("HELP_HEADER_NOT_CBR");

        break;
      }

      default :
      {
        if( sLowerCaseRequest.equalsIgnoreCase("KILLSERVER") )
        {
          oRetval.addInfo("NDSERVER_STOPPING");
        }
        else
        {
          oRetval.addError("INVALID_ND_COMMAND",sLowerCaseRequest);
          oRetval.addError("HELP_HEADER");
          oRetval.addError("HELP_HEADER_NOT_CBR");
        }
        break;
      }
    }

    return oRetval;
  }


 /**
  * Builds the contents of a response vector after a help command.
  *
  * @param oTokens A tokenizer that contains tokens representing the request.
  */
  protected RMI_ResponseVector getHelpFor(StringTokenizer oTokens)
  {
    String sNextToken = new String();
    RMI_ResponseVector oRetval = new RMI_ResponseVector();

    if( oTokens.hasMoreTokens() == false /* No other tokens */ )
    {
      oRetval.addInfo("HELP_HEADER");
      oRetval.addInfo("HELP_HEADER_NOT_CBR");
    }
    else
    {
      try
      {
        sNextToken = oTokens.nextToken();

        switch (CMN_Utilities.ParseArguments(sNextToken,KNDCOMMANDS))
        {
          case KND_EXECUTOR :
          {
            oRetval.addVector(SRV_Help.executor_help(oTokens,false));
            break;
          }

          case KND_MANAGER :
          {
            oRetval.addVector(SRV_Help.manager_help(oTokens,false));
            break;
          }

          case KND_ADVISOR :
          {
            oRetval.addVector(SRV_Help.advisor_help(oTokens,false));
            break;
          }

          case KND_CLUSTER :
          {
            oRetval.addVector(SRV_Help.cluster_help(oTokens,false));
            break;
          }

          case KND_PORT :
          {
            oRetval.addVector(SRV_Help.port_help(oTokens,false));
            break;
          }

          case KND_SERVER :
          {
            oRetval.addVector(SRV_Help.server_help(oTokens,false));
            break;
          }

          case KND_RULE :
          {
            oRetval.addVector(SRV_Help.rule_help(oTokens,false));
            break;
          }

          case KND_SUBAGENT :
          {
            oRetval.addVector(SRV_Help.subAgent_help(oTokens,false));
            break;
          }

          case KND_HA :
          {
            oRetval.addVector(SRV_Help.ha_help(oTokens,false));
            break;
          }

          case KND_SET :
          {
            oRetval.addVector(SRV_Help.set_help(oTokens,false));
            break;
          }

          case KND_FILE :
          {
            oRetval.addVector(SRV_Help.file_help(oTokens,false));
            break;
          }

          case KND_HOST :
          {
            oRetval.addInfo("HELP_HOST_HEADER");
            oRetval.addInfo("HELP_OTHER_HOST");
            break;
          }

          case KND_QUIT :
          {
            oRetval.addInfo("HELP_OTHER_QUIT");
            break;
          }

          case KND_STATUS :
          {
            oRetval.addInfo("HELP_STATUS_HEADER");
            oRetval.addInfo("HELP_OTHER_STATUS");
            break;
          }

      case KND_LOGSTATUS :
          {
            oRetval.addVector(SRV_Help.logstatus_help(oTokens,false));
            break;
          }

      case KND_LOG :
          {
            oRetval.addVector(SRV_Help.log_help(oTokens,false));
            oRetval.addInfo("HELP_OLD_BINLOG_COMMAND_DEPRECATE");
            break;
          }

      case KND_BINLOG :
          {
            oRetval.addVector(SRV_Help.log_help(oTokens,false));
            break;
          }

          case KND_HELP :
          {
            oRetval.addVector(SRV_Help.executor_help(oTokens,true));
            oRetval.addVector(SRV_Help.cluster_help(oTokens,true));
            oRetval.addVector(SRV_Metric.metric_help(oTokens,false));
            oRetval.addVector(SRV_Help.port_help(oTokens,true));
            oRetval.addVector(SRV_Help.rule_help(oTokens,true));
            oRetval.addVector(SRV_Help.server_help(oTokens,true));
            oRetval.addVector(SRV_Help.manager_help(oTokens,true));
            oRetval.addVector(SRV_Help.advisor_help(oTokens,true));
            oRetval.addVector(SRV_Help.ha_help(oTokens,true));
            oRetval.addVector(SRV_Help.subAgent_help(oTokens,false));
            oRetval.addVector(SRV_Help.set_help(oTokens,false));
            oRetval.addVector(SRV_Help.logstatus_help(oTokens,false));
            oRetval.addVector(SRV_Help.log_help(oTokens,true));
            oRetval.addVector(SRV_Help.file_help(oTokens,false));

            oRetval.addInfo("HELP_OTHER_HEADER");
            oRetval.addInfo("HELP_OTHER_STATUS");
            break;
          }

          case KND_METRIC :
          {
            oRetval.addVector(SRV_Metric.metric_help(oTokens,false));
            break;
          }

          default :
          {
            oRetval.addError("AMBIGUOUS_ND_COMMAND",sNextToken);
            oRetval.addInfo("HELP_HEADER");
            oRetval.addInfo("HELP_HEADER_NOT_CBR");
            break;
          }
        }
      }
      catch (ArrayIndexOutOfBoundsException ex)
      {
        oRetval.addError("MISSING_ARGUMENTS");
      }
    }

    return oRetval;
  }
}

package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/*
This class
determines which command was passed on the content-based routing server's command line (cbrcontrol):
the dispatcher's commands without high availability and the SNMP subagent.
*/

public class SRV_WTECommandHandler extends SRV_CommandHandler
{
  static final int WTE_EXECUTOR     = 0;
  static final int WTE_MANAGER      = 1;
  static final int WTE_ADVISOR      = 2;
  static final int WTE_CLUSTER      = 3;
  static final int WTE_PORT         = 4;
  static final int WTE_SERVER       = 5;
  static final int WTE_RULE         = 6;
  static final int WTE_SET          = 7;
  static final int WTE_FILE         = 8;
  static final int WTE_STATUS       = 9;
  static final int WTE_LOG          = 10;
  static final int WTE_HELP         = 11;
  static final int WTE_METRIC       = 12;
  static final int WTE_HOST         = 13;
  static final int WTE_QUIT         = 14;
  static final int WTE_LOGSTATUS    = 15;
  static final int WTE_BINLOG       = 16;


 /**
  * Contains the root commands for a CBR server.
  */
  static final String WTECOMMANDS = "executor manager advisor cluster port server rule "+
                                    "set file status log help metric host quit logstatus binlog";


 /**
  * Constructs an <code>SRV_WTECommandHandler</code> object.  Passes the
  * CBR server's root commands to the superclass for matching.
  */
  public SRV_WTECommandHandler()
  {
    super(SRV_WTECommandHandler.WTECOMMANDS);
  }


 /**
  * Forwards a file command to <code>handleUnsynch</code>.
  */
  public RMI_ResponseVector handleFileCmd(int iCommand,String sLowerCaseRequest,StringTokenizer oTokens,String sRequest)
  {
    return handleUnsynch(iCommand,sLowerCaseRequest,oTokens,sRequest);
  }


 /**
  * Passes a command to the class that handles it.
  *
  * @param iCommand An Integer which indicates the root command to be run.
  * @param sLowerCaseRequest The command word of the user request.
  * @param oTokens A tokenizer that contains tokens representing the request.
  * @param sRequest The whole request.
  *
  * @return An object storing zero or more response messages.
  */
  protected RMI_ResponseVector handleUnsynch(int iCommand,String sLowerCaseRequest,StringTokenizer oTokens,String sRequest)
  {
    SRV_ConfigServer.log(5,"SRV_WTECommandHandler.handleUnsynch"+
                           " iCommand="+iCommand+
                           " sCommand=["+sLowerCaseRequest+"]"+
                           " sRequest=["+sRequest+"]"+"\n");
    RMI_ResponseVector oRetval = new RMI_ResponseVector();

    switch(iCommand) // Determine what the commmand is and pass it to the responsible party.
    {
      case WTE_EXECUTOR :
        oRetval.addVector(SRV_Executor.handle(oTokens));
        break;

      case WTE_MANAGER :
        oRetval.addVector(SRV_Manager.handle(oTokens));
        break;

      case WTE_ADVISOR :
        oRetval.addVector(SRV_Advisor.handle(oTokens));
        break;

      case WTE_CLUSTER :
        oRetval.addVector(SRV_Cluster.handle(oTokens));
        break;

      case WTE_PORT :
        oRetval.addVector(SRV_Port.handle(oTokens));
        break;

      case WTE_SERVER :
        oRetval.addVector(SRV_Server.handle(oTokens,sRequest));
        break;

      case WTE_RULE :
        oRetval.addVector(SRV_Rule.handle(oTokens));
        break;

      case WTE_SET :
        oRetval.addVector(SRV_Set.handle(oTokens));
        break;

      case WTE_FILE :
        oRetval.addVector(SRV_File.handle(oTokens));
        break;

      case WTE_LOG :
        oRetval.addVector(SRV_Log.handle(oTokens));
        oRetval.addInfo("HELP_OLD_BINLOG_COMMAND_DEPRECATE");
        break;

      case WTE_BINLOG :
        oRetval.addVector(SRV_Log.handle(oTokens));
        break;

      case WTE_STATUS :
        oRetval.addVector(SRV_Status.handle());
        break;

      case WTE_LOGSTATUS :
        oRetval.addVector(SRV_Logstatus.handle(oTokens));
        break;

      case WTE_HELP :
        oRetval.addVector(getHelpFor(oTokens));
        break;

      case WTE_METRIC :
        oRetval.addVector(SRV_Metric.handle(oTokens));
        break;

      case WTE_HOST :
        oRetval.addInfo("HELP_HOST_HEADER");
        oRetval.addInfo("HELP_OTHER_HOST");
        break;

      case -2 : // Ambiguous command.
        oRetval.addError("AMBIGUOUS_ND_COMMAND",sLowerCaseRequest);
        oRetval.addError("HELP_HEADER");
        break;

      default :
        if( sLowerCaseRequest.equalsIgnoreCase("KILLSERVER") )
        {
          oRetval.addInfo("NDSERVER_STOPPING");
        }
        else
        {
          oRetval.addError("INVALID_ND_COMMAND",sLowerCaseRequest);
          oRetval.addError("HELP_HEADER");
        }
        break;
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
    RMI_ResponseVector oRetval = new RMI_ResponseVector();

    if( oTokens.hasMoreTokens() == false /* No other tokens */ )
    {
      oRetval.addInfo("HELP_HEADER");
      return oRetval;
    }

    String sNextToken = oTokens.nextToken();
    int iCommand = CMN_Utilities.ParseArguments(sNextToken,WTECOMMANDS);
    switch (iCommand)
    {
      case WTE_EXECUTOR :
        oRetval.addVector(SRV_Help.executor_help(oTokens,false));
        break;

      case WTE_MANAGER :
        oRetval.addVector(SRV_Help.manager_help(oTokens,false));
        break;

      case WTE_ADVISOR :
        oRetval.addVector(SRV_Help.advisor_help(oTokens,false));
        break;

      case WTE_CLUSTER :
        oRetval.addVector(SRV_Help.cluster_help(oTokens,false));
        break;

      case WTE_PORT :
        oRetval.addVector(SRV_Help.port_help(oTokens,false));
        break;

      case WTE_SERVER :
        oRetval.addVector(SRV_Help.server_help(oTokens,false));
        break;

      case WTE_RULE :
        oRetval.addVector(SRV_Help.rule_help(oTokens,false));
        break;

      case WTE_SET :
        oRetval.addVector(SRV_Help.set_help(oTokens,false));
        break;

      case WTE_FILE :
        oRetval.addVector(SRV_Help.file_help(oTokens,false));
        break;

      case WTE_STATUS :
        oRetval.addInfo("HELP_STATUS_HEADER");
        oRetval.addInfo("HELP_OTHER_STATUS");
        break;

      case WTE_LOG :
        oRetval.addVector(SRV_Help.log_help(oTokens,false));
        oRetval.addInfo("HELP_OLD_BINLOG_COMMAND_DEPRECATE");
        break;

      case WTE_BINLOG :
        oRetval.addVector(SRV_Help.log_help(oTokens,false));
        break;

      case WTE_LOGSTATUS :
        oRetval.addVector(SRV_Help.logstatus_help(oTokens,false));
        break;

      case WTE_METRIC :
        oRetval.addVector(SRV_Metric.metric_help(oTokens,false));
        break;

      case WTE_HOST :
        oRetval.addInfo("HELP_HOST_HEADER");
        oRetval.addInfo("HELP_OTHER_HOST");
        break;

      case WTE_QUIT :
        oRetval.addInfo("HELP_OTHER_QUIT");
        break;

      case WTE_HELP :
        oRetval.addVector(SRV_Help.executor_help(oTokens,true));
        oRetval.addVector(SRV_Help.cluster_help(oTokens,true));
        oRetval.addVector(SRV_Metric.metric_help(oTokens,false));
        oRetval.addVector(SRV_Help.port_help(oTokens,true));
        oRetval.addVector(SRV_Help.rule_help(oTokens,true));
        oRetval.addVector(SRV_Help.server_help(oTokens,true));
        oRetval.addVector(SRV_Help.manager_help(oTokens,true));
        oRetval.addVector(SRV_Help.advisor_help(oTokens,true));
        oRetval.addVector(SRV_Help.set_help(oTokens,false));
        oRetval.addVector(SRV_Help.logstatus_help(oTokens,false));
        oRetval.addVector(SRV_Help.log_help(oTokens,true));
        oRetval.addVector(SRV_Help.file_help(oTokens,false));
        oRetval.addInfo("HELP_OTHER_HEADER");
        oRetval.addInfo("HELP_OTHER_STATUS");
        break;

      default :
        oRetval.addError((-2 == iCommand) ? "AMBIGUOUS_ND_COMMAND" : "INVALID_ND_COMMAND",sNextToken);
        oRetval.addInfo("HELP_HEADER");
        break;
    }

    return oRetval;
  }
}

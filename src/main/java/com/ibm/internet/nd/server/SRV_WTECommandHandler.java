package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/*
This class
determines which command was passed on the content-based routing server's command line (cbrcontrol):
the dispatcher's commands without high availability and the SNMP subagent, which the dispatcher's
handler runs.
*/

public class SRV_WTECommandHandler extends SRV_CommandHandler
{
  static final int WTE_HELP         = 11;
  static final int WTE_QUIT         = 14;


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

    switch(iCommand) // Determine what the commmand is and pass it to the responsible party.
    {
      case WTE_HELP :
        return getHelpFor(oTokens);

      case WTE_QUIT :
      case -1 :
      case -2 :
        return handleNoCommand(iCommand,sLowerCaseRequest,"HELP_HEADER");

      default :
        return handleShared(iCommand,oTokens,sRequest);
    }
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

      case -1 :
      case -2 :
        oRetval.addError((-2 == iCommand) ? "AMBIGUOUS_ND_COMMAND" : "INVALID_ND_COMMAND",sNextToken);
        oRetval.addInfo("HELP_HEADER");
        break;

      default :
        oRetval.addVector(getSharedHelpFor(iCommand,oTokens));
        break;
    }

    return oRetval;
  }
}

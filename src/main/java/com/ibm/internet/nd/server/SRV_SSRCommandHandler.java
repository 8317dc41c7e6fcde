package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/*
This class
determines which command was passed on the site selector's command line (sscontrol).
*/

public class SRV_SSRCommandHandler extends SRV_CommandHandler
{
  static final int SSR_NAMESERVER   = 0;
  static final int SSR_SITENAME     = 1;
  static final int SSR_SERVER       = 2;
  static final int SSR_RULE         = 3;
  static final int SSR_MANAGER      = 4;
  static final int SSR_ADVISOR      = 5;
  static final int SSR_METRIC       = 6;
  static final int SSR_SET          = 7;
  static final int SSR_FILE         = 8;
  static final int SSR_STATUS       = 9;
  static final int SSR_LOG          = 10;
  static final int SSR_HELP         = 11;
  static final int SSR_HOST         = 12;
  static final int SSR_QUIT         = 13;
  static final int SSR_LOGSTATUS    = 14;


 /**
  * Contains the root commands for a site selector server.
  */
  static final String SSRCOMMANDS = "nameserver sitename server rule manager advisor metric "+
                                    "set file status log help host quit logstatus";


 /**
  * Constructs an <code>SRV_SSRCommandHandler</code> object.  Passes the
  * site selector's root commands to the superclass for matching.
  */
  public SRV_SSRCommandHandler()
  {
    super(SRV_SSRCommandHandler.SSRCOMMANDS);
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
    SRV_ConfigServer.log(5,"SRV_SSRCommandHandler.handleUnsynch"+
                           " iCommand="+iCommand+
                           " sCommand=["+sLowerCaseRequest+"]"+
                           " sRequest=["+sRequest+"]"+"\n");
    RMI_ResponseVector oRetval = new RMI_ResponseVector();

    switch(iCommand) // Determine what the commmand is and pass it to the responsible party.
    {
      case SSR_NAMESERVER :
        oRetval.addVector(SRV_NameServer.handle(oTokens));
        break;

      case SSR_SITENAME :
        oRetval.addVector(SRV_SiteName.handle(oTokens));
        break;

      case SSR_SERVER :
        oRetval.addVector(SRV_SSRServer.handle(oTokens));
        break;

      case SSR_RULE :
        oRetval.addVector(SRV_SSRRule.handle(oTokens));
        break;

      case SSR_MANAGER :
        oRetval.addVector(SRV_Manager.handle(oTokens));
        break;

      case SSR_ADVISOR :
        oRetval.addVector(SRV_Advisor.handle(oTokens));
        break;

      case SSR_METRIC :
        oRetval.addVector(SRV_Metric.handle(oTokens));
        break;

      case SSR_SET :
        oRetval.addVector(SRV_Set.handle(oTokens));
        break;

      case SSR_FILE :
        oRetval.addVector(SRV_File.handle(oTokens));
        break;

      case SSR_STATUS :
        oRetval.addVector(SRV_Status.handle());
        break;

      case SSR_LOG :
        oRetval.addVector(SRV_Log.handle(oTokens));
        break;

      case SSR_LOGSTATUS :
        oRetval.addVector(SRV_Logstatus.handle(oTokens));
        break;

      case SSR_HELP :
        oRetval.addVector(getHelpFor(oTokens));
        break;

      case SSR_HOST :
        oRetval.addInfo("HELP_HOST_HEADER");
        oRetval.addInfo("HELP_OTHER_HOST");
        break;

      case -2 : // Ambiguous command.
        oRetval.addError("AMBIGUOUS_ND_COMMAND",sLowerCaseRequest);
        oRetval.addError("HELP_HEADER_SSR");
        break;

      default :
        if( sLowerCaseRequest.equalsIgnoreCase("KILLSERVER") )
        {
          oRetval.addInfo("NDSERVER_STOPPING");
        }
        else
        {
          oRetval.addError("INVALID_ND_COMMAND",sLowerCaseRequest);
          oRetval.addError("HELP_HEADER_SSR");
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
      oRetval.addInfo("HELP_HEADER_SSR");
      return oRetval;
    }

    String sNextToken = oTokens.nextToken();
    int iCommand = CMN_Utilities.ParseArguments(sNextToken,SSRCOMMANDS);
    switch (iCommand)
    {
      case SSR_NAMESERVER :
        oRetval.addVector(SRV_NameServer.nameserver_help(oTokens,false));
        break;

      case SSR_SITENAME :
        oRetval.addVector(SRV_SiteName.sitename_help(oTokens,false));
        break;

      case SSR_SERVER :
        oRetval.addVector(SRV_SSRServer.server_help(oTokens,false));
        break;

      case SSR_RULE :
        oRetval.addVector(SRV_SSRRule.rule_help(oTokens,false));
        break;

      case SSR_MANAGER :
        oRetval.addVector(SRV_Help.manager_help(oTokens,false));
        break;

      case SSR_ADVISOR :
        oRetval.addVector(SRV_Help.advisor_help(oTokens,false));
        break;

      case SSR_METRIC :
        oRetval.addVector(SRV_Metric.metric_help(oTokens,false));
        break;

      case SSR_SET :
        oRetval.addVector(SRV_Help.set_help(oTokens,false));
        break;

      case SSR_FILE :
        oRetval.addVector(SRV_Help.file_help(oTokens,false));
        break;

      case SSR_STATUS :
        oRetval.addInfo("HELP_STATUS_HEADER");
        oRetval.addInfo("HELP_OTHER_STATUS");
        break;

      case SSR_LOG :
        oRetval.addVector(SRV_Help.log_help(oTokens,false));
        break;

      case SSR_HOST :
        oRetval.addInfo("HELP_HOST_HEADER");
        oRetval.addInfo("HELP_OTHER_HOST");
        break;

      case SSR_QUIT :
        oRetval.addInfo("HELP_OTHER_QUIT");
        break;

      case SSR_LOGSTATUS :
        oRetval.addVector(SRV_Help.logstatus_help(oTokens,false));
        break;

      case SSR_HELP :
        oRetval.addVector(SRV_NameServer.nameserver_help(oTokens,true));
        oRetval.addVector(SRV_SiteName.sitename_help(oTokens,true));
        oRetval.addVector(SRV_SSRServer.server_help(oTokens,true));
        oRetval.addVector(SRV_SSRRule.rule_help(oTokens,true));
        oRetval.addVector(SRV_Metric.metric_help(oTokens,false));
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
        oRetval.addInfo("HELP_HEADER_SSR");
        break;
    }

    return oRetval;
  }
}

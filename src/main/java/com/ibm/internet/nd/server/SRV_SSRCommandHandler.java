package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/*
This class
determines which command was passed on the site selector's command line (sscontrol): its name
servers, site names, servers, rules and log; the manager, advisors, metrics, settings, files and
status, which the dispatcher's handler runs.
*/

public class SRV_SSRCommandHandler extends SRV_CommandHandler
{
  static final int SSR_NAMESERVER   = 0;
  static final int SSR_SITENAME     = 1;
  static final int SSR_SERVER       = 2;
  static final int SSR_RULE         = 3;
  static final int SSR_LOG          = 10;
  static final int SSR_HELP         = 11;
  static final int SSR_QUIT         = 13;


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

    switch(iCommand) // Determine what the commmand is and pass it to the responsible party.
    {
      case SSR_NAMESERVER :
        return SRV_NameServer.handle(oTokens);

      case SSR_SITENAME :
        return SRV_SiteName.handle(oTokens);

      case SSR_SERVER :
        return SRV_SSRServer.handle(oTokens);

      case SSR_RULE :
        return SRV_SSRRule.handle(oTokens);

      case SSR_LOG :
        return SRV_Log.handle(oTokens);

      case SSR_HELP :
        return getHelpFor(oTokens);

      case SSR_QUIT :
      case -1 :
      case -2 :
        return handleNoCommand(iCommand,sLowerCaseRequest,"HELP_HEADER_SSR");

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

      case SSR_LOG :
        oRetval.addVector(SRV_Help.log_help(oTokens,false));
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

      case -1 :
      case -2 :
        oRetval.addError((-2 == iCommand) ? "AMBIGUOUS_ND_COMMAND" : "INVALID_ND_COMMAND",sNextToken);
        oRetval.addInfo("HELP_HEADER_SSR");
        break;

      default :
        oRetval.addVector(getSharedHelpFor(iCommand,oTokens));
        break;
    }

    return oRetval;
  }
}

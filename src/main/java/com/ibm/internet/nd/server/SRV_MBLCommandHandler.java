package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/*
This class
determines which command was passed on the mailbox locator's command line (mlcontrol): the
executor's settings, clusters, ports with their POP3 or IMAP proxies, servers, the manager and
the advisors, which the dispatcher's handler runs, and the log.
*/

public class SRV_MBLCommandHandler extends SRV_CommandHandler
{
  static final int MBL_LOG          = 9;
  static final int MBL_HELP         = 10;
  static final int MBL_QUIT         = 12;


 /**
  * Contains the root commands for a mailbox locator server.
  */
  static final String MBLCOMMANDS = "executor cluster port server manager advisor "+
                                    "set file status log help host quit";


 /**
  * Constructs an <code>SRV_MBLCommandHandler</code> object.  Passes the
  * mailbox locator server's root commands to the superclass for matching.
  */
  public SRV_MBLCommandHandler()
  {
    super(SRV_MBLCommandHandler.MBLCOMMANDS);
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
    SRV_ConfigServer.log(5,"SRV_MBLCommandHandler.handleUnsynch"+
                           " iCommand="+iCommand+
                           " sCommand=["+sLowerCaseRequest+"]"+
                           " sRequest=["+sRequest+"]"+"\n");

    switch(iCommand) // Determine what the commmand is and pass it to the responsible party.
    {
      case MBL_LOG :
        return SRV_Log.handle(oTokens);

      case MBL_HELP :
        return getHelpFor(oTokens);

      case MBL_QUIT :
      case -1 :
      case -2 :
        return handleNoCommand(iCommand,sLowerCaseRequest,"HELP_HEADER_MBL");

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
      oRetval.addInfo("HELP_HEADER_MBL");
      return oRetval;
    }

    String sNextToken = oTokens.nextToken();
    int iCommand = CMN_Utilities.ParseArguments(sNextToken,MBLCOMMANDS);
    switch (iCommand)
    {
      case MBL_LOG :
        oRetval.addVector(SRV_Help.log_help(oTokens,false));
        break;

      case MBL_HELP :
        oRetval.addVector(SRV_Help.executor_help(oTokens,true));
        oRetval.addVector(SRV_Help.cluster_help(oTokens,true));
        oRetval.addVector(SRV_Help.port_help(oTokens,true));
        oRetval.addVector(SRV_Help.server_help(oTokens,true));
        oRetval.addVector(SRV_Help.manager_help(oTokens,true));
        oRetval.addVector(SRV_Help.advisor_help(oTokens,true));
        oRetval.addVector(SRV_Help.set_help(oTokens,false));
        oRetval.addVector(SRV_Help.log_help(oTokens,true));
        oRetval.addVector(SRV_Help.file_help(oTokens,false));
        oRetval.addInfo("HELP_OTHER_HEADER");
        oRetval.addInfo("HELP_OTHER_STATUS");
        break;

      case -1 :
      case -2 :
        oRetval.addError((-2 == iCommand) ? "AMBIGUOUS_ND_COMMAND" : "INVALID_ND_COMMAND",sNextToken);
        oRetval.addInfo("HELP_HEADER_MBL");
        break;

      default :
        oRetval.addVector(getSharedHelpFor(iCommand,oTokens));
        break;
    }

    return oRetval;
  }
}

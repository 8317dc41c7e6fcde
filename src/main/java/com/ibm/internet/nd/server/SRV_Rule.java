/*
 * Parses and carries out one rule command typed at the command line (add, remove, status, report,
 * set and the four server-list commands) against the running executor, and gathers every message
 * into one response vector. The command word is turned into an index, the next token is split into
 * cluster, port and rule parts, and for add and set the trailing keyword/value pairs are validated
 * into a scratch rule. Then the cluster, port and rule lists, where ":" stands for every existing
 * entry and "+" separates several names, are walked as nested loops, and the indexed action is
 * applied to each matching rule. Most problems add an error and skip that item. Parse failures, an
 * add conflict or an invalid command return at once.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMNCluster;
import com.ibm.internet.nd.common.CMNPort;
import com.ibm.internet.nd.common.CMNRule;
import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.common.CMN_intWrapper;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p>Description: Provides the command line interface support for rules within
 *             the root executor object. </p>
 *
 */

public class SRV_Rule implements CMN_Interface
{

  /**
   * Builds and returns the response; it never throws for bad input, because a running-out of
   * tokens or array parts is caught at the end and reported as MISSING_ARGUMENTS with usage help.
   */
  public static RMI_ResponseVector handle(StringTokenizer args)
  {
    final RMI_ResponseVector response   = new RMI_ResponseVector();
    String                   command    = new String();

    // Set once any rule name is reached inside a matched cluster and port; it drives the
    // NO_RULES_USED_BY_COMMAND check at the end.
    boolean                  ruleFound  = false;


    // These three take parts 0, 1 and 2 of the address token: rhs_spec is the cluster part,
    // lhs_spec the port part and arg the rule part, despite the names.
    String                   rhs_spec   = new String();
    String                   lhs_spec   = new String();
    String                   arg        = new String();
    // servers named for the useserver/dropserver family of commands
    Vector                   servers    = new Vector();

    // flags telling which keywords were specified
    byte ruleType = 0;
    // Each flag records that its keyword was given and accepted, so that updateRuleValues changes
    // only those fields of an existing rule on set.
    boolean ruleTypeFound      = false;
    boolean patternFound       = false;
    boolean beginRangeFound    = false;
    boolean endRangeFound      = false;
    boolean priorityFound      = false;
    boolean stickyTimeFound    = false;
    boolean affinityFound      = false;
    boolean shareLevelFound    = false;
    boolean tosFound           = false;
    boolean evaluateFound      = false;
    boolean cookieNameFound    = false;
    boolean sourceFound        = false;

    // clusterFound and portFound mean a lookup succeeded; usedCluster and usedPort mean a lookup
    // was tried at all. The two pairs feed the summary errors after the loops.
    boolean clusterFound       = false;
    boolean portFound          = false;
    boolean errorFound         = false;

    int     keyword = 0;
    boolean     usedCluster = false;
    boolean     usedPort    = false;

    int                 cmdidx  = 0;


    // Keyword order fixes the case numbers in the switch below: type is 0, beginrange 1 and so on,
    // up to source at 11.
    final String cmdline = "type beginrange endrange priority " +
                            "pattern stickytime affinity tos " +
                            "sharelevel evaluate cookiename source";


    CMNPort tmp_port;
    CMNCluster tmp_cluster;
    CMNRule tmp_rule;

    try
    {
      // No command is attempted unless the executor has been started.
      if(false == SRV_ConfigServer.executorRunning)
      {
           // log error
           response.addError("EXECUTOR_NOT_RUNNING");

           return response;
      }

      if(!args.hasMoreTokens())
      {
        response.addError( "MISSING_ARGUMENTS" );
        response.addInfo( "USAGE" );
        response.addVector( SRV_Help.rule_help(args, true) );

        return response;

      }
      else
      {
        command = args.nextToken();
        int cmdidx0 = 0;
        // The index picks the action for the rest of the method: 0 add, 1 remove, 2 status, 3
        // report, 4 set, 5 useserver, 6 dropserver, 7 usebackupserver, 8 dropbackupserver; -1 is
        // handled as unknown and -2 as ambiguous.
        cmdidx0 = CMN_Utilities.ParseArguments(command, "add remove status report set useserver dropserver usebackupserver dropbackupserver");
        cmdidx = cmdidx0;

        if (cmdidx == -1)
        {
          // log error
          response.addError("INVALID_RULE_COMMAND", command);
          response.addInfo("USAGE");
          response.addVector(SRV_Help.rule_help(args, true));

          return response;
        }
        else if (cmdidx == -2)
        {
          // log error
          response.addError("AMBIGUOUS_RULE_COMMAND", command);
          response.addInfo("USAGE");
          response.addVector(SRV_Help.rule_help(args, true));

          return response;
        }
      }

      // parse out the cluster, port and rules
      String rhs = new String();

      String[] st;
      // If only the command word was given, nextToken throws NoSuchElementException, which the
      // outer catch turns into MISSING_ARGUMENTS.
      rhs = args.nextToken();
      st = CMN_Utilities.parseClusterPortServer(rhs);

      try
      {
        // A null split is routed through the same catch so that a badly formed address prints only
        // the help for this command, with no error line.
        if (st == null)
          throw new NoSuchElementException();

        rhs_spec = st[0];
        lhs_spec = st[1];
        arg = st[2];
      }
      catch(NoSuchElementException fmt)
      {
        response.addVector(SRV_Help.rule_help(
              new StringTokenizer(command, " "), false));

        return response;
      }

      // Adding needs explicit rule names, because ":" would expand to rules that do not exist yet.
      if (cmdidx == 0 && arg.equals(":"))
      {
        response.addError("NO_RULES_SPECIFIED");
        errorFound = true;
        response.addInfo("USAGE");
        response.addVector(SRV_Help.rule_help(
                              new StringTokenizer(command, " "), false));

        return response;
      }

      //
      // Create a dummy rule for setup - the one we create here is only
      // used by the Insert/Update method.  rule is used to update or insert
      // this rule.
      //
      CMNRule rule                   = new CMNRule(null);

      String keywvalue      = new String();
      String keyword_string = new String();

      RMI_ResponseVector kerror   = new RMI_ResponseVector();

      // Only add and set take keyword/value pairs; set must have at least one, while add may reach
      // the type check with none.
      if (cmdidx == 0 || cmdidx == 4)
      {
        if((cmdidx == 4) && (false == args.hasMoreTokens()))
        {
          response.addError( "MISSING_ARGUMENTS" );
          errorFound = true;
          response.addInfo( "USAGE" );
          response.addVector( SRV_Help.rule_help(
                                new StringTokenizer(command, " "), false) );

          return response;
        }

        int result = 0;
        // Pairs are read two tokens at a time until the input ends or the first failure; for
        // example "type content pattern X" runs the loop twice, first as case 0, then as case 4.
        while (args.hasMoreTokens() && !errorFound)
        {
          // A fresh tokenizer over the command word is made each pass so that the usage help is
          // scoped to this command.
          StringTokenizer tmpargs = new StringTokenizer(command, " ");
          keyword_string = args.nextToken();

          if(!args.hasMoreTokens())
          {
            // log error
            response.addError("MISSING_RULE_VALUE", keyword_string);
            response.addInfo("USAGE");
            response.addVector(SRV_Help.rule_help(tmpargs, false));

            return response;
          }

          keywvalue = args.nextToken();

          // An unknown keyword yields -1, which falls to the default case; -2 is the ambiguous
          // case.
          keyword = CMN_Utilities.ParseArguments(keyword_string, cmdline);
          switch (keyword)
          {
          case -2:
            result = -1;
            response.addError("AMBIGUOUS_ADD_SET_COMMAND", keyword_string);
            response.addInfo("USAGE");
            response.addVector(SRV_Help.rule_help(tmpargs, false));
            errorFound = true;
            break;
          // The rule type can only be chosen on add; on set it is rejected.
          case 0:
            if (cmdidx == 4)
            {
              result = -1;
              response.addError("INVALID_RULE_KEYWORD", keyword_string);
              errorFound = true;
            }
            else
            {
              result = rule.setRuleType(keywvalue, kerror);
              if (result == 0)
              {
                ruleTypeFound = true;
                // The parsed type is saved apart from the scratch rule so it can be passed on to
                // updateRuleValues for every target rule.
                ruleType = rule.RuleType();
              }
            }
            break;
          case 1:
            result = rule.setSavedBeginRange(keywvalue, kerror);
            if (result == 0)
            {
              beginRangeFound = true;
            }
            break;
          case 2:
            result = rule.setSavedEndRange(keywvalue, kerror);
            if (result == 0)
              endRangeFound = true;
            break;
          case 3:
            result = rule.setPriority(keywvalue, kerror);
            if (result == 0)
              priorityFound = true;
            break;
          case 4:
            result = rule.setPattern(keywvalue, kerror);
            if (result == 0)
              patternFound = true;
            else
            {
              // Any failure from setPattern is forced to -1 so the shared error handling after the
              // switch runs.
              result = -1;
              errorFound = true;
            }
            break;
          case 5:
            // Each of cases 5 to 11 checks the server mode first and rejects the keyword with its
            // own error when the mode does not allow it.
            if (SRV_ConfigServer.modeWTE())
            {
              result = rule.setStickyTime(keywvalue, kerror);
              if (result == 0)
                stickyTimeFound = true;
            }
            else
            {
              result = -1;
              response.addError("ERROR_STICKYTIME_CBR_ONLY", keyword_string);
              errorFound = true;
            }
            break;
          case 6:
            //
            // Affinity is only allowed in CBR or Dispatcher mode, and WAS
            // affinity cannot be changed with set.
            //
            if ((SRV_ConfigServer.modeWTE()) || (SRV_ConfigServer.modeKND()))
            {
              // On set, the value "WAS" for affinity is refused before setWhatAffinity is called.
              if ((cmdidx == 4) && (keywvalue.equals("WAS")))
              {
                result = -1;
                response.addError("ERROR_CANNOT_SET_WAS_AFFINITY");
                errorFound = true;
              }
              else
              {
                result = rule.setWhatAffinity(keywvalue, kerror);
                if (result == 0)
                  affinityFound = true;
              }
            }
            else
            {
              result = -1;
              response.addError("ERROR_AFFINITY_CBR_ONLY", keyword_string);
              errorFound = true;
            }
            break;
          case 7:
            if (SRV_ConfigServer.modeKND())
            {
              result = rule.setServiceTOS(keywvalue, kerror);
              if (result == 0)
                tosFound = true;
            }
            else
            {
              result = -1;
              response.addError("ERROR_SERVICE_DISPATCHER_ONLY", keyword_string);
              errorFound = true;
            }
            break;
          case 8:
            if (SRV_ConfigServer.modeKND())
            {
              result = rule.setShareLevel(keywvalue, kerror);
              if (result == 0)
                shareLevelFound = true;
            }
            else
            {
              result = -1;
              response.addError("ERROR_SHARELEVEL_DISPATCHER_ONLY", keyword_string);
              errorFound = true;
            }
            break;
          case 9:
            // evaluate is accepted in every mode except the one modeMBL reports.
            if (!SRV_ConfigServer.modeMBL())
            {
              result = rule.setEvaluate(keywvalue, kerror);
              if (result == 0)
                evaluateFound = true;
            }
            else
            {
              result = -1;
              response.addError("INVALID_RULE_EVALUATE", keyword_string);
              errorFound = true;
            }
            break;
          case 10:
            if ((SRV_ConfigServer.modeKND()) || (SRV_ConfigServer.modeWTE()))
            {
              result = rule.setCookieName(keywvalue, kerror);
              if (result == 0)
                cookieNameFound = true;
            }
            else
            {
              result = -1;
              response.addError("ERROR_SERVICE_DISPATCHER_ONLY",
                                keyword_string);
              errorFound = true;
            }
            break;
          case 11:
            // source may be given only on add and only when modeWTE is true.
            if ((cmdidx != 4) && (SRV_ConfigServer.modeWTE()))
            {
              result = rule.setSource(keywvalue, kerror);
              if (result == 0)
                sourceFound = true;
            }
            else
            {
              result = -1;
              response.addError("INVALID_RULE_KEYWORD", keyword_string);
              errorFound = true;
            }
            break;
          default:
            result = -1;
            response.addError("INVALID_RULE_KEYWORD", keyword_string);
            response.addInfo("USAGE");
            response.addVector(SRV_Help.rule_help(tmpargs, false));
            errorFound = true;
          }

          // A nonzero result ends the loop; setter messages collected in kerror are copied into
          // the response, and kerror is replaced so the same messages are not added twice.
          if (result != 0)
          {
            errorFound = true;
            response.addVector(kerror);
            kerror = new RMI_ResponseVector();
          }
        }

        if (!errorFound)
        {

           // The remaining checks run only if every pair parsed. Each check can add its error, so
           // several can be reported together: add needs a type, type 6 needs a pattern, type 7
           // needs tos and type 9 needs sharelevel.
           if (cmdidx == 0 && !ruleTypeFound)
           {
             response.addError("NO_RULE_TYPE");
             errorFound = true;
           }

           // rule type 6: content rule
           if ((rule.RuleType() == 6) && (!patternFound))
           {
             response.addError("ERROR_PATTERN_REQUIRED");
             errorFound = true;
           }

           // On add, a pattern is refused unless the type is 6, the content type per the comment
           // above.
           if (cmdidx == 0 && patternFound &&
               (6 != rule.RuleType()))
           {
             response.addError("ERROR_CONTENT_PORT_ONLY");
             errorFound = true;
           }

           if ((rule.RuleType() == 7) && (!tosFound))
           {
             response.addError("ERROR_SERVICE_REQUIRED");
             errorFound = true;
           }

           if ((rule.RuleType() == 9) && (!shareLevelFound))
           {
             response.addError("ERROR_SHARELEVEL_REQUIRED");
             errorFound = true;
           }

        }
      }

      //
      // get list of servers only for useserver, dropserver, etc.
      //
      if ((cmdidx == 5) || (cmdidx == 6) || (cmdidx == 7) || (cmdidx == 8))
      {
        // The four server commands need one more token, a "+"-separated list of server names, for
        // example "s1+s2" giving two elements.
        if(false == args.hasMoreTokens())
        {
          response.addError( "MISSING_ARGUMENTS" );
          response.addInfo( "USAGE" );
          response.addVector( SRV_Help.rule_help(args, true) );
          return response;

        }
        else
        {
          String   all_servers = args.nextToken();
          StringTokenizer sprindx = new StringTokenizer(all_servers,"+");
          while(sprindx.hasMoreTokens())
          {
            final String servername = new String(sprindx.nextToken());
            servers.addElement(servername);
          }
        }
      }

      //Set rule values was successful process the commands.
      if (errorFound)
      {
         // Any parse or validation error stops here, before any cluster, port or rule is touched.
         return response;
      }

      {

      String cluster_name = new String();

      // ":" as the cluster part means every cluster the executor lists, split on "+" just like a
      // typed list.
      if(rhs_spec.equals(":"))
      {
        cluster_name = SRV_ConfigServer.TheExecutor.ClustersList();
      }
      else
      {
        cluster_name = rhs_spec;
      }

      StringTokenizer cluster_tokens = new StringTokenizer(
          cluster_name, "+");

      while (cluster_tokens.hasMoreTokens())
      {
        final String _cluster_address = new String(cluster_tokens.nextToken());

        // Marked before the lookup so that a command naming only unknown clusters is told apart
        // from one that named none.
        usedCluster = true;

        tmp_cluster = SRV_ConfigServer.TheExecutor.SelectCluster(
            _cluster_address);

        // An unknown cluster is reported and skipped; the remaining clusters are still processed.
        if(null == tmp_cluster)
        {
          // log error
          response.addError("UNKNOWN_CLUSTER_ADDR", _cluster_address);
        }
        else
        {
          clusterFound = true;

          String port_number = new String();

          // The port part is resolved per cluster, so ":" expands to each cluster's own ports.
          if(lhs_spec.equals(":"))
          {
            port_number = tmp_cluster.PortsList();
          }
          else
          {
            port_number = lhs_spec;
          }

          // Parse through the port numbers.
          StringTokenizer ptokens = new StringTokenizer(port_number, "+");
          while (ptokens.hasMoreTokens())
          {
            tmp_port = tmp_cluster.SelectPort(
                new String(ptokens.nextToken()));

            // As with clusters, set before the lookup; an unknown port adds an error and the loop
            // continues.
            usedPort = true;

            if(null == tmp_port)
            {
              // log error
              response.addError( "UNKNOWN_PORT_NUMBER" );
            }
            else
            {
              portFound = true;

              // Parse through the rule names.
              String rule_name = new String();

              // The rule part is read straight from the split array, the same value as arg, and
              // ":" expands to each port's own rules.
              if(st[2].equals(":"))
              {
                rule_name = tmp_port.RulesList();
              }
              else
              {
                rule_name = st[2];
              }

              StringTokenizer rtokens = new StringTokenizer(rule_name, "+");

              // For report, a header naming the cluster and port comes before that port's rule
              // reports, and a blank line follows them after the loop.
              if (cmdidx == 3) // report
              {
                response.addDebug("\n");
                response.addInfo("RULE_REPORT_DELIMITER");
                response.addInfo("CLUSTER_COLON");
                response.addDebug(" " + tmp_cluster.sClusterId + "\n");

                response.addInfo("PORT_COLON");
                response.addDebug(" " + tmp_port.PortNumber + "\n");

                response.addInfo("RULE_REPORT_DELIMITER");
              }

              while(rtokens.hasMoreTokens())
              {
                ruleFound = true;

                String rhs_arg = new String(rtokens.nextToken());


                // get the rule from the port
                if(cmdidx == 0 || cmdidx == 4)
                {
                  int result;
                  // kerror is reset per rule name so that messages from one target do not carry
                  // into the next.
                  kerror   = new RMI_ResponseVector();
                  // keyword 10: cookiename
                  if (cookieNameFound &&
                      2 != tmp_port.getMethod())
                  {
                    result = -1;
                    kerror.addError("ERROR_NO_COOKIEVALUE_FOR_PORT");
                  }
                  else if ((6 == rule.RuleType()) && // content rule
                           (1 == tmp_port.getPortProtocol()) &&
                           (2 == tmp_port.getMethod()) &&
                           (SRV_ConfigServer.modeKND()))
                  {
                    result = -1;
                    kerror.addError("ERROR_CONTENT_RULE_DISALLOWED", tmp_port.getPortNumber());
                  }
                  else
                  {
                    // The same scratch rule is applied to each named target together with the
                    // found flags, so only the keywords actually given are taken from it.
                    result = rule.updateRuleValues(tmp_port,
                                    rhs_arg,
                                    cmdidx,
                                    ruleType,
                                    (byte)(ruleTypeFound ? 1 : 0),
                                    (byte)(patternFound ? 1 : 0),
                                    (byte)(beginRangeFound ? 1 : 0),
                                    (byte)(endRangeFound ? 1 : 0),
                                    (byte)(priorityFound ? 1 : 0),
                                    (byte)(stickyTimeFound ? 1 : 0),
                                    (byte)(affinityFound ? 1 : 0),
                                    (byte)(shareLevelFound ? 1 : 0),
                                    (byte)(tosFound ? 1 : 0),
                                    (byte)(evaluateFound ? 1 : 0),
                                    (byte)(cookieNameFound ? 1 : 0),
                                    (byte)(sourceFound ? 1 : 0),
                                    kerror);
                  }
                  // A rejected target is reported and skipped; the other rule names still run.
                  if (result != 0)
                  {
                    response.addVector(kerror);
                    continue;
                  }
                }
                else
                {
                  // Commands other than add and set act on an existing rule, which must be found
                  // on this port.
                  tmp_rule = tmp_port.getRule(rhs_arg);
                  if(null == tmp_rule)
                  {
                    response.addError("UNKNOWN_RULE", rhs_arg);
                   continue;
                  }
                  else
                  {
                    // For these commands the local rule now refers to the port's own rule object,
                    // which the switch below passes to the port methods.
                    rule = tmp_rule;
                  }
                }


                // The port objects do the actual work and return their own response vectors, which
                // are appended in order.
                switch (cmdidx)
                {
                  case -2:
                    response.addError("AMBIGUOUS_RULE_COMMAND", command);
                    response.addInfo("USAGE");
                    response.addVector(SRV_Help.rule_help(args, true));
                    return response;
                  case 3:
                    response.addVector(tmp_port.RuleReport(rule));
                  break;
                  case 2:
                    response.addVector(tmp_port.RuleStatus(rule));
                  break;
                  case 4: // set rule name
                    response.addVector(tmp_port.UpdateRule(rule));
                    break;
                  case 5: // rule useserver (was) server_name
                    response.addVector(tmp_port.RuleInsertServer(rule, servers, false));
                    break;
                  case 6: // rule dropserver (was) server_name
                    response.addVector(tmp_port.RuleDeleteServer(rule, servers, false));
                    break;
                  case 7: // rule usebackupserver (was) server_name
                    response.addVector(tmp_port.RuleInsertServer(rule, servers, true));
                    break;
                  case 8: // rule dropbackupserver (was) server_name
                    response.addVector(tmp_port.RuleDeleteServer(rule, servers, true));
                    break;
                  case 0: // add rule name
                    // A name longer than RULE_MAX_NAME_LENGTH is rejected and skipped, and the
                    // next name is tried.
                    if (rhs_arg.length() > CMN_Interface.RULE_MAX_NAME_LENGTH.intValue())
                    {
                      // log error
                      response.addError("RULE_NAME_TOO_LONG", rhs_arg,
                                        CMN_Interface.RULE_MAX_NAME_LENGTH);
                      continue;
                    }
                    // This conflict returns at once, so clusters, ports and rules not yet reached
                    // in the loops are not processed.
                    if ((SRV_ConfigServer.modeKND()) &&
                        (tmp_port.getMethod() == 2) &&
                        (tmp_port.StickyTime > 0) &&
                        (rule.RuleType() == 6))
                    {
                      // log error
                      response.addError("PORT_AFFINITY_CONFLICT_ADD", tmp_port.getPortNumber());
                      return response;
                    }
                    // A fresh CMN_intWrapper is passed on each call; its value is not read here.
                    response.addVector(tmp_port.InsertRule(rule, new CMN_intWrapper()));
                    break;
                  case 1:// remove rule name
                    response.addVector(tmp_port.DeleteRule(rule, new CMN_intWrapper()));
                    break;
                  default:
                     // log error
                     response.addError("INVALID_RULE_COMMAND", command );
                     response.addInfo( "USAGE" );
                     response.addVector( SRV_Help.rule_help(args, true));
                     return response;
                }

              } // End of inner rule While loop

              if (cmdidx == 3) // report
              {
                response.addDebug("\n\n");
              }

            }

          }//End of middle port while loop.

        }

      }//End of outter Cluster while loop

      // These checks run in order and each returns, so only the first that applies is reported: no
      // cluster was named, then no port within found clusters, then no rule within found ports.
      if(false == usedCluster)
      {
         response.addError("NO_CLUSTERS_USED_BY_COMMAND");
         return response;
      }
      if(clusterFound && !usedPort)
      {
         response.addError("NO_PORTS_USED_BY_COMMAND");
         return response;
      }
      if(clusterFound && portFound && !ruleFound)
      {
         response.addError("NO_RULES_USED_BY_COMMAND");
         return response;
      }

      }

      return response;
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // Reached when the split address has fewer parts than indexed or a needed token is missing;
      // both give the same usage reply for the command word read so far.
      response.addError("MISSING_ARGUMENTS");
      response.addInfo("USAGE" );
      response.addVector(SRV_Help.rule_help(new StringTokenizer(command, " "), false) );
      return response;
    }
    catch(NoSuchElementException ignore)
    {
      // The command word may still be empty here if no command token was read, so the help is
      // built from an empty tokenizer.
      response.addError("MISSING_ARGUMENTS");
      response.addInfo("USAGE" );
      response.addVector(SRV_Help.rule_help(new StringTokenizer(command, " "), false) );
      return response;
    }

  }

}

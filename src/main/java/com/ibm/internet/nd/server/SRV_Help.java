/*
 * Builds the help replies for the server's command groups as RMI_ResponseVector objects filled
 * with message keys through addInfo and addError. Most methods follow one path: unless haveOperand
 * is true, they read one subcommand token, match it against a space-separated keyword list with
 * CMN_Utilities.ParseArguments, and switch on the result. In that switch, 99 marks the no-operand
 * case, and -2 and -1 are reported as ambiguous and invalid. Those three outcomes usually end with
 * a header and a summary of the group's commands, and SRV_ConfigServer mode checks decide which
 * keys appear. The methods are static and keep no state between calls.
 */
package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_Interface;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.dns.DNS_Interface;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.util.StringTokenizer;

/**
 * This class provides all of the "help" methods for the server.
 */
public class SRV_Help implements CMN_Interface, DNS_Interface {

	//=======================================================================
	//= executor_help
	//=======================================================================
	static public RMI_ResponseVector executor_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// r holds the subcommand's position in the keyword list below and starts at -1, so a parse
		// that throws leaves it on the invalid path.
		int r = -1;
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		String cmdstr = new String();
		// A subcommand is parsed only when haveOperand is false and a token remains; a true
		// haveOperand takes the no-operand branch even with tokens left, so the caller gets the
		// full list.
		if (!haveOperand && fromclient.hasMoreTokens()) {
			try {
				cmdstr = fromclient.nextToken();
				// The case numbers below follow positions in this list: start 0, stop 1, set 2,
				// status 3, report 4, configure 13, unconfigure 14. A result of -2 is treated as
				// ambiguous and -1 as no match.
				r =
					CMN_Utilities.ParseArguments(
						cmdstr,
						"start stop set status report xloglevel xlogfilter xloghead xlogtail xlogclear xaffinity xconnections xmisc configure unconfigure");
			} catch (ArrayIndexOutOfBoundsException ae) {
				// r keeps its starting -1 after this error, so the default case also adds
				// INVALID_EXECUTOR_COMMAND and the summary follows.
				toclient.addError("MISSING_ARGUMENTS");
			}
		} else {
			/* no operands -> use no operand case */
			r = 99;
		}
		// The x-prefixed keywords match positions 5 to 12, which have no case. They reach default
		// and add no error, and because r is not -2, -1 or 99 the summary is skipped, so the reply
		// stays empty.
		switch (r) {
			case 0 : /* executor help start */
				// Mode-gated cases like this one set r to -1 when the mode lacks the command. That
				// reassignment is what makes the block after the switch append the full listing
				// after the error.
				if (SRV_ConfigServer.modeKND()
					|| SRV_ConfigServer.modeWTE()) {
					toclient.addInfo("HELP_EXECUTOR_START");
				} else { /* 'start' not supported in this mode */
					r = -1;
					toclient.addError("INVALID_EXECUTOR_COMMAND", cmdstr);
				}
				break;

			case 1 : /* executor help stop */
				if (SRV_ConfigServer.modeKND()
					|| SRV_ConfigServer.modeWTE()) {
					toclient.addInfo("HELP_EXECUTOR_STOP");
				} else { /* 'stop' not supported in this mode */
					r = -1;
					toclient.addError("INVALID_EXECUTOR_COMMAND", cmdstr);
				}
				break;

			case 2 : /* executor help set */
				// MBL mode gets its own set text instead of the general one; the
				// HELP_EXECUTOR_SET_NOT_CBR note is added only in KND mode.
				if (SRV_ConfigServer.modeMBL()) {
					toclient.addInfo("HELP_EXECUTOR_MBL_SET");
				} else {
					toclient.addInfo("HELP_EXECUTOR_SET");
					if (SRV_ConfigServer.modeKND()) {
						toclient.addInfo("HELP_EXECUTOR_SET_NOT_CBR");
					}
				}
				break;

			case 3 : /* executor help status */
				toclient.addInfo("HELP_EXECUTOR_STATUS");
				break;

			case 4 : /* executor help report */
				// Report, configure and unconfigure are KND-only; in other modes they are turned
				// into the invalid case, as start and stop are above.
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_EXECUTOR_REPORT");
				} else {
					r = -1;
					toclient.addError("INVALID_EXECUTOR_COMMAND", cmdstr);
				}
				break;

			case 13 : /* executor help configure */
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_EXECUTOR_CONFIGURE");
				} else {
					r = -1;
					toclient.addError("INVALID_EXECUTOR_COMMAND", cmdstr);
				}
				break;

			case 14 : /* executor help unconfigure */
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_EXECUTOR_UNCONFIGURE");
				} else {
					r = -1;
					toclient.addError("INVALID_EXECUTOR_COMMAND", cmdstr);
				}
				break;

			// No-operand input adds nothing here; the summary after the switch supplies the whole
			// reply.
			case 99 : /* executor help (no operands) */
				break;

			default :
				// The break skips the -1 test. Both -2 and -1 still reach the summary block
				// because r is left unchanged.
				if (r == -2) {
					toclient.addError("AMBIGUOUS_EXECUTOR_COMMAND", cmdstr);
					break;
				}
				if (r == -1) {
					toclient.addError("INVALID_EXECUTOR_COMMAND", cmdstr);
				}
				break;
		} // end switch

		/* list all commands possible if invalid sub command */
		if ((r == -2) || (r == -1) || (r == 99)) {
			// The summary is in alphabetical order and repeats the mode rules of the
			// single-command cases, so a mode rule changed in one place must be changed in the
			// other to keep them matching.
			toclient.addInfo("HELP_EXECUTOR_HEADER");
			if (SRV_ConfigServer.modeKND()) {
				toclient.addInfo("HELP_EXECUTOR_CONFIGURE");
			}
			if (SRV_ConfigServer.modeKND()) {
				toclient.addInfo("HELP_EXECUTOR_REPORT");
			}
			if (SRV_ConfigServer.modeMBL()) {
				toclient.addInfo("HELP_EXECUTOR_MBL_SET");
			} else {
				toclient.addInfo("HELP_EXECUTOR_SET");
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_EXECUTOR_SET_NOT_CBR");
				}
			}
			if (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE()) {
				toclient.addInfo("HELP_EXECUTOR_START");
			}
			toclient.addInfo("HELP_EXECUTOR_STATUS");
			if (SRV_ConfigServer.modeWTE() || SRV_ConfigServer.modeKND()) {
				toclient.addInfo("HELP_EXECUTOR_STOP");
			}
			if (SRV_ConfigServer.modeKND()) {
				toclient.addInfo("HELP_EXECUTOR_UNCONFIGURE");
			}
		}
		return (toclient);
	}

	//=======================================================================
	//= file_help
	//=======================================================================
	static public RMI_ResponseVector file_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// Same parse-and-switch shape as executor_help, with no mode checks: delete 0, report 1,
		// save 2, newload 3, appendload 4, wplload 5.
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		String cmdstr = new String("");

		int r = -1;
		if (!haveOperand && fromclient.hasMoreTokens()) {
			try {
				cmdstr = fromclient.nextToken();
				r =
					CMN_Utilities.ParseArguments(
						cmdstr,
						"delete report save newload appendload wplload");
			} catch (ArrayIndexOutOfBoundsException ae) {
				// r stays -1 here, so the default case also reports INVALID_FILE_COMMAND before
				// the summary.
				toclient.addError("MISSING_ARGUMENTS");
			}
		} else {
			/* no operands -> use no operand case */
			r = 99;
		}
		switch (r) {
			case 0 :
				toclient.addInfo("HELP_FILE_DELETE");
				break;
			case 1 :
				toclient.addInfo("HELP_FILE_REPORT");
				break;
			case 2 :
				toclient.addInfo("HELP_FILE_SAVE");
				break;
			case 3 :
				toclient.addInfo("HELP_FILE_NEWLOAD");
				break;
			case 4 :
				toclient.addInfo("HELP_FILE_APPENDLOAD");
				break;
			case 5 :
				// wplload has its own help entry but is not in the summary list below.
				toclient.addInfo("HELP_FILE_WPLLOAD");
				break;
			case 99 :
				/* no operand case -> handled below */
				break;
			default :
				if (r == -2) {
					toclient.addError("AMBIGUOUS_FILE_COMMAND", cmdstr);
					break;
				}
				if (r == -1) {
					toclient.addError("INVALID_FILE_COMMAND", cmdstr);
				}
				break;
		}
		/* use for all invalid operand, no operand and multiple matches case */
		if ((r == -2) || (r == -1) || (r == 99)) {
			// Ambiguous, invalid and no-operand input all end here with a five-command
			// alphabetical listing.
			toclient.addInfo("HELP_FILE_HEADER");
			toclient.addInfo("HELP_FILE_APPENDLOAD");
			toclient.addInfo("HELP_FILE_DELETE");
			toclient.addInfo("HELP_FILE_NEWLOAD");
			toclient.addInfo("HELP_FILE_REPORT");
			toclient.addInfo("HELP_FILE_SAVE");
		}
		return (toclient);
	}

	//=======================================================================
	//= manager_help
	//=======================================================================
	static public RMI_ResponseVector manager_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// Keyword positions: interval 0 through unquiesce 13 in list order, then version 14, reach
		// 15, systemscript 16 and metric 17.
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		int r = -1;
		String cmdstr = new String("");
		if (!haveOperand && fromclient.hasMoreTokens()) {
			try {
				cmdstr = fromclient.nextToken();
				r =
					CMN_Utilities.ParseArguments(
						cmdstr,
						"interval loglevel logsize proportions quiesce refresh report restart sensitivity smoothing start status stop unquiesce version reach systemscript metric");
			} catch (ArrayIndexOutOfBoundsException ae) {
				toclient.addError("MISSING_ARGUMENTS");
			}
		} else {
			/* no operands -> use no operand case */
			r = 99;
		}
		// proportions (3) and systemscript (16) have no case. They fall to default, which adds no
		// error for them but still prints the full listing, unlike executor_help, where uncovered
		// positions give an empty reply.
		switch (r) {
			case 0 :
				toclient.addInfo("HELP_MANAGER_INTERVAL");
				break;
			case 1 :
				toclient.addInfo("HELP_MANAGER_LOGLEVEL");
				break;
			case 2 :
				toclient.addInfo("HELP_MANAGER_LOGSIZE");
				break;
			case 4 :
				// RPE mode is tested first. When modeRPE is false and modeSSR is true, nothing is
				// added and the reply for quiesce is empty.
				if (SRV_ConfigServer.modeRPE()) {
					toclient.addInfo("HELP_MANAGER_QUIESCE_RPE");
				} else if (!SRV_ConfigServer.modeSSR()) {
					toclient.addInfo("HELP_MANAGER_QUIESCE");
				}
				break;
			case 5 :
				// Refresh help, like unquiesce help further down, is withheld in SSR mode, which
				// leaves the reply empty for that subcommand.
				if (!SRV_ConfigServer.modeSSR()) {
					toclient.addInfo("HELP_MANAGER_REFRESH");
				}
				break;
			case 6 :
				if (!SRV_ConfigServer.modeSSR()) {
					// SSR mode swaps the general report text for HELP_MANAGER_REPORT_SITE.
					toclient.addInfo("HELP_MANAGER_REPORT");
				} else {
					toclient.addInfo("HELP_MANAGER_REPORT_SITE");
				}
				break;
			case 7 :
				toclient.addInfo("HELP_MANAGER_RESTART");
				break;
			case 8 :
				toclient.addInfo("HELP_MANAGER_SENSITIVITY");
				break;
			case 9 :
				toclient.addInfo("HELP_MANAGER_SMOOTHING");
				break;
			case 10 :
				toclient.addInfo("HELP_MANAGER_START");
				break;
			case 11 :
				toclient.addInfo("HELP_MANAGER_STATUS");
				break;
			case 12 :
				toclient.addInfo("HELP_MANAGER_STOP");
				break;
			case 13 :
				if (!SRV_ConfigServer.modeSSR()) {
					toclient.addInfo("HELP_MANAGER_UNQUIESCE");
				}
				break;
			case 14 :
				toclient.addInfo("HELP_MANAGER_VERSION");
				break;
			case 15 :
				toclient.addInfo("HELP_MANAGER_REACH");
				break;
			case 17 :
				toclient.addInfo("HELP_MANAGER_METRIC");
				break;
			// Case 99 has no break, so no-operand input runs the default branch. Its error tests
			// fail for 99, and only the listing is produced.
			case 99 :
				/* no operand case -> fall through */
			default :
				// Errors are added only for -2 and -1; every value reaching default, including 99
				// and the uncovered positions 3 and 16, then gets the header and the full listing.
				if (r == -2) {
					toclient.addError("AMBIGUOUS_MANAGER_COMMAND", cmdstr);
				} else if (r == -1) {
					toclient.addError("INVALID_MANAGER_COMMAND", cmdstr);
				}
				/* fall through for invalid and no operands case */
				toclient.addInfo("HELP_MANAGER_HEADER");
				toclient.addInfo("HELP_MANAGER_INTERVAL");
				toclient.addInfo("HELP_MANAGER_LOGLEVEL");
				toclient.addInfo("HELP_MANAGER_LOGSIZE");
				if (SRV_ConfigServer.modeRPE()) {
					toclient.addInfo("HELP_MANAGER_QUIESCE_RPE");
				} else if (!SRV_ConfigServer.modeSSR()) {
					toclient.addInfo("HELP_MANAGER_QUIESCE");
				}
				// REACH and METRIC sit here after the quiesce entry rather than in keyword order.
				toclient.addInfo("HELP_MANAGER_REACH");
				toclient.addInfo("HELP_MANAGER_METRIC");
				// This SSR test mirrors cases 5 and 6: refresh and the general report are listed
				// outside SSR, and the site report inside it.
				if (!SRV_ConfigServer.modeSSR()) {
					toclient.addInfo("HELP_MANAGER_REFRESH");
					toclient.addInfo("HELP_MANAGER_REPORT");
				} else {
					toclient.addInfo("HELP_MANAGER_REPORT_SITE");
				}
				toclient.addInfo("HELP_MANAGER_RESTART");
				toclient.addInfo("HELP_MANAGER_SENSITIVITY");
				toclient.addInfo("HELP_MANAGER_SMOOTHING");
				toclient.addInfo("HELP_MANAGER_START");
				toclient.addInfo("HELP_MANAGER_STATUS");
				toclient.addInfo("HELP_MANAGER_STOP");
				if (!SRV_ConfigServer.modeSSR()) {
					toclient.addInfo("HELP_MANAGER_UNQUIESCE");
				}
				toclient.addInfo("HELP_MANAGER_VERSION");
				break;
		}
		return (toclient);
	}

	//=======================================================================
	//= subAgent_help
	//=======================================================================
	static public RMI_ResponseVector subAgent_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// Keyword positions: debug 0, loglevel 1, logsize 2, report 3, satester 4, start 5, status
		// 6, stop 7, version 8.
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		int r = -1;
		String cmdstr = new String("");
		// Outside KND mode an empty vector is returned before any token is read, so the tokenizer
		// is not advanced.
		if (!SRV_ConfigServer.modeKND()) {
			return (toclient);
		}
		if (!haveOperand && fromclient.hasMoreTokens()) {
			try {
				cmdstr = fromclient.nextToken();
				r =
					CMN_Utilities.ParseArguments(
						cmdstr,
						"debug loglevel logsize report satester start status stop version");
			} catch (ArrayIndexOutOfBoundsException ae) {
				toclient.addError("MISSING_ARGUMENTS");
			}
		} else {
			/* no operands -> use no operand case */
			r = 99;
		}
		// debug (0) and satester (4) have no case; they reach default without an error and get the
		// full listing.
		switch (r) {
			case 1 :
				toclient.addInfo("HELP_SUBAGENT_LOGLEVEL");
				break;
			case 2 :
				toclient.addInfo("HELP_SUBAGENT_LOGSIZE");
				break;
			case 3 :
				toclient.addInfo("HELP_SUBAGENT_REPORT");
				break;
			case 5 :
				toclient.addInfo("HELP_SUBAGENT_START");
				break;
			case 6 :
				toclient.addInfo("HELP_SUBAGENT_STATUS");
				break;
			case 7 :
				toclient.addInfo("HELP_SUBAGENT_STOP");
				break;
			case 8 :
				toclient.addInfo("HELP_SUBAGENT_VERSION");
				break;
			case 99 :
				/* no operand case -> fall through */
			default :
				if (r == -2) {
					toclient.addError(
						"AMBIGUOUS_SUBAGENT_COMMAND",
						cmdstr);
				} else if (r == -1) {
					toclient.addError("INVALID_SUBAGENT_COMMAND", cmdstr);
				}
				/* fall through for invalid and no operands case */
				toclient.addInfo("HELP_SUBAGENT_HEADER");
				toclient.addInfo("HELP_SUBAGENT_LOGLEVEL");
				toclient.addInfo("HELP_SUBAGENT_LOGSIZE");
				toclient.addInfo("HELP_SUBAGENT_REPORT");
				toclient.addInfo("HELP_SUBAGENT_START");
				toclient.addInfo("HELP_SUBAGENT_STATUS");
				toclient.addInfo("HELP_SUBAGENT_STOP");
				toclient.addInfo("HELP_SUBAGENT_VERSION");
				break;
		}
		return (toclient);
	}

	//=======================================================================
	//= advisor_help
	//=======================================================================
	static public RMI_ResponseVector advisor_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// Positions: interval 0, list 1, loglevel 2, logsize 3, report 4, save 5, start 6, status
		// 7, stop 8, timeout 9, version 10, connecttimeout 11, receivetimeout 12, retry 13.
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		int r = -1;
		if (!haveOperand && fromclient.hasMoreTokens()) {
			try {
				// The token lives only in this local, since this method never echoes it back in an
				// error.
				String cmd = fromclient.nextToken();
				r =
					CMN_Utilities.ParseArguments(
						cmd,
						"interval list loglevel logsize report save start status stop timeout version connecttimeout receivetimeout retry");
			} catch (ArrayIndexOutOfBoundsException ae) {
				// r stays -1 here. This method has no ambiguous or invalid message, so the default
				// listing is all that follows this error.
				toclient.addError("MISSING_ARGUMENTS");
			}
		} else {
			/* no operands -> use no operand case */
			r = 99;
		}
		// The mode is tested once, and each branch has its own switch with the same case numbers.
		// The SSR branch uses the _SSR_ keys for everything except LIST and HEADER, which are
		// shared.
		if (!SRV_ConfigServer.modeSSR()) {
			switch (r) {
				case 0 :
					toclient.addInfo("HELP_ADVISOR_INTERVAL");
					break;
				case 1 :
					toclient.addInfo("HELP_ADVISOR_LIST");
					break;
				case 2 :
					toclient.addInfo("HELP_ADVISOR_LOGLEVEL");
					break;
				case 3 :
					toclient.addInfo("HELP_ADVISOR_LOGSIZE");
					break;
				case 4 :
					toclient.addInfo("HELP_ADVISOR_REPORT");
					break;
				case 6 :
					toclient.addInfo("HELP_ADVISOR_START");
					break;
				case 7 :
					toclient.addInfo("HELP_ADVISOR_STATUS");
					break;
				case 8 :
					toclient.addInfo("HELP_ADVISOR_STOP");
					break;
				case 9 :
					toclient.addInfo("HELP_ADVISOR_TIMEOUT");
					break;
				case 10 :
					toclient.addInfo("HELP_ADVISOR_VERSION");
					break;
				case 11 :
					toclient.addInfo("HELP_ADVISOR_CONNECTTIMEOUT");
					break;
				case 12 :
					toclient.addInfo("HELP_ADVISOR_RECEIVETIMEOUT");
					break;
				case 13 :
					toclient.addInfo("HELP_ADVISOR_RETRY");
					break;
				// save (5), ambiguous, invalid and no-operand input all land in default and get
				// the full list with no error key; the SSR switch below behaves the same.
				case 99 :
					/* no operand case -> fall through */
				default :
					toclient.addInfo("HELP_ADVISOR_HEADER");
					toclient.addInfo("HELP_ADVISOR_INTERVAL");
					toclient.addInfo("HELP_ADVISOR_LIST");
					toclient.addInfo("HELP_ADVISOR_LOGLEVEL");
					toclient.addInfo("HELP_ADVISOR_LOGSIZE");
					toclient.addInfo("HELP_ADVISOR_REPORT");
					toclient.addInfo("HELP_ADVISOR_START");
					toclient.addInfo("HELP_ADVISOR_STATUS");
					toclient.addInfo("HELP_ADVISOR_STOP");
					toclient.addInfo("HELP_ADVISOR_TIMEOUT");
					toclient.addInfo("HELP_ADVISOR_VERSION");
					toclient.addInfo("HELP_ADVISOR_CONNECTTIMEOUT");
					toclient.addInfo("HELP_ADVISOR_RECEIVETIMEOUT");
					toclient.addInfo("HELP_ADVISOR_RETRY");
					break;
			}
		} else {
			switch (r) {
				case 0 :
					toclient.addInfo("HELP_ADVISOR_SSR_INTERVAL");
					break;
				case 1 :
					toclient.addInfo("HELP_ADVISOR_LIST");
					break;
				case 2 :
					toclient.addInfo("HELP_ADVISOR_SSR_LOGLEVEL");
					break;
				case 3 :
					toclient.addInfo("HELP_ADVISOR_SSR_LOGSIZE");
					break;
				case 4 :
					toclient.addInfo("HELP_ADVISOR_SSR_REPORT");
					break;
				case 6 :
					toclient.addInfo("HELP_ADVISOR_SSR_START");
					break;
				case 7 :
					toclient.addInfo("HELP_ADVISOR_SSR_STATUS");
					break;
				case 8 :
					toclient.addInfo("HELP_ADVISOR_SSR_STOP");
					break;
				case 9 :
					toclient.addInfo("HELP_ADVISOR_SSR_TIMEOUT");
					break;
				case 10 :
					toclient.addInfo("HELP_ADVISOR_SSR_VERSION");
					break;
				case 11 :
					toclient.addInfo("HELP_ADVISOR_SSR_CONNECTTIMEOUT");
					break;
				case 12 :
					toclient.addInfo("HELP_ADVISOR_SSR_RECEIVETIMEOUT");
					break;
				case 13 :
					toclient.addInfo("HELP_ADVISOR_SSR_RETRY");
					break;
				case 99 :
					/* no operand case -> fall through */
				default :
					toclient.addInfo("HELP_ADVISOR_HEADER");
					toclient.addInfo("HELP_ADVISOR_SSR_INTERVAL");
					toclient.addInfo("HELP_ADVISOR_LIST");
					toclient.addInfo("HELP_ADVISOR_SSR_LOGLEVEL");
					toclient.addInfo("HELP_ADVISOR_SSR_LOGSIZE");
					toclient.addInfo("HELP_ADVISOR_SSR_REPORT");
					toclient.addInfo("HELP_ADVISOR_SSR_START");
					toclient.addInfo("HELP_ADVISOR_SSR_STATUS");
					toclient.addInfo("HELP_ADVISOR_SSR_STOP");
					toclient.addInfo("HELP_ADVISOR_SSR_TIMEOUT");
					toclient.addInfo("HELP_ADVISOR_SSR_VERSION");
					toclient.addInfo("HELP_ADVISOR_SSR_CONNECTTIMEOUT");
					toclient.addInfo("HELP_ADVISOR_SSR_RECEIVETIMEOUT");
					toclient.addInfo("HELP_ADVISOR_SSR_RETRY");
					break;
			}
		}

		return (toclient);
	}

	//=======================================================================
	//= cluster_help
	//=======================================================================
	static public RMI_ResponseVector cluster_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// Keyword positions: add 0, remove 1, status 2, report 3, set 4, and in KND mode also
		// configure 5 and unconfigure 6.
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		int r = -1;
		String cmdstr = new String("");
		if (!haveOperand && fromclient.hasMoreTokens()) {
			try {
				cmdstr = fromclient.nextToken();
				// The keyword list depends on the mode. Only KND includes configure and
				// unconfigure, so in other modes those words cannot match positions 5 or 6.
				if (SRV_ConfigServer.modeKND()) {
					r =
						CMN_Utilities.ParseArguments(
							cmdstr,
							"add remove status report set configure unconfigure");
				} else {
					r =
						CMN_Utilities.ParseArguments(
							cmdstr,
							"add remove status report set");
				}
			} catch (ArrayIndexOutOfBoundsException ae) {
				toclient.addError("MISSING_ARGUMENTS");
			}
		} else {
			/* no operands -> use no operand case */
			r = 99;
		}
		switch (r) {
			case 0 : /* cluster help add */
				// add help is built from syntax, address and keyword parts. The address part is
				// dropped in WTE mode, and a KND-only note is appended.
				toclient.addInfo("HELP_CLUSTER_ADD_SYNTAX");
				if (!SRV_ConfigServer.modeWTE()) {
					toclient.addInfo("HELP_CLUSTER_ADD_ADDR");
				}
				toclient.addInfo("HELP_CLUSTER_ADD_KEYS");
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_CLUSTER_ADD_NOT_CBR");
				}
				break;
			case 1 : /* cluster help remove */
				toclient.addInfo("HELP_CLUSTER_REMOVE");
				break;
			case 2 : /* cluster help status */
				toclient.addInfo("HELP_CLUSTER_STATUS");
				break;
			case 3 : /* cluster help report */
				// Report is KND-only. Elsewhere r becomes -1, so the block after the switch lists
				// the commands after the error.
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_CLUSTER_REPORT");
				} else {
					r = -1;
					toclient.addError("INVALID_CLUSTER_COMMAND", cmdstr);
				}
				break;
			case 4 : /* cluster help set */
				toclient.addInfo("HELP_CLUSTER_SET");
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_CLUSTER_SET_NOT_CBR");
				}
				break;
			case 5 : /* cluster help configure */
				// The KND test repeats the condition under which position 5, and likewise 6 below,
				// can be matched at all.
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_CLUSTER_CONFIGURE");
				}
				break;
			case 6 : /* cluster help unconfigure */
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_CLUSTER_UNCONFIGURE");
				}
				break;
			// 99 falls into default, adds no error and is picked up by the summary after the
			// switch.
			case 99 : /* fall through - no operands handled below */
			default :
				if (r == -2) {
					toclient.addError("AMBIGUOUS_CLUSTER_COMMAND", cmdstr);
					break;
				}
				if (r == -1) {
					toclient.addError("INVALID_CLUSTER_COMMAND", cmdstr);
				}
				break;
		}

		/* handle invalid subcommands and no operands */
		if ((r == -2) || (r == -1) || (r == 99)) {
			// The add entry here is built from the same three parts and mode rules as case 0,
			// keeping the single and summary forms alike.
			toclient.addInfo("HELP_CLUSTER_HEADER");
			toclient.addInfo("HELP_CLUSTER_ADD_SYNTAX");
			if (!SRV_ConfigServer.modeWTE()) {
				toclient.addInfo("HELP_CLUSTER_ADD_ADDR");
			}
			toclient.addInfo("HELP_CLUSTER_ADD_KEYS");
			if (SRV_ConfigServer.modeKND()) {
				toclient.addInfo("HELP_CLUSTER_ADD_NOT_CBR");
			}
			toclient.addInfo("HELP_CLUSTER_REMOVE");
			if (SRV_ConfigServer.modeKND()) {
				toclient.addInfo("HELP_CLUSTER_REPORT");
			}
			toclient.addInfo("HELP_CLUSTER_SET");
			if (SRV_ConfigServer.modeKND()) {
				toclient.addInfo("HELP_CLUSTER_SET_NOT_CBR");
			}
			toclient.addInfo("HELP_CLUSTER_STATUS");
			if (SRV_ConfigServer.modeKND()) {
				toclient.addInfo("HELP_CLUSTER_CONFIGURE");
				toclient.addInfo("HELP_CLUSTER_UNCONFIGURE");
			}
		}
		return (toclient);
	}

	//=======================================================================
	//= port_help
	//=======================================================================
	static public RMI_ResponseVector port_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// Positions: add 0, remove 1, status 2, report 3, set 4, halfopenaddressreport 5,
		// resethalfopenconnections 6.
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		int r = -1;
		String cmdstr = new String("");
		if (!haveOperand && fromclient.hasMoreTokens()) {
			try {
				cmdstr = fromclient.nextToken();
				r =
					CMN_Utilities.ParseArguments(
						cmdstr,
						"add remove status report set halfopenaddressreport resethalfopenconnections");
			} catch (ArrayIndexOutOfBoundsException ae) {
				toclient.addError("MISSING_ARGUMENTS");
			}
		} else {
			/* no operands -> use no operand case */
			r = 99;
		}
		// There is no case 99 label. No-operand input, resethalfopenconnections (6) and unmatched
		// input all run the default branch, which prints the listing inside the switch rather than
		// after it.
		switch (r) {
			case 0 : /* port help add */
				if (SRV_ConfigServer.modeMBL()) {
					toclient.addInfo("HELP_PORT_MBL_ADD");
				} else {
					toclient.addInfo("HELP_PORT_ADD");
				}
				// The reset note is added in KND mode on top of whichever add text the MBL test
				// picked.
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_PORT_ADD_NOT_CBR_RESET");
				}
				break;
			case 1 : /* port help remove */
				toclient.addInfo("HELP_PORT_REMOVE");
				break;
			case 2 : /* port help status */
				toclient.addInfo("HELP_PORT_STATUS");
				break;
			case 3 : /* port help report */
				toclient.addInfo("HELP_PORT_REPORT");
				break;
			case 4 : /* port help set */
				if (SRV_ConfigServer.modeMBL()) {
					toclient.addInfo("HELP_PORT_MBL_SET");
				} else {
					toclient.addInfo("HELP_PORT_SET");
					// In the non-MBL branch the reset note for set is shown unless the mode is
					// WTE.
					if (!SRV_ConfigServer.modeWTE()) {
						toclient.addInfo("HELP_PORT_SET_NOT_CBR_RESET");
					}
				}
				break;
			case 5 : /* port halfopenaddressreport */
				toclient.addInfo("HELP_PORT_HALFOPEN_ADDRESS_REPORT");
				break;
			default :
				if (r == -2) {
					toclient.addError("AMBIGUOUS_PORT_COMMAND", cmdstr);
				} else if (r == -1) {
					toclient.addError("INVALID_PORT_COMMAND", cmdstr);
				}
				/* fall through to handle invalid and no operands case */
				toclient.addInfo("HELP_PORT_HEADER");
				if (SRV_ConfigServer.modeMBL()) {
					toclient.addInfo("HELP_PORT_MBL_ADD");
				} else {
					toclient.addInfo("HELP_PORT_ADD");
				}
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_PORT_ADD_NOT_CBR_RESET");
				}
				toclient.addInfo("HELP_PORT_REMOVE");
				toclient.addInfo("HELP_PORT_REPORT");
				if (SRV_ConfigServer.modeMBL()) {
					toclient.addInfo("HELP_PORT_MBL_SET");
				} else {
					toclient.addInfo("HELP_PORT_SET");
					if (!SRV_ConfigServer.modeWTE()) {
						toclient.addInfo("HELP_PORT_SET_NOT_CBR_RESET");
					}
				}
				toclient.addInfo("HELP_PORT_STATUS");
				// In the listing, half-open address report help is shown only in KND mode, while
				// case 5 shows it in any mode.
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_PORT_HALFOPEN_ADDRESS_REPORT");
				}
				break;
		}
		return toclient;
	}

	//=======================================================================
	//= rule_help
	//=======================================================================
	static public RMI_ResponseVector rule_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// Positions: add 0, remove 1, status 2, report 3, set 4, useserver 5, dropserver 6,
		// usebackupserver 7, dropbackupserver 8.
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		int r = -1;
		String cmdstr = new String("");

		if (!haveOperand && fromclient.hasMoreTokens()) {
			try {
				cmdstr = fromclient.nextToken();
				r =
					CMN_Utilities.ParseArguments(
						cmdstr,
						"add remove status report set useserver dropserver usebackupserver dropbackupserver");
			} catch (ArrayIndexOutOfBoundsException ae) {
				toclient.addError("MISSING_ARGUMENTS");
			}
		} else {
			/* no operands -> use no operand case */
			r = 99;
		}

		switch (r) {
			case 0 :
				// add reads one more token. If a token is left, it is matched against the single
				// keyword pattern, where 0 means a match; any other result adds nothing, so the
				// reply is empty. This call sits outside the try block, so an
				// ArrayIndexOutOfBoundsException from it is not caught here.
				if (fromclient.hasMoreTokens()) {
					if (0
						== CMN_Utilities.ParseArguments(
							fromclient.nextToken(),
							"pattern")) {
						// Complex add
						toclient.addInfo("HELP_RULE_ADD_PATTERN");
					}
				} else {
					// With no further token, the add text is chosen by mode. When neither KND nor
					// WTE is set, nothing is added.
					if (SRV_ConfigServer.modeKND())
						toclient.addInfo("HELP_KND_RULE_ADD");
					else if (SRV_ConfigServer.modeWTE())
						toclient.addInfo("HELP_WTE_RULE_ADD");
				}
				break;
			case 1 :
				toclient.addInfo("HELP_RULE_REMOVE");
				break;
			case 2 :
				toclient.addInfo("HELP_RULE_STATUS");
				break;
			case 3 :
				toclient.addInfo("HELP_RULE_REPORT");
				break;
			case 4 :
				// set follows the same mode choice, so outside KND and WTE its reply is empty.
				if (SRV_ConfigServer.modeKND())
					toclient.addInfo("HELP_KND_RULE_SET");
				else if (SRV_ConfigServer.modeWTE())
					toclient.addInfo("HELP_WTE_RULE_SET");
				break;
			case 5 :
				toclient.addInfo("HELP_RULE_USESERVER");
				break;
			case 6 :
				toclient.addInfo("HELP_RULE_DROPSERVER");
				break;
			default :
				// usebackupserver (7) and dropbackupserver (8) have no case and reach here without
				// an error. No-operand input also reaches here, since there is no case 99.
				if (r == -2) {
					toclient.addError("AMBIGUOUS_RULE_COMMAND", cmdstr);
				} else if (r == -1) {
					toclient.addError("INVALID_RULE_COMMAND", cmdstr);
				}
				/* fall through to handle invalid and no operands case */
				toclient.addInfo("HELP_RULE_HEADER");
				// Only the add and set lines vary by mode; the rest of the listing is
				// alphabetical.
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_KND_RULE_ADD");
					toclient.addInfo("HELP_KND_RULE_SET");
				} else if (SRV_ConfigServer.modeWTE()) {
					toclient.addInfo("HELP_WTE_RULE_ADD");
					toclient.addInfo("HELP_WTE_RULE_SET");
				}
				toclient.addInfo("HELP_RULE_DROPSERVER");
				toclient.addInfo("HELP_RULE_REMOVE");
				toclient.addInfo("HELP_RULE_REPORT");
				toclient.addInfo("HELP_RULE_STATUS");
				toclient.addInfo("HELP_RULE_USESERVER");
				break;
		}
		return (toclient);
	}

	//=======================================================================
	//= server_help
	//=======================================================================
	static public RMI_ResponseVector server_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// Positions: add 0, remove 1, up 2, down 3, report 4, set 5, status 6.
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		int r = -1;
		String cmd = new String("");
		if (!haveOperand && fromclient.hasMoreTokens()) {
			try {
				cmd = fromclient.nextToken();
				r =
					CMN_Utilities.ParseArguments(
						cmd,
						"add remove up down report set status");
			} catch (ArrayIndexOutOfBoundsException ae) {
				toclient.addError("MISSING_ARGUMENTS");
			}
		} else {
			/* no operands -> use no operand case */
			r = 99;
		}

		switch (r) {
			case 0 : /* server help add */
				toclient.addInfo("HELP_SERVER_ADD");
				// Sticky help is left out in MBL mode, while fixed-weight help is added in every
				// mode.
				if (!SRV_ConfigServer.modeMBL()) {
					toclient.addInfo("HELP_SERVER_ADD_STICKY");
				}
				toclient.addInfo("HELP_SERVER_ADD_FIXEDWT");

				if (SRV_ConfigServer.modeKND()
					|| SRV_ConfigServer.modeWTE()) {
					toclient.addInfo("HELP_SERVER_ADD_MAPPORT");
				}

				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_SERVER_ADD_ROUTER");
					toclient.addInfo("HELP_SERVER_ADD_RETURNADDRESS");
					toclient.addInfo("HELP_SERVER_ADD_COLLOC");
				}

				// In WTE mode the advisor line is followed by clone ID and protocol help.
				if (SRV_ConfigServer.modeKND()
					|| SRV_ConfigServer.modeWTE()) {
					toclient.addInfo("HELP_SERVER_ADD_ADVISOR");
					if (SRV_ConfigServer.modeWTE()) {
						toclient.addInfo("HELP_SERVER_ADD_CLONEID");
						toclient.addInfo("HELP_SERVER_ADD_PROTOCOL");
					}
				}

				/* information for KND and SSR */
				if (SRV_ConfigServer.modeKND()
					|| SRV_ConfigServer.modeSSR()) {
					// KND and SSR reach this line. In KND mode the block above has already added
					// HELP_SERVER_ADD_ADVISOR, so KND gets it twice and SSR once.
					toclient.addInfo("HELP_SERVER_ADD_ADVISOR");
				}

				break;
			case 1 : /* server help remove */
				toclient.addInfo("HELP_SERVER_REMOVE");
				break;
			case 2 : /* server help up */
				toclient.addInfo("HELP_SERVER_UP");
				break;
			case 3 : /* server help down */
				toclient.addInfo("HELP_SERVER_DOWN");
				break;
			case 4 : /* server help report */
				toclient.addInfo("HELP_SERVER_REPORT");
				break;
			case 5 : /* server help set */
				toclient.addInfo("HELP_SERVER_SET");
				if (!SRV_ConfigServer.modeMBL()) {
					toclient.addInfo("HELP_SERVER_SET_STICKY");
				}

				toclient.addInfo("HELP_SERVER_SET_FIXEDWT");

				/* information for KND/WTE mode */
				if (SRV_ConfigServer.modeKND()
					|| SRV_ConfigServer.modeWTE()) {
					toclient.addInfo("HELP_SERVER_SET_COOKIEVALUE");
					if (SRV_ConfigServer.modeWTE()) {
						toclient.addInfo("HELP_SERVER_SET_CLONEID");
						// WTE set help reuses the add protocol key.
						toclient.addInfo("HELP_SERVER_ADD_PROTOCOL");
					}
				}
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_SERVER_SET_ROUTER");
					toclient.addInfo("HELP_SERVER_SET_COLLOC");
				}
				if (SRV_ConfigServer.modeKND()
					|| SRV_ConfigServer.modeWTE()) {
					toclient.addInfo("HELP_SERVER_SET_ADVISOR");
				}
				break;
			case 6 : /* server help status */
				toclient.addInfo("HELP_SERVER_STATUS");
				break;
			// No-operand input falls into default and, since 99 is neither -2 nor -1, gets the
			// listing with no error key.
			case 99 : /* fall through */
			default :
				if (r == -2) {
					toclient.addError("AMBIGUOUS_SERVER_COMMAND", cmd);
				} else if (r == -1) {
					toclient.addError("INVALID_SERVER_COMMAND", cmd);
				}

				/* fall through to handle invalid and no operands case */
				toclient.addInfo("HELP_SERVER_HEADER");
				toclient.addInfo("HELP_SERVER_ADD");
				if (!SRV_ConfigServer.modeMBL()) {
					toclient.addInfo("HELP_SERVER_ADD_STICKY");
				}

				toclient.addInfo("HELP_SERVER_ADD_FIXEDWT");

				/* information for KND/WTE mode */
				if (SRV_ConfigServer.modeKND()
					|| SRV_ConfigServer.modeWTE()) {
					// In the listing's add group, KND and WTE get the cookie value set key, and
					// the map port entry comes after the WTE keys, so the order differs from case
					// 0.
					toclient.addInfo("HELP_SERVER_SET_COOKIEVALUE");
					if (SRV_ConfigServer.modeWTE()) {
						toclient.addInfo("HELP_SERVER_ADD_CLONEID");
						toclient.addInfo("HELP_SERVER_ADD_PROTOCOL");
					}
					toclient.addInfo("HELP_SERVER_ADD_MAPPORT");
				}
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_SERVER_ADD_ROUTER");
					toclient.addInfo("HELP_SERVER_ADD_RETURNADDRESS");
					toclient.addInfo("HELP_SERVER_ADD_COLLOC");
				}
				if (SRV_ConfigServer.modeKND()
					|| SRV_ConfigServer.modeWTE()) {
					// Unlike case 0, SSR mode gets no advisor line in this listing; only KND and
					// WTE do.
					toclient.addInfo("HELP_SERVER_ADD_ADVISOR");
				}

				// After the add group, the remaining commands follow alphabetically, and the set
				// group repeats the mode rules of case 5.
				toclient.addInfo("HELP_SERVER_DOWN");
				toclient.addInfo("HELP_SERVER_REMOVE");
				toclient.addInfo("HELP_SERVER_REPORT");
				toclient.addInfo("HELP_SERVER_SET");
				if (!SRV_ConfigServer.modeMBL()) {
					toclient.addInfo("HELP_SERVER_SET_STICKY");
				}
				toclient.addInfo("HELP_SERVER_SET_FIXEDWT");

				/* information for KND/WTE mode */
				if (SRV_ConfigServer.modeKND()
					|| SRV_ConfigServer.modeWTE()) {
					toclient.addInfo("HELP_SERVER_SET_COOKIEVALUE");
					if (SRV_ConfigServer.modeWTE()) {
						toclient.addInfo("HELP_SERVER_SET_CLONEID");
						toclient.addInfo("HELP_SERVER_ADD_PROTOCOL");
					}
				}
				if (SRV_ConfigServer.modeKND()) {
					toclient.addInfo("HELP_SERVER_SET_ROUTER");
					toclient.addInfo("HELP_SERVER_SET_COLLOC");
				}
				if (SRV_ConfigServer.modeKND()
					|| SRV_ConfigServer.modeWTE()) {
					toclient.addInfo("HELP_SERVER_SET_ADVISOR");
				}

				toclient.addInfo("HELP_SERVER_STATUS");
				toclient.addInfo("HELP_SERVER_UP");
				break;
		}
		return (toclient);
	}

	//=======================================================================
	//= ha_help
	//=======================================================================

	static public RMI_ResponseVector ha_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// Positions: status 0, backup 1, reach 2, heartbeat 3, takeover 4.
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		int r = -1;
		String cmdstr = new String("");
		// Outside KND mode the reply is an empty vector and no token is consumed.
		if (!SRV_ConfigServer.modeKND()) {
			return (toclient);
		}

		if (!haveOperand && fromclient.hasMoreTokens()) {
			try {
				cmdstr = fromclient.nextToken();
				r =
					CMN_Utilities.ParseArguments(
						cmdstr,
						"status backup reach heartbeat takeover");
			} catch (ArrayIndexOutOfBoundsException ae) {
				toclient.addError("MISSING_ARGUMENTS");
			}
		} else {
			/* no operands -> use no operand case */
			r = 99;
		}
		switch (r) {
			case 0 :
				toclient.addInfo("HELP_HA_STATUS");
				break;
			case 1 :
				// backup, reach and heartbeat each cover an add and a delete form, so each returns
				// two entries.
				toclient.addInfo("HELP_HA_BACKUPADD");
				toclient.addInfo("HELP_HA_BACKUPDEL");
				break;
			case 2 :
				toclient.addInfo("HELP_HA_ADDREACH");
				toclient.addInfo("HELP_HA_DELREACH");
				break;
			case 3 :
				toclient.addInfo("HELP_HA_ADDHB");
				toclient.addInfo("HELP_HA_DELHB");
				break;
			case 4 :
				toclient.addInfo("HELP_HA_TAKEOVER");
				break;
			case 99 :
				/* no operand case -> fall through */
			default :
				if (r == -2) {
					toclient.addError("AMBIGUOUS_HA_COMMAND", cmdstr);
				} else if (r == -1) {
					toclient.addError("INVALID_HA_COMMAND", cmdstr);
				}
				/* fall through for invalid operand case */
				toclient.addInfo("HELP_HA_HEADER");
				toclient.addInfo("HELP_HA_STATUS");
				toclient.addInfo("HELP_HA_BACKUPADD");
				toclient.addInfo("HELP_HA_BACKUPDEL");
				toclient.addInfo("HELP_HA_ADDREACH");
				toclient.addInfo("HELP_HA_DELREACH");
				toclient.addInfo("HELP_HA_ADDHB");
				toclient.addInfo("HELP_HA_DELHB");
				toclient.addInfo("HELP_HA_TAKEOVER");
				break;
		}
		return (toclient);
	}

	//=======================================================================
	//= set_help
	//=======================================================================
	static public RMI_ResponseVector set_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// Positions: loglevel 0, logsize 1, xreplicate 2, logstatus 3.
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		int r = -1;
		String cmdstr = new String("");
		if (!haveOperand && fromclient.hasMoreTokens()) {
			try {
				cmdstr = fromclient.nextToken();
				r =
					CMN_Utilities.ParseArguments(
						cmdstr,
						"loglevel logsize xreplicate logstatus");
			} catch (ArrayIndexOutOfBoundsException ae) {
				toclient.addError("MISSING_ARGUMENTS");
			}
		} else {
			/* no operands -> use no operand case */
			r = 99;
		}
		switch (r) {
			case 0 :
				toclient.addInfo("HELP_SET_LOGLEVEL");
				break;
			case 1 :
				toclient.addInfo("HELP_SET_LOGSIZE");
				break;
			case 3 :
				// logstatus under set gets a deprecation note followed by its own logstatus help
				// text.
				toclient.addInfo("HELP_SET_OLD_LOGSTATUS_COMMAND_DEPRECATE");
				toclient.addInfo("HELP_SET_LOGSTATUS");
				break;
			case 99 :
				/* no operand case -> fall through */
			default :
				// xreplicate (2) reaches default without an error. The listing shows only loglevel
				// and logsize, so logstatus help appears only when asked for by name.
				if (r == -2) {
					toclient.addError("AMBIGUOUS_SET_COMMAND", cmdstr);
				} else if (r == -1) {
					toclient.addError("INVALID_SET_COMMAND", cmdstr);
				}
				/* fall through for invalid operand case */
				toclient.addInfo("HELP_SET_HEADER");
				toclient.addInfo("HELP_SET_LOGLEVEL");
				toclient.addInfo("HELP_SET_LOGSIZE");
				break;
		}
		return (toclient);
	}

	//=======================================================================
	//= log_help
	//=======================================================================
	static public RMI_ResponseVector log_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// Positions: start 0, stop 1, set 2, status 3. Each has its own case, and the listing
		// covers all four.
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		int r = -1;
		String cmdstr = new String("");

		if (!haveOperand && fromclient.hasMoreTokens()) {
			try {
				cmdstr = fromclient.nextToken();
				r =
					CMN_Utilities.ParseArguments(
						cmdstr,
						"start stop set status");
			} catch (ArrayIndexOutOfBoundsException ae) {
				toclient.addError("MISSING_ARGUMENTS");
			}
		} else {
			/* no operands -> use no operand case */
			r = 99;
		}

		switch (r) {
			case 0 :
				toclient.addInfo("HELP_LOG_START");
				break;
			case 1 :
				toclient.addInfo("HELP_LOG_STOP");
				break;
			case 2 :
				toclient.addInfo("HELP_LOG_SET");
				break;
			case 3 :
				toclient.addInfo("HELP_LOG_STATUS");
				break;
			case 99 :
				/* no operand case -> fall through */
			default :
				if (r == -2) {
					toclient.addError("AMBIGUOUS_LOG_COMMAND", cmdstr);
				} else if (r == -1) {
					toclient.addError("INVALID_LOG_COMMAND", cmdstr);
				}
				/* fall through for invalid operand case */
				toclient.addInfo("HELP_LOG_HEADER");
				toclient.addInfo("HELP_LOG_START");
				toclient.addInfo("HELP_LOG_STOP");
				toclient.addInfo("HELP_LOG_SET");
				toclient.addInfo("HELP_LOG_STATUS");
				break;
		}
		return (toclient);
	}

	//=======================================================================
	//= logstatus_help
	//=======================================================================
	static public RMI_ResponseVector logstatus_help(
		StringTokenizer fromclient,
		boolean haveOperand) {
		// There is no switch: the token is checked against the single keyword logstatus, where 0
		// is a match, and an error is added only for -2 or -1. The parse is outside any try block,
		// so an exception from ParseArguments reaches the caller.
		RMI_ResponseVector toclient = new RMI_ResponseVector();
		if (!haveOperand && fromclient.hasMoreTokens()) {
			String cmdstr = fromclient.nextToken();
			int r = CMN_Utilities.ParseArguments(cmdstr, "logstatus");
			if (r == -2) {
				toclient.addError("AMBIGUOUS_LOGSTATUS_COMMAND", cmdstr);
			}
			if (r == -1) {
				toclient.addError("INVALID_LOGSTATUS_COMMAND", cmdstr);
			}
			// Header and help are added after any error, so matched, ambiguous and invalid input
			// all get the same two entries that the no-operand branch returns.
			toclient.addInfo("HELP_LOGSTATUS_HEADER");
			toclient.addInfo("HELP_LOGSTATUS");
		} else {
			toclient.addInfo("HELP_LOGSTATUS_HEADER");
			toclient.addInfo("HELP_LOGSTATUS");
		}
		return (toclient);
	}
} // end SRV_Help

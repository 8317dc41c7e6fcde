/*
 * Keeps a port's rule on the controller and keeps it in step with the executor through
 * SRV_ConfigServer.api. Command code fills a rule through the set* methods, and updateRuleValues
 * then checks those values against the port and fills in defaults. Update pushes the flagged
 * values to the executor and copies back into this rule the ones it accepted. InsertServers and
 * DeleteServers call the executor first and change the local server sets only when it reports no
 * known error. Status, Report and getUpdateObject query the executor about the rule before reading
 * its fields.
 */
package com.ibm.internet.nd.common;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.rmi.RMI_Rule;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A rule of a port: when it fires (type, range, pattern, priority...), the servers it
 * chooses from, its affinity settings and its counters. The executor keeps a copy
 * (CMN_KernelInterface addRule, setRuleStatus...): as for ports, a Set* flag it leaves at 1
 * marks a value it refused.
 */
public class CMNRule implements CMN_Interface, Serializable
{
    /** The highest value of a range of connections, active connections or bandwidth. */
    private static final long MAX_RANGE = Integer.MAX_VALUE;
    /**
     * Shared by all instances. Each constructor call pre-increments it, so ids run 1, 2, 3 in
     * creation order, and a copy made by the two-argument constructor gets an id of its own.
     */
    private static int iLastUniqueId = 0;

    /**
     * Both counters are set through updateActiveConnections and updateConnectionsPerSecond and
     * shown by Report.
     */
    public int ActiveConnections;
    public int iConnectionsPerSecond;
    /** The affinity: 0 none, else an index into RULE_AFFINITY_VALUES. */
    public int WhatAffinity;

    /**
     * Null until setMyPort runs. getUpdateObject allows for that, but MakeScript and
     * findPortServer read the port's ClusterId, FindServerId and ServerTable directly, so the port
     * must be set before they are called.
     */
    private CMNPort MyPort;
    private String sClusterAddress = "";
    private int iPortNumber;
    private String sRuleName = "";
    private int iUniqueId;
    /**
     * Starts as the always-true type. Stored as a byte, so a type index from RULE_TYPE_VALUES must
     * fit in one.
     */
    private byte bRuleType = (byte)iRULE_TYPE_ALWAYS_TRUE;
    /**
     * Raw text of the bounds as typed. It is turned into lBeginRange and lEndRange only in
     * updateRuleValues, once the rule's type is settled.
     */
    private String sSavedBeginRange;
    private String sSavedEndRange;
    /**
     * For client-ip rules this holds the address as an unsigned value from 0 to 0xFFFFFFFF, which
     * is why it is a long. For the other range types it holds a port, an hour or a count.
     */
    private long lBeginRange;
    private long lEndRange;
    private int iPriority;
    private String sPattern = "";
    private int iStickyTime;
    private String sServiceTOS = "";
    private int iShareLevel = RULE_SHARE_LEVEL_EXECUTOR;
    private int iEvaluate = RULE_EVALUATE_PORT;
    private String sCookieName = "";
    private int iConfigSource = CMN_CONFIG_SOURCE_USER;
    private int iTimesFired;
    /**
     * InsertServers keeps these two sets disjoint: a server already in either set is refused a
     * second add.
     */
    private CMN_ServerSet ServerSet = new CMN_ServerSet();
    private CMN_ServerSet BackupServerSet = new CMN_ServerSet();

    // Which items are being set (the executor clears the flags of those it takes)
    public byte SetRuleType;
    /**
     * A flag at 0 lets copyUnsetFields copy that field between rules. A flag still at 1 after the
     * executor call is reported by printErrors.
     */
    public byte SetBeginRange;
    public byte SetEndRange;
    public byte SetPriority;
    public byte SetPattern;
    public byte SetStickyTime;
    public byte SetAffinity;
    public byte SetServiceTOS;
    public byte SetShareLevel;
    public byte SetEvaluate;
    public byte SetCookieName;

    /** A rule of a port; the port may be null for a rule only used to carry settings. */
    public CMNRule(CMNPort oPort)
    {
        iUniqueId = ++iLastUniqueId;
        if (null != oPort)
        {
            // setMyPort also copies the port's cluster address and number, so a rule built with a
            // null port keeps "" and 0 until setMyPort or the two plain setters run.
            setMyPort(oPort);
        }
    }

    /** A copy of a rule's name, settings and flags, for a port; its server sets start empty. */
    public CMNRule(CMNPort oPort, CMNRule oRule)
    {
        // this(oPort) gives the copy a fresh unique id rather than the source's.
        this(oPort);
        sRuleName = oRule.sRuleName;
        bRuleType = oRule.bRuleType;
        iConfigSource = oRule.iConfigSource;
        // The saved range strings, the counters and the server sets are not copied. The cluster
        // address and port number come from oPort.
        lBeginRange = oRule.lBeginRange;
        lEndRange = oRule.lEndRange;
        iPriority = oRule.iPriority;
        sPattern = oRule.sPattern;
        iStickyTime = oRule.iStickyTime;
        WhatAffinity = oRule.WhatAffinity;
        sServiceTOS = oRule.sServiceTOS;
        iShareLevel = oRule.iShareLevel;
        iEvaluate = oRule.iEvaluate;
        sCookieName = oRule.sCookieName;
        SetRuleType = oRule.SetRuleType;
        SetBeginRange = oRule.SetBeginRange;
        SetEndRange = oRule.SetEndRange;
        SetPriority = oRule.SetPriority;
        SetPattern = oRule.SetPattern;
        SetStickyTime = oRule.SetStickyTime;
        SetAffinity = oRule.SetAffinity;
        SetServiceTOS = oRule.SetServiceTOS;
        SetShareLevel = oRule.SetShareLevel;
        SetEvaluate = oRule.SetEvaluate;
        SetCookieName = oRule.SetCookieName;
    }

    public String RuleName()
    {
        return sRuleName;
    }

    /** The type as an index into RULE_TYPE_VALUES. */
    public byte RuleType()
    {
        return bRuleType;
    }

    public int getRuleType()
    {
        return bRuleType;
    }

    /** The affinity as its word in RULE_AFFINITY_VALUES. */
    public String getWhatAffinity()
    {
        return CMN_Utilities.GetFullArgument(WhatAffinity, RULE_AFFINITY_VALUES);
    }

    public String ServiceTOS()
    {
        return sServiceTOS;
    }

    public int getPriority()
    {
        return iPriority;
    }

    public int getNumServers()
    {
        // Counts primary servers only; backup servers are not included.
        return ServerSet.size();
    }

    /** Where the rule comes from: CMN_CONFIG_SOURCE_USER, or CMN_CONFIG_SOURCE_WAS for a WebSphere plug-in configuration. */
    public int getConfigSource()
    {
        return iConfigSource;
    }

    public int iUniqueId()
    {
        return iUniqueId;
    }

    public CMN_ServerSet getServerSet()
    {
        return ServerSet;
    }

    public void setClusterAddress(String sClusterAddress)
    {
        this.sClusterAddress = sClusterAddress;
    }

    public void setPortNumber(int iPortNumber)
    {
        this.iPortNumber = iPortNumber;
    }

    public void setMyPort(CMNPort oPort)
    {
        MyPort = oPort;
        sClusterAddress = oPort.ClusterAddress;
        iPortNumber = oPort.PortNumber;
    }

    public void setRuleName(String sRuleName)
    {
        this.sRuleName = sRuleName;
    }

    /** Puts a server of the port in the rule, as the executor reports it. */
    public void setServerinTable(String sServerId, CMNServer oServer)
    {
        if (null != oServer)
        {
            // A null server is skipped; nothing is inserted for it.
            ServerSet.insertServer(oServer);
        }
    }

    // Setters of the rule command's keywords: 0 when the value is taken, -1 with an error in
    // the vector otherwise.

    public int setRuleType(String sValue, RMI_ResponseVector vErrors)
    {
        // A negative index means the word matched no type. A valid index is narrowed to a byte for
        // storage.
        int iType = CMN_Utilities.ParseArguments(sValue, RULE_TYPE_VALUES);
        if (0 > iType)
        {
            vErrors.addError("INVALID_RULE_TYPE");
            return -1;
        }
        bRuleType = (byte)iType;
        return 0;
    }

    /** Keeps the beginning of the range; its meaning depends on the type (updateRuleValues). */
    public int setSavedBeginRange(String sValue, RMI_ResponseVector vErrors)
    {
        // Not checked here, because what counts as valid depends on the type. toRangeValue checks
        // it later, in updateRuleValues.
        sSavedBeginRange = sValue;
        return 0;
    }

    /** Keeps the end of the range; its meaning depends on the type (updateRuleValues). */
    public int setSavedEndRange(String sValue, RMI_ResponseVector vErrors)
    {
        sSavedEndRange = sValue;
        return 0;
    }

    public int setPriority(String sValue, RMI_ResponseVector vErrors)
    {
        // Any negative result of StringToInt, -6 included, is refused. Zero is an accepted
        // priority.
        int iValue = CMN_Utilities.StringToInt(sValue);
        if ((-6 == iValue) || (0 > iValue))
        {
            vErrors.addError("INVALID_RULE_PRIORITY", sValue);
            return -1;
        }
        iPriority = iValue;
        return 0;
    }

    public int setPattern(String sValue, RMI_ResponseVector vErrors)
    {
        // A value made only of blanks is refused, but an accepted pattern is stored untrimmed.
        if (0 == sValue.trim().length())
        {
            vErrors.addError("INVALID_RULE_PATTERN");
            return -1;
        }
        sPattern = sValue;
        return 0;
    }

    public int setStickyTime(String sValue, RMI_ResponseVector vErrors)
    {
        // Zero is accepted, and MakeScript leaves a zero sticky time out of the script.
        int iValue = CMN_Utilities.StringToInt(sValue);
        if ((-6 == iValue) || (0 > iValue))
        {
            vErrors.addError("INVALID_RULE_STICKYTIME", sValue);
            return -1;
        }
        iStickyTime = iValue;
        return 0;
    }

    public int setWhatAffinity(String sValue, RMI_ResponseVector vErrors)
    {
        int iValue = CMN_Utilities.ParseArguments(sValue, RULE_AFFINITY_VALUES);
        if (0 > iValue)
        {
            vErrors.addError("INVALID_RULE_AFFINITY", sValue);
            return -1;
        }
        WhatAffinity = iValue;
        return 0;
    }

    /** The type of service: eight characters, each 0, 1 or x (either). */
    public int setServiceTOS(String sValue, RMI_ResponseVector vErrors)
    {
        // A value of any length other than eight fails before the loop runs. The loop stops at the
        // first character whose lower-case form is not in RULE_TOS_VALID_CHARS. The value is
        // stored lower-cased, so the equality check in updateRuleValues does not depend on case.
        boolean bValid = (8 == sValue.length());
        for (int i = 0; bValid && (i < sValue.length()); i++)
        {
            bValid = (0 <= RULE_TOS_VALID_CHARS.indexOf(Character.toLowerCase(sValue.charAt(i))));
        }
        if (!bValid)
        {
            vErrors.addError("INVALID_RULE_TOS", sValue);
            return -1;
        }
        sServiceTOS = sValue.toLowerCase();
        return 0;
    }

    public int setShareLevel(String sValue, RMI_ResponseVector vErrors)
    {
        int iValue = CMN_Utilities.ParseArguments(sValue, RULESHARELEVELS);
        if (0 > iValue)
        {
            vErrors.addError("INVALID_RULE_SHARELEVEL", sValue);
            return -1;
        }
        iShareLevel = iValue;
        return 0;
    }

    public int setEvaluate(String sValue, RMI_ResponseVector vErrors)
    {
        int iValue = CMN_Utilities.ParseArguments(sValue, RULE_SERVER_SET_LEVELS);
        if (0 > iValue)
        {
            vErrors.addError("INVALID_RULE_EVALUATE_LEVEL", sValue);
            return -1;
        }
        iEvaluate = iValue;
        return 0;
    }

    public int setCookieName(String sValue, RMI_ResponseVector vErrors)
    {
        // Taken as given, even when empty. MakeScript writes a cookiename only when the name is
        // not empty.
        sCookieName = sValue;
        return 0;
    }

    /** Where the rule comes from, a word of RULE_SOURCES. */
    public int setSource(String sValue, RMI_ResponseVector vErrors)
    {
        int iValue = CMN_Utilities.ParseArguments(sValue, RULE_SOURCES);
        if (0 > iValue)
        {
            vErrors.addError("INVALID_RULE_SOURCE", sValue);
            return -1;
        }
        // Only two sources are kept: the WAS word maps to CMN_CONFIG_SOURCE_WAS, and any other
        // valid word maps to CMN_CONFIG_SOURCE_USER.
        iConfigSource = (iRULE_SOURCE_WAS == iValue) ? CMN_CONFIG_SOURCE_WAS : CMN_CONFIG_SOURCE_USER;
        return 0;
    }

    /**
     * Checks and takes the values given to "rule add" or "rule set" for the named rule of a
     * port: converts the range for the type, gives an added rule its defaults (the next
     * priority: 10 past the lowest, the type's whole range) and checks that the priority and
     * the type of service are free on the port. Each flag is 1 when its keyword was given.
     * @return 0, or -1 with the errors in the vector
     */
    public int updateRuleValues(CMNPort oPort, String sRuleName, int iCommand, byte bRuleType,
                                byte bTypeFound, byte bPatternFound, byte bBeginRangeFound,
                                byte bEndRangeFound, byte bPriorityFound, byte bStickyTimeFound,
                                byte bAffinityFound, byte bShareLevelFound, byte bTosFound,
                                byte bEvaluateFound, byte bCookieNameFound, byte bSourceFound,
                                RMI_ResponseVector vErrors)
    {
        // The rule is bound to the port before any check, so even a refused call leaves it
        // pointing at oPort under the new name.
        setMyPort(oPort);
        setRuleName(sRuleName);
        // Each character must be a letter, a digit or one of RULE_VALID_CHARS. An empty name
        // passes this loop.
        for (int i = 0; i < sRuleName.length(); i++)
        {
            char c = sRuleName.charAt(i);
            if (!Character.isLetterOrDigit(c) && (0 > RULE_VALID_CHARS.indexOf(c)))
            {
                vErrors.addError("INVALID_RULE_NAME");
                return -1;
            }
        }

        // oOld is the rule already on the port under this name, or null for a new one. On set it
        // supplies the type and any range bound that was not given.
        CMNRule oOld = oPort.getRule(sRuleName);
        if (RULE_SET == iCommand)
        {
            if (null == oOld)
            {
                return 0;   // the port answers UNKNOWN_RULE
            }
            // On set the type cannot change: the stored type replaces the bRuleType argument.
            // hasRange, maxRangeValue and toRangeValue below all depend on that type.
            this.bRuleType = oOld.bRuleType;
        }
        else
        {
            this.bRuleType = bRuleType;
        }

        // The source flag has no Set* counterpart. It only decides below whether an added rule
        // falls back to the user source.
        SetRuleType = bTypeFound;
        SetPattern = bPatternFound;
        SetBeginRange = bBeginRangeFound;
        SetEndRange = bEndRangeFound;
        SetPriority = bPriorityFound;
        SetStickyTime = bStickyTimeFound;
        SetAffinity = bAffinityFound;
        SetShareLevel = bShareLevelFound;
        SetServiceTOS = bTosFound;
        SetEvaluate = bEvaluateFound;
        SetCookieName = bCookieNameFound;

        boolean bRange = hasRange();
        // A range keyword given for a type without a range is refused. When both bounds were
        // given, the begin error is the one reported.
        if (!bRange && ((1 == bBeginRangeFound) || (1 == bEndRangeFound)))
        {
            vErrors.addError((1 == bBeginRangeFound) ? "INVALID_RULE_START" : "INVALID_RULE_END");
            return -1;
        }
        if (bRange)
        {
            // For example, an added client-port rule given only beginrange 80 gets lBeginRange 80
            // and lEndRange 65535. toRangeValue returns -1 for a bad value, which the checks below
            // turn into an error.
            lBeginRange = (1 == bBeginRangeFound) ? toRangeValue(sSavedBeginRange)
                          : ((null == oOld) ? 0 : oOld.lBeginRange);
            lEndRange = (1 == bEndRangeFound) ? toRangeValue(sSavedEndRange)
                        : ((null == oOld) ? maxRangeValue() : oOld.lEndRange);
            if (0 > lBeginRange)
            {
                vErrors.addError("INVALID_RULE_START");
                return -1;
            }
            // An end below the beginning is refused, for example begin 10 with end 5. Equal bounds
            // pass.
            if ((0 > lEndRange) || (lEndRange < lBeginRange))
            {
                vErrors.addError("INVALID_RULE_END");
                return -1;
            }
        }

        if (RULE_ADD == iCommand)
        {
            if (0 == bPriorityFound)
            {
                // If getLowestRulePriority returns 30, the new rule gets 40. SetPriority is raised
                // so the executor takes the value. bPriorityFound stays 0, so the uniqueness check
                // below does not run for this default.
                iPriority = oPort.getLowestRulePriority() + 10;
                SetPriority = 1;
            }
            if (0 == bSourceFound)
            {
                iConfigSource = CMN_CONFIG_SOURCE_USER;
            }
        }
        // Runs only when a priority was given and it differs from the old rule's, so setting a
        // rule's own priority again does not collide with the rule itself.
        if ((1 == bPriorityFound) && ((null == oOld) || (oOld.iPriority != iPriority)))
        {
            RMI_ResponseVector vPriority = oPort.checkRulePriority(iPriority);
            if (0 != vPriority.size())
            {
                vErrors.addVector(vPriority);
                return -1;
            }
        }
        // Same reasoning as for priority. The compared TOS values are both lower-case, because
        // setServiceTOS lower-cases what it stores.
        if ((1 == bTosFound) && ((null == oOld) || !oOld.sServiceTOS.equals(sServiceTOS)))
        {
            RMI_ResponseVector vTos = oPort.checkRuleServiceTOS(sServiceTOS);
            if (0 != vTos.size())
            {
                vErrors.addVector(vTos);
                return -1;
            }
        }
        return 0;
    }

    /** Adds servers (ids or addresses) of the port to the rule, or as its backup servers. */
    public RMI_ResponseVector InsertServers(Vector vServers, boolean bBackup)
    {
        RMI_ResponseVector vResult = new RMI_ResponseVector();
        CMN_ServerSet oSet = bBackup ? BackupServerSet : ServerSet;
        Enumeration e = vServers.elements();
        // Each server is handled on its own, so an error for one server adds an error entry and
        // the loop moves on to the next.
        while (e.hasMoreElements())
        {
            CMNServer oServer = findPortServer((String)e.nextElement(), vResult);
            if (null == oServer)
            {
                continue;
            }
            // Both sets are searched whichever set is being filled, so a server cannot be primary
            // and backup in the same rule.
            if ((null != ServerSet.findServer(oServer.getServerKey())) ||
                (null != BackupServerSet.findServer(oServer.getServerKey())))
            {
                vResult.addError("SERVER_ALREADY_IN_RULE", oServer.getServerKey(), sRuleName);
                continue;
            }
            // The executor is asked first, and the key's length is passed with the key. The local
            // set changes only in the default branch, that is, when none of the three mapped codes
            // comes back.
            switch (SRV_ConfigServer.api.addServertoRule(this, oServer, oServer.getServerKey().length()))
            {
                case -59:
                    vResult.addError("SERVER_ALREADY_IN_RULE", oServer.getServerKey(), sRuleName);
                    break;
                case -19:
                    vResult.addError("UNKNOWN_RULE_SERVER", oServer.getServerKey());
                    break;
                case -57:
                    vResult.addError("UNKNOWN_RULE", sRuleName);
                    break;
                default:
                    oSet.insertServer(oServer);
                    // Only rules from the WebSphere source count toward a server's WAS-rule tally.
                    // DeleteServers and decrementServersNumWASRules undo it.
                    if (CMN_CONFIG_SOURCE_WAS == iConfigSource)
                    {
                        oServer.incrementNumWASRules();
                    }
                    vResult.addSuccess(bBackup ? "RULE_BACKUP_SERVER_ADDED" : "RULE_SERVER_ADDED",
                                       oServer.getServerKey(), sRuleName);
                    // Sends a new update for each server added. getUpdateObject queries the
                    // executor's report again each time.
                    SRV_ConfigServer.updateGUI(getUpdateObject(2));
                    break;
            }
        }
        return vResult;
    }

    /** Takes servers (ids or addresses) out of the rule, or out of its backup servers. */
    public RMI_ResponseVector DeleteServers(Vector vServers, boolean bBackup)
    {
        RMI_ResponseVector vResult = new RMI_ResponseVector();
        CMN_ServerSet oSet = bBackup ? BackupServerSet : ServerSet;
        Enumeration e = vServers.elements();
        while (e.hasMoreElements())
        {
            CMNServer oServer = findPortServer((String)e.nextElement(), vResult);
            if (null == oServer)
            {
                continue;
            }
            // Only the chosen set is searched, so removing a backup server through the primary
            // call gives SERVER_NOT_IN_RULE.
            if (null == oSet.findServer(oServer.getServerKey()))
            {
                vResult.addError("SERVER_NOT_IN_RULE", oServer.getServerKey(), sRuleName);
                continue;
            }
            switch (SRV_ConfigServer.api.removeServerfromRule(this, oServer, oServer.getServerKey().length()))
            {
                case -60:
                    vResult.addError("SERVER_NOT_IN_RULE", oServer.getServerKey(), sRuleName);
                    break;
                case -57:
                    vResult.addError("UNKNOWN_RULE", sRuleName);
                    break;
                default:
                    oSet.deleteServer(oServer.getServerKey());
                    if (CMN_CONFIG_SOURCE_WAS == iConfigSource)
                    {
                        oServer.decrementNumWASRules();
                    }
                    vResult.addSuccess(bBackup ? "RULE_BACKUP_SERVER_REMOVED" : "RULE_SERVER_REMOVED",
                                       oServer.getServerKey(), sRuleName);
                    SRV_ConfigServer.updateGUI(getUpdateObject(2));
                    break;
            }
        }
        return vResult;
    }

    /** Forgets a server the port has removed (the executor drops it from its rules itself). */
    public RMI_ResponseVector DeleteAServer(String sServerId)
    {
        // Removes the id from both sets, since the server may be in either. No executor call is
        // made here.
        ServerSet.deleteServer(sServerId);
        BackupServerSet.deleteServer(sServerId);
        return new RMI_ResponseVector();
    }

    /** Applies the settings of another rule (those whose flag is 1) to this one. */
    public RMI_ResponseVector Update(CMNRule oRule)
    {
        RMI_ResponseVector vResult = new RMI_ResponseVector();
        int iRc = 0;

        // Fills the fields oRule does not flag with this rule's values, so the executor receives a
        // whole rule. For example, a set that gives only priority 50 also sends this rule's
        // pattern, range and other settings.
        copyUnsetFields(oRule, this, oRule);
        if (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE())
        {
            // In these two modes the executor is expected to clear the flags of the values it
            // takes, leaving 1 on those it refuses.
            iRc = SRV_ConfigServer.api.setRuleStatus(oRule);
        }
        else   // in the other modes the rule is not pushed down
        {
            // Clearing every flag makes every value count as taken, so the copy below takes them
            // all and printErrors reports nothing.
            oRule.clearSetFlags();
        }

        switch (iRc)
        {
            case -12:
                vResult.addError("UNKNOWN_PORT_NUMBER");
                break;
            case -28:
                vResult.addError("OUT_OF_MEMORY");
                break;
            case -57:
                vResult.addError("UNKNOWN_RULE", sRuleName);
                break;
            default:
                // Copies back only fields whose flag is now 0, so a refused value keeps this
                // rule's old setting. The rule type is not one of the copied fields.
                copyUnsetFields(oRule, oRule, this);
                vResult.addVector(oRule.printErrors());
                // Any flag still at 1 adds an error, and then neither the success message nor the
                // GUI update is sent.
                if (0 == vResult.size())
                {
                    vResult.addSuccess("RULE_FIELDS_SET", sRuleName);
                    SRV_ConfigServer.updateGUI(getUpdateObject(2));
                }
                break;
        }
        return vResult;
    }

    /** The rule's settings and servers. */
    public RMI_ResponseVector Status()
    {
        RMI_ResponseVector vResult = new RMI_ResponseVector();
        // A non-zero return is reported as an unknown rule. Otherwise the fields below are read
        // after the executor call.
        if (0 != SRV_ConfigServer.api.getRuleStatus(this))
        {
            return vResult.addError("UNKNOWN_RULE", sRuleName);
        }
        // Computed right before getMaxWeight reads it, so the status shows the set's current
        // maximum.
        ServerSet.setMaxWeight();
        vResult.addInfo("RULE_STATUS", sRuleName, getRuleTypeWord(), Integer.valueOf(iPriority),
                        CMN_Utilities.GetFullArgument(iEvaluate, RULE_SERVER_SET_LEVELS),
                        Integer.valueOf(ServerSet.size()), Integer.valueOf(ServerSet.getMaxWeight()));
        if (hasRange())
        {
            // Shown only for range types. rangeString prints client-ip bounds as addresses.
            vResult.addInfo("RULE_STATUS_RANGE", rangeString(lBeginRange), rangeString(lEndRange));
        }
        switch (bRuleType)
        {
            case iRULE_TYPE_CONTENT:
                vResult.addInfo("RULE_STATUS_PATTERN", sPattern);
                vResult.addInfo("RULE_STATUS_AFFINITY", getWhatAffinity(), Integer.valueOf(iStickyTime), sCookieName);
                break;
            case iRULE_TYPE_SERVICE:
                vResult.addInfo("RULE_STATUS_TOS", sServiceTOS);
                break;
            case iRULE_TYPE_SHARED_BW:
                vResult.addInfo("RULE_STATUS_SHARELEVEL", CMN_Utilities.GetFullArgument(iShareLevel, RULESHARELEVELS));
                break;
            default:
                break;
        }
        Enumeration e = ServerSet.elements();
        while (e.hasMoreElements())
        {
            vResult.addInfo("RULE_STATUS_SERVER", ((CMNServer)e.nextElement()).getServerKey());
        }
        e = BackupServerSet.elements();
        while (e.hasMoreElements())
        {
            vResult.addInfo("RULE_STATUS_BACKUP_SERVER", ((CMNServer)e.nextElement()).getServerKey());
        }
        // Ends the rule's block with a newline after its server lines.
        vResult.addDebug("\n");
        return vResult;
    }

    /** The rule's counters. */
    public RMI_ResponseVector Report()
    {
        RMI_ResponseVector vResult = new RMI_ResponseVector();
        if (0 != SRV_ConfigServer.api.getRuleReport(this))
        {
            return vResult.addError("UNKNOWN_RULE", sRuleName);
        }
        vResult.addInfo("RULE_REPORT_ENTRY", sRuleName, getRuleTypeWord(), Integer.valueOf(iPriority),
                        Integer.valueOf(iTimesFired), Integer.valueOf(ActiveConnections),
                        Integer.valueOf(iConnectionsPerSecond));
        vResult.addDebug("\n");
        return vResult;
    }

    /** The settings the executor refused. */
    public RMI_ResponseVector printErrors()
    {
        RMI_ResponseVector vResult = new RMI_ResponseVector();
        // Outside these two modes the flags carry no verdict from the executor, so no errors are
        // reported.
        if (SRV_ConfigServer.modeKND() || SRV_ConfigServer.modeWTE())
        {
            if (1 == SetRuleType)
                vResult.addError("INVALID_RULE_TYPE");
            if (1 == SetBeginRange)
                vResult.addError("INVALID_RULE_START");
            if (1 == SetEndRange)
                vResult.addError("INVALID_RULE_END");
            if (1 == SetPriority)
                vResult.addError("INVALID_RULE_PRIORITY", Integer.valueOf(iPriority));
            if (1 == SetPattern)
                vResult.addError("INVALID_RULE_PATTERN");
            if (1 == SetStickyTime)
                vResult.addError("INVALID_RULE_STICKYTIME", Integer.valueOf(iStickyTime));
            if (1 == SetAffinity)
                vResult.addError("INVALID_RULE_AFFINITY", getWhatAffinity());
            if (1 == SetServiceTOS)
                vResult.addError("INVALID_RULE_TOS", sServiceTOS);
            if (1 == SetShareLevel)
                vResult.addError("INVALID_RULE_SHARELEVEL", CMN_Utilities.GetFullArgument(iShareLevel, RULESHARELEVELS));
            if (1 == SetEvaluate)
                vResult.addError("INVALID_RULE_EVALUATE_LEVEL", CMN_Utilities.GetFullArgument(iEvaluate, RULE_SERVER_SET_LEVELS));
            if (1 == SetCookieName)
                vResult.addError("INVALID_RULE_COOKIENAME", sCookieName);
        }
        return vResult;
    }

    /** The rule is being removed: its servers count one WebSphere rule less. */
    public void decrementServersNumWASRules()
    {
        // Walks both sets, because InsertServers counts a server in a WebSphere rule whichever set
        // it joins.
        for (CMN_ServerSet oSet : new CMN_ServerSet[] { ServerSet, BackupServerSet })
        {
            Enumeration e = oSet.elements();
            while (e.hasMoreElements())
            {
                ((CMNServer)e.nextElement()).decrementNumWASRules();
            }
        }
    }

    public void updateConnectionsPerSecond(int iConnectionsPerSecond)
    {
        this.iConnectionsPerSecond = iConnectionsPerSecond;
        // The new rate is passed to the executor at once. Active connections, below, are only
        // stored locally.
        SRV_ConfigServer.api.setRuleCPS(this);
    }

    public void updateActiveConnections(int iActiveConnections)
    {
        ActiveConnections = iActiveConnections;
    }

    /** The script lines that add the rule and its servers. */
    public String MakeScript()
    {
        // sCommand starts with a newline, so each useserver line begins on its own line, and the
        // add line gets one blank line before it. For example, cluster id c1, port 80 and rule r1
        // with servers s1 and s2 give an add line for c1:80:r1 followed by "useserver c1:80:r1
        // s1+s2".
        String sCommand = "\n" + CMNExecutorInterface.ScriptPrefix() + SRV_ConfigServer.getControlCommand() + " rule ";
        String sRule = MyPort.ClusterId + ":" + iPortNumber + ":" + sRuleName;
        String sScript = "\n" + sCommand + "add " + sRule + " type " + getRuleTypeWord() + " priority " + iPriority;

        if (hasRange())
        {
            sScript += " beginrange " + rangeString(lBeginRange) + " endrange " + rangeString(lEndRange);
        }
        switch (bRuleType)
        {
            case iRULE_TYPE_CONTENT:
                sScript += " pattern " + sPattern;
                break;
            case iRULE_TYPE_SERVICE:
                sScript += " tos " + sServiceTOS;
                break;
            case iRULE_TYPE_SHARED_BW:
                sScript += " sharelevel " + CMN_Utilities.GetFullArgument(iShareLevel, RULESHARELEVELS);
                break;
            default:
                break;
        }
        // Optional settings are written only when they differ from their defaults: evaluate when
        // not the port level, sticky time only in WTE mode and when non-zero, affinity when not
        // none, and cookie name when not empty.
        if (RULE_EVALUATE_PORT != iEvaluate)
        {
            sScript += " evaluate " + CMN_Utilities.GetFullArgument(iEvaluate, RULE_SERVER_SET_LEVELS);
        }
        if (SRV_ConfigServer.modeWTE() && (0 != iStickyTime))
        {
            sScript += " stickytime " + iStickyTime;
        }
        if (RULE_NORULE_AFFINITY != WhatAffinity)
        {
            sScript += " affinity " + getWhatAffinity();
        }
        if (0 != sCookieName.length())
        {
            sScript += " cookiename " + sCookieName;
        }
        if (CMN_CONFIG_SOURCE_WAS == iConfigSource)
        {
            sScript += " source " + RULE_SOURCE_WAS;
        }
        // serverScript returns an empty string for an empty set, so no useserver or
        // usebackupserver line is written for it.
        sScript += serverScript(sCommand + "useserver " + sRule + " ", ServerSet);
        sScript += serverScript(sCommand + "usebackupserver " + sRule + " ", BackupServerSet);
        return sScript;
    }

    public RMI_Update getUpdateObject(int iAction)
    {
        // to be sure the counters are up to date
        SRV_ConfigServer.api.getRuleReport(this);

        // iAction is passed through unchanged. The callers here all pass 2.
        RMI_Rule oUpdate = new RMI_Rule(iAction);
        oUpdate.ClusterAddress = sClusterAddress;
        oUpdate.PortNumber = iPortNumber;
        oUpdate.RuleName = sRuleName;
        oUpdate.RuleType = getRuleTypeWord();
        oUpdate.iRuleType = bRuleType;
        oUpdate.Priority = iPriority;
        oUpdate.BeginRange = lBeginRange;
        oUpdate.EndRange = lEndRange;
        oUpdate.Pattern = sPattern;
        oUpdate.StickyTime = iStickyTime;
        oUpdate.WhatAffinity = WhatAffinity;
        oUpdate.CookieName = sCookieName;
        oUpdate.ServiceTOS = sServiceTOS;
        oUpdate.iShareLevel = iShareLevel;
        oUpdate.TimesFired = iTimesFired;
        oUpdate.NumServers = ServerSet.size();
        // Guards the null port a settings-only rule may have, reporting 0 servers in the port.
        oUpdate.NumServersInPort = (null == MyPort) ? 0 : MyPort.ServerTable.size();
        return oUpdate;
    }

    private String getRuleTypeWord()
    {
        return CMN_Utilities.GetFullArgument(bRuleType, RULE_TYPE_VALUES);
    }

    /** True for the types whose condition is a range of values. */
    private boolean hasRange()
    {
        // Only these six types take beginrange and endrange. Any other type makes updateRuleValues
        // refuse them.
        switch (bRuleType)
        {
            case iRULE_TYPE_CLIENT_IP:
            case iRULE_TYPE_CLIENT_PORT:
            case iRULE_TYPE_TIME_OF_DAY:
            case iRULE_TYPE_CONNS_PER_TIME:
            case iRULE_TYPE_ACTIVE_CONNS:
            case iRULE_TYPE_RESERVED_BW:
                return true;
            default:
                return false;
        }
    }

    /** The highest value of the type's range: the last address, port or hour, or MAX_RANGE. */
    private long maxRangeValue()
    {
        // Serves as the default end for an added rule and as the cap in toRangeValue. For example,
        // time of day caps at 23, so an endrange of 24 becomes -1.
        switch (bRuleType)
        {
            case iRULE_TYPE_CLIENT_IP:
                return 0xFFFFFFFFL;
            case iRULE_TYPE_CLIENT_PORT:
                return 65535;
            case iRULE_TYPE_TIME_OF_DAY:
                return 23;
            default:
                return MAX_RANGE;
        }
    }

    /** A range value given for the type: an address or host name for ip, else a number; -1 when it is not valid. */
    private long toRangeValue(String sValue)
    {
        // A client-ip bound may be a host name, which getHostAddress resolves. The mask makes a
        // negative int address a positive long, so it cannot be mistaken for the -1 error value.
        if (iRULE_TYPE_CLIENT_IP == bRuleType)
        {
            try
            {
                return new CMN_IpAddr(CMN_AddressTable.getHostAddress(sValue)).valueOf() & 0xFFFFFFFFL;
            }
            catch (UnknownHostException e)
            {
                return -1;
            }
        }
        int iValue = CMN_Utilities.StringToInt(sValue);
        // For client port, 70000 exceeds 65535 and gives -1. For types that are not capped above,
        // the limit is MAX_RANGE, that is, Integer.MAX_VALUE.
        return ((0 > iValue) || (iValue > maxRangeValue())) ? -1 : iValue;
    }

    private String rangeString(long lValue)
    {
        // Casting back to int undoes the unsigned mask, so the address prints from its original
        // int value.
        return (iRULE_TYPE_CLIENT_IP == bRuleType) ? CMN_IpAddr.printAddress((int)lValue) : String.valueOf(lValue);
    }

    private String serverScript(String sCommand, CMN_ServerSet oSet)
    {
        String sServers = "";
        Enumeration e = oSet.elements();
        while (e.hasMoreElements())
        {
            // Keys are joined with a plus sign; for example, servers s1 and s2 give s1+s2.
            sServers += ((0 == sServers.length()) ? "" : "+") + ((CMNServer)e.nextElement()).getServerKey();
        }
        return (0 == sServers.length()) ? "" : (sCommand + sServers);
    }

    /** A server of the rule's port named by id or address; null with an error when there is none or several. */
    private CMNServer findPortServer(String sServer, RMI_ResponseVector vResult)
    {
        // As this code reads it, FindServerId returns "*" when the text matches several servers
        // and null when it matches none.
        String sServerId = MyPort.FindServerId(sServer);
        if ("*".equals(sServerId))
        {
            vResult.addError("AMBIGUOUS_RULE_SERVER", sServer);
            return null;
        }
        if (null == sServerId)
        {
            vResult.addError("UNKNOWN_RULE_SERVER", sServer);
            return null;
        }
        return (CMNServer)MyPort.ServerTable.get(sServerId);
    }

    /** Copies the settings whose flag is 0 in the rule being set from one rule to another. */
    private static void copyUnsetFields(CMNRule oSet, CMNRule oFrom, CMNRule oTo)
    {
        // oSet supplies the flags, while oFrom and oTo supply and receive the values. Update calls
        // this twice, first filling oRule from this rule, then copying accepted values back. The
        // rule type has no entry here.
        if (0 == oSet.SetBeginRange)
            oTo.lBeginRange = oFrom.lBeginRange;
        if (0 == oSet.SetEndRange)
            oTo.lEndRange = oFrom.lEndRange;
        if (0 == oSet.SetPriority)
            oTo.iPriority = oFrom.iPriority;
        if (0 == oSet.SetPattern)
            oTo.sPattern = oFrom.sPattern;
        if (0 == oSet.SetStickyTime)
            oTo.iStickyTime = oFrom.iStickyTime;
        if (0 == oSet.SetAffinity)
            oTo.WhatAffinity = oFrom.WhatAffinity;
        if (0 == oSet.SetServiceTOS)
            oTo.sServiceTOS = oFrom.sServiceTOS;
        if (0 == oSet.SetShareLevel)
            oTo.iShareLevel = oFrom.iShareLevel;
        if (0 == oSet.SetEvaluate)
            oTo.iEvaluate = oFrom.iEvaluate;
        if (0 == oSet.SetCookieName)
            oTo.sCookieName = oFrom.sCookieName;
    }

    private void clearSetFlags()
    {
        // Resets every flag, so a later copyUnsetFields treats every field as taken.
        SetRuleType = 0;
        SetBeginRange = 0;
        SetEndRange = 0;
        SetPriority = 0;
        SetPattern = 0;
        SetStickyTime = 0;
        SetAffinity = 0;
        SetServiceTOS = 0;
        SetShareLevel = 0;
        SetEvaluate = 0;
        SetCookieName = 0;
    }
}

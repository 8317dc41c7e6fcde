package com.ibm.internet.nd.consultant;

import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The access to one load balancer (a Nortel Alteon switch) that a consultant drives, by the load
 * balancer's id: SNMP (v2c) to the switch's address, reading with the read community and writing
 * with the write community. The address may carry a port ("address:port"); without one the
 * switch is reached on the SNMP port 161. The objects used are those of the Alteon SLB MIB below:
 * the real servers (address, weight), their sessions, the real server groups, and the weights
 * written to the new configuration and then applied.
 */
public class CSL_AccessLB
{
    public static final String SYS_DESCR = "1.3.6.1.2.1.1.1.0";
    /** agApplyConfig: set to APPLY, the new configuration becomes the current one. */
    public static final String APPLY_CONFIG = "1.3.6.1.4.1.1872.2.5.1.1.2.0";
    public static final int APPLY = 2;
    /** Columns, indexed by the real server's number: slbCurCfgRealServerIpAddr, ...Weight. */
    public static final String REAL_SERVER_ADDRESS = "1.3.6.1.4.1.1872.2.5.4.1.1.2.2.1.2";
    public static final String REAL_SERVER_WEIGHT = "1.3.6.1.4.1.1872.2.5.4.1.1.2.2.1.3";
    /** slbNewCfgRealServerWeight: the weight of the new configuration. */
    public static final String REAL_SERVER_NEW_WEIGHT = "1.3.6.1.4.1.1872.2.5.4.1.1.2.3.1.3";
    /** slbStatRServerCurrSessions, slbStatRServerTotalSessions. */
    public static final String REAL_SERVER_SESSIONS = "1.3.6.1.4.1.1872.2.5.4.2.2.1.2";
    public static final String REAL_SERVER_TOTAL_SESSIONS = "1.3.6.1.4.1.1872.2.5.4.2.2.1.3";
    /**
     * slbCurCfgGroupRealServers, indexed by the group's number: a bitmap of the group's real
     * servers, the high bit of the first octet for real server 1.
     */
    public static final String GROUP_REAL_SERVERS = "1.3.6.1.4.1.1872.2.5.4.1.1.3.2.1.2";
    public static final int DEFAULT_PORT = 161;

    private CSL_Consultant oConsultant;
    private String sLoadBalancerId;
    private String sAddress;
    private String sReadCommunity;
    private String sWriteCommunity;
    private int iTimeout = 3;
    private Snmp oSnmp;
    private UdpAddress oSwitchAddress;
    private boolean bConnected = false;

    public CSL_AccessLB(CSL_Consultant oConsultant, CSL_NewLBDataNAL oNewLBData)
    {
        this.oConsultant = oConsultant;
        sLoadBalancerId = oNewLBData.sLoadBalancerId;
        sAddress = oNewLBData.sAddress;
        sReadCommunity = (null != oNewLBData.sReadCommunity) ? oNewLBData.sReadCommunity : "public";
        sWriteCommunity = (null != oNewLBData.sWriteCommunity) ? oNewLBData.sWriteCommunity : "private";
    }

    public CSL_Consultant getConsultant()
    {
        return oConsultant;
    }

    public String getLoadBalancerId()
    {
        return sLoadBalancerId;
    }

    public String getAddress()
    {
        return sAddress;
    }

    /** The time, in seconds, a request waits for the switch's answer. */
    public void setTimeout(int iTimeout)
    {
        this.iTimeout = iTimeout;
    }

    /** Connects to the load balancer; an error when it can't be reached. */
    public synchronized RMI_ResponseVector connect()
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        try
        {
            if (null == oSnmp)
            {
                int iColon = sAddress.lastIndexOf(':');
                String sHost = (iColon < 0) ? sAddress : sAddress.substring(0, iColon);
                int iPort = (iColon < 0) ? DEFAULT_PORT : Integer.parseInt(sAddress.substring(iColon + 1));
                oSwitchAddress = new UdpAddress(InetAddress.getByName(sHost), iPort);
                oSnmp = new Snmp(new DefaultUdpTransportMapping());
                oSnmp.listen();
            }
            bConnected = (null != request(PDU.GET, new VariableBinding(new OID(SYS_DESCR)), sReadCommunity));
        }
        catch (IOException | RuntimeException e)
        {
            bConnected = false;
        }
        if (!bConnected)
        {
            rv.addError("CONSULTANT_NOT_CONNECTED", sLoadBalancerId, sAddress);
        }
        return rv;
    }

    public boolean isConnected()
    {
        return bConnected;
    }

    /** Closes the SNMP session (the consultant is removed). */
    public synchronized void close()
    {
        try
        {
            if (null != oSnmp)
            {
                oSnmp.close();
            }
        }
        catch (IOException e)
        {
            // closed already
        }
        oSnmp = null;
        bConnected = false;
    }

    /**
     * Reads a column of a switch table: row index (the last number of the object id, an
     * Integer) to value. Null when the switch does not answer, which also marks it not connected.
     */
    public synchronized Hashtable walk(String sColumn)
    {
        Hashtable htRows = new Hashtable();
        OID oColumn = new OID(sColumn);
        OID oNext = oColumn;
        while (true)
        {
            PDU oAnswer = request(PDU.GETNEXT, new VariableBinding(oNext), sReadCommunity);
            if (null == oAnswer)
            {
                bConnected = false;
                return null;
            }
            VariableBinding vb = oAnswer.get(0);
            if (!vb.getOid().startsWith(oColumn) || vb.getVariable().isException())
            {
                break;
            }
            htRows.put(Integer.valueOf(vb.getOid().last()), vb.getVariable());
            oNext = vb.getOid();
        }
        bConnected = true;
        return htRows;
    }

    /**
     * Writes the real servers' weights (real server number to Integer) to the switch's new
     * configuration and applies it. False when the switch refuses or does not answer.
     */
    public synchronized boolean setWeights(Hashtable htWeights)
    {
        PDU oSet = new PDU();
        for (Enumeration e = htWeights.keys(); e.hasMoreElements(); )
        {
            Integer iServer = (Integer)e.nextElement();
            OID oid = new OID(REAL_SERVER_NEW_WEIGHT).append(iServer.intValue());
            oSet.add(new VariableBinding(oid, new Integer32(((Integer)htWeights.get(iServer)).intValue())));
        }
        oSet.add(new VariableBinding(new OID(APPLY_CONFIG), new Integer32(APPLY)));
        oSet.setType(PDU.SET);
        PDU oAnswer = send(oSet, sWriteCommunity);
        return (null != oAnswer) && (PDU.noError == oAnswer.getErrorStatus());
    }

    private PDU request(int iType, VariableBinding vb, String sCommunity)
    {
        PDU oRequest = new PDU();
        oRequest.setType(iType);
        oRequest.add(vb);
        PDU oAnswer = send(oRequest, sCommunity);
        return (null != oAnswer && PDU.noError == oAnswer.getErrorStatus()) ? oAnswer : null;
    }

    private PDU send(PDU oRequest, String sCommunity)
    {
        if (null == oSnmp)
        {
            return null;
        }
        CommunityTarget oTarget = new CommunityTarget(oSwitchAddress, new OctetString(sCommunity));
        oTarget.setVersion(SnmpConstants.version2c);
        oTarget.setTimeout(iTimeout * 1000L);
        oTarget.setRetries(1);
        try
        {
            ResponseEvent oEvent = oSnmp.send(oRequest, oTarget);
            return (null == oEvent) ? null : oEvent.getResponse();
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /** The "loadbalancer" element of the configuration, with its consultant's element inside. */
    public Element saveToXML(Document oDocument)
    {
        Element oLoadBalancer = oDocument.createElement("loadbalancer");
        oLoadBalancer.setAttribute("ID", sLoadBalancerId);
        oLoadBalancer.setAttribute("IPAddress", sAddress);
        oLoadBalancer.setAttribute("readcommunity", sReadCommunity);
        oLoadBalancer.setAttribute("writecommunity", sWriteCommunity);
        oLoadBalancer.appendChild(oConsultant.saveToXML(oDocument));
        return oLoadBalancer;
    }
}

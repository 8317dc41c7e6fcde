/*
 * Answers SNMP requests from an object table that is rebuilt from the real servers on every
 * request, while a daemon thread makes up their session totals.
 */
package com.ibm.internet.nd.consultant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Stand-in for a Nortel Alteon switch, the load balancer a NAL consultant drives: an SNMP v2c
 * agent on 127.0.0.1 and a port of its own that serves the objects CSL_AccessLB reads and writes.
 * It holds real servers (number, address, weight, current and total sessions) that are all in
 * real server group 1. Weights written to the new configuration take effect when the
 * configuration is applied, as on the switch. The load: each second every real server gets as
 * many new sessions as it has current ones (total sessions grow by that).
 *
 *   java ... com.ibm.internet.nd.consultant.CSL_AlteonSwitch &lt;port&gt; &lt;address&gt;[=&lt;sessions&gt;] ...
 *
 * It prints the real servers whenever weights are applied; on standard input, a line
 * "&lt;real server number&gt; &lt;sessions&gt;" changes a server's load and an empty line prints
 * the real servers. Read community "public", write community "private".
 */
public class CSL_AlteonSwitch implements CommandResponder
{
    private static final int GROUP = 1;

    private final Snmp oSnmp;
    private final TreeMap tmServers = new TreeMap();
    private final Thread oLoad;

    private static class RealServer
    {
        String sAddress;
        int iWeight = 1;
        int iNewWeight = 1;
        int iSessions;
        long lTotalSessions;
    }

    public CSL_AlteonSwitch(int iPort) throws IOException
    {
        oSnmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/" + iPort)));
        oSnmp.addCommandResponder(this);
        oSnmp.listen();
        oLoad = new Thread("switch load")
        {
            public void run()
            {
                while (!isInterrupted())
                {
                    synchronized (CSL_AlteonSwitch.this)
                    {
                        for (Iterator i = tmServers.values().iterator(); i.hasNext(); )
                        {
                            RealServer r = (RealServer)i.next();
                            // Total sessions grow each second by the current count, which changes
                            // only through setSessions; a real switch counts the sessions of the
                            // traffic it carries.
                            r.lTotalSessions += r.iSessions;
                        }
                    }
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                }
            }
        };
        oLoad.setDaemon(true);
        oLoad.start();
    }

    /** Adds a real server; its number. */
    public synchronized int addRealServer(String sAddress, int iSessions)
    {
        RealServer r = new RealServer();
        r.sAddress = sAddress;
        r.iSessions = iSessions;
        int iServer = tmServers.size() + 1;
        tmServers.put(Integer.valueOf(iServer), r);
        return iServer;
    }

    public synchronized void setSessions(int iServer, int iSessions)
    {
        ((RealServer)tmServers.get(Integer.valueOf(iServer))).iSessions = iSessions;
    }

    /** The weight the switch uses for a real server (the applied one). */
    public synchronized int getWeight(int iServer)
    {
        return ((RealServer)tmServers.get(Integer.valueOf(iServer))).iWeight;
    }

    public void close() throws IOException
    {
        oLoad.interrupt();
        oSnmp.close();
    }

    public synchronized String toString()
    {
        StringBuffer sb = new StringBuffer("real server  address          weight  sessions\n");
        for (Iterator i = tmServers.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry e = (Map.Entry)i.next();
            RealServer r = (RealServer)e.getValue();
            sb.append(String.format("%11s  %-15s  %6d  %8d%n", e.getKey(), r.sAddress, r.iWeight, r.iSessions));
        }
        return sb.toString();
    }

    /** The objects served, by object id, as they are now. */
    private TreeMap objects()
    {
        TreeMap tm = new TreeMap();
        // A fixed description, where a real switch reports its own model and software.
        tm.put(new OID(CSL_AccessLB.SYS_DESCR), new OctetString("Alteon stand-in"));
        tm.put(new OID(CSL_AccessLB.APPLY_CONFIG), new Integer32(0));
        byte[] aGroup = new byte[(tmServers.size() + 7) / 8];
        for (Iterator i = tmServers.entrySet().iterator(); i.hasNext(); )
        {
            Map.Entry e = (Map.Entry)i.next();
            int iServer = ((Integer)e.getKey()).intValue();
            RealServer r = (RealServer)e.getValue();
            tm.put(new OID(CSL_AccessLB.REAL_SERVER_ADDRESS).append(iServer), new IpAddress(r.sAddress));
            tm.put(new OID(CSL_AccessLB.REAL_SERVER_WEIGHT).append(iServer), new Integer32(r.iWeight));
            tm.put(new OID(CSL_AccessLB.REAL_SERVER_NEW_WEIGHT).append(iServer), new Integer32(r.iNewWeight));
            tm.put(new OID(CSL_AccessLB.REAL_SERVER_SESSIONS).append(iServer), new Gauge32(r.iSessions));
            tm.put(new OID(CSL_AccessLB.REAL_SERVER_TOTAL_SESSIONS).append(iServer), new Counter32(r.lTotalSessions));
            aGroup[(iServer - 1) / 8] |= (byte)(0x80 >> ((iServer - 1) % 8));
        }
        tm.put(new OID(CSL_AccessLB.GROUP_REAL_SERVERS).append(GROUP), new OctetString(aGroup));
        return tm;
    }

    public synchronized void processPdu(CommandResponderEvent oEvent)
    {
        PDU oRequest = oEvent.getPDU();
        if (null == oRequest)
        {
            return;
        }
        String sCommunity = new String(oEvent.getSecurityName());
        PDU oAnswer = new PDU();
        oAnswer.setType(PDU.RESPONSE);
        oAnswer.setRequestID(oRequest.getRequestID());
        TreeMap tmObjects = objects();
        boolean bApply = false;
        for (int i = 0; i < oRequest.size(); i++)
        {
            VariableBinding vb = oRequest.get(i);
            // GET and GET-NEXT are answered whatever the community string, and only SET checks for
            // "private"; a real SNMP agent answers reads only for its configured read community.
            if (PDU.GETNEXT == oRequest.getType())
            {
                OID oNext = (OID)tmObjects.higherKey(vb.getOid());
                oAnswer.add((null == oNext) ? new VariableBinding(vb.getOid(), Null.endOfMibView)
                                            : new VariableBinding(oNext, (Variable)tmObjects.get(oNext)));
            }
            else if (PDU.GET == oRequest.getType())
            {
                Variable v = (Variable)tmObjects.get(vb.getOid());
                oAnswer.add(new VariableBinding(vb.getOid(), (null == v) ? Null.noSuchObject : v));
            }
            else if (PDU.SET == oRequest.getType() && sCommunity.equals("private"))
            {
                OID oid = vb.getOid();
                if (oid.equals(new OID(CSL_AccessLB.APPLY_CONFIG)) && CSL_AccessLB.APPLY == vb.getVariable().toInt())
                {
                    bApply = true;
                }
                else if (oid.startsWith(new OID(CSL_AccessLB.REAL_SERVER_NEW_WEIGHT))
                         && tmServers.containsKey(Integer.valueOf(oid.last()))
                         && vb.getVariable().toInt() >= 1 && vb.getVariable().toInt() <= CSL_TargetSet.MAX_WEIGHT)
                {
                    ((RealServer)tmServers.get(Integer.valueOf(oid.last()))).iNewWeight = vb.getVariable().toInt();
                }
                else
                {
                    oAnswer.setErrorStatus(PDU.notWritable);
                    oAnswer.setErrorIndex(i + 1);
                }
                oAnswer.add(vb);
            }
            else
            {
                oAnswer.setErrorStatus(PDU.noAccess);
                oAnswer.setErrorIndex(i + 1);
                oAnswer.add(vb);
            }
        }
        if (bApply && PDU.noError == oAnswer.getErrorStatus())
        {
            for (Iterator i = tmServers.values().iterator(); i.hasNext(); )
            {
                RealServer r = (RealServer)i.next();
                r.iWeight = r.iNewWeight;
            }
            System.out.print("Weights applied:\n" + this);
        }
        try
        {
            oEvent.getMessageDispatcher().returnResponsePdu(oEvent.getMessageProcessingModel(), oEvent.getSecurityModel(),
                oEvent.getSecurityName(), oEvent.getSecurityLevel(), oAnswer, oEvent.getMaxSizeResponsePDU(),
                oEvent.getStateReference(), new StatusInformation());
        }
        catch (Exception e)
        {
            System.err.println("The switch stand-in could not answer: " + e);
        }
        oEvent.setProcessed(true);
    }

    public static void main(String[] args) throws Exception
    {
        CSL_AlteonSwitch oSwitch = new CSL_AlteonSwitch(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++)
        {
            int iEquals = args[i].indexOf('=');
            oSwitch.addRealServer((iEquals < 0) ? args[i] : args[i].substring(0, iEquals),
                                  (iEquals < 0) ? 0 : Integer.parseInt(args[i].substring(iEquals + 1)));
        }
        System.out.print("Alteon stand-in on 127.0.0.1:" + args[0] + "\n" + oSwitch);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String sLine = in.readLine(); null != sLine; sLine = in.readLine())
        {
            StringTokenizer st = new StringTokenizer(sLine);
            if (2 == st.countTokens())
            {
                oSwitch.setSessions(Integer.parseInt(st.nextToken()), Integer.parseInt(st.nextToken()));
            }
            System.out.print(oSwitch);
        }
        while (true)
        {
            Thread.sleep(60000);
        }
    }
}

package com.ibm.internet.nd.dns.nameserver;

import com.ibm.internet.nd.common.CMNExecutorInterface;
import com.ibm.internet.nd.dns.DNS_Interface;
import com.ibm.internet.nd.dns.config.CFG_Server;
import com.ibm.internet.nd.dns.config.CFG_SiteName;
import com.ibm.internet.nd.rmi.RMI_NameServer;
import com.ibm.internet.nd.rmi.RMI_Update;
import com.ibm.internet.nd.server.SRV_ConfigServer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.xbill.DNS.ARecord;
import org.xbill.DNS.DClass;
import org.xbill.DNS.Flags;
import org.xbill.DNS.Message;
import org.xbill.DNS.Opcode;
import org.xbill.DNS.Rcode;
import org.xbill.DNS.Record;
import org.xbill.DNS.Section;
import org.xbill.DNS.Type;

/**
 * The site selector's name server: it answers the DNS queries for its site names with a
 * server of the site, chosen by weight (CFG_SiteName.selectServer). It listens on UDP on the
 * bind address of "nameserver start" (all the addresses of the host when none is given), on
 * DNS_PORT or the port -DLB_DNS_PORT gives. It is authoritative for its site names only: a
 * query for another name is refused, a site with no server to give answers a server failure,
 * and a query of another type than A gets no answer record.
 */
public class DNS_NameServer implements DNS_Interface, Runnable
{
    /** The site names (CFG_SiteName) by name, in lower case. */
    public Hashtable SiteNameTable = new Hashtable();

    private DatagramSocket oSocket = null;
    private String sBindAddress = "";

    public DNS_NameServer()
    {
    }

    /** A site name, or null. */
    public CFG_SiteName selectSite(String sSiteName)
    {
        return (CFG_SiteName)SiteNameTable.get(sSiteName.toLowerCase());
    }

    public void InsertSite(CFG_SiteName oSite)
    {
        SiteNameTable.put(oSite.getName(), oSite);
        SRV_ConfigServer.updateGUI(oSite.getUpdateObject(0));
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
    }

    /** Removes a site with its servers (and so their hosts). */
    public void DeleteSite(CFG_SiteName oSite)
    {
        for (Enumeration e = new Vector(oSite.getServerSet().values()).elements(); e.hasMoreElements();)
        {
            oSite.DeleteServer((CFG_Server)e.nextElement());
        }
        SiteNameTable.remove(oSite.getName());
        SRV_ConfigServer.updateGUI(oSite.getUpdateObject(1));
        SRV_ConfigServer.updateGUI(getUpdateObject(2));
    }

    public boolean isRunning()
    {
        return null != oSocket;
    }

    /** The address it listens on, "" for all. */
    public String getBindAddress()
    {
        return sBindAddress;
    }

    public int getPort()
    {
        return Integer.getInteger(DNS_PORT_PROPERTY, DNS_PORT).intValue();
    }

    /** Opens the UDP socket and starts answering; "" listens on all addresses. */
    public synchronized void start(String sBindAddress) throws IOException
    {
        InetSocketAddress oAddress = (0 == sBindAddress.length())
            ? new InetSocketAddress(getPort())
            : new InetSocketAddress(InetAddress.getByName(sBindAddress), getPort());
        oSocket = new DatagramSocket(oAddress);
        this.sBindAddress = sBindAddress;
        Thread oThread = new Thread(this, "DNS_NameServer");
        oThread.setDaemon(true);
        oThread.start();
        SRV_ConfigServer.log("The name server listens on " + oAddress + ".\n");
    }

    public synchronized void stop()
    {
        if (null != oSocket)
        {
            oSocket.close();
            oSocket = null;
            SRV_ConfigServer.log("The name server has stopped.\n");
        }
    }

    /** Answers each query that comes until the socket is closed. */
    public void run()
    {
        DatagramSocket oMySocket = oSocket;
        byte[] aBuffer = new byte[512];
        while (!oMySocket.isClosed())
        {
            try
            {
                DatagramPacket oPacket = new DatagramPacket(aBuffer, aBuffer.length);
                oMySocket.receive(oPacket);
                byte[] aAnswer = answer(oPacket);
                if (null != aAnswer)
                {
                    oMySocket.send(new DatagramPacket(aAnswer, aAnswer.length, oPacket.getSocketAddress()));
                }
            }
            catch (IOException e)
            {
                if (!oMySocket.isClosed())
                {
                    SRV_ConfigServer.log(1, "The name server could not answer: " + e + "\n");
                }
            }
        }
    }

    /** The answer to a query, or null for a packet that is not a query. */
    private byte[] answer(DatagramPacket oPacket)
    {
        Message oQuery;
        try
        {
            oQuery = new Message(Arrays.copyOf(oPacket.getData(), oPacket.getLength()));
        }
        catch (IOException e)
        {
            return null;
        }
        Record oQuestion = oQuery.getQuestion();
        if (oQuery.getHeader().getFlag(Flags.QR) || null == oQuestion)
        {
            return null;
        }
        Message oAnswer = new Message(oQuery.getHeader().getID());
        oAnswer.getHeader().setFlag(Flags.QR);
        if (oQuery.getHeader().getFlag(Flags.RD))
        {
            oAnswer.getHeader().setFlag(Flags.RD);
        }
        oAnswer.addRecord(oQuestion, Section.QUESTION);
        CFG_SiteName oSite = selectSite(oQuestion.getName().toString(true));
        if (Opcode.QUERY != oQuery.getHeader().getOpcode())
        {
            oAnswer.getHeader().setRcode(Rcode.NOTIMP);
        }
        else if (null == oSite || DClass.IN != oQuestion.getDClass())
        {
            oAnswer.getHeader().setRcode(Rcode.REFUSED);
        }
        else
        {
            oAnswer.getHeader().setFlag(Flags.AA);
            if (Type.A == oQuestion.getType() || Type.ANY == oQuestion.getType())
            {
                CFG_Server oServer = oSite.selectServer(oPacket.getAddress().getHostAddress());
                if (null == oServer)
                {
                    oAnswer.getHeader().setRcode(Rcode.SERVFAIL);
                }
                else
                {
                    try
                    {
                        oAnswer.addRecord(new ARecord(oQuestion.getName(), DClass.IN, DNS_TTL,
                            InetAddress.getByName(oServer.getAddress())), Section.ANSWER);
                    }
                    catch (IOException e)
                    {
                        oAnswer.getHeader().setRcode(Rcode.SERVFAIL);
                    }
                }
            }
        }
        return oAnswer.toWire(512);
    }

    /** The script lines that make this configuration again: the name server's start and the site names. */
    public String MakeScript()
    {
        String sScript = "";
        if (isRunning())
        {
            sScript += "\n" + CMNExecutorInterface.ScriptPrefix() + SRV_ConfigServer.getControlCommand() +
                       " nameserver start" + ((0 == sBindAddress.length()) ? "" : " bindaddress " + sBindAddress);
        }
        for (Enumeration e = SiteNameTable.elements(); e.hasMoreElements();)
        {
            sScript += ((CFG_SiteName)e.nextElement()).MakeScript();
        }
        return sScript;
    }

    /** The name server for the clients: an RMI_NameServer. */
    public RMI_Update getUpdateObject(int iAction)
    {
        RMI_NameServer oUpdate = new RMI_NameServer(iAction);
        oUpdate.bRunning = isRunning();
        oUpdate.ConfigFileName = SRV_ConfigServer.getConfigFileName();
        for (Enumeration e = SiteNameTable.elements(); e.hasMoreElements();)
        {
            CFG_SiteName oSite = (CFG_SiteName)e.nextElement();
            oUpdate.SiteNameTable.put(oSite.getName(), oSite.getUpdateObject(iAction));
        }
        return oUpdate;
    }
}

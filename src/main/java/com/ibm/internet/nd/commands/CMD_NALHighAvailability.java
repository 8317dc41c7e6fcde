/*
 * Maps the highavailability subcommands onto the controller's HAC_Engine, which is fetched from
 * SRV_BaseServer on each call. add and set parse keyword/value pairs before calling the engine.
 * usereach and dropreach pass each address token on by itself. remove, takeover, report and status
 * ignore their arguments and return the engine's response unchanged.
 */
package com.ibm.internet.nd.commands;

import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.hac.HAC_Engine;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.server.SRV_BaseServer;

import java.util.StringTokenizer;

/**
 * The "highavailability" command of the NAL controller: high availability between two
 * controllers (HAC_Engine).
 *   highavailability add address &lt;address&gt; partneraddress &lt;address&gt; [port &lt;port&gt;] role primary|secondary
 *   highavailability remove|takeover|report|status
 *   highavailability set beatinterval|takeoverinterval|recovery|loglevel|logsize &lt;value&gt; ...
 *   highavailability usereach|dropreach &lt;address&gt; ...
 */
public class CMD_NALHighAvailability
{
    public RMI_ResponseVector add(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        // Keywords address, partneraddress, port and role fill aValues at 0 to 3. A repeated
        // keyword overwrites the earlier value, and an unknown one returns rv as ParseKeyword left
        // it.
        String[] aValues = new String[4];
        String[] aPairs = CMD_Utilities.getPairs(CMN_Utilities.TokenizeArgs(sArgs));
        for (int i = 0; i < aPairs.length; i += 2)
        {
            int iKeyword = CMD_Utilities.ParseKeyword(rv, aPairs[i], "address partneraddress port role");
            if (iKeyword < 0)
            {
                return rv;
            }
            aValues[iKeyword] = aPairs[i + 1];
        }
        if (null == aValues[0] || null == aValues[1] || null == aValues[3])
        {
            return rv.addError("MISSING_ARGUMENTS");
        }
        return SRV_BaseServer.getHACEngine().add(aValues[0], aValues[1], aValues[2], aValues[3]);
    }

    public RMI_ResponseVector remove(String sArgs)
    {
        return SRV_BaseServer.getHACEngine().remove();
    }

    public RMI_ResponseVector set(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        HAC_Engine oEngine = SRV_BaseServer.getHACEngine();
        String[] aPairs = CMD_Utilities.getPairs(CMN_Utilities.TokenizeArgs(sArgs));
        // Settings are applied in order until one adds an error, so a bad value leaves the pairs
        // after it unapplied.
        for (int i = 0; i < aPairs.length && !rv.containsError(); i += 2)
        {
            // The keyword's position selects the engine setter, from 0 for beatinterval to 4 for
            // logsize. The negative result for an unknown keyword falls to default and changes
            // nothing.
            switch (CMD_Utilities.ParseKeyword(rv, aPairs[i], "beatinterval takeoverinterval recovery loglevel logsize"))
            {
                case 0:
                    rv.addVector(oEngine.setBeatInterval(aPairs[i + 1]));
                    break;
                case 1:
                    rv.addVector(oEngine.setTakeoverInterval(aPairs[i + 1]));
                    break;
                case 2:
                    rv.addVector(oEngine.setRecovery(aPairs[i + 1]));
                    break;
                case 3:
                    rv.addVector(oEngine.setLogLevel(aPairs[i + 1]));
                    break;
                case 4:
                    rv.addVector(oEngine.setLogSize(aPairs[i + 1]));
                    break;
                default:
                    break;
            }
        }
        return rv;
    }

    public RMI_ResponseVector takeover(String sArgs)
    {
        return SRV_BaseServer.getHACEngine().takeover();
    }

    public RMI_ResponseVector usereach(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        // Each address is handed to the engine separately and its result appended, so a failing
        // address does not stop the rest. With no addresses, the vector comes back empty.
        for (StringTokenizer st = CMN_Utilities.TokenizeArgs(sArgs); st.hasMoreTokens(); )
        {
            rv.addVector(SRV_BaseServer.getHACEngine().useReach(st.nextToken()));
        }
        return rv;
    }

    public RMI_ResponseVector dropreach(String sArgs)
    {
        RMI_ResponseVector rv = new RMI_ResponseVector();
        for (StringTokenizer st = CMN_Utilities.TokenizeArgs(sArgs); st.hasMoreTokens(); )
        {
            rv.addVector(SRV_BaseServer.getHACEngine().dropReach(st.nextToken()));
        }
        return rv;
    }

    public RMI_ResponseVector report(String sArgs)
    {
        return SRV_BaseServer.getHACEngine().report();
    }

    public RMI_ResponseVector status(String sArgs)
    {
        return SRV_BaseServer.getHACEngine().HACStatus();
    }
}

package com.ibm.internet.nd.advisors;

import com.ibm.internet.nd.common.CMNServer;
import com.ibm.internet.nd.common.CMN_OpenJavaSocketThread;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.SocketTimeoutException;

/**
 * The HTTP advisor: sends the server's advisor request (by default a HEAD request for "/") and
 * takes the server as up when it answers, and the answer holds the server's advisor response
 * when one is set.
 */
public class ADV_http extends ADV_Base
{
    public ADV_http()
    {
        super(ADV_COMM_INT_VERSION, ADV_HTTP_DEF_INTERVAL);
    }

    protected int getLoad(CMN_OpenJavaSocketThread oSocket, String sRequest, String sExpected) throws IOException
    {
        if (null == sRequest || 0 == sRequest.length() || CMNServer.ADVISOR_REQUEST_DEFAULT.equals(sRequest))
        {
            sRequest = ADV_IPC_HEAD;
        }
        else
        {
            sRequest = sRequest + "\r\n\r\n";
        }
        PrintWriter oOut = oSocket.getPsOut();
        oOut.print(sRequest);
        if (oOut.checkError())
        {
            return ADV_HOST_INACCESSIBLE;
        }
        StringBuffer sbAnswer = new StringBuffer();
        byte[] aBuffer = new byte[4096];
        try
        {
            for (int iRead; 0 < (iRead = oSocket.getDisIn().read(aBuffer));)
            {
                sbAnswer.append(new String(aBuffer, 0, iRead, "ISO-8859-1"));
                if (null == sExpected || 0 == sExpected.length() || -1 != sbAnswer.indexOf(sExpected))
                {
                    return 0;
                }
            }
        }
        catch (SocketTimeoutException e)
        {
            // the server keeps the connection open: what came is the answer
        }
        if (0 == sbAnswer.length())
        {
            return ADV_HOST_NO_DATA;
        }
        return ADV_HOST_INACCESSIBLE;
    }
}

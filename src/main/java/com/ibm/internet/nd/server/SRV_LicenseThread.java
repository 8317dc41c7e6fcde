package com.ibm.internet.nd.server;

/**
 * A stand-in for the product's licence verification, which can't be had here: it refuses every
 * licence. It says so at start and every hour, in the server's log. While there is no valid
 * licence, servers can't be added (the host table refuses them). setValidLicense() is the way of
 * the servers that are licensed by the product that embeds them.
 */
public class SRV_LicenseThread extends Thread
{
    private volatile boolean bValidLicense = false;
    private volatile boolean bLicensedByHost = false;

    public SRV_LicenseThread()
    {
        setDaemon(true);
        setName("SRV_LicenseThread");
        bValidLicense = checkLicense();
    }

    /** Licenses this server: it runs inside a licensed product. */
    public void setValidLicense()
    {
        bLicensedByHost = true;
        bValidLicense = true;
    }

    public boolean isValidLicense()
    {
        return bValidLicense;
    }

    public void run()
    {
        while (!bLicensedByHost)
        {
            boolean bValid = checkLicense();
            if (!bLicensedByHost)
            {
                bValidLicense = bValid;
            }
            if (!bValid)
            {
                SRV_ConfigServer.log(1, "No valid licence found; servers can't be added.\n");
            }
            try
            {
                Thread.sleep(3600 * 1000);
            }
            catch (InterruptedException e)
            {
                return;
            }
        }
    }

    /** The product's verification is not here: no licence is valid. */
    private static boolean checkLicense()
    {
        return false;
    }
}

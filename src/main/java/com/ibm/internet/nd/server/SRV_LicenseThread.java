package com.ibm.internet.nd.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.Properties;

/**
 * Checks the product licence, at start and every hour: the licence file
 * &lt;install path&gt;/servers/conf/nd.license (a properties file) must name this product and a
 * date of expiry not yet past. While there is no valid licence, servers can't be added (the
 * host table refuses them). setValidLicense() is the way of the servers that are licensed by
 * the product that embeds them.
 */
public class SRV_LicenseThread extends Thread
{
    static final String PRODUCT = "Network Dispatcher";

    private volatile boolean bValidLicense = false;
    private volatile boolean bLicensedByHost = false;

    public SRV_LicenseThread()
    {
        setDaemon(true);
        setName("SRV_LicenseThread");
        bValidLicense = checkLicense();
    }

    /** Licenses this server without a licence file: it runs inside a licensed product. */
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

    private static boolean checkLicense()
    {
        String sInstallPath = (null != SRV_ConfigServer.sNDInstallPath) ? SRV_ConfigServer.sNDInstallPath
                                                                         : System.getProperty("LB_INSTALL_PATH");
        if (null == sInstallPath)
        {
            return false;
        }
        File oFile = new File(sInstallPath, "servers" + File.separator + "conf" + File.separator + "nd.license");
        Properties oLicense = new Properties();
        try (InputStream in = new FileInputStream(oFile))
        {
            oLicense.load(in);
            return PRODUCT.equals(oLicense.getProperty("product"))
                && !LocalDate.parse(oLicense.getProperty("expires", "")).isBefore(LocalDate.now());
        }
        catch (Exception e)
        {
            return false;
        }
    }
}

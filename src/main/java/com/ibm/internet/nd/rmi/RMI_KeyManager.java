package com.ibm.internet.nd.rmi;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Vector;

/**
 * The keys that let a client reach a server.
 * <p>
 * A server holds an RSA key pair, &lt;name&gt;.key in its server keys directory
 * (com.ibm.edge.nd.ServerKeysDirectory), where name is its RMI name (KNDServer, CBRServer...).
 * A client holds, in its client keys directory (LB_CLIENT_KEYS_DIRECTORY), one file
 * &lt;name&gt;_&lt;host address&gt;_&lt;registry port&gt;.key a server, with that server's public key,
 * and the file "localhost", which names the address of the server on the client's own machine.
 * A server binds itself under a name signed with its private key; a client talks only to a
 * server whose signature its key file verifies (RMI_Utilities).
 * <p>
 * There is no key tool: a server creates its key pair when it has none, and writes the client
 * key file of the local client and the localhost file when the client keys directory lacks them.
 */
public class RMI_KeyManager
{
    static final String SIGNATURE_ALGORITHM = "SHA256withRSA";
    static final String LOCALHOST_FILE = "localhost";
    static final String KEY_SUFFIX = ".key";

    private static final String[] MODE_NAMES = { "KNDServer", "CBRServer", "MBLServer", "SSRServer",
                                                 "CCOServer", "WASServer", "NALServer" };

    /** The address of the local server the client keys directory names, "" when none. */
    public static String getLocalhostFileAddress(String sClientKeysDir)
    {
        try
        {
            return new String(Files.readAllBytes(new File(sClientKeysDir, LOCALHOST_FILE).toPath())).trim();
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /** The registry port of the server of that name on that host, null when there is no key for it. */
    public static String getPort(String sRmiName, String sClientKeysDir, String sHostAddress)
    {
        String[] aHosts = listHosts(sRmiName, sClientKeysDir);
        for (int i = 0; i < aHosts.length; i++)
        {
            if (aHosts[i].startsWith(sHostAddress + " "))
            {
                return aHosts[i].substring(sHostAddress.length() + 1);
            }
        }
        return null;
    }

    /** "host port" of every server of that RMI name the client has a key for. */
    public static String[] listHosts(String sRmiName)
    {
        return listHosts(sRmiName, getClientKeysDirectory());
    }

    static String[] listHosts(String sRmiName, String sClientKeysDir)
    {
        Vector vHosts = new Vector();
        String[] aFiles = (null == sClientKeysDir) ? null : new File(sClientKeysDir).list();
        for (int i = 0; null != aFiles && i < aFiles.length; i++)
        {
            String[] aParts = aFiles[i].split("_");
            if (aParts.length == 3 && aParts[0].equals(sRmiName) && aParts[2].endsWith(KEY_SUFFIX))
            {
                vHosts.addElement(aParts[1] + " " + aParts[2].substring(0, aParts[2].length() - KEY_SUFFIX.length()));
            }
        }
        return (String[])vHosts.toArray(new String[vHosts.size()]);
    }

    static String getClientKeysDirectory()
    {
        String s = System.getProperty("LB_CLIENT_KEYS_DIRECTORY");
        return (null != s) ? s : System.getProperty("com.ibm.edge.nd.ClientKeysDirectory");
    }

    /** The public key in a client's key file for that server, null when it has none. */
    static PublicKey getPublicKey(String sClientKeysDir, String sRmiName, String sHostAddress, String sPort)
    {
        try
        {
            File oFile = new File(sClientKeysDir, sRmiName + "_" + sHostAddress + "_" + sPort + KEY_SUFFIX);
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Files.readAllBytes(oFile.toPath())));
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** What a server signs: its name, address and registry port. */
    static byte[] getSignedText(String sRmiName, String sHostAddress, String sPort)
    {
        return (sRmiName + " " + sHostAddress + " " + sPort).getBytes();
    }

    public static Signature getServerSignature(int iModality, String sServerKeysDir, String sClientKeysDir,
                                               String sRmiAddress, String sPort) throws Exception
    {
        return getSignature(MODE_NAMES[iModality], sServerKeysDir, sClientKeysDir, sRmiAddress, sPort);
    }

    public static Signature getServerSignature(String sComponent, String sServerKeysDir, String sClientKeysDir,
                                               String sRmiAddress, String sPort) throws Exception
    {
        return getSignature(sComponent + "Server", sServerKeysDir, sClientKeysDir, sRmiAddress, sPort);
    }

    /**
     * The server's signature, ready to sign (with its private key, created when missing); writes
     * the local client's key file and localhost file when they are missing.
     */
    private static Signature getSignature(String sRmiName, String sServerKeysDir, String sClientKeysDir,
                                          String sRmiAddress, String sPort) throws Exception
    {
        if (null == sServerKeysDir)
        {
            throw new IllegalStateException("The server keys directory is not set.");
        }
        File oKeyFile = new File(sServerKeysDir, sRmiName + KEY_SUFFIX);
        PrivateKey oPrivate;
        PublicKey oPublic;
        if (oKeyFile.exists())
        {
            oPrivate = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(oKeyFile.toPath())));
            RSAPrivateCrtKey oCrt = (RSAPrivateCrtKey)oPrivate;
            oPublic = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(oCrt.getModulus(), oCrt.getPublicExponent()));
        }
        else
        {
            KeyPairGenerator oGenerator = KeyPairGenerator.getInstance("RSA");
            oGenerator.initialize(2048);
            KeyPair oPair = oGenerator.generateKeyPair();
            oPrivate = oPair.getPrivate();
            oPublic = oPair.getPublic();
            oKeyFile.getParentFile().mkdirs();
            Files.write(oKeyFile.toPath(), oPrivate.getEncoded());
        }
        if (null != sClientKeysDir)
        {
            String sAddress = InetAddress.getByName(sRmiAddress).getHostAddress();
            File oClientKey = new File(sClientKeysDir, sRmiName + "_" + sAddress + "_" + sPort + KEY_SUFFIX);
            if (!oClientKey.exists())
            {
                oClientKey.getParentFile().mkdirs();
                Files.write(oClientKey.toPath(), oPublic.getEncoded());
            }
            File oLocalhost = new File(sClientKeysDir, LOCALHOST_FILE);
            if (!oLocalhost.exists())
            {
                Files.write(oLocalhost.toPath(), (sAddress + "\n").getBytes());
            }
        }
        Signature oSignature = Signature.getInstance(SIGNATURE_ALGORITHM);
        oSignature.initSign(oPrivate);
        return oSignature;
    }
}

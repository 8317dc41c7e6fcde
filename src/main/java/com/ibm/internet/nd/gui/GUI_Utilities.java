/*
 * Static helpers that turn integer codes from the admin GUI into text. Some return fixed keywords
 * (port type, affinity, proxy type), while others return localized labels fetched from NLS_Admin
 * by message key. The advisor helpers go the other way, from an advisor name to a default port
 * number. No state is kept between calls, and unrecognized codes fall back to a default value
 * rather than raising an error.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.nls.NLS_Admin;

/**
 * A utilities class
 */
public class GUI_Utilities
{
  /**
   * Code 1 gives "tcp" and 2 gives "udp"; any other value, including 0 or a negative, gives
   * "both".
   */
  public static String getPortType(int portType)
  {
    switch (portType)
    {
      case 1 :
        return "tcp";
      case 2 :
        return "udp";
      default:
        break;
    }
    return "both";
  }
  /**
   * Uses the same 1/2 codes as getPortType but returns localized display text, with the combined
   * TCP/UDP label as the fallback.
   */
  public static String getVisiblePortType(int portType)
  {
    switch (portType)
    {
      case 1 :
      {
        return NLS_Admin.get("GUI_COMBO_TCP");
      }
      case 2 :
      {
        return NLS_Admin.get("GUI_COMBO_UDP");
      }
      default:
        break;
    }
    // return both incase of mistake
    return NLS_Admin.get("GUI_COMBO_TCPUDP");
  }
  /**
   * Only code 2 yields "ssl"; code 1 and every unrecognized code both yield "address".
   */
  public static String getAffinityType(int affinityType)
  {
    switch (affinityType)
    {
      case 1 :
      {
        return "address";
      }
      case 2 :
      {
        return "ssl";
      }
      default:
        break;
    }
    return "address";
  }
  /**
   * Codes 1 through 9 each select a rule-type label; 0, negatives and anything above 9 show the
   * "true" rule label.
   */
  public static String getRuleType(int i)
  {
    switch (i)
    {
      case 1 :
        return NLS_Admin.get("GUI_LABEL_IP_RULE");
      case 2 :
        return NLS_Admin.get("GUI_LABEL_PORT_RULE");
      case 3 :
        return NLS_Admin.get("GUI_LABEL_TIME_RULE");
      case 4 :
        return NLS_Admin.get("GUI_LABEL_CONNECTION_RULE");
      case 5 :
        return NLS_Admin.get("GUI_LABEL_ACTIVE_RULE");
      case 6 :
        return NLS_Admin.get("GUI_LABEL_CONTENT_RULE");
      case 7 :
        return NLS_Admin.get("GUI_LABEL_SERVICE_RULE");
      case 8 :
        return NLS_Admin.get("GUI_LABEL_RESERVEDBW_RULE");
      case 9 :
        return NLS_Admin.get("GUI_LABEL_SHAREDBW_RULE");
      default:
        return NLS_Admin.get("GUI_LABEL_TRUE_RULE");
    }
  }

  /**
   * The numbering differs from getRuleType: here 2 means the time rule, not the port rule, so
   * codes from the two methods are not interchangeable.
   */
  public static String getSSRRuleType(int i)
  {
    switch (i)
    {
      case 1 :
        return NLS_Admin.get("GUI_LABEL_IP_RULE");

      case 2 :
        return NLS_Admin.get("GUI_LABEL_TIME_RULE");

      case 3 :
        return NLS_Admin.get("GUI_LABEL_METRICALL_RULE");

      case 4 :
        return NLS_Admin.get("GUI_LABEL_METRICAVG_RULE");

      default:
        return NLS_Admin.get("GUI_LABEL_TRUE_RULE");
    }
  }

  public static String getRuleConfigSource(int i)
  {
    switch (i)
    {
      case 1 :
        return NLS_Admin.get("GUI_LABEL_CONFIG_SOURCE_USER");
      case 2 :
        return NLS_Admin.get("GUI_LABEL_CONFIG_SOURCE_WAS");
      default:
        return NLS_Admin.get("GUI_LABEL_CONFIG_SOURCE_UNKNOWN");
    }
  }

  /**
   * Code 1 is HTTP and 2 is HTTPS; every other value maps to the "undefined" protocol label.
   */
  public static String getProtocolString(int protocol)
  {
    if (1 == protocol)
    {
      return (NLS_Admin.get("GUI_LABEL_PROTOCOL_HTTP"));
    }
    else if (2 == protocol)
    {
      return (NLS_Admin.get("GUI_LABEL_PROTOCOL_HTTPS"));
    }
    else
    {
      return (NLS_Admin.get("GUI_LABEL_PROTOCOL_UNDEFINED"));
    }
  }

  public static String getProxyType(int pt)
  {
    // The values are one less then
    // the combo box.
    pt--;
    // After the decrement, input 1 gives "HTTP" and 2 gives "POP3". Input 3 or any other value,
    // even 0 (which becomes -1), gives "IMAP".
    switch (pt)
    {
      case 0 :
        return "HTTP";
      case 1 :
        return "POP3";
      default:
        return "IMAP";
    }
  }

  /*
   * Allows us to map advisor name to port, default is 0
   */
  public static int mapAdvisorPort(String advisorname)
  {
    // Names match case-sensitively, so "http" falls through to 0, and a null name throws
    // NullPointerException. Several names share a port: for example, SSL, TLS, HTTPS and SSL2HTTP
    // all give 443.
    if (advisorname.equals("Connect"))
      return 12345;
    else if (advisorname.equals("DB2"))
      return 50000;
    else if (advisorname.equals("FTP"))
      return 21;
    else if (advisorname.equals("HTTP"))
      return 80;
    else if (advisorname.equals("cachingproxy"))
      return 80;
    else if (advisorname.equals("IMAP"))
      return 143;
    else if (advisorname.equals("NNTP"))
      return 119;
    else if (advisorname.equals("Ping"))
      return 0;
    else if (advisorname.equals("POP3"))
      return 110;
    else if (advisorname.equals("Self"))
      return 12345;
    else if (advisorname.equals("SIP"))
      return 5060;
    else if (advisorname.equals("SMTP"))
      return 25;
    else if (advisorname.equals("SSL"))
      return 443;
    else if (advisorname.equals("TLS"))
      return 443;
    else if (advisorname.equals("Telnet"))
      return 23;
    else if (advisorname.equals("WLM"))
      return 10007;
    else if (advisorname.equals("DNS"))
      return 53;
    else if (advisorname.equals("HTTPS"))
      return 443;
    else if (advisorname.equals("SSL2HTTP"))
      return 443;
    else if (advisorname.equals("LDAP"))
      return 389;
    else if (advisorname.equals("LDAPS"))
      return 636;
    else if (advisorname.equals("LDAPURI"))
      return 389;

    // An unknown name returns 0, the same value as "Ping", so a caller cannot tell the two apart
    // from the result.
    return 0;
  }

  /*
   * This is just a wrapper that returns the string version
   * of the int version above.
   */
  public static String mapAdvisorPortAsString(String advisorname)
  {
    // For example, "LDAPS" gives "636" and an unknown name gives "0".
    return String.valueOf(mapAdvisorPort(advisorname));
  }

}

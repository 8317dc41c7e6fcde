package com.ibm.internet.nd.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;

/**
 * This class provides information about the OS on which this Dispatcher
 * code runs.
 * This class is a singleton object.
 * Example how to use:<br>
 * <code>CMN_OSInfo.getInstance().isAIX()</code><br>
 * The above command returns <code>true</code> if Dispatcher is
 * running on an AIX box.<br>
 * Remember: Don't forget to call "getInstance()" first!
 */
public class CMN_OSInfo implements Serializable {

  /** "AIX" - "SunOS" - "Solaris" - "Linux" - "Windows" - "HP-UX" ... */
  protected final String name;

  /** 2.4 -  ..... */
  protected final String version;

  /** sparc - ppc - ... */
  protected final String arch;

  /** this object is a singleton */
  protected static final CMN_OSInfo _singleton = new CMN_OSInfo();

  /*
   * Operating systems names and versions
   */

  protected boolean aix, aix4, aix5, aix6, aix7, solaris, solaris7, solaris8;
  protected boolean hpux;
  protected boolean linux, linuxRedhat, linuxTurbo, linuxSuSE, linuxSLES;
  protected boolean windows, windowsNT, windows2000, windows2003, windows2008, windowsXP;

  /** Architectures */
  protected boolean x86, ia64, amd64, sparc, ppc;

  /**
   * Constructor (protected, this object is a singleton)
   */
  protected CMN_OSInfo() {

    name    = System.getProperty("os.name");
    version = System.getProperty("os.version");
    arch    = System.getProperty("os.arch");

    // OS
    if (name.startsWith("AIX")) {
      aix   = true;
      aix4  = version.startsWith("4");
      aix5  = version.startsWith("5");
      aix6  = version.startsWith("6");
      aix7  = version.startsWith("7") || version.startsWith("8") ||
              version.startsWith("9");
    }
    else if(name.startsWith("SunOS") || name.startsWith("Solaris")) {
      solaris  = true;
      solaris7 = version.startsWith("5.7");
      solaris8 = version.startsWith("5.8");
    }
    else if(name.startsWith("Linux")) {
      linux = true;
      try {
        File fRedhat   = new File("/etc/redhat-release");
        File fSuSE     = new File("/etc/SuSE-release");
        File fTurbo    = new File("/etc/turbolinux-release");
        if (fRedhat.exists()) {
          linuxRedhat = true;
        } else if (fTurbo.exists()) {
          linuxTurbo  = true;
        } else if (fSuSE.exists()) {
          BufferedReader in = new BufferedReader(new FileReader(fSuSE));
          String suse = in.readLine();
          in.close();
          linuxSLES = (suse.indexOf("SLES")>=0);
          linuxSuSE = !linuxSLES;
        }
      }
      catch (Exception e) {};
    }
    else if (name.startsWith("Windows")) {
      windows      = true;
      windowsNT    = version.startsWith("4");
      windows2000  = version.startsWith("5.0");
      windowsXP    = version.startsWith("5.1");
      windows2003  = version.startsWith("5.2");
      windows2008  = version.startsWith("6.1");
    }
    else if (name.startsWith("HP-UX")) {
      hpux  = true;
    }

    x86   = arch.startsWith("x86");
    ia64  = arch.startsWith("ia64");
    amd64 = arch.startsWith("amd64");
    sparc = arch.startsWith("sparc");
    ppc   = arch.startsWith("ppc");

  } // End of constructor CMN_OSInfo()

  /// PUBLIC INTERFACE

  /**
   * This is the only way to get access to the singleton!
   * @return the only instance of this class
   */
  public final static CMN_OSInfo getInstance() {
    return _singleton;
  }

  /**
   * @return the entire OS name Solaris 8 or Windows NT or Windows 2000"
   */
  public String getOS() {
    return name;
  }

  /**
   * @return the short OS name eg AIX 5.1 will return AIX
   */
  public String getShortOS() {
    return getOS().substring(0,3);
  }

  /**
   * @return the version eg 5.0 or 4.0
   */
  public String getOSVersion() {
    return version;
  }

  /**
   * @return the Architecture eg x86 or sparc
   */
  public String getArchitecture() {
    return arch;
  }

  /**
   * @return true if OS is AIX
   */
  public boolean isAIX() {
    return aix;
  }

  /**
   * @return true if OS is AIX 4.X
   */
  public boolean isAIX4() {
    return aix4;
  }

  /**
   * @return true if OS is AIX 5.X
   */
  public boolean isAIX5() {
    return aix5;
  }

  /**
   * @return true if OS is AIX 6.X
   */
  public boolean isAIX6() {
    return aix6;
  }

  /**
   * @return true if OS is AIX 7.X or later
   */
  public boolean isAIX7() {
    return aix7;
  }

  /**
   * @return true if OS is Solaris
   */
  public boolean isSolaris() {
    return solaris;
  }

  /**
   * @return true if OS is Solaris 7.x
   */
  public boolean isSolaris7() {
    return solaris7;
  }

  /**
   * @return true if OS is Solaris 8.x
   */
  public boolean isSolaris8() {
    return solaris8;
  }

  /**
   * @return true if OS is HPUX
   */
  public boolean isHPUX() {
    return hpux;
  }

  /**
   * @return true if OS is Linux (any distribution)
   */
  public boolean isLinux() {
    return linux;
  }

  /**
   * @return true if OS is Redhat Linux
   */
  public boolean isLinuxRedhat() {
    return linuxRedhat;
  }

  /**
   * @return true if OS is TurboLinux
   */
  public boolean isLinuxTurbo() {
    return linuxTurbo;
  }

  /**
   * @return true if OS is Linux Suse (any version)
   */
  public boolean isLinuxSuSE() {
    return linuxSuSE;
  }

  /**
   * @return true if OS is Linux SLES (any version)
   */
  public boolean isLinuxSLES() {
    return linuxSLES;
  }

  /**
   * @return true if OS is Windows
   */
  public boolean isWindows() {
    return windows;
  }

  /**
   * @return true if OS is Windows NT
   */
  public boolean isWindowsNT() {
    return windowsNT;
  }

  /**
   * @return true if OS is Windows 2000
   */
  public boolean isWindows2000() {
    return windows2000;
  }

  /**
   * @return true if OS is Windows XP
   */
  public boolean isWindowsXP() {
    return windowsXP;
  }

  /**
   * @return true if Architecture is x86 or x86_64
   */
  public boolean isx86() {
    return x86;
  }

  /**
   * @return true if Architecture is ia64
   */
  public boolean isia64() {
    return ia64;
  }

  /**
   * @return true if Architecture is amd64
   */
  public boolean isamd64() {
    return amd64;
  }

  /**
   * @return true if Architecture is SPARC
   */
  public boolean isSparc() {
    return sparc;
  }

  /**
   * @return true if Architecture is PowerPC
   */
  public boolean isPPC() {
    return ppc;
  }

} // End of class CMN_OSInfo

package com.ibm.internet.nd.server;

import com.ibm.internet.nd.common.CMN_OSInfo;
import com.ibm.internet.nd.common.CMN_Utilities;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

//
// Dynamic CommandHandler.
//
public class SRV_DynCommandHandler extends SRV_CommandHandler
{
    //
    // General information...
    //
    private static String        _sSeparator = System.getProperty("file.separator");
    private static String        _sJarfileDirectory = new StringBuffer().append(_sSeparator)
                                      .append("servers").append(_sSeparator)
                                      .append("lib").append(_sSeparator)
                                      .toString();
    private static String        _sJarfileName = "lbcommands.jar";
    private static String        _sWASJarfileName = "wlm.controller.jar";
    private static String        _sPackagePrefix = "com/ibm/internet/nd/commands/CMD_";
    private static String        _sWASPackagePrefix = "com/ibm/ws/wlmc/CMD_";
    private static String        _sHelpPackage = "com.ibm.internet.nd.nls.help";
    //
    // Information for a particular utility...
    //
    private String                 _sComponent;
    private ResourceBundle         _resources;
    private TreeSet                _tsComponentHelp;
    private JarFile                _jarfile;
    private String                 _sOS;
    private boolean                _bWAS = false;


    //
    // Constructor creates/initializes a command handler for the given
    // component.
    //
    public SRV_DynCommandHandler(String sComponent)
        throws IOException
    {
        super(sComponent);
        _sComponent = sComponent;
        //
        // Find out where the command class files are located.
        //
        _jarfile = new JarFile(new StringBuffer()
                               .append(SRV_BaseServer.getInstallPath())
                               .append(_sJarfileDirectory)
                               .append(_sJarfileName)
                               .toString());
        //
        // Get the set of help keys that apply to this component.
        //
        class HelpComparator implements java.util.Comparator
        {
            public HelpComparator() { }
            public int compare(Object o1, Object o2)
            {
                // <Component>
                // <Component> <Command>
                // <Component> <Command> <Detail>
                //
                // Component first, then command,
                // lowest level before highest level.
                //
                // The help entry name is assumed to be formatted so that
                // the first token is always three characters long.
                //
		int iCount1 = new java.util.StringTokenizer((String)o1, "_")
		                  .countTokens();
		int iCount2 = new java.util.StringTokenizer((String)o2, "_")
		                  .countTokens();
                //
                // Component comes before component and command...
                //
                if (iCount1 == 2) return -1;
                if (iCount2 == 2) return 1;
                //
                // Command comes before command and detail...
                //
                String commandTok1 = 
		  ((String)o1).substring(4, ((String)o1).indexOf('_', 4));
		String commandTok2 =
		  ((String)o2).substring(4, ((String)o2).indexOf('_', 4));
                if (commandTok1.equals(commandTok2))
                {
                  //
                  // Detail comes after command...
                  //
                  if (iCount1 == iCount2)
                  {
                    return ((String)o1).compareTo((String)o2);
                  }
                  return (iCount1 < iCount2) ? -1 : 1;
                }
                //
                // Finally, by command...
                //
		return ((String)o1).compareTo((String)o2);
            }
            public boolean equals(Object o1, Object o2)
            {
                return ((String)o1).equals((String)o2);
            }
        }
        _tsComponentHelp = new TreeSet(new HelpComparator());
        _resources = ResourceBundle.getBundle(_sHelpPackage,
                                              Locale.getDefault());
        Enumeration enm = _resources.getKeys();
        String sKey;
        while (enm.hasMoreElements())
        {
          sKey = (String)(enm.nextElement());
          if (sKey.startsWith(new StringBuffer()
                                  .append(_sComponent.toUpperCase())
                                  .append("_")
                                  .toString()) &&
              (sKey.endsWith("_HELP") || sKey.endsWith("_HELP!")))
          {
            _tsComponentHelp.add(sKey);
          }
        }
	//
	// Get the OS in a "better known" format
	//
	_sOS = CMN_OSInfo.getInstance().getOS();
	if (_sOS.startsWith("AIX"))
	{
	    _sOS = "AIX";
	}
	else if (_sOS.startsWith("SunOS"))
	{
	    _sOS = "SUNOS";
	}
	else if (_sOS.startsWith("Linux"))
	{
	    _sOS = "LINUX";
	}
	else if (_sOS.startsWith("Windows"))
	{
	    _sOS = "WIN";
	}
    }

    //
    // Constructor creates/initializes a command handler for the given
    // component.  This version is used for WLM WAS component.
    //
    public SRV_DynCommandHandler(String sComponent, boolean bWAS)
        throws IOException
    {
        super(sComponent);
        _bWAS = bWAS;
        _sComponent = sComponent;

        //
        // Find out where the command class files are located.
        //
	String sJarfileDirectory = new StringBuffer()
                                         .append(System.getProperty("wlmc.install.root"))
                                         .append(_sSeparator)
                                         .append("classes")
                                         .append(_sSeparator)
                                         .toString();
        try {
          _jarfile = new JarFile(new StringBuffer()
                               .append(sJarfileDirectory)
                               .append(_sWASJarfileName)
                               .toString());
        }
        catch (Exception e)
        {
	  sJarfileDirectory = new StringBuffer()
                                   .append(System.getProperty("wlmc.install.root"))
                                   .append(_sSeparator)
                                   .append("lib")
                                   .append(_sSeparator)
                                   .toString();
          _jarfile = new JarFile(new StringBuffer()
                               .append(sJarfileDirectory)
                               .append(_sWASJarfileName)
                               .toString());
        }
        //
        // Get the set of help keys that apply to this component.
        //
        class HelpComparator implements java.util.Comparator
        {
            public HelpComparator() { }
            public int compare(Object o1, Object o2)
            {
                // <Component>
                // <Component> <Command>
                // <Component> <Command> <Detail>
                //
                // Component first, then command,
                // lowest level before highest level.
                //
                // The help entry name is assumed to be formatted so that
                // the first token is always three characters long.
                //
  	        int iCount1 = new java.util.StringTokenizer((String)o1, "_")
		                  .countTokens();
	        int iCount2 = new java.util.StringTokenizer((String)o2, "_")
		                  .countTokens();
                //
                // Component comes before component and command...
                //
                if (iCount1 == 2) return -1;
                if (iCount2 == 2) return 1;
                //
                // Command comes before command and detail...
                //
                String commandTok1 = 
		  ((String)o1).substring(4, ((String)o1).indexOf('_', 4));
		String commandTok2 =
		  ((String)o2).substring(4, ((String)o2).indexOf('_', 4));
                if (commandTok1.equals(commandTok2))
                {
                  //
                  // Detail comes after command...
                  //
                  if (iCount1 == iCount2)
                  {
                    return ((String)o1).compareTo((String)o2);
                  }
                  return (iCount1 < iCount2) ? -1 : 1;
                }
                //
                // Finally, by command...
                //
		return ((String)o1).compareTo((String)o2);
            }
            public boolean equals(Object o1, Object o2)
            {
                return ((String)o1).equals((String)o2);
            }
        }
        _tsComponentHelp = new TreeSet(new HelpComparator());
        _resources = ResourceBundle.getBundle(_sHelpPackage,
                                              Locale.getDefault());
        Enumeration enm = _resources.getKeys();
        String sKey;
        while (enm.hasMoreElements())
        {
          sKey = (String)(enm.nextElement());
          if (sKey.startsWith(new StringBuffer()
                                  .append(_sComponent.toUpperCase())
                                  .append("_")
                                  .toString()) &&
              (sKey.endsWith("_HELP") || sKey.endsWith("_HELP!")))
          {
            _tsComponentHelp.add(sKey);
          }
        }
	//
	// Get the OS in a "better known" format
	//
	_sOS = CMN_OSInfo.getInstance().getOS();
	if (_sOS.startsWith("AIX"))
	{
	    _sOS = "AIX";
	}
	else if (_sOS.startsWith("SunOS"))
	{
	    _sOS = "SUNOS";
	}
	else if (_sOS.startsWith("Linux"))
	{
	    _sOS = "LINUX";
	}
	else if (_sOS.startsWith("Windows"))
	{
	    _sOS = "WIN";
	}
    }


    //
    // Parses, validates and executes the given command by locating the
    // matching command class and method in the command jar file.
    //
    protected RMI_ResponseVector handleUnsynch(String sCmd)
    {
      String sUtility     = null;
      String sSubcommand  = null;
      String sArguments   = null;
      String sCommandKey  = null;
      String sDetailKey   = null;
      String sHelp = "help";
      RMI_ResponseVector rvReturnVector = new RMI_ResponseVector();
      StringTokenizer st = new StringTokenizer(sCmd);
      //
      // Parse the command line.
      //
      try
      {
        sUtility    = st.nextToken();
        sSubcommand = st.nextToken();
        sArguments  = st.nextToken("\n").trim();
        if (sArguments.equals("")) sArguments = null;
      }
      catch (NoSuchElementException e) {}
      //
      // Are we asking for help?
      //
      if (sHelp.startsWith(sUtility.toLowerCase()))
      {
        rvReturnVector = getHelpFor(sSubcommand, sArguments);
      }
      else
      //
      // Are we getting general help for this tool???
      //
      if (sSubcommand == null)
        // The utility name alone asks for its help.
      {
        rvReturnVector.addVector(getHelpFor(sUtility, null));
      }
      //
      // Otherwise, locate the command and execute it.
      //
      else
      {
        //
        // We can't find generic exceptions inside of InvocationTargetException,
        // so save the utility name for future use.
        //
        String sSubcommandForHelp   = sSubcommand;
        String sUtilityForHelp      = sUtility;
        sUtility                    = sUtility.toLowerCase();
        sSubcommand                 = sSubcommand.toLowerCase();
        //
        // Search for a class that matches the given command.
        // Note that it's an error if more than one class matches.
        //
        String sClassname = null;
        //
        // Note that we might be ambiguous--though that's extremely unlikely.
        //
        boolean bAmbiguous = false;
        try {
          //
          // Get all entries in the jar file...
          //
          for (Enumeration e = _jarfile.entries(); e.hasMoreElements(); )
          {
            //
            // Check if this entry matches what we're looking for.
            // Class name is formatted according to JAR specs.
            //
            String sName = ((JarEntry)e.nextElement()).getName();
            if (!_bWAS)
             {
             if (sName.toLowerCase()
                   .startsWith(new StringBuffer()
                               .append(_sPackagePrefix.toLowerCase())
                               .append(_sComponent.toLowerCase())
                               .append(sUtility)
                               .toString()) && sName.endsWith(".class"))
              {
               if (sClassname == null)
               {
                sClassname = sName;
               }
               else
               {
                bAmbiguous = true;
                break;
               }
              }
             }
            else // _bWAS is true
             {
              if (sName.toLowerCase()
                 .startsWith(new StringBuffer()
                             .append(_sWASPackagePrefix.toLowerCase())
                             .append(_sComponent.toLowerCase())
                             .append(sUtility)
                             .toString()) && sName.endsWith(".class"))
              {
               if (sClassname == null)
               {
                 sClassname = sName;
               }
               else
               {
                 bAmbiguous = true;
                 break;
               }
              }
             }
          }
          if (bAmbiguous)
          {
            rvReturnVector.addError("KEYS_AMBIGUOUS", sUtility);
            rvReturnVector.addVector(getHelpFor(sUtilityForHelp, null));
            return rvReturnVector;
          }
          if (sClassname == null)
          {
            rvReturnVector.addError("NO_SUCH_COMMAND", sUtility);
            rvReturnVector.addVector(getHelpFor(sUtilityForHelp, null));
            return rvReturnVector;
          }
          //
          // Turn the jar entry name into a class name.
          //
          String sClassnameExecutable = sClassname.substring(0,
                                                             sClassname.length()
                                                               -
                                                             6  /* strlen(.class) */)
                                                  .replace('/', '.');
          System.getProperty("java.class.path");
          // IMPL NOTE:  Should use classloaders!!!
          Class cClass = Class.forName(sClassnameExecutable);
          //
          // Search for a method that matches the given subcommand.
          // Note that it's an error if more than one matches.
          //
          // Note that we might be ambiguous--though that's extremely unlikely.
          //
          Method meMethod = null;
          bAmbiguous = false;
          //
          // Walk up the class hierarchy until a class declares a match.
          //
          for (Class cClassWalker = cClass;
               null != cClassWalker && null == meMethod;
               cClassWalker = cClassWalker.getSuperclass())
          {
              Method[] rgMethods = cClassWalker.getDeclaredMethods();
              for (int i = 0; i < rgMethods.length; i++)
              {
                  if (!rgMethods[i].getName().toLowerCase().startsWith(sSubcommand))
                      continue;
                  if (meMethod == null)
                      meMethod = rgMethods[i];
                  else
                  {
                      bAmbiguous = true;
                      break;
                  }
              }
          }// for (cClassWalker = cClass;...)
          //
          // We now have the methods we need.
          //  Reduce code duplication...
          //
          if (bAmbiguous || null == meMethod)
          {
            if (bAmbiguous)
              rvReturnVector.addError("KEYS_AMBIGUOUS", sSubcommand);
            else
              rvReturnVector.addError("KEYS_INVALID_ARGUMENT", sSubcommand);
            rvReturnVector.addVector(getHelpFor(sUtilityForHelp,
                                                sSubcommandForHelp));
            return rvReturnVector;
          }
          try
          {
            return (RMI_ResponseVector)
              (meMethod.invoke(cClass.newInstance(), sArguments));
          }
          //
          // Check for our exceptions.
          //
          catch (InvocationTargetException e)
          {
            if (e.getTargetException() instanceof NoSuchElementException)
            {
              rvReturnVector.addError("MISSING_ARGUMENTS");
              rvReturnVector.addVector(getHelpFor(sUtilityForHelp,
                                                  sSubcommandForHelp));
              return rvReturnVector;
            }
            else
            {
              rvReturnVector
                .addError("CMD_UNCAUGHT_EXCEPTION", sCmd,
                          e.getTargetException().getClass().getName(),
                          e.getTargetException().getMessage());
              e.printStackTrace();
              CMN_Utilities.logStackTrace(SRV_BaseServer.getServer().getLog(),
                                          e);
              rvReturnVector.addVector(getHelpFor(sUtilityForHelp,
                                                  sSubcommandForHelp));
              return rvReturnVector;
            }
          }
        }
        catch (Exception e)
        {
          rvReturnVector
              .addError("CMD_UNCAUGHT_EXCEPTION", sCmd,
                        e.getClass().getName(),
                        e.getMessage());
          CMN_Utilities.logStackTrace(SRV_BaseServer.getServer().getLog(),
                                      e);
          e.printStackTrace();
        }
      }
      return rvReturnVector;
    }// handleUnsynch()

    //
    //
    // This method should be called to retrieved context-dependent help
    // on the given command.
    //
    public RMI_ResponseVector getHelpFor(String sCommand,
                                                String sOption)
    {
        RMI_ResponseVector rvReturn           = new RMI_ResponseVector();
        RMI_ResponseVector rvComponentHelp    = new RMI_ResponseVector();
        RMI_ResponseVector rvCommandHelp      = new RMI_ResponseVector();
        RMI_ResponseVector rvCommandDetailHelp= new RMI_ResponseVector();
        boolean                 bFound                  = false;
        boolean                 bDetailError            = false;
        boolean                 bCommandError           = false;
        String                  sCommandOld             = sCommand;
        String                  sOptionOld              = sOption;
        String                  sHelp                   = "HELP";
        //
        // Process the command detail info, if applicable.
        //
        if (sOption != null)
        {
            sCommand = sCommand.toUpperCase();
            sOption = sOption.toUpperCase();
            String sBuffer = "";
          
            for (Iterator i = _tsComponentHelp.iterator(); i.hasNext(); )
            {
                String sKey = (String)(i.next());
                //
                // Does this help entry apply to the command we're interested
                // in?
                //
                if (sKey.startsWith(new StringBuffer()
                                      .append(_sComponent.toUpperCase())
                                      .append("_")
                                      .append(sCommand)
                                      .toString()))
                {
                  //
                  // Is there an actual option specified in the entry?
                  // If not, the entry is for this command...
                  //
                  if (sKey.indexOf('_', 4) == sKey.lastIndexOf('_'))
                  {
                  }
                  //
                  // Does this entry apply to the command/detail combination?
                  //
                  else if (sKey
                           .substring(sKey
                                      .substring(0, sKey
                                                 .lastIndexOf("_") - 1)
                                      .lastIndexOf("_") + 1)
                           .startsWith(sOption))
                  {
                    if (sKey.endsWith("_HELP!"))
                    {
                      try
                      {
                        _resources.getString(new StringBuffer().append(sKey).append(_sOS).toString());
                        sKey = new StringBuffer().append(sKey).append(_sOS).toString();
                      }
                      catch (Exception e)
                      {
                          // Do nothing
                      }
                    }
                    String sOptionSpecified = sKey.substring(4,
                                                             sKey
                                                             .indexOf("_",
                                                                      4));
                    if (!sOptionSpecified.equals(sBuffer))
                    {
                        rvCommandDetailHelp
                          .addInfo(new StringBuffer()
                                   .append(_sComponent)
                                   .append("_")
                                   .append(sOptionSpecified)
                                   .append("_")
                                   .append(sHelp)
                                   .toString());
                        sBuffer = sOptionSpecified;
                    }
                    rvCommandDetailHelp.addInfo(sKey);
                    bFound = true;
                  }
                }
            }// for (i)
            //
            // Detail was invalid.  Tell them...
            //
            if (!bFound)
            {
                bDetailError = true;
                sOption = null;
            }// if (!bFound)
        }// if (sOption != null)
        //
        // Process command/subcommand info.  Includes a list of applicable
        // details for the given command, if no detail specified.
        //
        if (sCommand != null)
        {
          if (sOption == null)
          {
            sCommand = sCommand.toUpperCase();
            for (Iterator i = _tsComponentHelp.iterator(); i.hasNext(); )
            {
                String sKey = (String)(i.next());
                if (sKey.startsWith(new StringBuffer()
                                    .append(_sComponent.toUpperCase())
                                    .append("_")
                                    .append(sCommand)
                                    .toString()) ||
                    sHelp.startsWith(sCommand))
                {
                    // Is this a "!" entry for OS-specific checking?
                    if (sKey.endsWith("_HELP!"))
                    {
                      try
                      {
                        _resources.getString(new StringBuffer().append(sKey).append(_sOS).toString());
                        sKey = new StringBuffer().append(sKey).append(_sOS).toString();
                      }
                      catch (Exception e)
                      {
                          // Do nothing
                      }
                    }
                    rvCommandHelp.addInfo(sKey);
                    bFound = true;
                }// if (sKey.startsWith())
            }// for (i)
            // No component help available for command...
            if (!bFound)
            {
              bCommandError = true;
              sCommand = null;
            }
          }// if (sOption == null)
        }// if (sCommand != null)
        //
        // Lastly, check for overall help for component.
        //
        // If we're missing the command, or we had the command but not the
        // subcommand,
        // see if there's a key for this component...
        if (sCommand == null)
        {
          String sKey = new StringBuffer().append(_sComponent.toUpperCase())
          .append("_HELP").toString();
          //
          // Call getString rather than bundle.containsKey because that can
          // be "spoofed" by the presence of a "!" entry.
          //
          // Even so, if we've got a "!" entry, it's valid (check for specific
          // OS tacked onto end only).
          //
          try
          {
            _resources.getString(sKey);
            rvComponentHelp.addInfo(sKey);
            bFound = true;
          }
          catch(Exception e)
          {
            //
            // Are we possibly the super tool???
            //
            try
            {
              _resources.getString(new StringBuffer().append(sKey).append("!").toString());
              //
              // We've got a "!" entry without the OS appened.
              // See if we also have an OS-specific entry.
              //
              try
              {
                _resources.getString(new StringBuffer().append(sKey).append("!").toString()+_sOS);
                rvComponentHelp.addInfo(new StringBuffer().append(sKey).append("!").toString()+_sOS);
                bFound = true;
              }
              catch(Exception ex1)
              {
                //
                // No specific OS.
                //
                rvComponentHelp.addInfo(new StringBuffer().append(sKey).append("!").toString());
                bFound = true;
              }
            }
            catch(Exception ee)
            {
              // Do nothing
            }
          }
        }// if (sCommand == null)
        //
        // If we had an error, first fill in the
        // errors...
        // If we found something, fill in the results in order starting with
        // the most specific.
        //
        if (!bFound)
        {
          rvReturn.addError("KEYS_UNKNOWN_ERROR", sOptionOld, sCommandOld);
        }
        else
        {
            if (bCommandError)
            {
              rvReturn.addError("KEYS_INVALID_COMPONENT", sCommandOld);
              rvReturn.addVector(rvComponentHelp);
            }
            else if (bDetailError)
            {
              rvReturn.addVector(rvCommandHelp);
            }
            else
            {
              if (sCommand == null)
              {
                rvReturn.addVector(rvComponentHelp);
              }
              else if (sOption == null)
              {
                rvReturn.addVector(rvCommandHelp);
              }
              else
              {
                rvReturn.addVector(rvCommandDetailHelp);
              }
            }
        }
        return rvReturn;
    }// getHelpFor()


    //
    // Parses the given keyword line by passing it to handle().
    //
    protected RMI_ResponseVector parseCommand(String sKeywordLine)
    {
      return handle(sKeywordLine);
    }

  //
  // This derived class method is a concrete implementation for that
  // declared in the base class.
  // It passes the command on to handleUnsynch.
  //
  public RMI_ResponseVector handleFileCmd(String sCmd)
  {
    return handleUnsynch(sCmd);
  }


  //
  // This derived class method is a concrete implementation for that
  // declared in the base class.
  // It should be used to handle commands that must be synchronized against
  // I/O on the Interpreter that owns this base class instance.
  // It don't do nothin'.
  //
  public RMI_ResponseVector handleFileCmd(int     iCommandId,        //previously parsed command Id
                                          String  sCommandName,      //name of this command
                                          StringTokenizer tok,       //arguments to the command, as tokens
                                          String  sCommandLineForContext) //supplied to output, if appropriate
  {
    return new RMI_ResponseVector();
  }


  //
  // This derived class method is a concrete implementation for that
  // declared in the base class.
  // It don't do nothin'.
  //
  protected RMI_ResponseVector handleUnsynch(int     iCommandId,
                                             String  sSubcommand,
                                             StringTokenizer tok,
                                             String  sCommandLineForContext)
  {
    return new RMI_ResponseVector();
  }


  //
  // This derived class method is a concrete implementation for that
  // declared in the base class.
  // It don't do nothin'.
  //
  protected RMI_ResponseVector getHelpFor(StringTokenizer tok)
  {
    return new RMI_ResponseVector();
  }
}// class SRV_DynCommandHandler

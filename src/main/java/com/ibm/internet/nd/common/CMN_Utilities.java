package com.ibm.internet.nd.common;

import com.ibm.internet.nd.rmi.RMI_Response;
import com.ibm.internet.nd.rmi.RMI_ResponseVector;
import com.ibm.internet.nd.server.SRVHaInfo;
import com.ibm.internet.nd.server.SRV_ConfigServer;
import com.ibm.internet.nd.server.SRV_HaInterface;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Static helpers for parsing, formatting, thread shutdown and script launching. Unqualified
 * constants used here come from the implemented interfaces.
 */
public class CMN_Utilities implements SRV_HaInterface, CMN_Interface{

/** Convert an array of 4 bytes into an int
  @params byte [] byteBlock: Array containing bytes
  @params int offset: offset of bytes within byteBlock
  @params int length: length of bytes to convert. must be <= 4
  @returns int  : The decoded integer
**/
	static public int byteToInt(byte[] byteBlock, int offset, int length)
	{ int intValue = 0;
	  if (byteBlock != null)
	  { for (int i = offset; i < offset+length; i++)
		{
		    // Each byte goes in as its high nibble and then its low nibble, which amounts to
		    // shifting in 8 bits at a time, big-endian. For example, bytes {0x01, 0x02} with
		    // length 2 give 0x0102 = 258. Masking after the shift drops the sign extension of
		    // negative bytes. With a length over 4, the leading bytes are shifted out.
		    intValue = (intValue << 4) | ( ((int) byteBlock[i] >> 4) &0xF );
		    intValue = (intValue << 4) | (int) byteBlock[i] & 0xF;
		}
                return intValue;
          }
          else
                return(0);
	}


/**
  * used to store an int as four bytes of byteBlock starting at offset
*/
 static public void intToByte(int intVal, byte[] byteBlock, int offset)
 {		byteBlock[0+offset] = (byte)((intVal &0xff000000) >> 24);
		// Stored most significant byte first: 0x0A0B0C0D gives 0A 0B 0C 0D at offset to offset+3.
		// The array must have room for offset+4 bytes.
		byteBlock[1+offset] = (byte)((intVal &0x00ff0000) >> 16);
		byteBlock[2+offset] = (byte)((intVal &0x0000ff00) >> 8);
		byteBlock[3+offset] = (byte)( intVal &0x000000ff);
 }

private static final  char[] hexChars =
{ '0', '1', '2', '3', '4', '5', '6', '7',
  '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
};

 static public String toV6Address(int[] intarr)
{
byte[ ] aByte =		{  (0x0), (0x0), (0x0), (0x0),
				   (0x0), (0x0), (0x0), (0x0),
		                   (0x0), (0x0), (0x0), (0x0),
				   (0x0), (0x0), (0x0), (0x0)
		                     };
String stCompressDelim = new String("");

	// Each int is stored big-endian, so intarr needs at least four elements. Only the first four
	// are used.
	intToByte( intarr[0], aByte, 0);
	intToByte( intarr[1], aByte, 4);
	intToByte( intarr[2], aByte, 8);
	intToByte( intarr[3], aByte, 12);

return toV6Address(aByte);

}
    /**
     * used to encode a byte[] into a hex string
     */
static public String toV6Address(byte[] addr)
{ StringBuffer outbuf = new StringBuffer(47);
  // Always emits eight uppercase groups of four hex digits with no zero compression. The input
  // needs at least 16 bytes. For example, bytes 20 01 0D B8 ... give "2001:0DB8:...".
  int  muli = 8;
  for (int i = 0; i < muli ; i++ ) {
  	outbuf.append(hexChars[ (addr[i*2]   & 0xF0) >> 4 ]);
	outbuf.append(hexChars[   addr[i*2]   & 0x0F ]);
  	outbuf.append(hexChars[ (addr[i*2+1] & 0xF0) >> 4 ]);
	outbuf.append(hexChars[   addr[i*2+1] & 0x0F ]);
	if (i != 7) {
		outbuf.append(":");
	}
  }

  return( outbuf.toString());
}

    static public String getPropertyFromMode(int modeNum)
    	{
		// Any mode outside 0-6 gives "UNKNOWN".
		String result="UNKNOWN";
		switch (modeNum)
			{
			case 0:
			      result = "KND";
			      break;
			 case 1:
			      result="WTE";
			      break;

			case 2:
			      result="MBL";
			      break;

			case 3:
			      result="SSR";
			      break;
			case 4:
			      result="CCO";
			      break;
			case 5:
			      result="WAS";
			      break;
			case 6:
			      result="NAL";
			      break;
			}
		return(result);
   	}

  static public int htonl(int n)
    {
    int result;

    result = n;
    // The byte order is reversed only on these platforms. Everywhere else n comes back unchanged.
    // For example, 0x01020304 becomes 0x04030201. Shifts bind tighter than & and & tighter than |,
    // so each term is shift-then-mask.
    if( CMN_OSInfo.getInstance().isx86() ||  CMN_OSInfo.getInstance().isia64() || CMN_OSInfo.getInstance().isamd64() ) {
     result =  n << 24 & 0xFF000000 |
               n <<  8 & 0x00FF0000 |
               n >>> 8 & 0x0000FF00 |
               n >>> 24 & 0x000000FF ;

    }


    return( result);
    }

  static public synchronized String getTimeStamp()
    {
      Date myDate = new Date();
      // A new formatter per call keeps SimpleDateFormat unshared. The stamp ends with a trailing
      // space.
      SimpleDateFormat simpleDate =
        new SimpleDateFormat("MMMdd HH:mm:ss.SSS z ");

      simpleDate.setTimeZone( TimeZone.getDefault() );

      String sDateStamp = simpleDate.format(myDate);

      return sDateStamp;
    }

  /**
  Converts a text containing only digits and at most one
  embedded period into a non-negative float.

  Failure is denoted by the return value -6.0
  **/

  static public float StringToFloat(String text)
     {
       try {
            NumberFormat nf = NumberFormat.getInstance();
            DecimalFormat df = (DecimalFormat)nf;
            char decf = (new DecimalFormatSymbols()).getDecimalSeparator();
            // replace the trusted dot with the local
            // then parse it
            String convText = text.replace('.', decf);
            int count = 0;
            int location = 0;
            // Every character other than the decimal separator must parse as a single digit.
            // Signs, spaces and letters throw NumberFormatException and so give -6. An empty
            // string fails later in parse. Null text throws from replace and is not caught.
            for(location = 0; location < convText.length(); location++) {
                if(convText.charAt(location) == decf) {
                   count++;
                }
                else {
                    // make sure it only containes digits
                    // parseInt is shortcut that can throw
                    // NumberFormatException
                    Integer.parseInt(String.valueOf(convText.charAt(location)));
                }
            }
            if(count > 1) {
                return(-6.0F);
            }
         // reject values less than zero

            float value = nf.parse(convText).floatValue();
            if(value < 0.0F) {
               return(-6.0F);
            }
            return(value);
	}
        catch(ParseException p) {
           return(-6.0F);
        }
        catch(NumberFormatException n) {
          return(-6.0F);
        }
    }

static public int StringToInt(String strtoConvert)
{int result = 0;
    try {
	 result = Integer.valueOf(strtoConvert).intValue();
     } catch(NumberFormatException t) {
	result = -6;
      }
     // Both unparsable and negative input give -6, so the result is either a non-negative value or
     // -6. Null input also gives -6.
     if (result < 0) {
	result  = -6;
      }
      return(result);

}

static public int StringToNegInt(String strtoConvert)
{int result = 0;
    try {
	 result = Integer.valueOf(strtoConvert).intValue();
     } catch(NumberFormatException t) {
	result = -6;
      }

      return(result);

}


     /*
       AddToString  - add another string to the current string

       Params -
           buf - current string buffer
           addString - string to add
           length - the maximum length for the new string addition
           right - true == truncate on the right
                  false == truncate on the left

       Results - add string is added to the current string buffer - buf
        * */
    static public int AddtoString(StringBuffer buf, String addString,
              int length, boolean right)
      {int addLength = 0;

        addLength = addString.length();

        // see if all the string needs to put in
        // the buf or just part of it
        if(addLength < length) {
            // there is room need to add blanks
            // fist append the added string
            buf.append(addString);

            // now append the trailing blanks
            for(int i = length - addLength; i > 0; i--) {
               buf.append(" ");
            }
        }
        else {
          // The result is always exactly length characters when length is at least 1. For example,
          // "abcdefgh" with length 5 gives "abcd>" for right truncation and "<efgh" for left. A
          // length of 0 on a non-empty string throws.
          if  (addLength > length) {
            // added string needs to be only a part of
            // the entire string

            if(right) {
                // truncate the right side
                // and append the first part of the
                // added string

                // this routine is used to display
                // parts of url's or paths,
                // no need to worry about converting
                // to bytes

               buf.append(addString.substring(0, length -1 ));

               // indicate that there were more bytes
               // in the string
               buf.append(">");
            }
            else {
               // not the right so the left is truncated
               // replace it with a less then
               buf.append("<");
               // this routine is used to display
               // parts of url's or paths,
               // no need to worry about converting
               // to bytes

               buf.append(addString.substring(addLength - length + 1,
                   addLength));
            }

            return(0);
          }
          else {
             buf.append(addString);
          }
        }
        return(0);
      }

/*
GetFullArgument -

  Parameters
    wrong - position of the token to return
    full  - string to tokenize

  Return the token at position wrong, or "ERROR" when wrong is -1
*/

    static public String GetFullArgument(int wrong, String full)
    {String more = new String();
     StringTokenizer st = null;

       // wrong is a zero-based token index, so (2, "set port 80") gives "80". An index past the
       // last token, or an empty string, throws NoSuchElementException.
       if ( -1 == wrong )
        {
           return( "ERROR" );
        }
       st = new StringTokenizer(full);
       more = st.nextToken();

       for ( int i = 0; i < wrong; i++)
        {
           more = st.nextToken();
        }

      return( more );

}// End of GetFullArgument


/*
ParseArguments -

  Parameters
    wrong - keyword (or keyword prefix) to look for
    full  - string of whitespace separated arguments

  Return (match index)
*/

     static public int ParseArguments( String wrong, String full )
{
  int at = 0;
  String more = new String();
  int match = 0;
  int ret = 0;
  // match is set to the arg position
  
    StringTokenizer st = new StringTokenizer(full);
    String workString;
    more = wrong.toLowerCase();

    while(st.hasMoreTokens()) 
        {//begin while            
            workString = st.nextToken();

		    // This matches when the token starts with the lowercased keyword, so "po" matches
		    // "port" and "policy". Tokens are not lowercased, so only lowercase tokens can match.
		    // An empty keyword matches every token.
		    if (true == more.regionMatches(0,workString,0,more.length()))
			{
			match = at;

		        // An exact match wins at once, even if earlier tokens already matched as prefixes.
		        // For example, "port" in "portx port" gives 1.
		        if (true == more.equals(workString))
		            return( match );

		        ret++;

		    }
            at++;
        }

      /**
       * - if match of KeyWord is found **match** will be equal to arg number.
       * - if more than one arg matches, ret will be greater than 1
       * - if no arg found, ret will be 0    */

    if ( ret == 1 )
        return (match);
    // Several prefix matches with no exact one give -2. For example, "po" in "add port policy"
    // gives -2.
    if ( ret > 1 )
        // more than one argument was found that matches, ambiguity
        return (-2);
    return (-1);
}// End of parseArguments

    /**
      Returns
        the index of the matched argument
        -1 - no match
        -2 - multiple match
    */
    static public int ParseKeyword( RMI_ResponseVector rsp_vec,
            String wrong, String full )
    {
    int parseArg = -1;

    parseArg =  ParseArguments( wrong, full );

    // On -1 or -2 an error is added to rsp_vec, so it must be non-null in those cases.
    switch(parseArg) {
        case -1:
	        // Invalid component
           rsp_vec.addError("KEYS_INVALID_COMPONENT", wrong);
	       return ( -1 );

        case -2:
	        // ambiguous argument
           rsp_vec.addError("KEYS_AMBIGUOUS", wrong);
	       return (-2);

        default:
           //Have matched component.
    }// End of switch(parse)

  return( parseArg );
  }



    /**
     * TokenizeArgs - tokenize the arguments that are passed in.
     * Return a tokenizer over the arguments
     * */
      static public StringTokenizer TokenizeArgs(String full)
     {//begin
        //Return the tokenizer if it has arguments to parse.
        if ( null != full)
            return( new StringTokenizer(full) );

        //Else it doesn't have any tokens tokens.  So throw an exception.
        throw ( new NoSuchElementException() );
      }// end of TokenizeArgs()


     /**
      *  SendAuthentication- send the authentication bytes to the dispatcher
      *  through the socket connection DataOutputStream param
     */
    static public int sendAuthentication(DataOutputStream dos)
    {

     // The expected token CMN_IPC_AUTH is inherited from the implemented interfaces. Returns 0 on
     // success or -7 if the write fails.
     byte[] bNewAuth = new byte[CMN_IPC_AUTH.length];

    for(int no = 0; no < CMN_IPC_AUTH.length; no++) {
            bNewAuth[no] = CMN_IPC_AUTH[no];
        }


        int rsp = 0;

        try {
            dos.write(bNewAuth, 0, bNewAuth.length);
        } //end of Try

        catch(IOException e) {
	    rsp = -7;
        } //end of catch
        return(rsp);
    } //end of SendAuthentication()

 /**
  * RecieveAuthentication - Set up Authentication arrays
  * and read the authentication bytes into the buffer
  */

     static public int receiveAuthentication(DataInputStream dis)
     	{
	final int  ERROR = -987;
	int rVal = 0;

    	byte [] bReadAuth           = new byte[CMN_IPC_AUTH.length];

    	int iBytesRead = ERROR;

	try {

       		// Only one read is made. If it returns fewer bytes than the token length, the result
       		// is -4 just as for a mismatch.
       		iBytesRead = dis.read(bReadAuth, 0, CMN_IPC_AUTH.length);

        	// The result codes are: 0 for a full matching token, -4 for a mismatch or short read,
        	// -5 for a zero-byte read, and -6 for end of stream or an IOException.
        	if (iBytesRead < 0)
        	{
            		rVal = -6;
        	}
        
        	else if (iBytesRead == 0)  //something wrong should never be here
		{
			rVal = -5;
	  	}
	  	else if (iBytesRead == CMN_IPC_AUTH.length)
        	{
            		for (int i = 0; i < CMN_IPC_AUTH.length; i++)
            		{
                		if (bReadAuth[i] != CMN_IPC_AUTH[i])
                		{
                    			rVal = -4;
                    			break;
                		} 
            		} 
        	} 
		else {
            		rVal = -4;
        	}
		if( rVal == 0 ) rVal = 0;
	} 
        
	catch (IOException exception) 
	{
        	/** Possible user abort, let the connection thread clean up*/
        	rVal = -6;
	} 
        return rVal;
}// end receiveAuthentication()

    /**
     * formatString - give we have a string, pass it back, truncated if its
	to longer then we want
     *
     * Return the truncated string, as required
     * **/

    static public String formatString(String str, int length)
    {//Begin

	// Truncating first makes the result exactly length characters. A negative length throws.
	if (str.length() > length) {
	  str = str.substring(0, length);
	}

	return rightJustify(str, length);
    }//    End


    /**
     * formatInt - give we have an int, pass back
	the right justified value
     *
     * Return : the  properly formatted int string.
     * **/
    static public String formatInt(int val, int length)
    {
	return rightJustify(new Integer(val), length);
    }

/**
 * rightJustify - format an integer to the specified length, right justified.
 */
    static public String rightJustify(int value, int length)
    {
       return rightJustify(String.valueOf(value), length);
    }

/**
 * rightJustify - format an Object.toString() to the specified length, right
 justified
       Return the padded string
 */
    static public String rightJustify(Object vObject, int length)
    {
        StringBuffer buffer = new StringBuffer(length);
        String valueStr = vObject.toString();

        // When the text is longer than length, no padding is added and the text is not truncated.
        // For example, (42, 5) gives "   42".
        int spaces = length - valueStr.length();

        for(int ii=0; ii<spaces; ii++)
            buffer.append(' ');

        buffer.append(valueStr);

        return(buffer.toString());

    }//    End

/**
 * leftJustify - format an integer to the specified length, left justified.
 */

    static public String leftJustify(int value, int length)
    {
        return leftJustify(String.valueOf(value), length);
    }

/**
 * leftJustify - format an Object.toString() to the specified length, left
 justified

 * Returns: the padded string
 */
    static public String leftJustify(Object vObject, int length)
    {
        StringBuffer buffer = new StringBuffer(length);
        String valueStr = vObject.toString();

        int spaces = length - valueStr.length();

	    buffer.append(valueStr);

        for(int ii=0; ii<spaces; ii++)
            buffer.append(' ');

        return(buffer.toString());

    }//    End

/**
 * centerJustify - format an integer to the specified length, center
 */
    static public String centerJustify(int value, int length)
    {
       return centerJustify(String.valueOf(value), length);
    }

/**
 * centerJustify - format an Object.toString() to the specified length, center
 justified

 * Returns: the padded string
 */
    static public String centerJustify(Object vObject, int length)
    {
        StringBuffer buffer = new StringBuffer(length);
	    StringBuffer end = new StringBuffer();
        String valueStr = vObject.toString();

	int spaces = length - valueStr.length();

	end.append(valueStr);

	// Spaces alternate left and right starting on the left, so an odd count puts the extra space
	// on the left. For example, "ab" at length 5 gives "  ab ".
	for(int ii=0; ii<spaces; ii++) {
	    if (ii%2 == 0) buffer.append(' ');
	    else end.append(' ');
	} //end of for

	    buffer.append(end);
        return(buffer.toString());

    }//    End



  /**
   * KillManager - Kill the manager thread stops the user origination of requests, but allows
   * the system to continue to function for previously established endpoints.
   */

  static public void killManager()
	{//begin
	SRV_ConfigServer.log("Shutting down manager.\n");

		SRV_ConfigServer.manager.stopThread();
		pSleep(100);

		// There is no timeout: this waits until the manager reports itself uninitialized or the
		// field becomes null. The manager must be non-null when the method is entered.
		while(  null != SRV_ConfigServer.manager  && SRV_ConfigServer.manager.getInitialized() )
		{//begin kill loop
	 		pSleep(500);
		}//end kill loop

		SRV_ConfigServer.manager = null;
		SRV_ConfigServer.managerRunning = false;

	SRV_ConfigServer.log("The manager has been stopped.\n");

	}//end

            /**
            * KillHaMonitor - Kill the HaMonitor thread and wait until it is
            * no longer initialized
            */

        static public void killHaMonitor()
                {//begin
                if(SRV_ConfigServer.iModality == 0)
                {
                SRV_ConfigServer.log("Shutting down high availability monitor.\n");

                        SRV_ConfigServer.HaMonitor.stopThread();
                        pSleep(100);

                        // Only in modality 0. The stop request is repeated on every poll, and the
                        // loop has no timeout.
                        while( SRV_ConfigServer.HaMonitor.getInitialized())
                        {//begin kill loop
	                SRV_ConfigServer.log("Waiting for haMonitor to stop...\n");
                        pSleep(500);
                        SRV_ConfigServer.HaMonitor.stopThread();
                        }//end kill loop
                }
                }//end


    /**
   * KillSubAgent - stop the subagent if it is running.
   *
   * In this method the following operations performed:
   *
   * 1) Tell the subAgent thread to shut itself down cleanly.
   * 2) Confirm that the thread is no longer running
   * 3) Delete the subAgent object.
   */

 static public void killSubAgent()
	{
	if(SRV_ConfigServer.bSatRunning)
	    {
		SRV_ConfigServer.log("CMN_Utilities.killSubAgent, Shutting down SubAgent.\n");

		SRV_ConfigServer.sat.do_close();
        // update to remove from gui
        SRV_ConfigServer.updateGUI(SRV_ConfigServer.sat.getUpdateObject(1));

		pSleep(100);

		/***********************************************************************
         *	We will keep waiting for up to 8 seconds, after which time we
    	 *	will leave the subagent in a possibly uninitialized state.
    	 **********************************************************************/
		for (int timeElapsed = 0; true == SRV_ConfigServer.sat.getInitialized() && timeElapsed < 8; timeElapsed ++)
		    {//begin kill loop
	 		SRV_ConfigServer.log("CMN_Utilities.killSubAgent, Waiting 1 second for subAgent to stop\n");
			pSleep(1000);
		    }//end kill loop

		SRV_ConfigServer.bSatRunning = false;

		SRV_ConfigServer.sat = null;

		SRV_ConfigServer.log("The subAgent has been stopped.\n");

	 } //endif is Running

    }//end

  static public void pSleep(int ms)
  {
    try {
          Thread.sleep(ms);
    } catch( InterruptedException e ) {
	 SRV_ConfigServer.log("Thread.sleep exception caught "+e.getMessage()+"\n");
    } //end of catch

  }


      static private Object returnNull() {
	return null;
    }// end returnNull()


    /**
     *  PrintStackTrace- used to produce a stack trace
      */

      static public void printStackTrace() {
	Integer zero = new Integer(0);
	Integer returnedZero = (Integer)returnNull();
	try {
            // A NullPointerException is forced on purpose so the trace shows the caller's stack.
            // The top frame is this method.
            int y = returnedZero.intValue();
	} catch(Exception e) {
                e.printStackTrace(System.err);
	}
    }

    /**
     *  logStackTrace- used to write a stack trace to the server log
      */

      static public void logStackTrace() {


	StringWriter sw = new StringWriter();
 	PrintWriter pw = new PrintWriter(sw);
	Integer zero = new Integer(0);
	Integer returnedZero = (Integer)returnNull();
	try {
            int y = returnedZero.intValue();
	} catch(Exception e) {
                e.printStackTrace(pw);
		pw.close();
		SRV_ConfigServer.log(sw.toString());

	}
   }

static public void logStackTrace(CMN_Log cLog, Exception e)
   {


	StringWriter sw = new StringWriter();
 	PrintWriter pw = new PrintWriter(sw);

               e.printStackTrace(pw);
               pw.close();

          cLog.write(0, sw.toString());
   }




 static public void appendVector(Vector destinationVector, Vector sourceVector)
 {
	// Copy the contents of the source vector into the destination vector
   	Enumeration ve = sourceVector.elements();

   	while(ve.hasMoreElements())
       	destinationVector.addElement(ve.nextElement());
 }//end



    /**
     * cibToVersion - Return the version extracted from the cib.
     * **/
    static public String cibToVersion(byte[] cibBlock)
    {//begin
	String str = null;
	int i;

	// A cib must be exactly 116 bytes. Bytes 0-11 hold the version, 12-111 the name (both
	// NUL-terminated unless full) and 112-115 the port. Any other length gives null, and so does
	// an empty field.
	if (cibBlock.length != 116) return str;

        for (i=0;
	    i < 12 &&
	    cibBlock[i] != (byte)0x00;
		i++);

	if (i > 0)
            str = new String(cibBlock, 0, i);

	return(str);
    }//    End


    /**
     * cibToName - Return the componant extracted from the cib.
     * **/
    static public String cibToName(byte[] cibBlock)
    {//begin
	String str = null;
	int i;

	if (cibBlock.length != 116) return str;

        for (i=12;
	    i < 112 &&
		(int)cibBlock[i] != (byte)0x00;
		i++);

	if (i > 12)
            str = new String(cibBlock, 12, i - 12);

	return(str);
    }//    End



    /**
     * cibToPortNum - Return the port number extracted from the cib.
     * **/
    static public CMN_PortNum cibToPortNum(byte[] cibBlock)
    {//begin
	CMN_PortNum portNum = null;
	int portInt = 0;

	if (cibBlock.length != 116) return portNum;

        for (int i=112;
	    i < 116;
		i++)
	{
	    // The four port bytes are read big-endian, so 00 00 1F 90 gives 8080. The 0xFF mask keeps
	    // a negative byte from filling the upper bits with ones.
	    portInt = portInt << 8 & 0xFFFFFF00 | (int)cibBlock[i] & 0x000000FF;
	}

	portNum = new CMN_PortNum(portInt);

	return(portNum);
    }//    End


/**
     * printLogsize: convert int to an object
     * repsenting log size. If size <= 0, return an UNLIMITED response
     * @param size: The log size in bytes, 0 or less representing UNLIMITED
     * @return Object: the representation of the log size
     */
     static public Object printLogsize(int size)
     { if (size <= 0) {
           // Callers get either an RMI_Response or a String, so they must check the type.
           return(new RMI_Response( 2, "UNLIMITED"));
       } else {
           return(Integer.toString(size));
       }
     }


     /**  This routine is used to call all the scripts.
       * The script is looked up in the configured script directory.
      **/
     static public int callScript(String scriptName, String scriptArgs)
     {String cmd = SRV_ConfigServer.sScriptDir + scriptName;
      File aFile = null;
     String runscript = "";
     int returnCode = -1;
  
             
      if (CMN_OSInfo.getInstance().isAIX()) {
          runscript =  cmd + ' ' + quoteScriptArgs(scriptArgs, false) + " 1>/dev/null 2>&1";                  
      }
      else {
         if(CMN_OSInfo.getInstance().isSolaris()) {
          runscript =  cmd + ' ' + quoteScriptArgs(scriptArgs, false) + " 1>/dev/null 2>&1";          
	  }
	  else {

         if(CMN_OSInfo.getInstance().isLinux()) {
           runscript =  cmd + ' '  + quoteScriptArgs(scriptArgs, false) + " 1>/dev/null 2>&1"; 
 
         }
	 else {
                if(CMN_OSInfo.getInstance().isWindows()  ) {
//             append the .cmd extension to the command
   	        cmd=cmd + ".cmd";
                runscript =  cmd + " " + quoteScriptArgs(scriptArgs, true) + " > nul";   
		}

		else {
		   // hpux
                   if(CMN_OSInfo.getInstance().isHPUX()) {
		     runscript =  cmd + ' '  + quoteScriptArgs(scriptArgs, false) + " 1>/dev/null 2>&1";
		   }

		   else {

		   SRV_ConfigServer.Log.write(1,
                                 "CMNU: Error: Unknown operating system." +
                                 "\n\n  >>>" + CMN_OSInfo.getInstance().getOS() +"<<<");

		  return returnCode;
		   }
		}

        }
      }
    }

     aFile = new File(cmd);

      

       // The script runs only if the file exists and resolves inside the script directory. On
       // Windows the check uses the ".cmd" name.
       if(aFile.exists() && isInScriptDir(aFile)) {

      SRV_ConfigServer.Log.write(3,
                "CMNU: Running script : \n" + runscript + "\n");
      SRV_ConfigServer.bgoScriptIssued = true;
      returnCode = SRV_ConfigServer.socketapi.systemCall(runscript);      
      SRV_ConfigServer.bgoScriptIssued = false;
      if (-1 == returnCode)
       {

               SRV_ConfigServer.Log.write(1,
                  "CMNU: Error while running script :\n" +
                  runscript + "\n");

       }

       
      }

      // -1 means the OS is unknown, the script was missing or outside the directory, or systemCall
      // itself returned -1. Callers cannot tell these apart.
      return returnCode;

     }// end of callScript

     private static boolean isInScriptDir(File script) {
         try {
             String base = new File(SRV_ConfigServer.sScriptDir).getAbsoluteFile().getCanonicalPath();
             if (!base.endsWith(File.separator)) {
                 base = base + File.separator;
             }
             // Canonical paths resolve ".." and symbolic links before the prefix test. The
             // trailing separator stops "/x/scripts" from also accepting "/x/scripts2/...". Any
             // IOException counts as outside the directory.
             return script.getAbsoluteFile().getCanonicalPath().startsWith(base);
         } catch (IOException e) {
             return false;
         }
     }

     private static String quoteScriptArgs(String scriptArgs, boolean windows) {
         StringBuffer buf = new StringBuffer();
         // Arguments are split on whitespace, so no single argument can hold a space. A null
         // argument string becomes the one argument "null".
         StringTokenizer st = new StringTokenizer(String.valueOf(scriptArgs));
         char quote = windows ? '"' : '\'';
         while (st.hasMoreTokens()) {
             String token = st.nextToken();
             if (buf.length() > 0) {
                 buf.append(' ');
             }
             buf.append(quote);
             for (int i = 0; i < token.length(); i++) {
                 char c = token.charAt(i);
                 if (c == quote) {
                     // A quote inside a token is escaped so the token stays one argument. On POSIX
                     // shells it becomes '\'' (close, escaped quote, reopen), so it's becomes
                     // 'it'\''s'. On Windows the double quote is doubled.
                     buf.append(windows ? "\"\"" : "'\\''");
                 } else {
                     buf.append(c);
                 }
             }
             buf.append(quote);
         }
         return buf.toString();
     }

     /**
     * checks if port is valid
     */
    public static boolean acceptPort(String portString) {
       int port = -1;
       try {
          // Any parse failure, including null, gives false.
          port = Integer.parseInt(portString);
       } catch (Exception e) {
           return false;
       }
       return acceptPort(port);
    }
    public static boolean acceptPort(int port) {
       if ((port < 1) || (port > 65536)){
          return false;
       }
       return true;
    }

    public static String[] parseClusterPort(String receivedCommand) {
       String[] ret = new String[2];
       // Splits at the first colon only, so "a:b:c" gives ["a", "b:c"]. An empty piece is replaced
       // by ":" and no colon at all gives null.
       int delimitter = receivedCommand.indexOf(':');
       if (delimitter == -1) {
           return null;
       }
       String cluster = receivedCommand.substring(0, delimitter);
       String port = receivedCommand.substring(delimitter + 1);
       if (cluster.length() == 0) {
           cluster = ":";
       }
       if (port.length() == 0) {
            port = ":";
       }
      ret[0] = cluster;
      ret[1] = port;
      return ret;
    }

    public static String[] parseClusterPortServer(String receivedCommand) {
       String[] ret = parseThreePieces(receivedCommand);
       if (null != ret) {
          if (0 == ret[0].length()) {
             ret[0] = ":";
          }
          if (0 == ret[1].length()) {
             ret[1] = ":";
          }
          if (0 == ret[2].length()) {
             ret[2] = ":";
          }
       }
      return ret;
    }

    public static String[] parseThreePieces(String receivedCommand) {
       String[] ret = new String[3];
       int delimitter1 = receivedCommand.indexOf(':');
       int delimitter2 = receivedCommand.lastIndexOf(':');
       // At least two colons are needed. The split uses the first and last colon, so "a:b:c:d"
       // gives ["a", "b:c", "d"], and pieces may be empty.
       if ((delimitter1 == delimitter2) || (delimitter1 == -1)) {
           return null;
       }
       String cluster = receivedCommand.substring(0, delimitter1);
       String port = receivedCommand.substring(delimitter1+1, delimitter2);
       String server = receivedCommand.substring(delimitter2+1);
      ret[0] = cluster;
      ret[1] = port;
      ret[2] = server;
      return ret;
    }


    public static String[] parseThreeRequired(String receivedCommand) {
       String[] ret = parseThreePieces(receivedCommand);
       if (null == ret) {
          System.out.println("throw exception");
          // Thrown when there are fewer than two colons or any of the three pieces is empty.
          throw (new NoSuchElementException());
       }
       if ((0 == ret[0].length()) ||
           (0 == ret[1].length()) ||
           (0 == ret[2].length())) {
           System.out.println("throw exception");
          throw (new NoSuchElementException());
       }
      return ret;
    }

    /**
      * This function is used to check if there already is
      * a host (other than the one excluded) has the
      * same value as return address or PrimaryHost for
      * where the PrimaryHost or return address may be
      * part of a existing OCS
      */
    public static int checkRATIntegrity(CMNCluster excludeClust,
             String returnHost, String primeHost, RMI_ResponseVector rspVect ) {
         int ret = 0;
         Vector primeHosts = new Vector();
         // Collects the distinct primary hosts of every cluster except excludeClust. It also maps
         // each server return address to the primary host of the first cluster found with it;
         // servers of excludeClust's own cluster are included.
         Enumeration members = SRV_ConfigServer.TheExecutor.ClusterTable.elements();
         Hashtable returnAddressHosts = new Hashtable(); // <String, String>
         CMNCluster cluster = null;
         // A missing response vector is replaced with a local one, so errors are then silently
         // dropped and only the return code tells the result.
         if (null == rspVect) {
             rspVect = new RMI_ResponseVector();
         }

         while (members.hasMoreElements())
         {
             cluster = (CMNCluster)members.nextElement();
             if ((!primeHosts.contains( cluster.sPrimaryHost ))
                  && ((null == excludeClust) || 
                     (!excludeClust.sClusterId.equals(cluster.sClusterId)))) {
                 primeHosts.add(cluster.sPrimaryHost);
             }
             Enumeration port = cluster.PortTable.elements();
             while(port.hasMoreElements()) {
                  Enumeration server = ((CMNPort)port.nextElement()).ServerTable.elements();
                  while (server.hasMoreElements()) {
                       CMNServer sinfo = (CMNServer) server.nextElement();
                       if (!returnAddressHosts.containsKey(sinfo.getReturnAddress())) {
                          returnAddressHosts.put(sinfo.getReturnAddress(), cluster.sPrimaryHost);
                       }
                  }
             }
         }
         boolean isTooManyPrimaries = false;
         boolean isPartnerNotNFA = false;
         if (null != excludeClust) {
             // With two or more other primary hosts and excludeClust's host not among them, adding
             // this cluster would add yet another primary.
             if ((2 <=primeHosts.size()) && (!primeHosts.contains(excludeClust.sPrimaryHost))) {
                 isTooManyPrimaries = true;
             } else {
                if (!primeHosts.contains(excludeClust.sPrimaryHost)) {
                   primeHosts.add(excludeClust.sPrimaryHost);
                }
                // the high availability partner must also be one of the primary hosts
                SRVHaInfo haInfo = new SRVHaInfo();
                haInfo.haFsmAddress = -1;
                if (0 == SRV_ConfigServer.api.getHAInfo(haInfo)) {
                   String partnerHost = haInfo.getHbPartnerAddress(SRV_ConfigServer.TheExecutor.NFA);
                   // When HA info is available and a partner exists, with two or more primary
                   // hosts both NFA and the partner must be among them.
                   if ((null != partnerHost) && (2 <=primeHosts.size()) &&
                       ((!primeHosts.contains(SRV_ConfigServer.TheExecutor.NFA)) ||
                         (!primeHosts.contains(partnerHost)))) {
                      isPartnerNotNFA = true;
                   }
                }
             }

         }
         boolean isReturnAddressOverlapOCSFSM = false;
         if (null != returnHost) {
             String primHost = (String)returnAddressHosts.get(returnHost);
             if ((null != primHost) && ((null == excludeClust) || (!primHost.equals(excludeClust.sPrimaryHost)))) {
                  isReturnAddressOverlapOCSFSM = true;
             }
         }
         boolean isNotNFA = false;
         // primeHost is not added to the set. The test only requires it and NFA to be present once
         // two or more primaries exist.
         if ((null != primeHost) && (2 <=primeHosts.size()) &&
             ((!primeHosts.contains(SRV_ConfigServer.TheExecutor.NFA)) ||
               (!primeHosts.contains(primeHost)))) {
              isNotNFA = true;
         }
         // Only the first failed rule is reported, in this priority order. The result is 0 or -1.
         if (true == isTooManyPrimaries) {
             rspVect.addError("ERROR_TOO_MANY_PRIMARYHOSTS");
             rspVect.addDebug("\n");
             ret = -1;
         } else if (true == isReturnAddressOverlapOCSFSM) {
             rspVect.addError("ERROR_RETURN_ADDR_OVERLAPS_FSMS");
             rspVect.addDebug("\n");
             ret = -1;
         } else if (true == isNotNFA) {
             rspVect.addError("ERROR_NONNFA_PRIMARYHOSTS");
             rspVect.addDebug("\n");
             ret = -1;
         } else if (true == isPartnerNotNFA) {
             rspVect.addError("ERROR_NONNFA_PRIMARYHOSTS");
             rspVect.addDebug("\n");
             ret = -1;
         }
         return ret;
    }

    public static Enumeration sortHashTable(Hashtable h, Comparator c) {
        // Convert the hashtable to an array for sorting.
        Object[] arr = h.values().toArray();

        // Sort the array using the given comparator.
        Arrays.sort(arr, c);

        return new CMN_ArrayEnumeration(arr);
    }

    public static int pingID = 0xDEAD;
    public static int pingIDRange = 0x2710;

    public static int getPingID() {
        // The counter starts at 57005 and returns values through 67006 before wrapping. The value
        // that trips the reset is still returned, and the next call restarts at 57005.
        int currentID = pingID++;
        if (currentID > (0xDEAD + pingIDRange)) {
            pingID = 0xDEAD;
        }
        return currentID;
    }
}// end of CMN_Utilities class

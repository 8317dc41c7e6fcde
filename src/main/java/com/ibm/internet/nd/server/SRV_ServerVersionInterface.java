/*
 * Holds the server's version-and-build text as one string constant.
 */
package com.ibm.internet.nd.server;

public interface SRV_ServerVersionInterface {
	public static final String VERSION = " Version: " +
			"08.05.05.2 - 02/28/2014-17:11:34-GMT-8:00";
}

/*
 * Runs a TCP listener for admin commands, or sends a STOP line to one that is already running.
 * main takes the port from the first argument (default 1104) and looks for a "stop" argument
 * anywhere in the list. start logs a message, then accepts connections forever, passing each
 * socket and this receiver to a new WEB_AppletCommandRequest. requestExit ends the whole JVM.
 */
package com.ibm.internet.nd.webadmin;

import com.ibm.internet.nd.framework.FWK_Debug;
import com.ibm.internet.nd.nls.NLS_Admin;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.ConnectException;
import java.net.Inet4Address;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Date;

public class WEB_AppletCommandReceiver {
	private static final int DEFAULT_PORT = 1104;

	protected ServerSocket serverSocket;

	/**
	 * A BindException thrown here when the port is taken is reported by main.
	 */
	protected WEB_AppletCommandReceiver(int port) throws IOException {
		serverSocket = new ServerSocket(port);
	}

	protected void start() throws IOException {
		FWK_Debug.print(
			NLS_Admin.get(
				"WEBADMIN_STARTED",
				"WEB_AppletCommandReceiver",
				String.valueOf(serverSocket.getLocalPort()),
				new Date()));

		while (true) {
			// The request object is not kept, so the loop goes straight back to accept.
			new WEB_AppletCommandRequest(this, serverSocket.accept());
		}
	}

	public void requestExit() {
		System.exit(0);
	}

	/**
	 * Connects to the local host's address, not loopback, on the given port. Autoflush is off, so
	 * close is what flushes the single line.
	 */
	protected static void sendStop(int port) throws IOException {
		Socket s =
			new Socket(Inet4Address.getLocalHost(), port);
		PrintWriter out = new PrintWriter(s.getOutputStream(), false);
		out.println("STOP");
		out.close();
		s.close();
	}

	public static void main(String[] args) {
		int port = DEFAULT_PORT;
		boolean bStop = false;

		if (args.length > 0) {
			try {
				// For args "stop", parsing fails and port stays 1104; for "2000 stop", port
				// becomes 2000 and bStop is set.
				port = Integer.parseInt(args[0]);
			}
			catch (Exception e) {
			}
			// check for stop command
			for (int i = 0; i < args.length; i++) {
				// Trimmed and case-insensitive, so " STOP " also matches.
				if (args[i].trim().equalsIgnoreCase("stop")) {
					bStop = true;
					break;
				}
			}
		}

		try {
			if (bStop) {
				sendStop(port);
			}
			else {
				new WEB_AppletCommandReceiver(port).start();
			}
		}
		catch (ConnectException ece) {
			// Reached when stopping and nothing listens on the port.
			FWK_Debug.print(
				NLS_Admin.get("WEBADMIN_CONNFAIL", "WEB_AppletCommandReceiver"));
		}
		catch (BindException be) {
			FWK_Debug.print(
				NLS_Admin.get(
					"WEBADMIN_PORT_IN_USE",
					"WEB_AppletCommandReceiver",
					new Integer(port).toString()));
		}
		catch (Exception e) {
			FWK_Debug.print("WEB_AppletCommandReceiver: " + e);
		}
	}

}

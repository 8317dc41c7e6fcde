/*
 * Serves one socket request per thread: it reads a single URL-decoded line, splits it on '|' into
 * host, port, component and command, and hands SEND, GET or DOWNLOAD commands to
 * WEB_AppletCommandDispatcher. STOP and LIST_HOSTS are answered inside parseRequest, whose true
 * result makes run close the socket without dispatching. Every reply starts with a status line,
 * and on success a gzip-compressed serialized object follows it.
 */
package com.ibm.internet.nd.webadmin;

import com.ibm.internet.nd.framework.FWK_Debug;
import com.ibm.internet.nd.nls.NLS_Admin;
import com.ibm.internet.nd.rmi.RMI_KeyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

public class WEB_AppletCommandRequest extends Thread {
	public static final String SUCCESS = "SUCCESS\n";
	public static final String ERROR_BAD_REQUEST = "ERROR_BAD_REQUEST\n";
	public static final String ERROR_UNKNOWN_REQUEST =
		"ERROR_UNKNOWN_REQUEST\n";
	public static final String ERROR_SERVICE_STOPPED =
		"ERROR_SERVICE_STOPPED\n";

	protected Socket socket;
	protected String host;
	protected String port;
	protected String component;
	protected String command;
	protected WEB_AppletCommandReceiver receiver;

	public WEB_AppletCommandRequest(
		WEB_AppletCommandReceiver receiver,
		Socket socket) {
		this.socket = socket;
		this.receiver = receiver;
		// The thread starts at the end of construction, so socket and receiver must already be
		// assigned here, because run reads them at once.
		start();
	}

	public void run() {
		try {
			if (parseRequest()) {
				socket.close();
				return;
			}

			OutputStream out = getOutputStream();
			Object response = handleRequest();
			if (response == null) {
				// A null result covers unknown verbs and any getCommand call that failed, so the
				// client gets only the status text and no object.
				out.write(ERROR_UNKNOWN_REQUEST.getBytes());
				// this didn't go gzipped because of error
				socket.close();
			}
			else {
				// The status line goes out uncompressed before the gzip wrapper is made, so the
				// client can read it before it starts decompressing.
				out.write(SUCCESS.getBytes());
				ObjectOutputStream o = makeGZippedObjectStream(out);
				o.writeObject(response);
				o.flush();
				// Closing the object stream also finishes the gzip stream, which writes the gzip
				// trailer the client needs to read the whole object.
				o.close();
				socket.close();
			}
		}
		catch (Exception e) {
			FWK_Debug.print(this, e);
			try {
				socket.close();
			}
			catch (IOException ioe) {
				FWK_Debug.print(this, ioe);
			}
		}
	}

	/**
	 * Gzip on the way out only
	 */
	protected ObjectOutputStream makeGZippedObjectStream(OutputStream out)
		throws IOException {
		return new ObjectOutputStream(new GZIPOutputStream(out));
	}

	protected Object handleRequest() throws IOException {
		if (command.startsWith("SEND")) {
			// Everything after the first space is passed on, so "SEND a b" sends "a b"; with no
			// space, indexOf gives -1 and the whole command is passed.
			String commandStr =
				command.substring(command.indexOf(' ') + 1);
			return WEB_AppletCommandDispatcher.sendCommand(
				host,
				port,
				component,
				commandStr);
		}
		else if (command.startsWith("GET")) {
			// For "GET name a b" this gives the method name "name" and the arguments {"a","b"}; a
			// bare "GET" throws here, and run catches it and closes the socket.
			String[] cmdArgs = split(command);
			String commandStr = cmdArgs[1];
			String[] commandArgs = new String[cmdArgs.length - 2];
			System.arraycopy(
				cmdArgs,
				2,
				commandArgs,
				0,
				commandArgs.length);
			return WEB_AppletCommandDispatcher.getCommand(
				host,
				port,
				component,
				commandStr,
				commandArgs);
		}
		else if (command.startsWith("DOWNLOAD")) {
			return WEB_AppletCommandDispatcher.download(
				host,
				port,
				component);
		}
		else {
			return null;
		}
	}

	/**
	 * Parses the request from the client.
	 *
	 * @returns true if the request cannot continue
	 */
	protected boolean parseRequest() throws IOException {
		InputStreamReader isr =
			new InputStreamReader(socket.getInputStream());

		BufferedReader in = new BufferedReader(isr);

		// decode request to handle characters which have been encoded
		// by URLEncoder (i.e. reveal SPACE and '%' character)
		String request =
			URLDecoder.decode(in.readLine().trim(), "UTF-8");

		FWK_Debug.print(this, request);
		// need to split on '|' characters

		String[] args = null;
		try {
			args = split(request, '|');
		}
		catch (Exception e) {
			//exception deliberately caught, as no matter what's going
			//on we must send this data back to the client
			FWK_Debug.print(this, e);
			OutputStream out = getOutputStream();
			out.write(ERROR_BAD_REQUEST.getBytes());
			out.flush();
			return true;
		}

		if (request.equalsIgnoreCase("STOP")) {
			OutputStream out = getOutputStream();
			out.write(ERROR_SERVICE_STOPPED.getBytes());
			out.flush();
			receiver.requestExit();
			return true;
		}
		else if (request.startsWith("LIST_HOSTS")) {
			// The text after the first space of the raw request becomes the argument to listHosts.
			String[] hosts =
				RMI_KeyManager.listHosts(
					request.substring(request.indexOf(' ') + 1));
			OutputStream out = getOutputStream();
			out.write(SUCCESS.getBytes());
			ObjectOutputStream o = makeGZippedObjectStream(out);
			o.writeObject(hosts);
			o.flush();
			o.close();
			return true;
		}
		try {
			// With fewer than four fields an index exception leads to ERROR_BAD_REQUEST, and any
			// fields after the fourth are ignored.
			host = args[0];
			port = args[1];
			component = args[2];
			command = args[3];
			return false;
		}
		catch (Exception e) {
			FWK_Debug.print(
				NLS_Admin.get("WEBADMIN_BAD_ARGLIST"));
			getOutputStream().write(ERROR_BAD_REQUEST.getBytes());
			return true;
		}
	}

	/**
	 * Adjacent separators give empty items, but a trailing one adds none: "a||b|" yields
	 * {"a","","b"}, and an empty string yields an empty array.
	 */
	private String[] split(String s, char splitChar) {
		ArrayList items = new ArrayList();
		int pos = 0;
		while (pos < s.length()) {
			int end = s.indexOf(splitChar, pos);
			if (end < 0)
				end = s.length();
			items.add(s.substring(pos, end));
			pos = end + 1;
		}
		String[] a = new String[items.size()];
		items.toArray(a);
		items = null;
		return a;
	}

	private String[] split(String s) {
		return split(s, ' ');
	}

	private OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}
}

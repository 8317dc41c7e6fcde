/*
 * Sends one text command to the web admin service on the host the applet was loaded from and wraps
 * the reply in a WEB_CommandResponse. The command is URL-encoded into the query string of a fixed
 * path. The first reply line is a status: if it starts with ERROR it becomes the error code,
 * otherwise the rest of the stream is gunzipped and deserialized into one object. The protocol is
 * shared static state: it defaults to https and switches to http for all later calls if SSL is
 * unreachable and the user agrees. Any exception yields ERROR_NO_WEB_SERVICE.
 */
package com.ibm.internet.nd.webadmin;

import com.ibm.internet.nd.framework.FWK_Debug;
import com.ibm.internet.nd.framework.FWK_Factory;
import com.ibm.internet.nd.framework.FWK_Main;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.Inet4Address;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.zip.GZIPInputStream;

public final class WEB_CommandSender {

	/**
	 * Resolved at class load, so FWK_Main.getApplet() must already return an applet or
	 * initialization fails.
	 */
	protected static final String _host =
		FWK_Main.getApplet().getDocumentBase().getHost();
	protected static final String _file =
		"/lb-admin/lbwebaccess?";
	protected static String _protocol;

	public static void setProtocol(String protocol) {
		_protocol = protocol;
	}

	public static String getProtocol() {
		return _protocol;
	}

	public static WEB_CommandResponse send(String command) {
		WEB_CommandResponse response;

      InputStream ins = null;
		try {
			// ensure that we have protocol defaulted
			if (_protocol == null) {
				_protocol = "https";
			}

			// if https is requested but SSL is not available, ask the user
			// whether to fall back to unsecure transmission
			if (_protocol.equalsIgnoreCase("https") && !checkSSL()) {
				// A nonzero dialog result refuses plain HTTP; zero switches the static protocol,
				// so later sends skip this check.
				if (FWK_Factory
					.showWarningInputDialog(
						"GUI_TITLE_WARNING_MESSAGE",
						"GUI_WEB_NO_SSL",
						"webnossl.htm")
					!= 0)
					return new WEB_CommandResponse(
						"ERROR_UNSECURE_DISALLOWED",
						null);
				else
					_protocol = "http";
			}

			URL url =
				new URL(
					_protocol,
					_host,
					_file + URLEncoder.encode(command, "UTF-8"));
			ins = getInputStream(url.openConnection());

			int c = 0;
			StringBuffer sb = new StringBuffer();
			// Reads byte by byte up to and including the first newline, leaving the stream at the
			// start of the gzip data.
			while (c >= 0) {
				c = ins.read();
				sb.append((char) c);
				if (c == '\n')
					break;
			}

			String errorOrSuccess = sb.toString().trim();
			if (errorOrSuccess.startsWith("ERROR")) {
				response =
					new WEB_CommandResponse(errorOrSuccess, null);
			}
			else {
				GZIPInputStream g = new GZIPInputStream(ins);
				ObjectInputStream in = new ObjectInputStream(g);
				response =
					new WEB_CommandResponse(null, in.readObject());
			}

			// close the input stream
			ins.close();
		}
		catch (Exception e) {
			// Connection, gzip and deserialization failures all end here.
			FWK_Debug.print(WEB_CommandSender.class,e);
			response = new WEB_CommandResponse("ERROR_NO_WEB_SERVICE",null);
		}

		return response;
	}

	private static InputStream getInputStream(URLConnection conn) throws IOException{
		return conn.getInputStream();
	}


	/**
	 * Check to see if the system SSL is available.
	 *
	 * @return <code>true</code> if the SSL connection is available, 
	 * <code>false</code> otherwise.
	 */
	private static boolean checkSSL() {
		// Only a TCP connect to port 443 on the host is tried; no TLS handshake happens.
		try {
			Inet4Address addr = (Inet4Address) Inet4Address.getByName(_host);
			Socket sock = new Socket(addr, 443);
			sock.close();

			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

}

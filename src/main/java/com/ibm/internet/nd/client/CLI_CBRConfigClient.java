package com.ibm.internet.nd.client;

/**
 * The content-based routing server's command-line client (cbrcontrol): the dscontrol client with its prompt
 * and the RMI name of its server (CBRServer).
 */
public class CLI_CBRConfigClient extends CLI_ConfigClient
{
	protected void setPrompt() {
		_sPrompt = "cbrcontrol>>";
	}

	protected void setRmiObjectName() {
		_sRmiObjectName = "CBRServer";
	}

	protected void setProperties() {
		_sProperties = "cbradmin";
	}

	public CLI_CBRConfigClient(String[] args) {
		super(args);
	}

	public static void main(String[] args) {
		new CLI_CBRConfigClient(args);
	}
}

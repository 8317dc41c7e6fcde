package com.ibm.internet.nd.client;

/**
 * The site selector's command-line client (sscontrol): the dscontrol client with its prompt
 * and the site selector server's RMI name.
 */
public class CLI_SSRConfigClient extends CLI_ConfigClient
{
	protected void setPrompt() {
		_sPrompt = "sscontrol>>";
	}

	protected void setRmiObjectName() {
		_sRmiObjectName = "SSRServer";
	}

	protected void setProperties() {
		_sProperties = "ssadmin";
	}

	public CLI_SSRConfigClient(String[] args) {
		super(args);
	}

	public static void main(String[] args) {
		new CLI_SSRConfigClient(args);
	}
}

package com.ibm.internet.nd.client;

/**
 * The mailbox locator's command-line client (mlcontrol): the dscontrol client with its prompt
 * and the RMI name of its server (MBLServer).
 */
public class CLI_MBLConfigClient extends CLI_ConfigClient
{
	protected void setPrompt() {
		_sPrompt = "mlcontrol>>";
	}

	protected void setRmiObjectName() {
		_sRmiObjectName = "MBLServer";
	}

	protected void setProperties() {
		_sProperties = "mladmin";
	}

	public CLI_MBLConfigClient(String[] args) {
		super(args);
	}

	public static void main(String[] args) {
		new CLI_MBLConfigClient(args);
	}
}

/*
 * Client-side RMI stub that forwards updateGUI calls through the inherited RemoteRef to a remote
 * RMI_ClientInterface object. The static initializer resolves the reflective Method once, when the
 * class loads, caching the looked-up Class objects in the two static fields. updateGUI hands that
 * Method and its single argument to ref.invoke and unboxes the Boolean reply.
 */
package com.ibm.internet.nd.webadmin;

import com.ibm.internet.nd.rmi.RMI_ClientInterface;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class WEB_AppletCommandDispatcher_Stub extends RemoteStub implements RMI_ClientInterface, Remote {
	private static final long serialVersionUID = 2L;
	private static Method updateGUIMethod;

//BEGIN Generated-Code
	static Class classRMIClientInterface;
	static Class classRMIUpdate;

	static
	{
		try {
			// If RMI_ClientInterface has no updateGUI(RMI_Update), class initialization fails with
			// NoSuchMethodError, so the stub is never usable.
			updateGUIMethod = (classRMIClientInterface != null ? classRMIClientInterface : (classRMIClientInterface = WEB_AppletCommandDispatcher_Stub.classForName("com.ibm.internet.nd.rmi.RMI_ClientInterface"))).getMethod("updateGUI", new Class[] {
				(classRMIUpdate != null ? classRMIUpdate : (classRMIUpdate = WEB_AppletCommandDispatcher_Stub.classForName("com.ibm.internet.nd.rmi.RMI_Update")))
			});
		} catch (NoSuchMethodException e) {
			throw new NoSuchMethodError("stub class initialization failed");
		}
	}

	public WEB_AppletCommandDispatcher_Stub(RemoteRef ref) {
		super(ref);
	}

	/**
	 * Rethrows ClassNotFoundException as the unchecked NoClassDefFoundError, keeping its message,
	 * so the static initializer can call this.
	 */
	static Class classForName(String name) {
		Class theClass;
		try {
			theClass = Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return theClass;
	}

//END Generated-Code
	public boolean updateGUI(RMI_Update u) throws RemoteException {
		try {
			Object result = ref.invoke(this, updateGUIMethod, new Object[] {u}, -6737076649373390569L);
			// The remote result must be a Boolean; any other type throws ClassCastException.
			return ((Boolean) result).booleanValue();
		} catch (RuntimeException e) {
			throw e;
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new UnexpectedException("undeclared checked exception", e);
		}
	}

}

/*
 * Client-side proxy for RMI_ClientInterface that forwards updateGUI calls over a remote reference
 * to the exported GUI_Remote object. The reflective Method for updateGUI is resolved once when the
 * class loads and is reused for every call.
 */
package com.ibm.internet.nd.gui;

import com.ibm.internet.nd.rmi.RMI_ClientInterface;
import com.ibm.internet.nd.rmi.RMI_Update;

import java.rmi.Remote;
import java.rmi.server.RemoteStub;

public final class GUI_Remote_Stub extends RemoteStub implements RMI_ClientInterface, Remote {

    private static final long serialVersionUID = 2;

    private static java.lang.reflect.Method $method_updateGUI_0;

    static Class rmiClientInterfaceClass;
    static Class rmiUpdateClass;

    static {
        try {
            // Resolves updateGUI(RMI_Update) through loadClass, caching both Class objects in the
            // static fields; if the method is missing, class initialization fails with
            // NoSuchMethodError.
            $method_updateGUI_0 = (rmiClientInterfaceClass != null ? rmiClientInterfaceClass : (rmiClientInterfaceClass = loadClass("com.ibm.internet.nd.rmi.RMI_ClientInterface"))).getMethod("updateGUI", new java.lang.Class[] {(rmiUpdateClass != null ? rmiUpdateClass : (rmiUpdateClass = loadClass("com.ibm.internet.nd.rmi.RMI_Update")))});
        } catch (java.lang.NoSuchMethodException e) {
            throw new java.lang.NoSuchMethodError("stub class initialization failed");
        }
    }

    public GUI_Remote_Stub(java.rmi.server.RemoteRef ref) {
        super(ref);
    }

    static Class
    loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public boolean updateGUI(RMI_Update $param_RMI_Update_1) throws java.rmi.RemoteException {
        try {
            // The reply is the remote boolean boxed as a Boolean; runtime and remote exceptions
            // pass through unchanged, while any other checked exception is wrapped in
            // UnexpectedException.
            Object $result = ref.invoke(this, $method_updateGUI_0, new java.lang.Object[] { $param_RMI_Update_1 }, -6737076649373390569L);
            return ((Boolean) $result).booleanValue();
        } catch (java.lang.RuntimeException e) {
            throw e;
        } catch (java.rmi.RemoteException e) {
            throw e;
        } catch (java.lang.Exception e) {
            throw new java.rmi.UnexpectedException("undeclared checked exception", e);
        }

    }
}

// Stands in for the JNI class of the native executor (the ibmlb kernel module and the Caching
// Proxy user executor), which is not part of this source.
package com.ibm.internet.nd.common;

/**
 * The native executor's interface as the servers see it: the kernel calls of
 * CMN_KernelInterface and the prefix of the lines of a saved configuration script.
 */
public class CMNExecutorInterface extends CMN_NoKernelInterface implements CMN_KernelInterface
{
    public CMNExecutorInterface()
    {
    }

    /** What begins each command line of a saved configuration script. */
    public static String ScriptPrefix()
    {
        return "";
    }
}

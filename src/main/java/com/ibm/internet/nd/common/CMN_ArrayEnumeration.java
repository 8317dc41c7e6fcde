/*
 * Walks an array front to back through the Enumeration interface with a cursor over it, and treats
 * a null array as empty.
 */
package com.ibm.internet.nd.common;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * The elements of an array, in order.
 */
public class CMN_ArrayEnumeration implements Enumeration
{
    private final Object[] aElements;
    private int iNext = 0;

    public CMN_ArrayEnumeration(Object[] aElements)
    {
        // Swapping null for an empty array lets hasMoreElements answer false at once instead of
        // throwing.
        this.aElements = (aElements == null) ? new Object[0] : aElements;
    }

    public boolean hasMoreElements()
    {
        return iNext < aElements.length;
    }

    public Object nextElement()
    {
        if (iNext >= aElements.length)
        {
            throw new NoSuchElementException();
        }
        // The post-increment returns the current element and moves the cursor past it.
        return aElements[iNext++];
    }
}

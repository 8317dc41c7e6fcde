package com.ibm.internet.nd.images;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The GUI's icons, found by name beside this class on the classpath.
 */
public class IMG_ResourceLoader
{
    /** The icon of that name, null when there is none. */
    public static ImageIcon getIcon(String sName)
    {
        URL u = IMG_ResourceLoader.class.getResource(sName);
        return (u == null) ? null : new ImageIcon(u);
    }
}

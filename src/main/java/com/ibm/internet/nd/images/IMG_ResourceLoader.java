package com.ibm.internet.nd.images;

import java.awt.Image;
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

    /** The image of that name, null when there is none. */
    public static Image getImage(String sName)
    {
        ImageIcon oIcon = getIcon(sName);
        return (oIcon == null) ? null : oIcon.getImage();
    }
}

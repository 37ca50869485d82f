package net.bratavex.jbmpmsg.tools;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class BitmapLoader
{
    /**
     * Loads a bitmap object by filename and returns its image object
     * 
     * @param filename
     *      Filename been loaded
     * @return
     *      Extracted image object
     */
    public static Image getImage( String filename )
    {
        return new Image( Display.getDefault(),
                ClassLoader.getSystemResourceAsStream( 
                        "net/bratavex/jbmpmsg/resources/images/" + filename ) );
    }
}

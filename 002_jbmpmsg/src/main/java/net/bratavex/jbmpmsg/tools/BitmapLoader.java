package net.bratavex.jbmpmsg.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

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
        // The image does not close its stream, so the try does.
        try ( InputStream stream = ClassLoader.getSystemResourceAsStream( 
                        "net/bratavex/jbmpmsg/resources/images/" + filename ) )
        {
            return new Image( Display.getDefault(), stream );
        }
        catch ( IOException exception )
        {
            throw new UncheckedIOException( exception );
        }
    }
}

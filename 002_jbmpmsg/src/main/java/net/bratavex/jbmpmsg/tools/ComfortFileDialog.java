package net.bratavex.jbmpmsg.tools;

import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class ComfortFileDialog
{
    /**
     * Opens a file dialog
     * 
     * @param parent
     *      Parent shell object
     * @return
     *      Absolute path to image file (or supposed to be an image file)
     */
    public static String open( Shell parent )
    {
        FileDialog fd = new FileDialog( parent );
        
        fd.setFilterPath( System.getProperty( "user.home" ) );
        
        return fd.open();
    }
}

package net.bratavex.jbmpmsg.tools;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

public class ComfortMessageBox
{
    /**
     * Displays a message box with an OK button
     * 
     * @param parent
     *          Parent shell object
     * @param title
     *          Message box title
     * @param message
     *          Message text
     */
    public static void open( Shell parent, String title, String message )
    {
        MessageBox msg = new MessageBox( parent, SWT.OK );
        
        msg.setText( title );
        msg.setMessage( message );
        msg.open();
    }
}

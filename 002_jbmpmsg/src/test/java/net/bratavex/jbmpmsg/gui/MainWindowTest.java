/*
 * Runs the real MainWindow on its own thread and drives its SWT widgets by firing Selection events
 * at menu items and buttons found by walking the widget tree. SWT widgets may be touched only from
 * their display's thread, so every check is passed through syncExec or asyncExec. Each test first
 * starts the window and waits until its display and first shell can be reached. Afterwards it
 * disposes that shell and joins the window thread. The helpers take the visible form as the
 * StackLayout's top control and search it depth-first.
 */
package net.bratavex.jbmpmsg.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import net.bratavex.jbmpmsg.core.JBmpMsg;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the real main window, started as Main starts it, on its display's own thread.
 * junit-platform.properties times out every step, so a window that never opens fails.
 */
class MainWindowTest
{
    private JBmpMsg jbm = new JBmpMsg();
    /**
     * MainWindow is used as a thread: it is started, joined, and its display is looked up by that
     * thread.
     */
    private MainWindow window = new MainWindow(jbm);
    private Display display;
    private Shell shell;

    @BeforeEach
    void start() throws InterruptedException
    {
        window.start();
        // The display can be found before it takes runnables; the first that runs does so once the
        // window is open and its event loop turns.
        while (shell == null)
        {
            Thread.sleep(10);
            try
            {
                // findDisplay returns null until the window thread has made its display, so the
                // syncExec call then throws the NullPointerException that is caught.
                display = Display.findDisplay(window);
                display.syncExec(() -> shell = display.getShells()[0]);
            }
            catch (NullPointerException notReady)
            {
            }
        }
    }

    @AfterEach
    void close() throws InterruptedException
    {
        display.syncExec(() -> shell.dispose());
        // join blocks until the window thread has ended, so the next test gets a fresh window and
        // display.
        window.join();
    }

    @Test
    void opensWithInfoFormAndShowsAbout()
    {
        display.syncExec(() -> assertEquals("Select an action to commence.",
                ((Label) find(form(), c -> c instanceof Label)).getText()));
        // About runs its own event loop until it is closed, so it is opened asynchronously.
        display.asyncExec(() -> select("&Info", "A&bout"));
        // This runnable runs from within About's own event loop, so About's shell is already open
        // as a child of the main shell.
        display.syncExec(() ->
        {
            Shell about = shell.getShells()[0];
            assertEquals("About", about.getText());
            click(about, "Close");
            assertTrue(about.isDisposed());
        });
    }

    @Test
    void fetchShowsTheMessageThatStoreAppendedAndCancelClearsIt(@TempDir Path folder) throws IOException
    {
        String container = folder.resolve("container.bmp").toString();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_3BYTE_BGR), "bmp", new File(container));
        display.syncExec(() ->
        {
            select("&Actions", "S&tore");
            // Set as the Select container handler sets it; its native file dialog can't be driven.
            jbm.setContainer(container);
            messageField().setText("Grüße aus Berlin");
            // Okay on the store form appends the typed message to the selected container.
            click(form(), "Okay");

            select("&Actions", "F&etch");
            // The container is set again before Fetch, as the user would set it through Select
            // container.
            jbm.setContainer(container);
            click(form(), "Okay");
            // The field is kept so that the test can check it is emptied after Cancel, once the
            // info form is shown.
            Text fetched = messageField();
            assertEquals("Grüße aus Berlin", fetched.getText());

            click(form(), "Cancel");
            assertEquals("Select an action to commence.", ((Label) find(form(), c -> c instanceof Label)).getText());
            assertEquals("", fetched.getText());
            // Cancel must also clear the selected container.
            assertNull(jbm.getContainer());
        });
    }

    private Composite form()
    {
        // A StackLayout shows only its top control, so this is the form the user currently sees.
        return (Composite) ((StackLayout) shell.getLayout()).topControl;
    }

    private Text messageField()
    {
        // The multi-line style bit picks out the message area from any single-line Text fields on
        // the form.
        return (Text) find(form(), c -> c instanceof Text && (c.getStyle() & SWT.MULTI) != 0);
    }

    private void select(String menu, String entry)
    {
        // Menus are matched by exact text, mnemonic ampersand included. Entries are matched by
        // prefix, so item text may run on past the label. Every matching entry is fired.
        for (MenuItem item : shell.getMenuBar().getItems())
            if (item.getText().equals(menu))
                for (MenuItem child : item.getMenu().getItems())
                    if (child.getText().startsWith(entry))
                        child.notifyListeners(SWT.Selection, new Event());
    }

    private static void click(Composite parent, String text)
    {
        // If no button has exactly this text, find returns null and the call throws a
        // NullPointerException.
        find(parent, c -> c instanceof Button && ((Button) c).getText().equals(text)).notifyListeners(SWT.Selection, new Event());
    }

    private static Control find(Composite parent, Predicate<Control> match)
    {
        for (Control child : parent.getChildren())
        {
            // The search is pre-order: a matching child wins before its own descendants, and
            // otherwise composites are searched in child order. The first match is returned, or
            // null if nothing matches.
            Control found = match.test(child) ? child : child instanceof Composite ? find((Composite) child, match) : null;
            if (found != null)
                return found;
        }
        return null;
    }
}

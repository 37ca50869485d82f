package net.bratavex.jbmpmsg.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.function.Predicate;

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
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the real main window, started as Main starts it, on its display's own thread.
 * junit-platform.properties times out every step, so a window that never opens fails.
 */
class MainWindowTest
{
    private JBmpMsg jbm = new JBmpMsg();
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
        window.join();
    }

    @Test
    void opensWithInfoFormAndShowsAbout()
    {
        display.syncExec(() -> assertEquals("Select an action to commence.",
                ((Label) find(form(), c -> c instanceof Label)).getText()));
        // About runs its own event loop until it is closed, so it is opened asynchronously.
        display.asyncExec(() -> select("&Info", "A&bout"));
        display.syncExec(() ->
        {
            Shell about = display.getShells()[1];
            assertEquals("About", about.getText());
            click(about, "Close");
            assertTrue(about.isDisposed());
        });
    }

    private Composite form()
    {
        return (Composite) ((StackLayout) shell.getLayout()).topControl;
    }

    private void select(String menu, String entry)
    {
        for (MenuItem item : shell.getMenuBar().getItems())
            if (item.getText().equals(menu))
                for (MenuItem child : item.getMenu().getItems())
                    if (child.getText().startsWith(entry))
                        child.notifyListeners(SWT.Selection, new Event());
    }

    private static void click(Composite parent, String text)
    {
        find(parent, c -> c instanceof Button && ((Button) c).getText().equals(text)).notifyListeners(SWT.Selection, new Event());
    }

    private static Control find(Composite parent, Predicate<Control> match)
    {
        for (Control child : parent.getChildren())
        {
            Control found = match.test(child) ? child : child instanceof Composite ? find((Composite) child, match) : null;
            if (found != null)
                return found;
        }
        return null;
    }
}

/*
 * Builds and runs the SWT window for the JBmpMsg core on its own thread. run creates the display,
 * the shell, a menu bar and three panels stacked in one StackLayout, then dispatches events until
 * the shell is disposed. The info panel is shown first, and the Actions menu swaps in the store or
 * the fetch form. Every swap goes through switchComposite, which first calls reset to clear all
 * fields of both forms and the core's state. Choosing a container, storing and fetching are handed
 * to the shared JBmpMsg: setContainer comes first, then store takes only key and message and fetch
 * only the key.
 */
package net.bratavex.jbmpmsg.gui;

import net.bratavex.jbmpmsg.core.JBmpMsg;
import net.bratavex.jbmpmsg.tools.BitmapLoader;
import net.bratavex.jbmpmsg.tools.ComfortFileDialog;
import net.bratavex.jbmpmsg.tools.ComfortMessageBox;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * The MainWindow class handles the main graphical user interface
 * for the JBmpMsg GUI.
 */
public class MainWindow extends Thread
{
    // The JBmpMsg core.
    private JBmpMsg jbm;

    // The main window itself.
    private Display display;
    /**
     * Shell created in run with the standard trim. Disposing it, for example by closing the
     * window, ends the event loop in run.
     */
    private Shell window;
    /**
     * Menu bar with three cascade items, File, Actions and Info. Each item gets its own drop-down
     * menu, attached later with setMenu.
     */
    private Menu menuBar;
    private MenuItem menuFileItem;
    private Menu menuFileMenu;
    private MenuItem menuFileEntryOpen;
    private MenuItem menuFileEntrySave;
    private MenuItem menuFileEntryQuit;
    private MenuItem menuActionsItem;
    private Menu menuActionsMenu;
    private MenuItem menuActionsEntryStore;
    private MenuItem menuActionsEntryFetch;
    private MenuItem menuInfoItem;
    private Menu menuInfoMenu;
    private MenuItem menuInfoEntryAbout;

    /**
     * Holds the info, store and fetch panels in the shell and shows only its topControl.
     * switchComposite is the one place that changes topControl.
     */
    private StackLayout layout;

    // Info composite.
    private Composite info;
    private GridLayout infoLayout;
    private Label infoLabel;
    private GridData infoLabelLayoutData;

    // Store composite.
    private Composite store;
    /**
     * Two columns. The headline, the section labels, the message field and the button row span
     * both columns, while the container and key rows put a text field beside a button.
     */
    private GridLayout storeLayout;
    private CLabel storeHeadlineLabel;
    private GridData storeHeadlineLabelLayoutData;
    private Label storeContainerLabel;
    private GridData storeContainerLabelLayoutData;
    private Text storeContainerText;
    private GridData storeContainerTextLayoutData;
    private Button storeContainerButton;
    private GridData storeContainerButtonLayoutData;
    private Label storeKeyLabel;
    private GridData storeKeyLabelLayoutData;
    /**
     * Masked key input of the store form. It is read by the form's Okay button, by File / Save and
     * by Show key.
     */
    private Text storeKeyText;
    private GridData storeKeyTextLayoutData;
    private Button storeKeyButton;
    private GridData storeKeyButtonLayoutData;
    private Label storeMessageLabel;
    private GridData storeMessageLabelLayoutData;
    /**
     * Message passed to jbm.store by the store form's Okay button and by File / Save.
     */
    private Text storeMessageText;
    private GridData storeMessageTextLayoutData;
    private Composite storeActionsComposite;
    private RowLayout storeActionsCompositeLayout;
    private Button storeOkayButton;
    private Button storeCancelButton;
    private GridData storeActionsCompositeLayoutData;

    // Fetch composite.
    private Composite fetch;
    /**
     * Same two-column grid as the store form, with the same row order.
     */
    private GridLayout fetchLayout;
    private CLabel fetchHeadlineLabel;
    private GridData fetchHeadlineLabelLayoutData;
    private Label fetchContainerLabel;
    private GridData fetchContainerLabelLayoutData;
    private Text fetchContainerText;
    private GridData fetchContainerTextLayoutData;
    private Button fetchContainerButton;
    private GridData fetchContainerButtonLayoutData;
    private Label fetchKeyLabel;
    private GridData fetchKeyLabelLayoutData;
    private Text fetchKeyText;
    private GridData fetchKeyTextLayoutData;
    private Button fetchKeyButton;
    private GridData fetchKeyButtonLayoutData;
    private Label fetchMessageLabel;
    private GridData fetchMessageLabelLayoutData;
    /**
     * Receives the string returned by jbm.fetch when the fetch form's Okay button is pressed.
     */
    private Text fetchMessageText;
    private GridData fetchMessageTextLayoutData;
    private Composite fetchActionsComposite;
    private RowLayout fetchActionsCompositeLayout;
    private Button fetchOkayButton;
    private Button fetchCancelButton;
    private GridData fetchActionsCompositeLayoutData;

    // Constants.
    private static final int INFO_COMPOSITE = 0;
    /**
     * Panel codes understood by switchComposite. Any other number still clears both forms and the
     * core, but leaves the visible panel as it was.
     */
    private static final int STORE_COMPOSITE = 1;
    private static final int FETCH_COMPOSITE = 2;

    /**
     * Create a new main window.
     * @param jbm JBmpMsg core.
     */
    public MainWindow(JBmpMsg jbm)
    {
        // Only keeps the core. No widget exists until run executes on the started thread, so every
        // widget field is null before then.
        this.jbm = jbm;
    }

    /**
     * Show the main window on screen.
     */
    @Override
    public void run()
    {
        // Set the thread name.
        this.setName("JBmpMsg");

        // Create new Display for our window
        display = new Display() ;

        // Create new Shell for it on the Display
        window = new Shell(display, SWT.SHELL_TRIM) ;

        // Set title and icon for this shell.
        window.setImage(BitmapLoader.getImage("Icon.png"));
        // The shell icon and every menu and button image come from BitmapLoader by file name.
        window.setText("JBmpMsg");

        // Create menu structure.
        // Menu bar.
        menuBar = new Menu(window, SWT.BAR);
        // Menu File.
        menuFileItem = new MenuItem(menuBar, SWT.CASCADE);
        // Drop-down menus take the shell as parent, not the bar. They become reachable only
        // through setMenu on their cascade item further down.
        menuFileMenu = new Menu(window, SWT.DROP_DOWN);
        // Menu File / Open container.
        menuFileEntryOpen = new MenuItem(menuFileMenu, SWT.PUSH);
        // The ampersand marks the mnemonic letter, and the text after the tab is only the shortcut
        // hint. The real shortcut is the accelerator on the next line, where MOD1 is Ctrl on
        // Windows and Linux and Command on macOS.
        menuFileEntryOpen.setText("&Open\tCTRL+O");
        menuFileEntryOpen.setAccelerator(SWT.MOD1 + 'O');
        menuFileEntryOpen.setImage(BitmapLoader.getImage("Open16x16.png"));
        menuFileEntryOpen.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for file open dialog.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // The dialog result goes straight into the core. The container text fields
                        // are read-only, so this entry and the two Select container buttons are
                        // the only ways, besides reset, to change what they show. Text.setText
                        // rejects null in SWT, so getContainer must return a non-null string here,
                        // even after a cancelled dialog.
                        jbm.setContainer(ComfortFileDialog.open(window));
                        // Shows the container as the core reports it after setContainer, rather
                        // than the raw dialog result, in the store and the fetch form alike.
                        storeContainerText.setText(jbm.getContainer());
                        fetchContainerText.setText(jbm.getContainer());
                    }
                });
        // Menu File / Save result.
        menuFileEntrySave = new MenuItem(menuFileMenu, SWT.PUSH);
        menuFileEntrySave.setText("&Save\tCTRL+S");
        menuFileEntrySave.setAccelerator(SWT.MOD1 + 'S');
        menuFileEntrySave.setImage(BitmapLoader.getImage("Save16x16.png"));
        menuFileEntrySave.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for store execution.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // Makes the same call as the store form's Okay button, whichever panel is
                        // on top. It reads the store fields, which reset has emptied if another
                        // panel was selected after the last entry.
                        jbm.store(storeKeyText.getText(), storeMessageText.getText());
                    }
                });
        // Menu File / separator.
        new MenuItem(menuFileMenu, SWT.SEPARATOR | SWT.HORIZONTAL);
        // Menu File / Quit.
        menuFileEntryQuit = new MenuItem(menuFileMenu, SWT.PUSH);
        menuFileEntryQuit.setText("&Quit\tCTRL+Q");
        menuFileEntryQuit.setAccelerator(SWT.MOD1 + 'Q');
        menuFileEntryQuit.setImage(BitmapLoader.getImage("Quit16x16.png"));
        menuFileEntryQuit.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for exit.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // Ends the JVM at once, so on this path the display.dispose after the
                        // event loop is never reached.
                        System.exit(0);
                    }
                });
        // Menu File.
        menuFileItem.setText("&File");
        menuFileItem.setMenu(menuFileMenu);
        // Menu Actions.
        menuActionsItem = new MenuItem(menuBar, SWT.CASCADE);
        menuActionsMenu = new Menu(window, SWT.DROP_DOWN);
        // Menu Actions/ Store.
        menuActionsEntryStore = new MenuItem(menuActionsMenu, SWT.PUSH);
        menuActionsEntryStore.setText("S&tore\tCTRL+T");
        menuActionsEntryStore.setAccelerator(SWT.MOD1 + 'T');
        menuActionsEntryStore.setImage(BitmapLoader.getImage("Store16x16.png"));
        menuActionsEntryStore.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for store composite.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // Store and Fetch both go through switchComposite. Choosing either one,
                        // even the panel already shown, clears both forms and the core.
                        switchComposite(STORE_COMPOSITE);
                    }
                });
        // Menu Actions/ Fetch.
        menuActionsEntryFetch = new MenuItem(menuActionsMenu, SWT.PUSH);
        menuActionsEntryFetch.setText("F&etch\tCTRL+E");
        menuActionsEntryFetch.setAccelerator(SWT.MOD1 + 'E');
        menuActionsEntryFetch.setImage(BitmapLoader.getImage("Fetch16x16.png"));
        menuActionsEntryFetch.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for fetch composite.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // Mirrors the Store entry: the same reset, then the fetch panel is put on
                        // top.
                        switchComposite(FETCH_COMPOSITE);
                    }
                });
        // Menu Actions.
        menuActionsItem.setText("&Actions");
        menuActionsItem.setMenu(menuActionsMenu);
        // Menu Info.
        menuInfoItem = new MenuItem(menuBar, SWT.CASCADE);
        menuInfoMenu = new Menu(window, SWT.DROP_DOWN);
        // Menu Info / About.
        menuInfoEntryAbout = new MenuItem(menuInfoMenu, SWT.PUSH);
        menuInfoEntryAbout.setText("A&bout\tCTRL+B");
        menuInfoEntryAbout.setAccelerator(SWT.MOD1 + 'B');
        menuInfoEntryAbout.setImage(BitmapLoader.getImage("About16x16.png"));
        menuInfoEntryAbout.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for about dialog.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // The about window gets the display and this shell as parent. What it
                        // shows and how it closes is handled inside AboutWindow.
                        new AboutWindow(display, window);
                    }
                });
        // Menu Info.
        menuInfoItem.setText("&Info");
        menuInfoItem.setMenu(menuInfoMenu);

        // Set menu bar.
        window.setMenuBar(menuBar);

        // Set stack layout for different composites.
        layout = new StackLayout();
        // Must be in place before the panels are shown, because switchComposite writes
        // layout.topControl and window.layout relies on this layout.
        window.setLayout(layout);

        // Create the composites.
        this.initializeInfoComposite();
        // Creation order does not decide visibility. Only topControl does, and it is first set
        // just below.
        this.initializeStoreComposite();
        this.initializeFetchComposite();

        // Show info composite and pack main window.
        this.switchComposite(INFO_COMPOSITE);
        // StackLayout measures every stacked panel, so the packed size fits the largest of the
        // three, not only the info panel on top.
        window.pack();

        // Prepare main window.
        this.prepareWindow();

        // Open shell and make it visible
        window.open();

        // This is the main loop - if we are done, window.isDisposed() will be true.
        while (!window.isDisposed())
        {
            // readAndDispatch handles one pending event and returns false when none is queued. The
            // thread then sleeps until the next event arrives instead of spinning.
            if (!display.readAndDispatch())
                display.sleep();
        }

        // Reached only once the shell is disposed. It releases the display created at the start of
        // run.
        display.dispose();
    }

    /**
     * Initialize info composite.
     */
    private void initializeInfoComposite()
    {
        // Create info composite.
        info = new Composite(window, SWT.NULL);
        // A single column with one label that fills the panel and is centred both ways. The hint
        // stays in the middle however the window is sized.
        infoLayout = new GridLayout();
        infoLayout.numColumns = 1;
        info.setLayout(infoLayout);
        // Information label.
        infoLabel = new Label(info, SWT.SHADOW_OUT);
        infoLabelLayoutData = new GridData(GridData.FILL_BOTH);
        infoLabelLayoutData.verticalAlignment = SWT.CENTER;
        infoLabelLayoutData.horizontalAlignment = SWT.CENTER;
        infoLabel.setText("Select an action to commence.");
        infoLabel.setLayoutData(infoLabelLayoutData);
        infoLabel.pack();
    }

    /**
     * Initialize store composite.
     */
    private void initializeStoreComposite()
    {
        // Create store composite.
        store = new Composite(window, SWT.NULL);
        storeLayout = new GridLayout();
        storeLayout.numColumns = 2;
        store.setLayout(storeLayout);
        // Headline.
        storeHeadlineLabel = new CLabel(store, SWT.NONE);
        // Spans both columns so the headline with its large image runs across the top of the form.
        storeHeadlineLabelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        storeHeadlineLabelLayoutData.horizontalSpan = 2;
        storeHeadlineLabel.setImage(BitmapLoader.getImage("Store72x72.png"));
        // The FontData entries only describe the current font. Editing them changes nothing on
        // screen, so a new Font is built from the edited entries below.
        FontData[] storeHeadlineLabelFont = storeHeadlineLabel.getFont().getFontData();
        for (int i = 0; i < storeHeadlineLabelFont.length; i++)
        {
            // Scales each entry's height by 2.4 and truncates. A 9-point base font becomes (int)
            // 21.6 = 21 points, a 10-point one becomes 24.
            storeHeadlineLabelFont[i].setHeight((int)(storeHeadlineLabelFont[i].getHeight() * 2.4));
            storeHeadlineLabelFont[i].setStyle(SWT.BOLD);
        }
        storeHeadlineLabel.setFont(new Font(display, storeHeadlineLabelFont));
        storeHeadlineLabel.setText("Store");
        storeHeadlineLabel.setLayoutData(storeHeadlineLabelLayoutData);
        storeHeadlineLabel.pack();
        // Container section.
        storeContainerLabel = new Label(store, SWT.SHADOW_OUT);
        storeContainerLabelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        storeContainerLabelLayoutData.horizontalSpan = 2;
        // Section labels keep their base size and are only made bold. Spanning both columns puts
        // each section title on its own row.
        FontData[] storeContainerLabelFont = storeContainerLabel.getFont().getFontData();
        for (int i = 0; i < storeContainerLabelFont.length; i++)
            storeContainerLabelFont[i].setStyle(SWT.BOLD);
        storeContainerLabel.setFont(new Font(display, storeContainerLabelFont));
        storeContainerLabel.setText("Container:");
        storeContainerLabel.setLayoutData(storeContainerLabelLayoutData);
        storeContainerLabel.pack();
        // Shows the chosen container path. Made read-only below, it is filled from
        // jbm.getContainer after a selection and emptied by reset.
        storeContainerText = new Text(store, SWT.SINGLE | SWT.BORDER);
        storeContainerTextLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        storeContainerText.setEditable(false);
        storeContainerText.setLayoutData(storeContainerTextLayoutData);
        storeContainerText.pack();
        storeContainerButton = new Button(store, SWT.PUSH);
        // HORIZONTAL_ALIGN_FILL without horizontal grab keeps the button at its column width. The
        // text field beside it takes any extra space.
        storeContainerButtonLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        storeContainerButton.setText("Select container");
        storeContainerButton.setLayoutData(storeContainerButtonLayoutData);
        storeContainerButton.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for file open dialog.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // Updates only the store form's field, while the File / Open entry updates
                        // both forms. The core's container is still shared by store and fetch.
                        jbm.setContainer(ComfortFileDialog.open(window));
                        storeContainerText.setText(jbm.getContainer());
                    }
                });
        storeContainerButton.pack();
        // Key section.
        storeKeyLabel = new Label(store, SWT.SHADOW_OUT);
        storeKeyLabelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        storeKeyLabelLayoutData.horizontalSpan = 2;
        FontData[] storeKeyLabelFont = storeKeyLabel.getFont().getFontData();
        for (int i = 0; i < storeKeyLabelFont.length; i++)
            storeKeyLabelFont[i].setStyle(SWT.BOLD);
        storeKeyLabel.setFont(new Font(display, storeKeyLabelFont));
        storeKeyLabel.setText("Key:");
        storeKeyLabel.setLayoutData(storeKeyLabelLayoutData);
        storeKeyLabel.pack();
        // PASSWORD masks the typed key. The Show key button next to it is the way to read it back.
        storeKeyText = new Text(store, SWT.PASSWORD | SWT.BORDER);
        storeKeyTextLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        storeKeyText.setLayoutData(storeKeyTextLayoutData);
        storeKeyText.pack();
        storeKeyButton = new Button(store, SWT.PUSH);
        storeKeyButtonLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        storeKeyButton.setText("Show key");
        storeKeyButton.setLayoutData(storeKeyButtonLayoutData);
        storeKeyButton.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for key information dialog.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // Reads the key at click time and shows it in plain text inside a message
                        // box under the fixed heading line.
                        ComfortMessageBox.open(window, "Key information", "The key you entered is shown below:\n" + storeKeyText.getText());
                    }
                });
        storeKeyButton.pack();
        // Message section.
        storeMessageLabel = new Label(store, SWT.SHADOW_OUT);
        storeMessageLabelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        storeMessageLabelLayoutData.horizontalSpan = 2;
        FontData[] storeMessageLabelFont = storeMessageLabel.getFont().getFontData();
        for (int i = 0; i < storeMessageLabelFont.length; i++)
            storeMessageLabelFont[i].setStyle(SWT.BOLD);
        storeMessageLabel.setFont(new Font(display, storeMessageLabelFont));
        storeMessageLabel.setText("Message:");
        storeMessageLabel.setLayoutData(storeMessageLabelLayoutData);
        storeMessageLabel.pack();
        // The message field is the only store widget with FILL_BOTH, so it alone grows in both
        // directions when the window is enlarged.
        storeMessageText = new Text(store, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        storeMessageTextLayoutData = new GridData(GridData.FILL_BOTH);
        storeMessageTextLayoutData.horizontalSpan = 2;
        // With these values the grid layout does not squeeze the field below 350 by 150 pixels.
        storeMessageTextLayoutData.minimumWidth = 350;
        storeMessageTextLayoutData.minimumHeight = 150;
        storeMessageText.setLayoutData(storeMessageTextLayoutData);
        storeMessageText.pack();
        // Action section.
        storeActionsComposite = new Composite(store, SWT.NULL);
        storeActionsCompositeLayout = new RowLayout();
        storeActionsCompositeLayout.pack = false; // All buttons must be of equal width.
        storeActionsCompositeLayout.marginBottom = 0; // No margin required between composite and parent border.
        storeActionsCompositeLayout.marginLeft = 0; // No margin required between composite and parent border.
        storeActionsCompositeLayout.marginRight = 0; // No margin required between composite and parent border.
        storeActionsCompositeLayout.marginTop = 0; // No margin required between composite and parent border.
        storeActionsComposite.setLayout(storeActionsCompositeLayout);
        // HORIZONTAL_ALIGN_END, spanning both columns, pushes the button row to the right edge of
        // the form.
        storeActionsCompositeLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        storeActionsCompositeLayoutData.horizontalSpan = 2;
        storeActionsComposite.setLayoutData(storeActionsCompositeLayoutData);
        // Cancel button.
        storeCancelButton = new Button(storeActionsComposite, SWT.PUSH);
        // Cancel is added before Okay, so in the left-to-right row it sits to the left of Okay.
        storeCancelButton.setImage(BitmapLoader.getImage("Cancel24x24.png"));
        storeCancelButton.setText("Cancel");
        storeCancelButton.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for info composite.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // Going back to the info panel runs reset, so Cancel also drops the
                        // container shown, the typed key and message, and the core's state.
                        switchComposite(INFO_COMPOSITE);
                    }
                });
        storeCancelButton.pack();
        // Okay button.
        storeOkayButton = new Button(storeActionsComposite, SWT.PUSH);
        storeOkayButton.setImage(BitmapLoader.getImage("Okay24x24.png"));
        storeOkayButton.setText("Okay");
        storeOkayButton.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for store execution.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // Passes the key and message texts as they are. The container must already
                        // be set in the core, and any return value of store is not used here.
                        jbm.store(storeKeyText.getText(), storeMessageText.getText());
                    }
                });
        storeOkayButton.pack();
        // Packed after both buttons exist, so with pack = false the row gives them the same size.
        storeActionsComposite.pack();
    }

    /**
     * Initialize fetch composite.
     */
    private void initializeFetchComposite()
    {
        // Create fetch composite.
        fetch = new Composite(window, SWT.NULL);
        fetchLayout = new GridLayout();
        fetchLayout.numColumns = 2;
        fetch.setLayout(fetchLayout);
        // Headline.
        fetchHeadlineLabel = new CLabel(fetch, SWT.NONE);
        fetchHeadlineLabelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        fetchHeadlineLabelLayoutData.horizontalSpan = 2;
        fetchHeadlineLabel.setImage(BitmapLoader.getImage("Fetch72x72.png"));
        FontData[] fetchHeadlineLabelFont = fetchHeadlineLabel.getFont().getFontData();
        for (int i = 0; i < fetchHeadlineLabelFont.length; i++)
        {
            // Same 2.4 scaling as the store headline. A 12-point font becomes (int) 28.8 = 28
            // points.
            fetchHeadlineLabelFont[i].setHeight((int)(fetchHeadlineLabelFont[i].getHeight() * 2.4));
            fetchHeadlineLabelFont[i].setStyle(SWT.BOLD);
        }
        fetchHeadlineLabel.setFont(new Font(display, fetchHeadlineLabelFont));
        fetchHeadlineLabel.setText("Fetch");
        fetchHeadlineLabel.setLayoutData(fetchHeadlineLabelLayoutData);
        fetchHeadlineLabel.pack();
        // Container section.
        fetchContainerLabel = new Label(fetch, SWT.SHADOW_OUT);
        fetchContainerLabelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        fetchContainerLabelLayoutData.horizontalSpan = 2;
        FontData[] fetchContainerLabelFont = fetchContainerLabel.getFont().getFontData();
        for (int i = 0; i < fetchContainerLabelFont.length; i++)
            fetchContainerLabelFont[i].setStyle(SWT.BOLD);
        fetchContainerLabel.setFont(new Font(display, fetchContainerLabelFont));
        fetchContainerLabel.setText("Container:");
        fetchContainerLabel.setLayoutData(fetchContainerLabelLayoutData);
        fetchContainerLabel.pack();
        fetchContainerText = new Text(fetch, SWT.SINGLE | SWT.BORDER);
        fetchContainerTextLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        fetchContainerText.setEditable(false);
        fetchContainerText.setLayoutData(fetchContainerTextLayoutData);
        fetchContainerText.pack();
        fetchContainerButton = new Button(fetch, SWT.PUSH);
        fetchContainerButtonLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        fetchContainerButton.setText("Select container");
        fetchContainerButton.setLayoutData(fetchContainerButtonLayoutData);
        fetchContainerButton.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for file open dialog.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // Updates only the fetch form's container field. The selection itself is
                        // stored in the shared core, the same place the store form's selection
                        // goes.
                        jbm.setContainer(ComfortFileDialog.open(window));
                        fetchContainerText.setText(jbm.getContainer());
                    }
                });
        fetchContainerButton.pack();
        // Key section.
        fetchKeyLabel = new Label(fetch, SWT.SHADOW_OUT);
        fetchKeyLabelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        fetchKeyLabelLayoutData.horizontalSpan = 2;
        FontData[] fetchKeyLabelFont = fetchKeyLabel.getFont().getFontData();
        for (int i = 0; i < fetchKeyLabelFont.length; i++)
            fetchKeyLabelFont[i].setStyle(SWT.BOLD);
        fetchKeyLabel.setFont(new Font(display, fetchKeyLabelFont));
        fetchKeyLabel.setText("Key:");
        fetchKeyLabel.setLayoutData(fetchKeyLabelLayoutData);
        fetchKeyLabel.pack();
        // Masked like the store key. prepareWindow disables it together with its label and Show
        // key button.
        fetchKeyText = new Text(fetch, SWT.PASSWORD | SWT.BORDER);
        fetchKeyTextLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        fetchKeyText.setLayoutData(fetchKeyTextLayoutData);
        fetchKeyText.pack();
        fetchKeyButton = new Button(fetch, SWT.PUSH);
        fetchKeyButtonLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        fetchKeyButton.setText("Show key");
        fetchKeyButton.setLayoutData(fetchKeyButtonLayoutData);
        fetchKeyButton.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for key information dialog.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // Same plain-text display of the key as in the store form, read from the
                        // fetch key field at click time.
                        ComfortMessageBox.open(window, "Key information", "The key you entered is shown below:\n" + fetchKeyText.getText());
                    }
                });
        fetchKeyButton.pack();
        // Message section.
        fetchMessageLabel = new Label(fetch, SWT.SHADOW_OUT);
        fetchMessageLabelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
        fetchMessageLabelLayoutData.horizontalSpan = 2;
        FontData[] fetchMessageLabelFont = fetchMessageLabel.getFont().getFontData();
        for (int i = 0; i < fetchMessageLabelFont.length; i++)
            fetchMessageLabelFont[i].setStyle(SWT.BOLD);
        fetchMessageLabel.setFont(new Font(display, fetchMessageLabelFont));
        fetchMessageLabel.setText("Message:");
        fetchMessageLabel.setLayoutData(fetchMessageLabelLayoutData);
        fetchMessageLabel.pack();
        // Output area for jbm.fetch. It stays editable and scrollable for long results, and reset
        // empties it.
        fetchMessageText = new Text(fetch, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        fetchMessageTextLayoutData = new GridData(GridData.FILL_BOTH);
        fetchMessageTextLayoutData.horizontalSpan = 2;
        fetchMessageTextLayoutData.minimumWidth = 350;
        fetchMessageTextLayoutData.minimumHeight = 150;
        fetchMessageText.setLayoutData(fetchMessageTextLayoutData);
        fetchMessageText.pack();
        // Action section.
        fetchActionsComposite = new Composite(fetch, SWT.NULL);
        fetchActionsCompositeLayout = new RowLayout();
        fetchActionsCompositeLayout.pack = false; // All buttons must be of equal width.
        fetchActionsCompositeLayout.marginBottom = 0; // No margin required between composite and parent border.
        fetchActionsCompositeLayout.marginLeft = 0; // No margin required between composite and parent border.
        fetchActionsCompositeLayout.marginRight = 0; // No margin required between composite and parent border.
        fetchActionsCompositeLayout.marginTop = 0; // No margin required between composite and parent border.
        fetchActionsComposite.setLayout(fetchActionsCompositeLayout);
        // Right-aligned button row spanning both columns, laid out exactly as in the store form.
        fetchActionsCompositeLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        fetchActionsCompositeLayoutData.horizontalSpan = 2;
        fetchActionsComposite.setLayoutData(fetchActionsCompositeLayoutData);
        // Cancel button.
        fetchCancelButton = new Button(fetchActionsComposite, SWT.PUSH);
        fetchCancelButton.setImage(BitmapLoader.getImage("Cancel24x24.png"));
        fetchCancelButton.setText("Cancel");
        fetchCancelButton.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for info composite.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // Same as the store form's Cancel: the reset clears both forms and the
                        // core before the info panel returns.
                        switchComposite(INFO_COMPOSITE);
                    }
                });
        fetchCancelButton.pack();
        // Okay button.
        fetchOkayButton = new Button(fetchActionsComposite, SWT.PUSH);
        fetchOkayButton.setImage(BitmapLoader.getImage("Okay24x24.png"));
        fetchOkayButton.setText("Okay");
        fetchOkayButton.addListener(SWT.Selection, new Listener()
                {
                    /**
                     * Standard event handler for fetch execution.
                     * @param event Passed event.
                     */
                    public void handleEvent(Event event)
                    {
                        // Only the key is passed. The container comes from the earlier
                        // setContainer call, and the message found is shown in the message field.
                        fetchMessageText.setText(jbm.fetch(fetchKeyText.getText()));
                    }
                });
        // The buttons are packed before the row, so the row can use their sizes when it equalises
        // them.
        fetchOkayButton.pack();
        fetchActionsComposite.pack();
    }

    /**
     * Center the window on the primary monitor, set its
     * minimum size and disable the key fields.
     */
    private void prepareWindow()
    {
        // Common variables.
        Monitor primaryMonitor = display.getPrimaryMonitor();
        // Monitor bounds carry the monitor's origin, which need not be 0,0 with several screens.
        // That is why x and y below add that origin.
        Rectangle monitorBounds = primaryMonitor.getBounds();
        Rectangle shellBounds = window.getBounds();

        // Retrieve main windows position so that it is centered on primary monitor.
        int x = monitorBounds.x + (monitorBounds.width - shellBounds.width) / 2;
        // With a 1920 by 1080 primary monitor at 0,0 and a 400 by 500 shell, x = 0 + (1920 - 400)
        // / 2 = 760 and y = 0 + (1080 - 500) / 2 = 290. A shell larger than the monitor gets a
        // negative offset.
        int y = monitorBounds.y + (monitorBounds.height - shellBounds.height) / 2;

        // Set window position and size.
        window.setLocation(x, y);
        // The packed size becomes the minimum. The user can enlarge the window but cannot shrink
        // it below the size that fits every panel.
        window.setMinimumSize(window.getSize());

        // Disable the key fields.
        storeKeyLabel.setEnabled(false);
        // Disabling comes after packing and centring. Disabled widgets keep their place in the
        // grid, so the computed window size does not change.
        storeKeyText.setEnabled(false);
        storeKeyButton.setEnabled(false);
        fetchKeyLabel.setEnabled(false);
        fetchKeyText.setEnabled(false);
        fetchKeyButton.setEnabled(false);
    }

    /**
     * Switch to desired composite.
     * @param newComposite Target composite.
     */
    private void switchComposite(int newComposite)
    {
        // Reset the current form.
        this.reset();

        // Switch to new composite.
        switch (newComposite) {
            // reset has already run at this point, so the chosen panel, even the current one,
            // appears with all fields empty.
            case INFO_COMPOSITE:
                layout.topControl = info;
                break;
            case STORE_COMPOSITE:
                // Only the panel set as topControl is drawn. window.layout after the switch makes
                // the change visible.
                layout.topControl = store;
                break;
            case FETCH_COMPOSITE:
                layout.topControl = fetch;
                break;
        }

        // Re-layout composite so that GUI updates.
        window.layout();
    }

    /**
     * Reset all fields for a new session.
     */
    private void reset()
    {
        // Clears every field of both forms, not only the visible one, including the read-only
        // container fields.
        storeContainerText.setText("");
        storeKeyText.setText("");
        storeMessageText.setText("");
        fetchContainerText.setText("");
        fetchKeyText.setText("");
        fetchMessageText.setText("");

        // Resets the core alongside the fields, so the window and the core start the next action
        // together. What it clears is decided by JBmpMsg.
        jbm.reset();
    }
}

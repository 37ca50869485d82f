package net.bratavex.jbmpmsg.gui;

import net.bratavex.jbmpmsg.core.Info;
import net.bratavex.jbmpmsg.tools.BitmapLoader;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

/**
 * AboutWindow class
 * 
 * Displays author and version info.
 */
public class AboutWindow {
	
	private Display display;
	private Shell window;
	private GridLayout layout;
	private Label iconLabel;
	private GridData iconLabelLayoutData;
	private Label headlineLabel;
	private GridData headlineLabelLayoutData;
	private Label infoLabel;
	private GridData infoLabelLayoutData;
	private Label versionLabel;
	private GridData versionLabelLayoutData;
	private Link copyrightLink;
	private GridData copyrightLinkLayoutData;
	private Button closeButton;
	private GridData closeButtonLayoutData;	
	
	/**
	 * Basic constructor. Presets and displays the window.
	 * 
	 * @param display Display to run the window on.
	 * @param parent Parent shell.
	 */
	public AboutWindow(Display display, Shell parent) {
		this.display = display;
		// DIALOG_TRIM gives the shell a title bar and close box; closing it there disposes the
		// shell just as the Close button does.
		this.window = new Shell(parent, SWT.DIALOG_TRIM);		
		this.window.setText("About");
		
		this.layout = new GridLayout();
		this.layout.numColumns = 1;		
		this.window.setLayout(this.layout);
		
		this.iconLabel = new Label(this.window, SWT.SHADOW_OUT);
		this.iconLabelLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		this.iconLabel.setImage(BitmapLoader.getImage("Icon.png"));
		this.iconLabel.setLayoutData(this.iconLabelLayoutData);
		this.iconLabel.pack();		
		
		this.headlineLabel = new Label(this.window, SWT.SHADOW_OUT);
		this.headlineLabelLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
		FontData headlineLabelFont[];
		// The label's font data is enlarged to 2.4 times its height and made bold; every entry is
		// changed because a font may carry several. For example, a 9-point font becomes (int) 21.6
		// = 21 points.
		headlineLabelFont = this.headlineLabel.getFont().getFontData();
		for (int i = 0; i < headlineLabelFont.length; i++) {
			headlineLabelFont[i].setHeight((int)(headlineLabelFont[i].getHeight() * 2.4));
			headlineLabelFont[i].setStyle(SWT.BOLD);
		}
		// The new Font is a native resource, so it is kept in a local and disposed after the event
		// loop ends.
		Font headlineFont = new Font(this.display, headlineLabelFont);
		this.headlineLabel.setFont(headlineFont);
		this.headlineLabel.setText(Info.PROJECT_NAME);
		this.headlineLabel.setLayoutData(this.headlineLabelLayoutData);
		this.headlineLabel.pack();
		
		this.infoLabel = new Label(this.window, SWT.SHADOW_OUT);
		this.infoLabelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		this.infoLabel.setAlignment(SWT.CENTER);
		this.infoLabel.setText(
				"A simple tool for putting\n" +
				"text-messages in bitmap-containers\n" +
				"in order to secure message\n" +
				"interchange; originally designed\n" +
				"for BSK-BGT-2007."
		);
		this.infoLabel.setLayoutData(this.infoLabelLayoutData);
		this.infoLabel.pack();
		
		this.versionLabel = new Label(this.window, SWT.SHADOW_OUT);
		this.versionLabelLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		FontData versionLabelFont[];
		versionLabelFont = this.versionLabel.getFont().getFontData();
		for (int i = 0; i < versionLabelFont.length; i++) {
			versionLabelFont[i].setStyle(SWT.BOLD);
		}
		Font versionFont = new Font(this.display, versionLabelFont);
		this.versionLabel.setFont(versionFont);
		
		this.versionLabel.setText(
				"Version: " + Info.VERSION + "\n" +
				"Build id: " + Info.BUILD_ID
		);
		this.versionLabel.setLayoutData(this.versionLabelLayoutData);
		this.versionLabel.pack();
		
		this.copyrightLink = new Link(this.window, SWT.SHADOW_OUT);
		this.copyrightLinkLayoutData = new GridData(GridData.FILL_HORIZONTAL);
		FontData copyrightLinkFont[];
		copyrightLinkFont = this.copyrightLink.getFont().getFontData();
		for (int i = 0; i < copyrightLinkFont.length; i++) {
			// Shrinks the link text to nine tenths of its height, truncated toward zero; a 9-point
			// font gives (int) 8.1 = 8 points.
			copyrightLinkFont[i].setHeight((int)(copyrightLinkFont[i].getHeight() * 0.9));
		}
		Font copyrightFont = new Font(this.display, copyrightLinkFont);
		this.copyrightLink.setFont(copyrightFont);		
		this.copyrightLink.setText(
				Info.RK_COPYRIGHT + "\n" +
				"E-Mail: <a href=\"mailto:" + Info.AUTHORS[0][1] + "\">" + Info.AUTHORS[0][1] + "</a>\n" +
				"Website: <a href=\"" + Info.RK_URI + "\">" + Info.RK_URI + "</a>"
		);
		
		// For a click on an anchor, event.text holds that anchor's href, and Program.launch passes
		// it to the platform's handler, such as the mail client or the browser.
		this.copyrightLink.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				Program.launch(event.text);
			}
		});
		
		this.copyrightLink.setLayoutData(this.copyrightLinkLayoutData);
		this.copyrightLink.pack();
		
		
		this.closeButton = new Button(this.window, SWT.PUSH);
		this.closeButtonLayoutData = new GridData(GridData.HORIZONTAL_ALIGN_END);
		this.closeButtonLayoutData.horizontalSpan = 2;
		this.closeButton.setImage(BitmapLoader.getImage("Close24x24.png"));
		this.closeButton.setText("Close");
		this.closeButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Disposing the shell makes the loop in the constructor stop, which lets the
				// constructor return.
				window.dispose();
			}
		});
		this.closeButton.setLayoutData(this.closeButtonLayoutData);
		this.closeButton.pack();
		
		// As the default button, Close is also pressed by Enter.
		this.window.setDefaultButton(this.closeButton);
		this.closeButton.setFocus();
		// The shell is packed first so that prepareWindow centres it using its final preferred
		// size.
		this.window.pack();
		this.prepareWindow();
		this.window.open();
		
		// Nested event loop, which keeps the calling code waiting until this dialog is closed.
		while (! this.window.isDisposed()) {
			if (! this.display.readAndDispatch()) {
				this.display.sleep();
			}
		}
		// The fonts made for this dialog are freed with it.
		headlineFont.dispose();
		versionFont.dispose();
		copyrightFont.dispose();
	}
	
	/**
	 * Prepares window.
	 * Sets location to the center of display.
	 * Sets minimum window size.
	 */
	private void prepareWindow() {
		Monitor primaryMonitor = display.getPrimaryMonitor();
		Rectangle monitorBounds = primaryMonitor.getBounds();
		Rectangle shellBounds = this.window.getBounds();
		
		// The centre is taken on the primary monitor, whatever the parent's position. For example,
		// with the monitor at x 0 and width 1920 and a shell 300 wide, x = (1920 - 300) / 2 = 810.
		int x = monitorBounds.x + (monitorBounds.width - shellBounds.width) / 2;
		int y = monitorBounds.y + (monitorBounds.height - shellBounds.height) / 2;
		
		this.window.setLocation(x, y);
		
		// The packed size becomes the minimum, so resizing cannot make the content clip.
		this.window.setMinimumSize(this.window.getSize());
	}
	
}

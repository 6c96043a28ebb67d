/*
 * Shows the generated report in a Swing window that embeds a JavaFX WebView, with a Print button
 * beneath it. The Print button sends the report file on disk to the printer through
 * Print.printPage(false) and then closes the window. All JavaFX work is posted with
 * Platform.runLater. Because createScene posts its task before loadURL does, and runLater keeps
 * that order, engine exists by the time load runs. A static block keeps the JavaFX runtime alive
 * between previews.
 */
package Printing;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class PrintPreview extends JFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * The JavaFX runtime is kept when a preview closes, so that a later preview still loads, and
	 * ends when the program's last window closes.
	 */
	static {
		Platform.setImplicitExit(false);
		Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
			
			@Override
			public void eventDispatched(AWTEvent event) {
				// Only WINDOW_CLOSED matters here. The runtime is stopped once no window is still
				// displayable, so disposing the last open window ends JavaFX.
				if (event.getID() != WindowEvent.WINDOW_CLOSED) return;
				for (Window window : Window.getWindows()) if (window.isDisplayable()) return;
				Platform.exit();
			}
		}, AWTEvent.WINDOW_EVENT_MASK);
	}
	JPanel panel;
	WebEngine engine;
	public static void main(String[] args) {
        new PrintPreview("/report.html");
    }
	
	/**
	 * Constructing a JFXPanel starts the JavaFX toolkit, which Platform.runLater needs. Field
	 * initialisers run before the constructor body, so the toolkit is ready when createScene is
	 * called.
	 */
	private JFXPanel jfxPanel = new JFXPanel();
	private WebView view;
    JButton printButton;
	
    public PrintPreview(String url) {
        createScene();
        String path = System.getProperty("user.dir");
        path = path.replace("\\", "/");
        path+=url;
        loadURL("file:///"+path);
        panel = new JPanel();
        panel.setLayout(new BorderLayout());
        add(panel);
        panel.add(jfxPanel, BorderLayout.CENTER);
        printButton = new JButton("Print");
        panel.add(printButton, BorderLayout.SOUTH);
        printButton.setSize(printButton.getWidth(),50);
        printButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					// Prints report.html from disk, not the rendered view, then closes this
					// preview.
					Print.printPage(false);
					dispose();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				
			}
		});
        setTitle("Print Preview");
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setMinimumSize(new Dimension(1024, 600));
        // Disposing on close raises the WINDOW_CLOSED event that the static listener waits for.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        pack();
        setVisible(true);
    }

    /**
     * Creates a scene and sets it to the JFXPanel.
     */
    private void createScene() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                view = new WebView();
                engine = view.getEngine();
                jfxPanel.setScene(new Scene(view));
            }
        });
    }

    public void loadURL(final String url) {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                String tmp = toURL(url);
                if (tmp == null) {
                    tmp = toURL("http://" + url);
                }
                engine.load(tmp);
            }
        });
    }
    private static String toURL(String address) {
        try {
            return new URL(address).toExternalForm();
        } catch (MalformedURLException exception) {
            return null;
        }
    }
	
}

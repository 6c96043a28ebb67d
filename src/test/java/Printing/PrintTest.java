/*
 * Checks that Print writes report.html as the contents of html/header.html, then the title, the
 * table and html/footer.html, and that a missing header stops the report from being written. It
 * also checks that Print.main reports the Location table and that PrintPreview loads the report
 * and closes when its print button is clicked. All tests share report.html and the html folder in
 * the working directory.
 */
package Printing;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;

import javafx.application.Platform;
import javafx.concurrent.Worker;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import dbconnector.database.DBConnector;

public class PrintTest {

	private static final String[] COLUMNS = {"Location ID", "Location Name"};

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)));
	}

	@Test
	public void reportFromRowsHasHeaderTitleCellsInOrderAndFooter() throws Exception {
		Print.generateReport(new String[][] {{"A1", "Main"}, {"B2", "Depot"}}, COLUMNS, "Locations");
		String html = read("report.html");
		assertTrue(html.startsWith(read("html/header.html")));
		assertTrue(html.endsWith(read("html/footer.html")));
		String[] inOrder = {"<h2>Locations</h2>", "<th>Location ID</th>", "<th>Location Name</th>",
			"<td><div>A1</div></td>", "<td><div>Main</div></td>", "<td><div>B2</div></td>", "<td><div>Depot</div></td>"};
		// at carries the last match position forward, so each part must appear after the one
		// before it, and indexOf gives -1 when it does not.
		int at = 0;
		for (String part : inOrder) {
			at = html.indexOf(part, at);
			assertTrue(part, at >= 0);
		}

		Print.generateReport(null, COLUMNS, "Empty");
		// Splitting on "<tr" gives one more piece than there are rows, so a count of 1 means only
		// the heading row is written when the rows are null.
		assertEquals(1, read("report.html").split("<tr").length - 1);
	}

	@Test
	public void missingHeaderThrowsBeforeReportIsWritten() throws Exception {
		File header = new File("html/header.html");
		File moved = new File("html/header.html.moved");
		// Deleting first means the exists check below can only pass if this failing call wrote
		// nothing.
		new File("report.html").delete();
		assertTrue(header.renameTo(moved));
		try {
			Print.generateReport(null, COLUMNS, "Locations");
			fail();
		} catch (FileNotFoundException expected) {
			assertFalse(new File("report.html").exists());
		} finally {
			// Putting the header back in finally keeps later tests working even when an assertion
			// fails.
			moved.renameTo(header);
		}
	}

	@Test
	public void startReportsTheLocationTableWithoutPrintAction() throws Exception {
		DBConnector db = new DBConnector();
		db.insert("Location", new String[] {"Z9", "Warehouse"});
		try {
			Print.main(null);
			assertTrue(read("report.html").contains("<td><div>Warehouse</div></td>"));
			assertNull(Print.generateAndPrintReport(new String[][] {{"A1", "Shop"}}, COLUMNS, "Locations", true));
			assertTrue(read("report.html").contains("<td><div>Shop</div></td>"));
		} finally {
			// The inserted row is removed even on failure, so other tests still see the table
			// without it.
			db.delete("Location", "LocationID", "Z9");
			db.closeConnection();
		}
	}

	/**
	 * Polls up to 100 times, 200 ms apart, and reads the engine on the JavaFX thread. The
	 * single-element array lets the lambda hand back the first h2 text, and the method returns
	 * null if the page never finishes loading.
	 */
	private static String heading(PrintPreview preview) throws Exception {
		String[] heading = new String[1];
		for (int i = 0; i < 100 && heading[0] == null; i++) {
			Thread.sleep(200);
			Platform.runLater(() -> {
				if (preview.engine != null && preview.engine.getLoadWorker().getState() == Worker.State.SUCCEEDED)
					heading[0] = preview.engine.getDocument().getElementsByTagName("h2").item(0).getTextContent();
			});
		}
		return heading[0];
	}

	@Test
	public void previewShowsReportAndPrintButtonClosesIt() throws Exception {
		JFrame program = new JFrame();
		program.pack();
		Print.generateReport(new String[][] {{"A1", "Main"}}, COLUMNS, "Preview");
		PrintPreview preview = new PrintPreview("/report.html");
		assertTrue(preview.isVisible());
		assertEquals("Print Preview", preview.getTitle());
		assertEquals("Preview", heading(preview));
		// invokeAndWait runs the click on the Swing thread and waits for it, so the displayable
		// check sees the closed window.
		SwingUtilities.invokeAndWait(() -> preview.printButton.doClick());
		assertFalse(preview.isDisplayable());
		assertEquals("Preview", heading(new PrintPreview("/report.html")));
		program.dispose();
	}
}

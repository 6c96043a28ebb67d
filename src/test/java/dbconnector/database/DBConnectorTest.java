/*
 * Runs DBConnector against a per-test copy of database/BHCDB.accdb, so the shipped file is left
 * unchanged. The tests check the row counts returned by insert and update, the order of rows from
 * getAllRows, and null for empty results. They also check a column count of 0 for a missing table
 * or a closed connection.
 */
package dbconnector.database;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBConnectorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * TemporaryFolder gives each test a fresh copy and removes it afterwards.
	 */
	private DBConnector openCopy() throws Exception {
		File copy = new File(folder.getRoot(), "BHCDB.accdb");
		Files.copy(Paths.get("database", "BHCDB.accdb"), copy.toPath());
		return new DBConnector(copy.getPath());
	}

	@Test
	public void rowsAreAddedListedChangedAndRemoved() throws Exception {
		DBConnector db = openCopy();
		assertEquals(1, db.insert("Location", new String[] {"A1", "Main"}));
		// A repeated LocationID yields 0 inserted rows rather than an exception.
		assertEquals(0, db.insert("Location", new String[] {"A1", "Again"}));
		db.insert("Location", new String[] {"B2", "Bob's Shop"});
		// Rows come sorted by the named column, so "Bob's Shop" comes before "Main", with the
		// apostrophe stored intact.
		assertArrayEquals(new String[][] {{"B2", "Bob's Shop"}, {"A1", "Main"}}, db.getAllRows("Location", "LocationName"));
		assertEquals(2, db.getNumColumns("Location"));

		assertEquals(1, db.update("Location", "LocationID", "B2", "LocationName", "Depot"));
		// An unknown column name makes update return 0.
		assertEquals(0, db.update("Location", "LocationID", "B2", "Missing", "Depot"));
		assertArrayEquals(new String[][] {{"Depot"}}, db.select("select LocationName from Location where LocationID='B2'"));

		db.delete("Location", "LocationID", "A1");
		assertArrayEquals(new String[][] {{"B2", "Depot"}}, db.getAllRows("Location", "LocationID"));

		db.closeConnection();
		assertEquals(0, db.getNumColumns("Location"));
	}

	@Test
	public void noRowsOrNoTableGiveNullAndZero() throws Exception {
		DBConnector db = openCopy();
		assertNull(db.getAllRows("Location", "LocationID"));
		assertNull(db.select("select * from Location"));
		assertNull(db.getAllRows("Missing", "LocationID"));
		assertEquals(0, db.getNumColumns("Missing"));
		db.closeConnection();
	}

	@Test
	public void defaultConstructorCopiesTheShippedDatabase() throws Exception {
		// The default constructor uses a path under the SystemDrive environment variable, and
		// deleting the file first lets exists() prove the constructor copied it there.
		File copy = new File(System.getenv("SystemDrive") + "/database/BHCDB/BHCDB.accdb");
		copy.delete();
		DBConnector db = new DBConnector();
		assertTrue(copy.exists());
		assertEquals(2, db.getNumColumns("Location"));
		db.closeConnection();
	}
}

/*
 * Builds an HTML report, either from a string grid or from a whole database table, and then prints
 * or previews it. Both generateReport paths end in the array version, which writes report.html in
 * the working directory between the header and footer templates read from the html folder.
 * printPage always opens that same file, so a report must be generated before printPage is called.
 * The generateAndPrintReport pair runs the two steps in that order.
 */
package Printing;

import dbconnector.database.DBConnector;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Print {
	
	public static void main(String[] args) throws FileNotFoundException {
		generateAndPrintReport("Location", "LocationID", new String[] {"Location ID", "Location Name"}, "Locations", true);
	}

	/**
	 * Each template is read line by line into one string. If either template is missing,
	 * FileNotFoundException is thrown before report.html is opened. On success any earlier
	 * report.html is overwritten. The title and each cell are written into the HTML exactly as
	 * given.
	 */
	public static void generateReport (String[][] data,String[] columnNames,String title) throws FileNotFoundException {
		File header = new File("html/header.html");
		File footer = new File("html/footer.html");
		
		Scanner scanner = new Scanner(header);
		String head	= "";
		String foot = "";
		
		while (scanner.hasNextLine()) head+=scanner.nextLine()+"\n";
		scanner.close();
		
		scanner = new Scanner(footer);
		while (scanner.hasNextLine()) foot+=scanner.nextLine()+"\n";
		scanner.close();
		
		File f = new File("report.html");
		PrintWriter p = new PrintWriter(f);
		
		p.println(head);
		
		p.println("<h2>"+title+"</h2>");
		
		// Stamps the generation time under the title as year/month/day followed by 24-hour time.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Date date = new Date();
		p.println("<h3>"+dateFormat.format(date)+"</h3>");
	    
	    p.println("<div class='CSSTableGenerator'>");
		p.println("<table>");
			p.println("<tr style='height: 25px;'>");
				for (int j=0;j<columnNames.length;j++) {
					p.println("<th>"+columnNames[j]+"</th>");
				}
			p.println("</tr>");
			// data is null when the database returned no rows, and then only the header row is
			// written. Each row's width is taken from the first row, so every row must have at
			// least that many cells.
			for (int i=0;data!=null && i<data.length;i++) {
				p.println("<tr style='height: 25px;'>");
					for (int j=0;j<data[0].length;j++) {
						p.println("<td><div>"+data[i][j]+"</div></td>");
					}
				p.println("</tr>");
			}
		p.print(foot);
		p.close();
	}
	/**
	 * Opens a fresh connection for this one read and closes it before writing, ordering the rows
	 * by primaryKey.
	 */
	public static void generateReport(String table, String primaryKey, String[] columnNames, String title) throws FileNotFoundException {
		
		DBConnector db = new DBConnector();
		
		String[][] data = db.getAllRows(table, primaryKey);
		db.closeConnection();
		
		generateReport(data, columnNames, title);
	}
	
	/**
	 * Returns a frame only when preview is true and the desktop supports printing. Otherwise it
	 * prints directly or does nothing, and returns null. A print IOException shows a dialog
	 * instead of propagating.
	 */
	public static JFrame printPage(boolean preview) throws FileNotFoundException {
		File f = new File("report.html");
		if (Desktop.isDesktopSupported()) {
		    Desktop desktop = Desktop.getDesktop();
		    if (desktop.isSupported(Desktop.Action.PRINT)) {
		        try {
		        	if (!preview) desktop.print(f);
		        	else return new PrintPreview("/report.html");
		        } catch (IOException e) {
		        	JOptionPane.showMessageDialog(null, "No printer found");
		            e.printStackTrace();
		        }
		    }
		}
		return null;
	}
	
	public static JFrame generateAndPrintReport (String table, String primaryKey, String[] columnNames, String title, boolean preview) throws FileNotFoundException {
		Print.generateReport(table, primaryKey, columnNames, title);
		return printPage(preview);
	}

	public static JFrame generateAndPrintReport(String[][] data,String[] columnNames,String title, boolean preview) throws FileNotFoundException {
		Print.generateReport(data, columnNames, title);
		return printPage(preview);
	}
	
}

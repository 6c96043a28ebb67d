/*
 * Holds one JDBC connection to a Microsoft Access database opened through the UCanAccess driver,
 * and returns query results as rectangular String arrays. The default constructor works on a copy
 * of the bundled database/BHCDB.accdb kept on the system drive. Each operation opens its own
 * Statement, which try-with-resources closes, while the connection stays open until
 * closeConnection. Errors are printed and reported as 0 or null instead of being thrown. SQL is
 * built by concatenation: table and column names go in unquoted, and values are quoted through
 * escape.
 */
package dbconnector.database;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class DBConnector {
    private Connection connection;

    public static void main(String[] args) {
        DBConnector d = new DBConnector();
        d.getAllRows("Location","LocationID");
    }

public DBConnector() {
        // On Windows SystemDrive is a drive such as C:, which gives C:/database/BHCDB/.
        String directoryPath = System.getenv("SystemDrive") + "/database/BHCDB/";
        String fileName = "BHCDB.accdb";
        File directory = new File(directoryPath);
        directory.mkdirs();

        Path source = FileSystems.getDefault().getPath("database", fileName);
        Path target = FileSystems.getDefault().getPath(directoryPath, fileName);
        
        try {
            // The copy is made only when no working copy exists, so a copy that later writes have
            // changed is never replaced. A copy failure is printed, and the connection is still
            // attempted.
            if (!Files.exists(target, LinkOption.NOFOLLOW_LINKS))
                Files.copy(source, target, StandardCopyOption.COPY_ATTRIBUTES);
        } catch (IOException e) {
            e.printStackTrace();
        }
        

        try
        {
            // Any failure in loading the driver or connecting is printed and leaves connection
            // unset.
            Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
            connection = DriverManager.getConnection("jdbc:ucanaccess://" + directoryPath+fileName);
        } 
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * databaseURL is a file path placed after the UCanAccess prefix. Unlike the default
     * constructor, it neither copies a file nor loads the driver class.
     */
    public DBConnector(String databaseURL) {
        try {
            this.connection = DriverManager.getConnection("jdbc:ucanaccess://" + databaseURL);
        } catch (Exception e) {
            System.err.println("Exception: " + e.getMessage());
        }
    }
    public void closeConnection() {
        try {
            connection.close();
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
    }
    /**
     * Runs a full-table select only to read its column count from the metadata. Returns 0 on
     * error.
     */
    public int getNumColumns(String table){
        try (Statement st = connection.createStatement()) {
            ResultSet rs = st.executeQuery("SELECT * FROM "+table);
            return getNumColumns(rs);
        } catch (SQLException e) {
            System.out.println(e.getMessage());
        }
        return 0;

    }
    public int getNumColumns(ResultSet rs) {
            try {
                ResultSetMetaData rsmd = rs.getMetaData();
                return rsmd.getColumnCount();
            } catch (SQLException e) {
                System.out.println(e.getMessage());
            }
            return 0;
    }
    /**
     * Each row is read cell by cell through 1-based column indexes as strings, in orderBy order.
     * For example, 3 rows of 2 columns give String[3][2]. Returns null when there are no rows or
     * on error, which Print checks for.
     */
    public String[][] getAllRows(String tableName,String orderBy){
        try (Statement stmt = connection.createStatement()) {
            ResultSet rs = stmt.executeQuery("select * from "+tableName+" order by "+orderBy);
            ArrayList<ArrayList<String>> text = new ArrayList<ArrayList<String>>();
            while (rs.next()) {
                ArrayList<String> t = new ArrayList<String>();
                   for (int i=0;i<rs.getMetaData().getColumnCount(); i++){
                       t.add(rs.getString(i+1));
                } text.add(t);
               
            }
            if (text.isEmpty()) return null;
            // Width comes from the first row. Every row of one result set has the same column
            // count, so the grid is rectangular.
            String[][] data = new String[text.size()][text.get(0).size()];
            for (int i=0;i<data.length;i++) {
                for (int j=0;j<data[0].length;j++)
                      data[i][j] = text.get(i).get(j);
            }
            return data;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Doubles single quotes so a value can sit inside a quoted SQL literal.
     */
    private static String escape(String value){
        // Doubling quotes turns it's into it''s. String.valueOf turns a null value into the text
        // null.
        return String.valueOf(value).replace("'", "''");
    }
    /**
     * Values must follow the table's column order and match its column count. Each is sent as a
     * quoted text literal. Returns the number of rows added, 0 on error.
     */
    public int insert(String tableName,String[] values){
        try (Statement stmt = connection.createStatement()) {
            String sql = "insert into "+tableName+" values("; 
            // A comma follows every value except the last. For example, {"1","Main"} gives insert
            // into T values('1','Main').
            for (int i=0;i<values.length;i++) {
                    if (i==values.length-1) sql+="'"+escape(values[i])+"'";
                    else sql+="'"+escape(values[i])+"',";
            }
            sql+=")";
            return stmt.executeUpdate(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Sets one column on every row whose key column equals primaryKeyValue. Both values are
     * compared and stored as quoted text. Returns the number of rows changed, 0 on error.
     */
    public int update(String tableName,String primaryKeyName,String primaryKeyValue,String updateColumnName,String updateColumnValue){
        try (Statement stmt = connection.createStatement()) {
            return stmt.executeUpdate("update "+tableName+" set "+updateColumnName+"='"+escape(updateColumnValue)+"' where "+primaryKeyName+"='"+escape(primaryKeyValue)+"'");
      } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * Returns the number of rows removed, 0 on error.
     */
    public int delete(String tableName,String primaryKeyName,String primaryKeyValue){
        try (Statement stmt = connection.createStatement()) {
      // Removes every row whose key column equals the quoted value.
      return stmt.executeUpdate("delete from "+tableName+" where "+primaryKeyName+"='"+escape(primaryKeyValue)+"'");
} catch (SQLException e) {
            System.out.println(e.getMessage());
}
        return 0;
}
/**
 * Runs the query text as given and converts the result the same way getAllRows does, returning
 * null for no rows or on error.
 */
public String[][] select(String query){
    try (Statement stmt = connection.createStatement()) {
        ResultSet rs = stmt.executeQuery(query);
            ArrayList<ArrayList<String>> text = new ArrayList<ArrayList<String>>();
            while (rs.next()) {
                ArrayList<String> t = new ArrayList<String>();
                   for (int i=0;i<rs.getMetaData().getColumnCount(); i++){
                       t.add(rs.getString(i+1));
                } text.add(t);
               
            }
            if (text.isEmpty()) return null;
            String[][] data = new String[text.size()][text.get(0).size()];
            for (int i=0;i<data.length;i++) {
                for (int j=0;j<data[0].length;j++)
                      data[i][j] = text.get(i).get(j);
            }
            return data;
    } catch (SQLException e) {
        e.printStackTrace();
    }
    return null;
}
}

/*
 * Stores the connection settings and runs one DatabaseMetaData query per call, each through
 * readMetaData, which turns the result set into a list of row maps. Every query uses the catalog
 * of its own fresh connection, so the URL decides which database is read. Callers narrow the
 * result by schema, and by table name for keys and columns.
 */
package cbai.util.dbaccess;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JDBC access for the readers. Each call opens its own connection and closes it before it returns;
 * metadata rows come back as maps keyed by the upper-cased column labels, such as TABLE_NAME.
 */
public class DBConnection {
    private final String url;
    private final String username;
    private final String password;

    public DBConnection(String url, String username, String password){
        this.url = url;
        this.username = username;
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public String getUsername() {
        return username;
    }

    /** Tables and views of the connection's catalog in the schema. */
    public List<Map<String,Object>> getTablesList(String schema) throws SQLException {
        // The % pattern matches every table name; under the JDBC rules a null schema does not
        // narrow the search by schema.
        return readMetaData(md -> md.getTables(md.getConnection().getCatalog(), schema, "%", new String[]{"TABLE", "VIEW"}));
    }

    public List<Map<String,Object>> getTablePrimaryKeys(String schema, String tableName) throws SQLException {
        return readMetaData(md -> md.getPrimaryKeys(md.getConnection().getCatalog(), schema, tableName));
    }

    public List<Map<String,Object>> getTableColumns(String schema, String tableName) throws SQLException {
        return readMetaData(md -> md.getColumns(md.getConnection().getCatalog(), schema, tableName, "%"));
    }

    private interface MetaDataQuery {
        ResultSet query(DatabaseMetaData metaData) throws SQLException;
    }

    /**
     * The connection and result set close in reverse order when the block ends, also on exception.
     * A SQLException from connecting or querying reaches the caller unchanged.
     */
    private List<Map<String,Object>> readMetaData(MetaDataQuery metaDataQuery) throws SQLException {
        try (Connection conn = DriverManager.getConnection(url, username, password);
             ResultSet rs = metaDataQuery.query(conn.getMetaData())) {
            ResultSetMetaData rsmd = rs.getMetaData();
            List<Map<String,Object>> rows = new ArrayList<>();
            while (rs.next()){
                Map<String,Object> row = new HashMap<>();
                // JDBC columns count from 1. Labels are upper-cased so callers can look up keys
                // such as TABLE_NAME whatever case the driver reports, and a repeated label keeps
                // the value of its last column.
                for (int i = 1; i <= rsmd.getColumnCount(); i++){
                    row.put(rsmd.getColumnLabel(i).toUpperCase(), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        }
    }
}

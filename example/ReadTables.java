/*
 * Command-line example that builds a JDBC reader from the URL, user and password arguments and
 * prints each table it reads with its type and display name. Each field then gets one indented
 * line with its type, length, decimal digits, NOT NULL and KEY marks, and display name.
 */
import cbai.util.db.define.FieldBean;
import cbai.util.db.define.TableBean;
import cbai.util.db.define.reader.JdbcTableBeanReader;
import cbai.util.dbaccess.DBConnection;

/**
 * Prints the tables and fields of a database: java ... example/ReadTables.java URL USER PASSWORD
 */
public class ReadTables {
    public static void main(String[] args) {
        JdbcTableBeanReader reader = new JdbcTableBeanReader(new DBConnection(args[0], args[1], args[2]));
        for (TableBean table : reader.readTableList()) {
            System.out.println(table.getTableName() + " [" + table.getTableType() + "] " + table.getTableFullName());
            for (FieldBean field : table.getFieldList()) {
                System.out.println("  " + field.getFieldName() + " " + field.getType() + "(" + field.getLen() + ","
                        + field.getDotLen() + ")" + (field.isNotNull() ? " NOT NULL" : "") + (field.isKey() ? " KEY" : "")
                        + " -- " + field.getFieldFullName());
            }
        }
    }
}

/*
 * Integration tests against running PostgreSQL and MariaDB servers, with URL, user and password
 * taken from system properties that have local defaults. Each test first runs its setup SQL over a
 * direct connection, then reads through JdbcTableBeanReader and compares a one-line description of
 * the chosen table. Any change in how names, types, lengths, comments or marks are mapped
 * therefore shows up as a string mismatch.
 */
package cbai.util.db.define.reader;

import static org.junit.Assert.*;

import cbai.util.db.define.TableBean;
import cbai.util.dbaccess.DBConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class JdbcTableBeanReaderTest {
    static final String PASSWORD = System.getProperty("db.password", "");

    static JdbcTableBeanReader reader(String url, String user, String... sqls) throws Exception {
        // JDBC connections start in auto-commit mode, so every setup statement is committed before
        // the reader opens its own connections.
        try (Connection conn = DriverManager.getConnection(url, user, PASSWORD); Statement st = conn.createStatement()) {
            for (String sql : sqls) {
                st.execute(sql);
            }
        }
        return new JdbcTableBeanReader(new DBConnection(url, user, PASSWORD));
    }

    /** The tables of that name, each as name, remark, type, schema, then per field its attributes. */
    static List<String> describe(List<TableBean> tables, String name) {
        // A name can match several tables, one per schema, hence a list; an empty list means no
        // table of that name was read.
        return tables.stream().filter(t -> name.equals(t.getTableName())).map(t -> t.getTableName() + " "
                + t.getTableFullName() + " " + t.getTableType() + " " + t.getSchema() + t.getFieldList().stream().map(f ->
                " | " + f.getFieldName() + " " + f.getType() + " " + f.getLen() + " " + f.getDotLen() + " " + f.getFieldFullName()
                + " " + f.getComment() + (f.isNotNull() ? " NN" : "") + (f.isKey() ? " KEY" : "")).collect(Collectors.joining()))
                .collect(Collectors.toList());
    }

    @Test
    public void readsPostgresqlPublicSchemaUnlessOneIsSet() throws Exception {
        JdbcTableBeanReader reader = reader(System.getProperty("pg.url", "jdbc:postgresql://localhost:5432/test"),
                System.getProperty("pg.user", "postgres"),
                "DROP VIEW IF EXISTS tbr_item_view", "DROP TABLE IF EXISTS tbr_item", "DROP SCHEMA IF EXISTS tbr_other CASCADE",
                "CREATE TABLE tbr_item (id serial PRIMARY KEY, price numeric(10,2) NOT NULL, title varchar(40))",
                "COMMENT ON TABLE tbr_item IS 'Items'", "COMMENT ON COLUMN tbr_item.title IS 'Title'",
                "CREATE VIEW tbr_item_view AS SELECT title FROM tbr_item", "CREATE SCHEMA tbr_other", "CREATE TABLE tbr_other.tbr_extra (x int)");
        List<TableBean> tables = reader.readTableList();
        // The table comment becomes the display name, and the column comment Title becomes both
        // the display name and the comment. Columns without a comment fall back to their own name,
        // and serial is reported with length 10.
        assertEquals("[tbr_item Items TABLE public | id serial 10 0 id id NN KEY | price numeric 10 2 price price NN"
                + " | title varchar 40 0 Title Title]", describe(tables, "tbr_item").toString());
        assertEquals("[tbr_item_view tbr_item_view VIEW public | title varchar 40 0 title title]", describe(tables, "tbr_item_view").toString());
        // With no schema set, only public is read, so the table in tbr_other must be absent.
        assertEquals(0, describe(tables, "tbr_extra").size());

        // Once the schema is named, its table appears, and int is reported by its internal name
        // int4.
        reader.setSchemas("tbr_other");
        assertEquals("[tbr_extra tbr_extra TABLE tbr_other | x int4 10 0 x x]", describe(reader.readTableList(), "tbr_extra").toString());
    }

    @Test
    public void readsOnlyTheMariadbDatabaseOfTheUrl() throws Exception {
        JdbcTableBeanReader reader = reader(System.getProperty("mariadb.url", "jdbc:mariadb://localhost:3306/test"),
                System.getProperty("mariadb.user", "root"),
                "DROP TABLE IF EXISTS tbr_item", "CREATE DATABASE IF NOT EXISTS tbr_other", "CREATE TABLE IF NOT EXISTS tbr_other.tbr_item (x int)",
                "CREATE TABLE tbr_item (id int PRIMARY KEY, price decimal(10,2) NOT NULL, title varchar(40))");
        // MariaDB gives upper-case types, a null schema, and empty decimal-digit text for varchar
        // where PostgreSQL gives 0. The one-entry list shows that the same-named table in database
        // tbr_other is not read.
        assertEquals("[tbr_item tbr_item TABLE null | id INT 10 0 id id NN KEY | price DECIMAL 10 2 price price NN"
                + " | title VARCHAR 40  title title]", describe(reader.readTableList(), "tbr_item").toString());
    }
}

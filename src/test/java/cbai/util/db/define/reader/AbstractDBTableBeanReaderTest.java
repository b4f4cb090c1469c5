/*
 * Checks the base reader's contract with an anonymous subclass. The base reader must attach the
 * fields loaded for each table to every table the subclass lists. It must also turn a SQLException
 * from loading fields into a RuntimeException that carries it as the cause. Both hooks ignore the
 * connection, so no database is needed.
 */
package cbai.util.db.define.reader;

import static org.junit.Assert.*;

import cbai.util.db.define.FieldBean;
import cbai.util.db.define.TableBean;
import cbai.util.dbaccess.DBConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class AbstractDBTableBeanReaderTest {
    /** A caller's reader: lists tables a and b, each with one field named after it, or fails reading fields. */
    static List<TableBean> read(boolean failing) {
        // DBConnection's constructor only stores its settings, so this placeholder URL does no
        // harm as long as no query method is called.
        return new AbstractDBTableBeanReader(new DBConnection("jdbc:none", "", "")) {
            public List<TableBean> loadDbTables(DBConnection dbConnection) {
                List<TableBean> tables = new ArrayList<>();
                for (String name : new String[]{"a", "b"}) {
                    TableBean table = new TableBean();
                    table.setTableName(name);
                    tables.add(table);
                }
                return tables;
            }

            // failing is captured from the enclosing method; when it is true, the field load of
            // every table throws.
            public List<FieldBean> loadTableFields(DBConnection dbConnection, TableBean tableBean) throws SQLException {
                if (failing) {
                    throw new SQLException("broken");
                }
                FieldBean field = new FieldBean();
                field.setFieldName(tableBean.getTableName() + "_id");
                return Collections.singletonList(field);
            }
        }.readTableList();
    }

    @Test
    public void fillsEachListedTableWithItsFields() {
        List<TableBean> tables = read(false);
        // Tables a and b come back in listed order, each filled by its own loadTableFields call: a
        // gives a_id and b gives b_id.
        assertEquals("a_id", tables.get(0).getFieldList().get(0).getFieldName());
        assertEquals("b_id", tables.get(1).getFieldList().get(0).getFieldName());
    }

    @Test
    public void wrapsSqlExceptionOfTheSubclass() {
        try {
            read(true);
            // This is reached only if no exception escaped; the catch then requires the
            // SQLException as the cause.
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof SQLException);
        }
    }
}

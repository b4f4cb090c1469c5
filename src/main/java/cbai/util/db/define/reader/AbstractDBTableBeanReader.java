/*
 * Builds table definitions from a live database in two steps that subclasses supply. readTableList
 * first asks loadDbTables for the tables, then calls loadTableFields once per table on the same
 * connection and attaches the fields to that table.
 */
package cbai.util.db.define.reader;

import cbai.util.db.define.FieldBean;
import cbai.util.db.define.TableBean;
import cbai.util.dbaccess.DBConnection;

import java.sql.SQLException;
import java.util.List;
import java.util.logging.Logger;

public abstract class AbstractDBTableBeanReader implements ITableBeanReader {
    private static final Logger logger = Logger.getLogger(AbstractDBTableBeanReader.class.getName());

    protected DBConnection dbConnection;

    public AbstractDBTableBeanReader(DBConnection dbConnection){
        this.dbConnection = dbConnection;
    }

    @Override
    public List<TableBean> readTableList() {
        try {
            List<TableBean> tables = loadDbTables(dbConnection);
            logger.info("Table Size:" + tables.size());
            for(TableBean tb : tables){
                List<FieldBean> fields = loadTableFields(dbConnection, tb);
                tb.setFieldList(fields);
                logger.info("Load Table Fields:" + tb.getTableName() + " Size:" + fields.size());
            }
            return tables;
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    public abstract List<TableBean> loadDbTables(DBConnection dbConnection) throws SQLException;

    public abstract List<FieldBean> loadTableFields(DBConnection dbConnection, TableBean tableBean) throws SQLException;
}

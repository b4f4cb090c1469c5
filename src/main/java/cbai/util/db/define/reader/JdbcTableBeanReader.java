/*
 * Reads table and column definitions directly from JDBC metadata, with no subclass hooks.
 * readTableList picks a schema and lists its tables. For each table it fetches primary keys and
 * columns from the DBConnection, mapping rows keyed by the standard DatabaseMetaData column labels
 * onto TableBean and FieldBean objects.
 */
package cbai.util.db.define.reader;

import cbai.util.StringUtils;
import cbai.util.db.define.FieldBean;
import cbai.util.db.define.TableBean;
import cbai.util.dbaccess.DBConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class JdbcTableBeanReader implements ITableBeanReader {
    private static final Logger logger = Logger.getLogger(JdbcTableBeanReader.class.getName());

    protected DBConnection dbConnection = null;
    /**
     * Schema filter for all metadata queries; when it is empty, readTableList derives one from the
     * connection URL.
     */
    private String schemas = "";

    public JdbcTableBeanReader(DBConnection dbConnection){
        this.dbConnection = dbConnection;
    }

    public String getSchemas() {
        return schemas;
    }

    public void setSchemas(String schemas) {
        this.schemas = schemas;
    }

    @Override
    public List<TableBean> readTableList() {
        try {
            List<TableBean> resultTableList = new ArrayList<>();
            String schema = schemas;

            String url = this.dbConnection.getUrl();
            // Only an empty schema is defaulted: PostgreSQL gets public, SQL Server and Oracle get
            // the login user name, and any other URL keeps the empty string.
            if(StringUtils.isEmpty(schema)){
                if(url.startsWith("jdbc:postgresql")){
                    schema = "public";
                } else if(url.startsWith("jdbc:sqlserver")){
                    schema = this.dbConnection.getUsername();
                } else if(url.startsWith("jdbc:oracle")){
                    schema = this.dbConnection.getUsername();
                }
            }

            List<Map<String,Object>> tableList = dbConnection.getTablesList(schema);
            logger.info("Table Size:" + tableList.size());
            for(Map<String,Object> tableMap : tableList){
                TableBean tb = new TableBean();
                tb.setTableName((String)tableMap.get("TABLE_NAME"));
                // The table remark becomes the full name; below, an empty remark falls back to the
                // table name.
                tb.setTableFullName((String)tableMap.get("REMARKS"));
                String tableType = (String)tableMap.get("TABLE_TYPE");
                // The type is compared case-insensitively, and types other than TABLE or VIEW
                // leave the table type unset.
                if("TABLE".equalsIgnoreCase(tableType)){
                    tb.setTableType(TableBean.TABLE_TYPE.TABLE);
                } else if("VIEW".equalsIgnoreCase(tableType)){
                    tb.setTableType(TableBean.TABLE_TYPE.VIEW);
                }
                tb.setSchema((String)tableMap.get("TABLE_SCHEM"));
                if (StringUtils.isEmpty(tb.getTableFullName())){
                    tb.setTableFullName(tb.getTableName());
                }
                List<String> pks = new ArrayList<>();
                // Keys and columns are looked up with the resolved schema, not with the table's
                // own TABLE_SCHEM value.
                List<Map<String,Object>> pkList = dbConnection.getTablePrimaryKeys(schema, (String)tableMap.get("TABLE_NAME"));
                for(Map<String,Object> pkMap : pkList){
                    pks.add((String)pkMap.get("COLUMN_NAME"));
                }

                List<FieldBean> fieldList = new ArrayList<>();
                List<Map<String,Object>> columnList = dbConnection.getTableColumns(schema, (String)tableMap.get("TABLE_NAME"));
                for(Map<String,Object> columnMap : columnList){
                    FieldBean fb = new FieldBean();
                    fb.setFieldName((String)columnMap.get("COLUMN_NAME"));
                    fb.setFieldFullName((String)columnMap.get("REMARKS"));
                    // A NULLABLE of 0 is the JDBC columnNoNulls code. Going through obj2String
                    // lets Integer or String values match, and a missing value counts as nullable.
                    fb.setNotNull("0".equals(obj2String(columnMap.get("NULLABLE"))));
                    // Key membership is an exact, case-sensitive match of the column name against
                    // the primary key names.
                    fb.setKey(pks.contains(fb.getFieldName()));
                    fb.setType((String)columnMap.get("TYPE_NAME"));
                    // Size and decimal digits are kept as text; for example, a COLUMN_SIZE of 10
                    // becomes "10" and a null becomes an empty string.
                    fb.setLen(obj2String(columnMap.get("COLUMN_SIZE")));
                    fb.setDotLen(obj2String(columnMap.get("DECIMAL_DIGITS")));
                    if (StringUtils.isEmpty(fb.getFieldFullName())){
                        fb.setFieldFullName(fb.getFieldName());
                    }
                    // The comment copies the full name, so it holds the column remark or, failing
                    // that, the column name.
                    fb.setComment(fb.getFieldFullName());
                    fieldList.add(fb);
                }
                tb.setFieldList(fieldList);
                logger.info("Load Table Fields:" + tb.getTableName() + " Size:" + fieldList.size());
                resultTableList.add(tb);
            }
            return resultTableList;
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }

    /**
     * Null maps to an empty string so that numeric metadata can be compared and stored as text.
     */
    private String obj2String(Object value){
        if (value == null){
            return "";
        }
        return value.toString();
    }
}

/*
 * Mutable holder for one table or view, filled by the readers with setters and validated nowhere.
 * Its fieldList stays null until a reader sets it.
 */
package cbai.util.db.define;

import java.util.List;

/**
 * One table or view: its name, display name, type, schema and fields.
 */
public class TableBean {
    /**
     * There are only two kinds, which match the two table types that DBConnection.getTablesList
     * asks the database for.
     */
    public enum TABLE_TYPE { TABLE, VIEW }

    private String tableName;
    private String tableFullName;
    private TABLE_TYPE tableType;
    private String schema;
    /**
     * The list is stored and returned as given, so changes made through the returned list change
     * this bean.
     */
    private List<FieldBean> fieldList;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableFullName() {
        return tableFullName;
    }

    public void setTableFullName(String tableFullName) {
        this.tableFullName = tableFullName;
    }

    public TABLE_TYPE getTableType() {
        return tableType;
    }

    public void setTableType(TABLE_TYPE tableType) {
        this.tableType = tableType;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public List<FieldBean> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<FieldBean> fieldList) {
        this.fieldList = fieldList;
    }
}

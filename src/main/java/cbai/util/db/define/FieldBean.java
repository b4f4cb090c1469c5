/*
 * Plain mutable holder for one column's description, filled by the readers through setters and
 * read back through getters. It performs no checks, so each object field stays null and each flag
 * stays false until a reader sets it.
 */
package cbai.util.db.define;

/**
 * One column: its name, display name, type, length, decimal digits, comment and marks.
 */
public class FieldBean {
    private String fieldName;
    private String fieldFullName;
    private String type;
    /**
     * Length is kept as text, as is dotLen, so a reader stores whatever rendering its source
     * gives, and an unset value stays null rather than zero.
     */
    private String len;
    private String dotLen;
    private String comment;
    /**
     * Both flags default to false, so a reader that never sets them reports the column as nullable
     * and not part of the key.
     */
    private boolean notNull;
    private boolean key;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldFullName() {
        return fieldFullName;
    }

    public void setFieldFullName(String fieldFullName) {
        this.fieldFullName = fieldFullName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLen() {
        return len;
    }

    public void setLen(String len) {
        this.len = len;
    }

    public String getDotLen() {
        return dotLen;
    }

    public void setDotLen(String dotLen) {
        this.dotLen = dotLen;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isNotNull() {
        return notNull;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }

    public boolean isKey() {
        return key;
    }

    public void setKey(boolean key) {
        this.key = key;
    }
}

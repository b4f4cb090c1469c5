package cbai.util.db.define.reader;

import cbai.util.db.define.TableBean;

import java.util.List;

/**
 * Reads table definitions, each with its field list, from one source.
 */
public interface ITableBeanReader {
    /**
     * Declares no checked exception, so implementations must wrap source failures in unchecked
     * ones.
     */
    List<TableBean> readTableList();
}

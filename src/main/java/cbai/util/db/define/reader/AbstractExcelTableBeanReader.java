/*
 * Collects table definitions from Excel workbooks, either a single file or the workbooks listed
 * under a directory. readTableList resolves the path into files, and readExcel opens each file and
 * walks its sheets. Two subclass hooks decide, sheet by sheet, whether a sheet holds tables and
 * how to turn it into TableBean objects. Results are concatenated in the order the files and
 * sheets are visited.
 */
package cbai.util.db.define.reader;

import cbai.util.FileUtil;
import cbai.util.db.define.TableBean;
import cbai.util.excel.ExcelUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.Sheet;

public abstract class AbstractExcelTableBeanReader implements ITableBeanReader {
    private static final Logger logger = Logger.getLogger(AbstractExcelTableBeanReader.class.getName());

    protected String excelPath;

    public AbstractExcelTableBeanReader(String excelPath){
        this.excelPath = excelPath;
    }

    protected abstract boolean isTableBeanSheet(ExcelUtil excelUtil, Sheet sheet, int sheetIndex);

    protected abstract List<TableBean> readTableBeans(ExcelUtil excelUtil, Sheet sheet);

    /**
     * Returns the tables from every accepted sheet, or an empty list when none qualify. Returns
     * null when opening or reading throws IOException; a workbook that was opened is closed in the
     * finally block either way.
     */
    protected List<TableBean> readExcel(File file){
        logger.fine("Read:" + file.getAbsolutePath());
        List<TableBean> listTables = new ArrayList<>();
        ExcelUtil excelUtil = null;
        try {
            excelUtil = new ExcelUtil(file);
            for (int sheetIndex=0;sheetIndex<excelUtil.getNumberOfSheets();sheetIndex++) {
                Sheet sheet = null;
                // With one sheet, index 0 and sheetIndex are the same, so both branches fetch the
                // only sheet.
                if (excelUtil.getNumberOfSheets() == 1){
                    sheet = excelUtil.getSheetAt(0);
                } else {
                    sheet = excelUtil.getSheetAt(sheetIndex);
                }
                if (sheet == null){
                    logger.severe(file.getAbsolutePath() + " can not find table sheet at " + sheetIndex);
                    continue;
                }
                // Sheets the subclass rejects are logged and skipped instead of failing the
                // workbook.
                if (!isTableBeanSheet(excelUtil, sheet, sheetIndex)){
                    logger.severe(file.getAbsolutePath() + " can not find table sheet in " + sheet.getSheetName());
                    continue;
                }

                List<TableBean> tableBeanList = readTableBeans(excelUtil, sheet);
                if (tableBeanList != null && !tableBeanList.isEmpty()){
                    listTables.addAll(tableBeanList);
                }
            }
            return listTables;
        } catch (IOException e) {
            logger.severe("readExcel:" + e.getMessage());
        } finally {
            if(excelUtil != null){
                excelUtil.close();
            }
        }
        return null;
    }

    public List<TableBean> readTableList(){
        List<TableBean> resultTableBeanList = new ArrayList<>();

        File inputFile = new File(excelPath);
        // A missing path yields an empty list rather than an error.
        if (!inputFile.exists()){
            return resultTableBeanList;
        }

        File[] excelFiles = null;
        if (inputFile.isFile()){
            excelFiles = new File[1];
            excelFiles[0] = inputFile;
        } else {
            // For a directory, the names FileUtil returns for the three Excel extensions are
            // turned into File objects, with each name used as a path.
            List<String> list = FileUtil.listFileNames(inputFile, new String[]{".xls",".xlsx",".xlsm"});
            excelFiles = new File[list.size()];
            for(int i=0;i<list.size();i++){
                excelFiles[i] = new File(list.get(i));
            }
        }

        int index = 0;
        for (File file : excelFiles) {
            logger.fine(++index + "/" + excelFiles.length);
            List<TableBean> tableBeanList = readExcel(file);
            // Null (a read error) and empty results are handled alike: the file is logged as not a
            // table workbook and skipped.
            if (tableBeanList == null || tableBeanList.isEmpty()){
                logger.severe(file.getAbsolutePath() + " is not table excel");
                continue;
            }
            resultTableBeanList.addAll(tableBeanList);
        }
        return resultTableBeanList;
    }
}

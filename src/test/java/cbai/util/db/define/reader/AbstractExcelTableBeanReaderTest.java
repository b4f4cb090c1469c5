/*
 * Writes real workbooks into a temporary folder and runs an anonymous reader over the folder, over
 * one file and over a missing path. The reader hooks keep only sheets whose names start with T_,
 * and each such sheet becomes one table whose fields are its first-column cells. Results are
 * compared as sorted name-plus-field-count strings, so the order in which files are listed does
 * not matter.
 */
package cbai.util.db.define.reader;

import static org.junit.Assert.*;

import cbai.util.db.define.FieldBean;
import cbai.util.db.define.TableBean;
import cbai.util.excel.ExcelUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AbstractExcelTableBeanReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A caller's reader: a sheet named T_name defines table name, with one field name a row. */
    static String read(File path) {
        List<TableBean> tables = new AbstractExcelTableBeanReader(path.getPath()) {
            protected boolean isTableBeanSheet(ExcelUtil excelUtil, Sheet sheet, int sheetIndex) {
                return sheet.getSheetName().startsWith("T_");
            }

            protected List<TableBean> readTableBeans(ExcelUtil excelUtil, Sheet sheet) {
                TableBean table = new TableBean();
                // Drops the two-character prefix, so T_orders becomes orders.
                table.setTableName(sheet.getSheetName().substring(2));
                table.setFieldList(new ArrayList<>());
                // getLastRowNum is zero-based and inclusive, so a sheet with two rows gives
                // indexes 0 and 1.
                for (int i = 0; i <= sheet.getLastRowNum(); i++) {
                    FieldBean field = new FieldBean();
                    field.setFieldName(sheet.getRow(i).getCell(0).getStringCellValue());
                    table.getFieldList().add(field);
                }
                return Collections.singletonList(table);
            }
        }.readTableList();
        TreeSet<String> names = new TreeSet<>();
        // A table orders with fields id and amount becomes orders2; the sorted set gives the same
        // string whatever order the tables arrive in.
        tables.forEach(t -> names.add(t.getTableName() + t.getFieldList().size()));
        return names.toString();
    }

    static File write(Workbook workbook, File file, String... sheets) throws Exception {
        for (String sheet : sheets) {
            // Each spec is a sheet name followed by cell values, one per row: "T_orders id amount"
            // gives sheet T_orders with rows id and amount.
            String[] cells = sheet.split(" ");
            Sheet created = workbook.createSheet(cells[0]);
            for (int i = 1; i < cells.length; i++) {
                created.createRow(i - 1).createCell(0).setCellValue(cells[i]);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
        }
        return file;
    }

    @Test
    public void readsTheWorkbooksOfAFolderOrOneWorkbook() throws Exception {
        // The notes sheet lacks the prefix, so the reader must skip it.
        File xlsx = write(new XSSFWorkbook(), folder.newFile("orders.xlsx"), "T_orders id amount", "notes text");
        write(new HSSFWorkbook(), folder.newFile("users.xls"), "T_users id");
        // A .xlsx file that is not a workbook and a .txt file must both be left out without
        // failing the read, since the expected list names only orders and users.
        Files.write(folder.newFile("broken.xlsx").toPath(), "no workbook".getBytes());
        Files.write(folder.newFile("tables.txt").toPath(), "T_other".getBytes());
        long modified = xlsx.lastModified();

        assertEquals("[orders2, users1]", read(folder.getRoot()));
        assertEquals("[orders2]", read(xlsx));
        // Opening the workbook read-only must leave the file's modification time unchanged.
        assertEquals(modified, xlsx.lastModified());
        // A path that does not exist yields an empty list rather than an error.
        assertEquals("[]", read(new File(folder.getRoot(), "missing")));
    }
}

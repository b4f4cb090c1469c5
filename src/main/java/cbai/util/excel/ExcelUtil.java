/*
 * Opens the workbook in the constructor and holds it until close, which callers must call to
 * release the file. Sheets are handed out by zero-based index.
 */
package cbai.util.excel;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.poi.EmptyFileException;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Wraps a workbook (.xls, .xlsx or .xlsm) opened read-only, so reading it leaves the file unchanged.
 */
public class ExcelUtil {
    private final Workbook workbook;

    public ExcelUtil(File file) throws IOException {
        try {
            // The null password and the true read-only flag open the file unprotected and
            // unwritable. An empty file is rethrown as IOException, so callers only have to handle
            // one checked type.
            workbook = WorkbookFactory.create(file, null, true);
        } catch (EmptyFileException e) {
            throw new IOException(e);
        }
    }

    public int getNumberOfSheets(){
        return workbook.getNumberOfSheets();
    }

    public Sheet getSheetAt(int index){
        return workbook.getSheetAt(index);
    }

    public void close(){
        try {
            workbook.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

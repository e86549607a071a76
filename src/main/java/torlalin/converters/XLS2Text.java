package torlalin.converters;

import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * A class to convert Microsoft Excel workbooks into simple strings
 */
public class XLS2Text
{

    /**
     * Load an Excel workbook and parse into a string: each sheet's rows in order,
     * a line a row, the cells separated by tabs
     *
     * @param inFilename the filename to open the Excel workbook from
     * @return a new string holding the workbook in a flat format
     * @throws RuntimeException if the workbook cannot be found or parsed
     */
    public static StringBuffer parse(final String inFilename) throws RuntimeException
    {
        StringBuffer outBuffer = new StringBuffer();
        InputStream inStream = null;
        try {
            inStream = new FileInputStream(inFilename);
            HSSFWorkbook workbook = new HSSFWorkbook(inStream);
            for (int s = 0; s < workbook.getNumberOfSheets(); s++) {
                HSSFSheet sheet = workbook.getSheetAt(s);
                for (int r = sheet.getFirstRowNum(); r <= sheet.getLastRowNum(); r++) {
                    HSSFRow row = sheet.getRow(r);
                    // Rows that were never written are missing from the sheet
                    if (row == null) {
                        continue;
                    }
                    // Some writers store the last cell's index, others the one after it, so the
                    // loop goes one further and the empty cells at the end are cut off
                    StringBuffer line = new StringBuffer();
                    for (short c = row.getFirstCellNum(); c >= 0 && c <= row.getLastCellNum(); c++) {
                        if (c > row.getFirstCellNum()) {
                            line.append("\t");
                        }
                        line.append(cellText(row.getCell(c)));
                    }
                    outBuffer.append(line.toString().replaceAll("\t+$", "")).append("\n");
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException("ERROR: Unable to parse Excel workbook " + inFilename + ": " + ex.getMessage());
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } catch (Exception ex) {
                // just going to ignore this one
            }
        }
        return outBuffer;
    }

    private static String cellText(HSSFCell cell)
    {
        if (cell == null) {
            return "";
        }
        switch (cell.getCellType()) {
            case HSSFCell.CELL_TYPE_STRING:
                return cell.getStringCellValue();
            case HSSFCell.CELL_TYPE_NUMERIC:
            case HSSFCell.CELL_TYPE_FORMULA:
                // A formula gives the value last worked out for it
                double number = cell.getNumericCellValue();
                // Whole numbers print without the trailing ".0"
                return (number == Math.rint(number)) ? String.valueOf((long) number) : String.valueOf(number);
            case HSSFCell.CELL_TYPE_BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            default:
                return "";
        }
    }
}

/*
 * Writes a list of row maps as a one-sheet xlsx workbook straight into an HTTP response and sends
 * it as a download. The header strings form row 0 and also select each value from the row maps.
 */
package org.core136.common.utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * xlsx 导出
 */
public class ExcelExportData {

    /**
     * 把数据写成一个单 sheet 的 xlsx 并作为附件输出
     *
     * @param response
     * @param fileName   下载文件名
     * @param sheetTitle sheet 名称
     * @param headers    表头,同时是每行数据中取值的 key
     * @param rows       数据行
     * @throws IOException
     */
    public void export(HttpServletResponse response, String fileName, String sheetTitle, List<String> headers, List<Map<String, Object>> rows) throws IOException {
        // try-with-resources closes the workbook after writing; the response stream itself is only
        // flushed, not closed.
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet(sheetTitle);
            Row headerRow = sheet.createRow(0);
            for (int i = 0; i < headers.size(); i++) {
                headerRow.createCell(i).setCellValue(headers.get(i));
            }
            for (int r = 0; r < rows.size(); r++) {
                Map<String, Object> rowData = rows.get(r);
                // Data rows start at index 1 because row 0 holds the headers. With headers [name,
                // age] and a row {name=Li, age=3}, row 1 gets the text cells Li and 3.
                Row row = sheet.createRow(r + 1);
                for (int i = 0; i < headers.size(); i++) {
                    Object value = rowData.get(headers.get(i));
                    // Every value is written as text through toString, so numbers do not become
                    // numeric cells. A missing key or null value gives an empty cell, and keys
                    // that are not in headers are never written.
                    row.createCell(i).setCellValue(value == null ? "" : value.toString());
                }
            }
            // Headers must be set before the workbook is written, because bytes already sent
            // commit the response and later headers are ignored.
            response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            // URLEncoder produces UTF-8 percent escapes and turns spaces into plus signs, so a
            // file name with spaces arrives with + in their place.
            response.setHeader("Content-Disposition", "attachment; filename=" + URLEncoder.encode(fileName, StandardCharsets.UTF_8));
            OutputStream out = response.getOutputStream();
            workbook.write(out);
            out.flush();
        }
    }
}

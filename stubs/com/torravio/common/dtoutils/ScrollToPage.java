// Stand-in for the host platform: fills a request table with one page of query rows.
package com.torravio.common.dtoutils;

import org.hibernate.ScrollableResults;

import com.torravio.dto.management.Field;
import com.torravio.dto.management.Record;
import com.torravio.dto.management.Table;

public class ScrollToPage {

    /** One record per row, up to the requested records; a row beyond them means there are more pages. */
    public ScrollToPage(ScrollableResults rows, Table table, String[] columns) {
        table.clearRecords();
        table.setHasMorePages("0");
        int number = 0;
        while (rows.next()) {
            if (number == table.getRequestedRecords()) {
                table.setHasMorePages("1");
                break;
            }
            Record record = new Record(number++);
            for (int i = 0; i < columns.length; i++) {
                record.addField(new Field(columns[i], rows.get(i)));
            }
            table.addRecord(record);
        }
        rows.close();
    }
}

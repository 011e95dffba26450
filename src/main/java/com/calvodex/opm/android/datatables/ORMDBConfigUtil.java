/*
 * Groups Product, DashboardTable, WidgetDataTable and WidgetTable into four private single-element
 * class arrays; the main method declares SQLException and IOException but has an empty body, so
 * running it does nothing.
 */
package com.calvodex.opm.android.datatables;

import java.io.IOException;
import java.sql.SQLException;

public class ORMDBConfigUtil {
    private final static Class<?>[] CLASSES = new Class[]{
            Product.class,
    };

    private final static Class<?>[] CLASSES1 = new Class[]{
            DashboardTable.class,
    };
    private final static Class<?>[] CLASSES2 = new Class[]{
            WidgetDataTable.class,
    };

    private final static Class<?>[] CLASSES3 = new Class[]{
            WidgetTable.class,
    };

    public static void main(String[] args) throws SQLException, IOException {
    }
}

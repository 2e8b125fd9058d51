/*
 * Imports city rows from an Excel asset into the database on a TaskExecutor thread. parseExcel
 * reads the first sheet with Apache POI and joins each row's numeric and text cells into a
 * comma-separated string. saveCity then builds a CityModel from fields 1, 3, 5 and 7 and inserts
 * it through CityDao.
 */
package com.android.zeyizhuanka.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.android.zeyizhuanka.bean.CityModel;
import com.android.zeyizhuanka.database.CityDao;

import app.thread.TaskExecutor;

import java.io.InputStream;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

public class CityDataLoader {


    public static void loadCityData(final Context context, final String fileName) {

        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AssetManager assetManager = context.getAssets();
                parseExcel(context, assetManager, fileName);
            }
        });

    }

    private static void saveCity(Context context  , String content) {
        System.out.println("value:"+content);
        // Empty rows produce an empty string and are skipped.
        if (StringUtils.isNullOrBlank(content)) return;

        String[] arr = content.split(",");

        // A row with fewer than eight kept cells throws here. The exception reaches parseExcel's
        // catch and stops all remaining rows.
        CityModel city = new CityModel(arr[1]  , arr[3] , arr[5] , arr[7]);
        CityDao.insert(context ,  city);
    }


    private static void parseExcel(Context context , AssetManager assetManager , String fileName) {
        // Try-with-resources closes the workbook and the asset stream even when parsing fails.
        try (InputStream inputStream = assetManager.open(fileName);
             Workbook workbook = WorkbookFactory.create(inputStream)) {
            Sheet sheet = workbook.getSheetAt(0);

            Iterator<Row> it = sheet.iterator();
            while (it.hasNext()) {
                Row row = it.next();
                Iterator<Cell> cells = row.iterator();
                StringBuilder sb  = new StringBuilder();
                while (cells.hasNext()) {
                    Cell cell = cells.next();

                    CellType cellType = cell.getCellTypeEnum();
                    switch (cellType) {
                        case NUMERIC:
                            double dv = cell.getNumericCellValue();
                            // Numbers are appended as doubles, so 110000 becomes '110000.0'.
                            sb.append(dv);
                            break;
                        case STRING:
                            String sv = cell.getStringCellValue();
                            sb.append(sv);
                            break;
                        default:
                            // Other cell types, such as blank or formula cells, are skipped along
                            // with their trailing comma, which shifts the row's later fields left.
                            continue;
                    }

                    sb.append(",");

                }
                saveCity(context , sb.toString());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

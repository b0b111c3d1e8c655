/*
 * Gives the app one shared entry point to the stored drawing points. It creates the SQLite helper
 * once, filters out empty or invalid input, and passes each call on to that helper.
 */
package com.lordenor.padstudent.drawingboard;

import android.content.Context;

import java.util.List;

public class DaoService {
    private  DaoUtils utils;
    private static DaoService instance;
    private DaoService(Context context) {
        createDB(context);
    }

    /**
     * Double-checked creation: only the context from the first call builds the helper, and
     * contexts passed later are ignored.
     */
    public static DaoService getInstance(Context context) {
        if (instance == null) {
            synchronized (DaoService.class) {
                if (instance == null) {
                    instance = new DaoService(context);
                }
            }
        }
        return instance;
    }

    private void createDB(Context context) {
        utils = new DaoUtils(context, null, null, 1);
    }

    /**
     * A null or empty list returns early, so no database is opened for nothing to insert.
     */
    public void addPoints(List<PointEntity> data) {
        if (data == null) {
            return;
        }
        if (data.size() == 0) {
            return;
        }
        utils.addPointes(data);
    }

    /**
     * A negative page returns null, while a valid page without rows returns an empty list, so
     * callers have to handle both.
     */
    public List<PointEntity> selPointes(int page) {
        if (page < 0) {
            return null;
        }
        return utils.selPointes(page);
    }

    public void deletePage(int page) {
        utils.delPage(page);
    }

    public void clearPoints() {
        utils.delAll();
    }

}

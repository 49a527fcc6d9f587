/*
 * Queries stored temperature rows through the DAO's query builder. It returns them sorted by
 * ascending timestamp, either for one calendar day or for everything after a given moment.
 */
package com.app.mesure.util;

import com.app.mesure.database.Temperature;
import com.app.mesure.database.TemperatureDao;

import java.util.List;

public class DatabaseUtils {

    /**
     * times holds year, month and day, with the month 1-based as produced by TimeUtils. They must
     * match the stored columns.
     */
    public static List<Temperature> sQueryTemperatures(TemperatureDao dao, int[] times) {
        return dao.queryBuilder()
                .where(
                        TemperatureDao.Properties.Year.eq(times[0]),
                        TemperatureDao.Properties.Month.eq(times[1]),
                        TemperatureDao.Properties.Day.eq(times[2])
                )
                .orderAsc(TemperatureDao.Properties.Timestamp)
                .list();
    }

    /**
     * The comparison is strictly greater, so a row with exactly this timestamp is excluded.
     */
    public static List<Temperature> sQueryTemperatures(TemperatureDao dao, long utc) {
        return dao.queryBuilder()
                .where(TemperatureDao.Properties.Timestamp.gt(utc))
                .orderAsc(TemperatureDao.Properties.Timestamp)
                .list();
    }

}

/*
 * Builds the single TemperatureDao for one greenDAO session from the master's config map. Callers
 * reach temperature storage through getTemperatureDao.
 */
package com.app.mesure.database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAO of each entity for one session.
 */
public class DaoSession extends AbstractDaoSession {

    private final TemperatureDao temperatureDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The shared config is cloned so that this session's identity scope stays separate from
        // other sessions'. A missing TemperatureDao entry here would throw a NullPointerException.
        DaoConfig temperatureDaoConfig = daoConfigMap.get(TemperatureDao.class).clone();
        temperatureDaoConfig.initIdentityScope(type);

        temperatureDao = new TemperatureDao(temperatureDaoConfig, this);

        // Registering by entity class lets the session's generic methods find this DAO.
        registerDao(Temperature.class, temperatureDao);
    }

    public TemperatureDao getTemperatureDao() {
        return temperatureDao;
    }
}

/*
 * Sets up the process at startup. It opens the "car-db" SQLite database and keeps one DAO session
 * in a static field, then starts image loading, push and analytics and sends a startup broadcast.
 * Other code reaches the database only through getDaoSession.
 */
package com.jalvanor.car;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.FrontiaApplication;
import com.jalvanor.car.common.util.ImageLoaderUtil;
import com.jalvanor.car.orm.DaoMaster;
import com.jalvanor.car.orm.DaoSession;
import com.umeng.analytics.AnalyticsConfig;

public class CustomApplication extends FrontiaApplication {

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    private static CustomApplication mInstance = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // The static fields live as long as the process, so this check opens the database at most
        // once per process.
        if (daoMaster == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this.getApplicationContext(), "car-db", null);
            SQLiteDatabase db = helper.getWritableDatabase();
            daoMaster = new DaoMaster(db);
            daoSession = daoMaster.newSession();
        }

        ImageLoaderUtil.buildConfig(this);// 初始化ImageLoader

        PushManager.startWork(getApplicationContext(), 0, "YOUR_BAIDU_PUSH_API_KEY");
        AnalyticsConfig.enableEncrypt(true);
        Intent intent = new Intent("Intent.ctx.action.CREATE_APP");
        sendBroadcast(intent);
    }

    /**
     * Returns null if called before onCreate has built the session; every DbHelper method depends
     * on it.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }
}

/*
 * Lazily creates one shared instance of each database DAO implementation and hands it to callers.
 * Each getter uses double-checked locking: a volatile field is tested without a lock, then tested
 * again inside a synchronized block on that DAO's own lock object. Concurrent first calls
 * therefore build only one instance, and getters for different DAOs never block each other. The
 * Context reaches the constructor only on the call that creates the instance; Contexts passed to
 * later calls are ignored. The shown code never resets an instance, so each lives as long as the
 * class stays loaded.
 */
package taurus;

import android.content.Context;

import com.obvivex.emmsdk.base.db.dao.AppStraDAOImpl;
import com.obvivex.emmsdk.base.db.dao.AppStraInfoDAOImpl;
import com.obvivex.emmsdk.base.db.dao.DeviceViolationDAOImpl;
import com.obvivex.emmsdk.base.db.dao.ProcessStrategyDAOImpl;
import com.obvivex.emmsdk.base.db.dao.PushAppInfoDAOImpl;
import com.obvivex.emmsdk.base.db.dao.PushAppliInfoTipDAOImpl;
import com.obvivex.emmsdk.base.db.dao.SensitiveWordsDAOImpl;
import com.obvivex.emmsdk.base.db.dao.UrlListDAOImpl;
import com.obvivex.emmsdk.base.db.dao.ViolationDAOImpl;

public class DaoFactory {

    /**
     * volatile is what makes the unlocked null check valid: without it, another thread could see a
     * non-null reference before the constructor's writes are visible.
     */
    private static volatile PushAppInfoDAOImpl pushAppInfoDao;
    /**
     * One lock object per DAO, used only by getPushAppInfoDao, so creating this DAO never waits on
     * another DAO's creation.
     */
    private static Object pushAppInfoLock = new Object();

    /**
     * The outer null check skips locking once the instance exists. The inner check, inside the
     * lock, stops a thread that was waiting for the lock from building a second instance after
     * another thread has already built one.
     */
    public static PushAppInfoDAOImpl getPushAppInfoDao(Context context){
        if (pushAppInfoDao==null){
            synchronized (pushAppInfoLock){
                if (pushAppInfoDao==null){
                    pushAppInfoDao = new PushAppInfoDAOImpl(context);
                }
            }
        }
        return pushAppInfoDao;
    }


    private static volatile PushAppliInfoTipDAOImpl pushAppliInfoTipDao;
    private static Object pushAppliInfoTipLock = new Object();

    /**
     * Same double-checked pattern as getPushAppInfoDao, with its own field and lock.
     */
    public static PushAppliInfoTipDAOImpl getPushAppliInfoTipDao(Context context){
        if (pushAppliInfoTipDao==null){
            synchronized (pushAppliInfoTipLock){
                if (pushAppliInfoTipDao==null){
                    pushAppliInfoTipDao = new PushAppliInfoTipDAOImpl(context);
                }
            }
        }
        return pushAppliInfoTipDao;
    }


    private static volatile AppStraDAOImpl appStraDao;
    private static Object appStraLock = new Object();

    public static AppStraDAOImpl getAppStraDao(Context context){
        if (appStraDao==null){
            synchronized (appStraLock){
                if (appStraDao==null){
                    appStraDao = new AppStraDAOImpl(context);
                }
            }
        }
        return appStraDao;
    }


    private static volatile AppStraInfoDAOImpl appStraInfoDao;
    private static Object appStraInfoLock = new Object();

    public static AppStraInfoDAOImpl getAppStraInfoDao(Context context){
        if (appStraInfoDao==null){
            synchronized (appStraInfoLock){
                if (appStraInfoDao==null){
                    appStraInfoDao = new AppStraInfoDAOImpl(context);
                }
            }
        }
        return appStraInfoDao;
    }

    private static volatile ViolationDAOImpl violationDao;
    private static Object violationLock = new Object();

    public static ViolationDAOImpl getViolationDao(Context context){
        if (violationDao==null){
            synchronized (violationLock){
                if (violationDao==null){
                    violationDao = new ViolationDAOImpl(context);
                }
            }
        }
        return violationDao;
    }


    private static volatile DeviceViolationDAOImpl deviceViolationDao;
    private static Object deviceViolationLock = new Object();

    public static DeviceViolationDAOImpl getDeviceViolationDao(Context context){
        if (deviceViolationDao==null){
            synchronized (deviceViolationLock){
                if (deviceViolationDao==null){
                    deviceViolationDao = new DeviceViolationDAOImpl(context);
                }
            }
        }
        return deviceViolationDao;
    }


    private static volatile SensitiveWordsDAOImpl sensitiveWordsDao;
    private static Object sensitiveWordsLock = new Object();

    public static SensitiveWordsDAOImpl getSensitiveWordsDao(Context context){
        if (sensitiveWordsDao==null){
            synchronized (sensitiveWordsLock){
                if (sensitiveWordsDao==null){
                    sensitiveWordsDao = new SensitiveWordsDAOImpl(context);
                }
            }
        }
        return sensitiveWordsDao;
    }


    private static volatile ProcessStrategyDAOImpl processStrategyDao;
    private static Object processStrategyLock = new Object();

    public static ProcessStrategyDAOImpl getProcessStrategyDao(Context context){
        if (processStrategyDao==null){
            synchronized (processStrategyLock){
                if (processStrategyDao==null){
                    processStrategyDao = new ProcessStrategyDAOImpl(context);
                }
            }
        }
        return processStrategyDao;
    }


    private static volatile UrlListDAOImpl urlListDao;
    private static Object urlListLock = new Object();

    /**
     * Follows the same pattern; a new DAO needs its own volatile field, its own lock object and a
     * getter of this shape.
     */
    public static UrlListDAOImpl getUrlListDao(Context context){
        if (urlListDao==null){
            synchronized (urlListLock){
                if (urlListDao==null){
                    urlListDao = new UrlListDAOImpl(context);
                }
            }
        }
        return urlListDao;
    }

}

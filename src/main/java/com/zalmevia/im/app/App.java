/*
 * Holds the process-wide Application instance and runs one-time startup for the main process.
 * onCreate only records the instance. coreInitialize, guarded by a flag and the object lock,
 * checks that the current process name equals the package name. Only then does it start analytics,
 * the keep-alive service, the encrypted databases, settings upgrades, crash handling, the event
 * subscriber, message providers, image loading, screen and alarm receivers, and several
 * repositories. The ready flag is separate from all this and is set only by markReady.
 */
package com.zalmevia.im.app;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;

import com.zalmevia.im.async.ThreadPools;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.database.LimDatabaseManager;
import com.zalmevia.im.io.database.PrivateDatabaseManager;
import com.zalmevia.im.io.database.SystemDatabaseManager;
import com.zalmevia.im.io.publicservice.PsManager;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.upgrade.ApkInstallHelper;
import com.zalmevia.im.io.xim.ProviderRouter;
import com.zalmevia.im.io.xim.provider.local.LocalMessageProvider;
import com.zalmevia.im.io.xim.provider.rongcloud.RongImProvider;
import com.zalmevia.im.receiver.ScreenReceiver;
import com.zalmevia.im.service.KeepAliveService;
import com.zalmevia.im.util.ImageCacheVendor;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.darkgem.imageloader.ImageLoader;

public class App extends Application {
	/**
	 * Volatile, so any thread calling getInstance sees the value stored in onCreate; it is null
	 * until onCreate runs.
	 */
	static volatile App instance = null;
	static {
		//配置EventBus: installed when the class loads, before any receiver of this process takes the default bus
		EventBus.builder().executorService(ThreadPools.getInstance().getNormalExecutor()).installDefaultEventBus();
	}
	/**
	 * Set last in coreInitialize and only on the main-process path, so a call from any other
	 * process leaves it false and repeats the process check on the next call.
	 */
	boolean coreInitialized = false;
	boolean ready = false;
	
	public static App getInstance() {
		return instance;
	}
	
	
	
	/**
	 * Runs each upgrade step above the stored level, up to and including the current one. With
	 * oldLevel 101000 and newLevel 200000, the loop visits 101001 through 200000, so both cases
	 * run in order; with oldLevel 102000, only the 200000 case runs. Each step keeps the account
	 * id and passes null for every other setting.
	 */
	private void runUpgrades(int oldLevel, int newLevel) {
		for(int v = oldLevel + 1; v <= newLevel; ++v) {
			switch (v) {
			case 102000:
				AppEnvironment.getInstance(this).saveSettings(AppEnvironment.getInstance(this).getAccountId(), null, null, null, null, null);
				break;
			case 200000:
				AppEnvironment.getInstance(this).saveSettings(AppEnvironment.getInstance(this).getAccountId(), null, null, null, null, null);
				break;
			}
		}
	}
	

	public final boolean isCoreInitialized() {
		return coreInitialized;
	}
	
    public final boolean isReady() {
    	return ready;
    }

    public final void markReady() {
    	ready = true;
    }
    
    
    
    

	/**
	 * App创建时调用.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
        // Only stores the instance; coreInitialize has to be called separately.
        instance = this;
	}
	
	
	/**
	 * Call App#coreInitialize once, if current process is App's main process
	 */
    public final synchronized void coreInitialize() {
        if(coreInitialized) {
            return;
        }

        String packageName = this.getPackageName();
        String foreground = null;
        int myPid = android.os.Process.myPid();

        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        // Finds this process's name by matching its pid against the running processes. If nothing
        // matches, foreground stays null, the equals check below is false, and nothing is
        // initialized.
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == myPid) {
                foreground = processInfo.processName;
                break;
            }
        }

        if(packageName.equals(foreground)) {
            Log.d(App.class.getName(), "Call App#coreInitialize()");

            //初始化数据统计
            TCAgent.init(this);
            TCAgent.setReportUncaughtExceptions(true);

            //启动服务
            startService(new Intent(this, KeepAliveService.class));
            //初始化数据库
            SQLiteDatabase.loadLibs(this);
            // The SQLCipher native libraries are loaded on the line above, before any database
            // manager opens. The system database always opens, while the private and chat
            // databases open only when an account id is stored.
            SystemDatabaseManager.getInstance(this);
            if(AppEnvironment.getInstance(this).getAccountId() != null) {
                PrivateDatabaseManager.init(this);
                LimDatabaseManager.init(this);
            }
            //升级代码
            int newLevel = AppEnvironment.getInstance(this).getVersionCode();
            int oldLevel = AppEnvironment.getInstance(this).getSettingsLevel();
            // A stored level of 0 or below skips the upgrade steps but still records the new
            // level; equal levels change nothing.
            if (oldLevel < newLevel) {
                if(oldLevel > 0) {
                    runUpgrades(oldLevel, newLevel);
                }
                AppEnvironment.getInstance(this).setSettingsLevel(newLevel);
            }

            //异常捕获
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
            // This subscriber gets the logout, notification-flag and message-status events from
            // the default bus that the static block installs.
            EventBus.getDefault().register(new EventSubscriber(this), 0);
            //注册消息提供者
            ProviderRouter.getInstance(this);
            ProviderRouter.getInstance(this).addProvider(LocalMessageProvider.getInstance(this));
            ProviderRouter.getInstance(this).addProvider(RongImProvider.getInstance(this));
            //初始化图片加载器
            ImageLoader.getInstance().init(this, null, new ImageCacheVendor(this));
            //Listen to screenOn/Off broadcast
            IntentFilter screenFilter = new IntentFilter();
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(new ScreenReceiver(), screenFilter);
            new BackgroundInitTask(this).execute();
            //Prefetch some domain repositories
            ContactsRepository.getInstance(this);
            PsManager.getInstance(this);
			ApkInstallHelper.getInstance(this);
			//Topic manager
			TopicManager.getInstance(this);
			//Setup alarm task
			try {
				// The filter matches the action and DEFAULT category set on the intent below, so
				// the alarm's broadcast reaches TimeTickReceiver.
				IntentFilter timeTickFilter = new IntentFilter(App.class.getName());
				timeTickFilter.addCategory("android.intent.category.DEFAULT");
				registerReceiver(new TimeTickReceiver(this), timeTickFilter);

				Intent intent = new Intent();
				intent.setAction(App.class.getName());
				intent.addCategory("android.intent.category.DEFAULT");
				PendingIntent broadcast = PendingIntent.getBroadcast(this, 0, intent, 0);

				AlarmManager am2 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				long firstTime = SystemClock.elapsedRealtime();
				// The first alarm fires five minutes (300000 ms) from now on the elapsed-realtime
				// clock, which keeps counting during sleep, and then repeats every five minutes,
				// waking the device.
				long timeToTrigger = firstTime + DateUtils.MINUTE_IN_MILLIS * 5;
				am2.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						timeToTrigger, DateUtils.MINUTE_IN_MILLIS * 5, broadcast);
			}catch (Exception ex){
				Log.e(App.class.getName(), ex.getMessage(), ex);
			}

            coreInitialized = true;
        }

	}
    
    
    
    

}

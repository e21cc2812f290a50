package com.zaltenor.activity;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.zaltenor.config.ConnectionDetector;
import com.zaltenor.config.FlipickConfig;
import com.zaltenor.config.LRSDB;
import com.zaltenor.database.DatabaseInterface;

/**
 * Sends the LRS statements queued in tbl_LRS (status "NS") on a background thread, when LRS is
 * switched on and the device is online, then stops itself. A sent row is marked "S" and removed;
 * a failed one stays "NS" with its attempt count raised, for the next start.
 */
public class LRSService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (FlipickConfig.SWITCH_ON_LRS.equals("Y") && ConnectionDetector.IsInternetAvailable(this)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					SendQueuedLRS();
					stopSelf();
				}
			}).start();
		} else {
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	private void SendQueuedLRS() {
		DatabaseInterface dbinterface = new DatabaseInterface(this);
		SQLiteDatabase db = dbinterface.getWritableDatabase();
		try {
			LRSDB oLRSDB = new LRSDB();
			oLRSDB.GetPrefrencesValues(this);
			for (LRSDB row : oLRSDB.getLRSFromDB(this, db)) {
				if (row.getStatus().equals("NS")) {
					try {
						oLRSDB.PostLRS(row.getLrs_data());
						oLRSDB.UpdateLRSStatus(this, "S", row.getId(), db);
					} catch (Throwable e) {
						oLRSDB.UpdateLRSStatusAttemptCount(this, "NS", row.getId(), row.getAttempt_count(), db);
					}
				}
			}
			for (LRSDB row : oLRSDB.getLRSFromDB(this, db)) {
				if (row.getStatus().equals("S")) {
					oLRSDB.CleanData(row.getId(), this, db);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		db.close();
	}
}

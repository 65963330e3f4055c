/*
 * Bridges the system activity manager's process-observer callbacks to one ProcessObserverListener
 * supplied at construction. The constructor fetches the activity manager binder once.
 * registerProcessObserver and unregisterProcessObserver add and remove a single Binder stub, and a
 * flag makes repeated calls no-ops. Each callback is logged and passed unchanged to the listener,
 * except process starts, which are dropped.
 */
package com.samsung.android.smcore;

import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.app.IProcessObserver;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

public class ProcessObserverWrapper
{
	protected static final String TAG = "ProcessObserverWrapper";
	private Context mContext = null;
	private IActivityManager mIActivityManager = null;
	/**
	 * True between a successful register call and the next successful unregister; both methods are
	 * synchronized, so the flag and the remote call change together.
	 */
	private boolean mbObserverRegistered;

    /**
     * Receives four of the observer's five events; process starts have no counterpart here.
     */
    public interface ProcessObserverListener
    {
    	public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities);
    	public void onProcessDied(int pid, int uid);
    	public void onForegroundServicesChanged(int pid, int uid, int serviceTypes);
    	public void onProcessStateChanged(int pid, int uid, int procState);
    }
    
   /**
    * Binder stub handed to the activity manager; its methods run on Binder threads, so listener
    * implementations must tolerate calls off the main thread.
    */
   private IProcessObserver mProcessObserver = new IProcessObserver.Stub() {
        public void onForegroundActivitiesChanged(int pid, int uid,
                boolean foregroundActivities) throws RemoteException {
			Log.d(TAG, "onForegroundActivitiesChanged = " +pid + " uuid = " + uid + " foreground = " +foregroundActivities);
            mProcessObserverListener.onForegroundActivitiesChanged(pid, uid, foregroundActivities);
        }

        public void onForegroundServicesChanged(int pid, int uid,
                int serviceTypes) throws RemoteException {
			Log.d(TAG, "onForegroundServicesChanged = " +pid + " uuid = " + uid + " serviceTypes = " + serviceTypes);
            mProcessObserverListener.onForegroundServicesChanged(pid, uid, serviceTypes);
        }

        public void onProcessDied(int pid, int uid) throws RemoteException {
			Log.d(TAG, "onProcessDied = " +pid );
            mProcessObserverListener.onProcessDied(pid, uid);
        }

		// Left empty, so process starts never reach the listener.
		public void onProcessStarted(int pid, int uid, int packageUid, String packageName, String processName) {
		}

		public void onProcessStateChanged(int pid, int uid, int procState){
			Log.d(TAG, "onImportanceChanged = " +pid );
            mProcessObserverListener.onProcessStateChanged(pid, uid, procState);
        }

    };
	
	
	/**
	 * Assigned in the constructor and read by the stub on every callback.
	 */
	private ProcessObserverListener mProcessObserverListener;
	
	public ProcessObserverWrapper(Context context, ProcessObserverListener listener) 
	{
		mContext = context;
		// Fetched once; both register and unregister go through this same reference.
		mIActivityManager = ActivityManagerNative.getDefault();
		mProcessObserverListener=listener;
		mbObserverRegistered = false;
	}


	public synchronized void registerProcessObserver()
	{
		try
		{
			if(!mbObserverRegistered) 
			{
				// If this throws RemoteException, the flag stays false, so a later call tries to
				// register again.
				mIActivityManager.registerProcessObserver(mProcessObserver);
				mbObserverRegistered = true;
			}
		}
		catch (RemoteException e)
		{
            Log.e(TAG, "exception", e);
        }
	}

	public synchronized void unregisterProcessObserver()
	{
		try
		{
			if(mbObserverRegistered)
			{
				mIActivityManager.unregisterProcessObserver(mProcessObserver);
				// The flag is cleared only after the remote call returns; on RemoteException it
				// stays true, so the next unregister tries again.
				mbObserverRegistered = false;
			}
		}
		catch (RemoteException e)
		{
            Log.e(TAG, "exception", e);
        }
	}

}

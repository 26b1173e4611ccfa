/*
 * A watchdog thread that prints the time, sleeps for the configured maximum running time, prints
 * the time again, writes Soot's output and then ends the whole JVM. Any exception on that path,
 * including an interrupt during the sleep, also leads to the exit, so interrupting this thread
 * does not cancel the shutdown.
 */
package zendelio;

import java.text.SimpleDateFormat;
import java.util.Date;

import zendelio.config.SymbolicConfiguration;

import soot.PackManager;
import soot.options.Options;

public class TimeOutDetectionThread extends Thread {
	private OnKillSelfListener onKillSelfListener = null;

	public static interface OnKillSelfListener{
		public void onPreKillSelf();
	}
	
	public Object getmLock() {
		return mLock;
	}

	public void setOnKillSelfListener(OnKillSelfListener onKillSelfListener) {
		this.onKillSelfListener = onKillSelfListener;
	}

	public void setmLock(Object mLock) {
		this.mLock = mLock;
	}

	public TimeOutDetectionThread(Object theLock) {
		mLock = theLock;
	}

	@Override
	public void run() {
		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			System.out.println(df.format(new Date()));
			Thread.sleep(SymbolicConfiguration.max_running_time());
			System.out.println(df.format(new Date()));

			// 现在系统运行时间已经超过最大 大小
			// 首先记录现有的状态，
			if (Options.v().output_format() != Options.output_format_none) {
				// Output is written before exiting so that results survive the forced stop. This
				// is skipped when the output format is none.
				PackManager.v().writeOutput();
			}
			
			killSelf();
		} catch (Exception e) {
			e.printStackTrace();
			killSelf();
		}
	}
	
	/**
	 * Gives the optional listener one callback and ignores any exception or error it raises; the
	 * exit in finally always runs with status 0.
	 */
	public void killSelf() {
		try {
			if(onKillSelfListener != null) {
				onKillSelfListener.onPreKillSelf();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		} catch (Error e) {
		} finally {
			System.exit(0);
		}
	}

	private Object mLock;
}

/*
 * A static logging facade with five levels. A message passes when the current level is at least
 * the message's level, and the default is WARN. On first use, each call configures log4j through
 * LogConfigurator to write longtooth.log in the external storage root. If configuration throws,
 * gLogger stays null, output goes to android.util.Log instead, and the next call tries configure
 * again. The variants that take a Throwable also log its stack frames as a JSON array string.
 */
package xpod.longtooth;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Level;
import org.json.JSONArray;

public class Logger {
	
	/**
	 * The checks compare with >=, so the ordering of these values matters.
	 */
	public static int ERROR = 0;
	public static int WARN = 1;
	public static int INFORM = 2;
	public static int DEBUG = 3;
	public static int VERBOSE = 4;
	
	/**
	 * With the WARN default, debug, inform and verbose output is dropped until setLevel raises the
	 * level.
	 */
	private static int level = WARN;
	/**
	 * SimpleDateFormat keeps mutable state; synchronizing the three-argument format, which
	 * format(Date) calls, lets threads share this one instance.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS") {
		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}
	};
	
	protected static org.apache.log4j.Logger gLogger = null;
	
	private static Context ANDROID_CONTEXT = null;
	
	public static void setLevel(int level) {
		Logger.level = level;
		// The level is also published as a system property, so 3 becomes the string "3".
		System.setProperty("longtooth.log.level", String.valueOf(level));
	}
	
	/**
	 * VERBOSE maps to Level.ALL, and any value outside 0..4 (for example 7) maps to INFO.
	 */
	private static Level getLevel() {
		switch (level) {
		case 0:
			return Level.ERROR;
		case 1:
			return Level.WARN;
		case 2:
			return Level.INFO;
		case 3:
			return Level.DEBUG;
		case 4:
			return Level.ALL;
		default:
			return Level.INFO;

		}
	}
	
	/**
	 * Chooses the context's cache directory when one is set; otherwise it uses external storage if
	 * mounted, or else the data directory. It appends ".longtooth" and creates the directory if
	 * needed. The path is returned whether or not mkdirs succeeds.
	 */
	static String getLogPath() {
		String LOG_PATH = null;
		if (ANDROID_CONTEXT != null) {
			LOG_PATH = ANDROID_CONTEXT.getCacheDir().getAbsolutePath() + File.separator + ".longtooth";
		} else {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				// state mounted
				LOG_PATH = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator + ".longtooth";
			} else {
				LOG_PATH = Environment.getDataDirectory().getAbsolutePath() + File.separator + ".longtooth";
			}
		}
		File dir = new File(LOG_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
	
	public static void configure() {
		final LogConfigurator logConfigurator = new LogConfigurator();
		// Any exception leaves gLogger null, so callers fall back to android.util.Log and retry
		// configuration on their next call.
		try {
			// The log file goes in the external storage root, not under getLogPath.
			logConfigurator.setFileName(Environment.getExternalStorageDirectory() + File.separator + "longtooth.log");
			// The root level is read only here, so setLevel after configuration changes just this
			// class's own filtering.
			logConfigurator.setRootLevel(getLevel());
			logConfigurator.setLevel("org.apache", getLevel());
			logConfigurator.configure();

			// The logger is named after the LogConfigurator class.
			gLogger = org.apache.log4j.Logger.getLogger(logConfigurator.getClass());
		} catch (Exception e) {
			
		}
	}
	
	public static void setContext(Context context) {
		// The context is used only by getLogPath.
		ANDROID_CONTEXT = context;
	}
	
	public static void debug(String clazz, String message) {
		// For example, at the default WARN (1), 1 >= 3 fails and nothing is logged.
		if(level >= DEBUG) {
			if(gLogger == null) {
				configure();
			}
			if(gLogger != null) {
				gLogger.debug(dateFormat.format(new Date()) + "[DEBUG][" + clazz + "] " + message);
			} else {
				// In the fallback, the timestamp and class prefix become the Log tag.
				Log.i(dateFormat.format(new Date()) + "[DEBUG][" + clazz + "] ", message);
			}
		}
	}
	public static void debug(String clazz, String message, Throwable e) {
		if(level >= DEBUG) {
			if(gLogger == null) {
				configure();
			}
			if(gLogger != null) {
				gLogger.debug(dateFormat.format(new Date()) + "[DEBUG][" + clazz + "] " + message);
				// Only the frames are logged, as a JSON array; the exception's message and cause
				// are not.
				gLogger.debug(Logger.getStackTrace(e.getStackTrace()).toString());
			} else {
				String head = dateFormat.format(new Date()) + "[DEBUG][" + clazz + "] ";
				Log.i(head, message);
				Log.i(head, Logger.getStackTrace(e.getStackTrace()).toString());
			}
		}
	}
	public static void inform(String clazz, String message) {
		if(level >= INFORM) {
			if(gLogger == null) {
				configure();
			}
			if(gLogger != null) {
				gLogger.info(dateFormat.format(new Date()) + "[INFORM][" + clazz + "] " + message);
			} else {
				Log.i(dateFormat.format(new Date()) + "[INFORM][" + clazz + "] ", message);
			}
		}
	}
	public static void inform(String clazz, String message, Throwable e) {
		if(level >= INFORM) {
			if(gLogger == null) {
				configure();
			}
			if(gLogger != null) {
				gLogger.info(dateFormat.format(new Date()) + "[INFORM][" + clazz + "] " + message);
				gLogger.info(Logger.getStackTrace(e.getStackTrace()).toString());
			} else {
				String head = dateFormat.format(new Date()) + "[INFORM][" + clazz + "] ";
				Log.i(head, message);
				Log.i(head, Logger.getStackTrace(e.getStackTrace()).toString());
			}
		}
	}
	public static void error(String clazz, String message) {
		// ERROR is 0, so this passes at any level of zero or more; only a negative level silences
		// it.
		if(level >= ERROR) {
			if(gLogger == null) {
				configure();
			}
			if(gLogger != null) {
				gLogger.error(dateFormat.format(new Date()) + "[ERROR][" + clazz + "] " + message);
			} else {
				Log.e(dateFormat.format(new Date()) + "[ERROR][" + clazz + "] ", message);
			}
		}
	}
	public static void error(String clazz, String message, Throwable e) {
		if(level >= ERROR) {
			if(gLogger == null) {
				configure();
			}
			if(gLogger != null) {
				gLogger.error(dateFormat.format(new Date()) + "[ERROR][" + clazz + "] " + message);
				gLogger.error(Logger.getStackTrace(e.getStackTrace()).toString());
			} else {
				String head = dateFormat.format(new Date()) + "[ERROR][" + clazz + "] ";
				Log.e(head, message);
				Log.e(head, Logger.getStackTrace(e.getStackTrace()).toString());
			}
		}
	}
	public static void warn(String clazz, String message) {
		if(level >= WARN) {
			if(gLogger == null) {
				configure();
			}
			if(gLogger != null) {
				gLogger.warn(dateFormat.format(new Date()) + "[WARN][" + clazz + "] " + message);
			} else {
				Log.w(dateFormat.format(new Date()) + "[WARN][" + clazz + "] ", message);
			}
		}
	}
	public static void warn(String clazz, String message, Throwable e) {
		if(level >= WARN) {
			if(gLogger == null) {
				configure();
			}
			if(gLogger != null) {
				gLogger.warn(dateFormat.format(new Date()) + "[WARN][" + clazz + "] " + message);
				gLogger.warn(Logger.getStackTrace(e.getStackTrace()).toString());
			} else {
				String head = dateFormat.format(new Date()) + "[WARN][" + clazz + "] ";
				Log.w(head, message);
				Log.w(head, Logger.getStackTrace(e.getStackTrace()).toString());
			}
		}
	}
	public static void verbose(String clazz, String message) {
		if(level >= VERBOSE) {
			if(gLogger == null) {
				configure();
			}
			if(gLogger != null) {
				// Verbose output goes to log4j at debug level.
				gLogger.debug(dateFormat.format(new Date()) + "[VERBOSE][" + clazz + "] " + message);
			} else {
				Log.v(dateFormat.format(new Date()) + "[VERBOSE][" + clazz + "] ", message);
			}
		}
	}
	public static void verbose(String clazz, String message, Throwable e) {
		if(level >= VERBOSE) {
			if(gLogger == null) {
				configure();
			}
			if(gLogger != null) {
				gLogger.debug(dateFormat.format(new Date()) + "[VERBOSE][" + clazz + "] " + message);
				gLogger.debug(Logger.getStackTrace(e.getStackTrace()).toString());
			} else {
				String head = dateFormat.format(new Date()) + "[VERBOSE][" + clazz + "] ";
				Log.v(head, message);
				Log.v(head, Logger.getStackTrace(e.getStackTrace()).toString());
			}
		}
	}
	
	/**
	 * Each frame becomes one string element; an empty trace gives "[]".
	 */
	private static JSONArray getStackTrace(StackTraceElement[] err) {
		JSONArray ary = new JSONArray();
		for(StackTraceElement e : err) {
			ary.put(e.toString());
		}
		return ary;
	}
}

/*
 * Replaces the process-wide uncaught-exception handler with one that writes a crash report to a
 * file, schedules the main screen to reopen, and kills the process. init() must run first: it
 * stores the context and the previous default handler, then installs this one. On a crash,
 * handleException() builds a report from device details and the stack trace, writes it on a
 * separate thread and waits for that thread. uncaughtException() then sets an alarm to relaunch
 * MainActivity after half a second, finishes all activities and kills its own process.
 */
package com.zennoza.teacher.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zennoza.teacher.activity.ClientApplication;
import com.zennoza.teacher.activity.MainActivity;
import com.zennoza.teacher.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Created when the class loads, so getInstance() never returns null, but mContext stays null
     * until init() runs.
     */
    private static CrashHandler sInstance = new CrashHandler();

    private CrashHandler()
    {

    }

    public static CrashHandler getInstance()
    {
        return sInstance;
    }

    public void init(Context ctx)
    {
        mContext = ctx;
        // The previous handler is kept so a throwable this class does not handle can still be
        // passed on to it.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex)
    {
        // handleException() returns false only for a null throwable, so the previous handler is
        // used only in that case and only if one existed. Every real crash takes the restart path
        // below.
        if (!handleException(ex) && mDefaultHandler != null)
        {
            mDefaultHandler.uncaughtException(thread, ex);
        }
        else
        {
            try
            {
                // A short pause before the process is killed; handleException() has already waited
                // for the report write to finish.
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }

            Intent intent = new Intent(mContext.getApplicationContext(), MainActivity.class);
            PendingIntent restartIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

            long mTimeRestart = 500L;
            // RTC measures wall-clock time and does not wake a sleeping device, so the relaunch
            // fires 500 ms later or whenever the device next wakes.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + mTimeRestart, restartIntent);

            // 结束整个应用
            ClientApplication.getInstance().finishAllActivities();
            // 结束应用
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private String getCrashReport(Context ctx, Throwable ex)
    {
        // The report is one header line of semicolon-separated key=value pairs (version code,
        // device model, Android release, screen size), then an "Exception: " line with the
        // message, then one stack frame per line. Only the frames of ex itself are written; its
        // cause is not included.
        StringBuffer exceptionStr = new StringBuffer();
        exceptionStr.append("versionId=").append(CommonUtils.getAppVersionCode(ctx)).append(";");
        exceptionStr.append("phoneModelName=").append(Build.MODEL).append(";");
        exceptionStr.append("androidVersion=").append(Build.VERSION.RELEASE).append(";");
        exceptionStr.append("resolutionName=").append(CommonUtils.getScreenSize(ctx)).append("\n");
        exceptionStr.append("Exception: " + ex.getMessage() + "\n");
        StackTraceElement[] elements = ex.getStackTrace();
        for (int i = 0; i < elements.length; i++)
        {
            exceptionStr.append(elements[i].toString() + "\n");
        }
        return exceptionStr.toString();
    }

    /**
     * 保存崩溃信息到文件
     */
    public boolean handleException(Throwable ex)
    {
        if (ex == null){
            return false;
        }

        final String mReport = getCrashReport(mContext, ex);

        // The write runs on its own thread, and join() blocks the crashing thread until it ends,
        // so the file is finished before the process is killed.
        Thread writer = new Thread()
        {
            @Override
            public void run()
            {
                save2File(mReport);
            }
        };
        writer.start();
        try
        {
            writer.join();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        // Returns true even when save2File() returned null.
        return true;
    }

    final File save2File(final String report)
    {
        String time = CommonUtils.formatDate("yyyy-MM-dd-HH-mm-ss", new Date());
        // Names follow crash-yyyy-MM-dd-HH-mm-ss.txt, so two crashes within the same second get
        // the same name and the second write replaces the first file.
        String mFileName = "crash" + "-" + time + ".txt";
        try
        {
            File dir = new File(Event.CRASH_DIR);
            if (!dir.exists()){
                // mkdir() creates only the last directory. If a parent is missing, the file open
                // below throws FileNotFoundException, which is caught, and null is returned.
                dir.mkdir();
            }
            File report2File = new File(dir, mFileName);
            FileOutputStream mFos = new FileOutputStream(report2File);
            // getBytes() encodes with the platform default charset.
            mFos.write(report.toString().getBytes());
            mFos.close();
            return report2File;
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Starts Android activities and reports the outcome as a boolean instead of throwing. Checked
 * starts pin the intent to this app's own package and add a fixed extra first. Unchecked starts
 * pass the intent on unchanged. launchPackage builds an explicit launcher intent for another
 * package and starts it unchecked, using the context from LockScreenManager.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class AppLauncher2
{
    private static AppLogger log = LogManager.getLogger(AppLauncher2.class);

    private static Context getAppContext()
            {return LockScreenManager.getContext();}

	/**
	 * Goes through the checked path, so the intent's package is set to this app's own package.
	 */
	public static boolean startIntent(Intent intent)
    {
        return startIntentWithContext(getAppContext(), intent);
    }

	/**
	 * launchPackage uses this path so that its intent, aimed at another package's activity, is not
	 * given this app's package.
	 */
	public static boolean startIntentWithoutCheck(Intent paramIntent)
    {
        return startIntentChecked(getAppContext(), paramIntent, false);
    }

	public static boolean startIntentWithContext(Context context, Intent intent)
    {
        return startIntentChecked(context, intent, true);
    }

    private static boolean startIntentChecked(Context context, Intent intent, boolean isCheck){
        // A null intent skips the tagging step and is passed on as is.
        if( isCheck && intent != null){
            intent.setPackage(context.getPackageName());
            intent.putExtra("intent_check","selrorix");
        }
        return startActivitySafely(context, intent);
    }

	private static boolean startActivitySafely(Context paramContext, Intent paramIntent)
    {
        // Any exception from startActivity, such as ActivityNotFoundException when nothing
        // matches, is logged and turned into false.
        try
        {
            paramContext.startActivity(paramIntent);
            return true;
        }
        catch (Exception paramString)
        {
            log.error(ErrorSource.nibaogang, paramString);
        }
        return false;
    }

    /**
     * setFlags replaces any flags already on the intent rather than adding to them.
     */
    private static Intent buildLauncherIntent(ComponentName paramComponentName, int paramInt)
    {
        Intent localIntent = new Intent("android.intent.action.MAIN");
        localIntent.addCategory("android.intent.category.LAUNCHER");
        localIntent.setComponent(paramComponentName);
        localIntent.setFlags(paramInt);
        return localIntent;
    }
	public static boolean launchPackage(String packageName,Context context) {
        // queryLauncherActivities never returns null, so size() can be read directly; an empty
        // list ends the method with false.
        List<ResolveInfo> infos = queryLauncherActivities(context, packageName);
		log.info("list size:{} packageName:{}",infos.size(),packageName);
		if(infos.size() <=0)
			return false;
		// When a package has several launcher activities, the first in the PackageManager's order
		// is used.
		ResolveInfo info = infos.get(0);
		ComponentName localComponentName = new ComponentName(info.activityInfo.applicationInfo.packageName,info.activityInfo.name);
		log.info("CrossHandler StartActivity ClassName == {}",info.activityInfo.name);
		startIntentWithoutCheck(buildLauncherIntent(localComponentName, 270532608));
		// True means a launcher activity was found; the result of the start call is not passed
		// back.
		return true;
	}


    public static List<ResolveInfo> queryLauncherActivities(Context context, String packageName)
    {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setPackage(packageName);
        List<ResolveInfo> localList = packageManager.queryIntentActivities(intent, 0);
        // A null query result becomes an empty list, which callers treat as no launcher activity.
        if (localList == null)
            localList = new ArrayList<ResolveInfo>();
        return localList;
    }
}

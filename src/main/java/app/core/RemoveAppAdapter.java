/*
 * Lists lock-screen apps. loadApps scans installed packages on a background task after 100 ms,
 * then on the main thread replaces the item list, tells the listener whether anything was found
 * and refreshes the list view.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists user-installed apps that request DISABLE_KEYGUARD and whose label contains the lock-screen
 * text, excluding packages whose name contains "com.selrorix".
 */
public class RemoveAppAdapter extends BaseAdapter {
    private static Logger logger = Logs.getLogger(RemoveAppAdapter.class);

    private ArrayList<RemoveAppItem> items;

    /**
     * The context is not kept; loadApps takes its own.
     */
    public RemoveAppAdapter(Context context) {
    }

    /**
     * Empties the current list but keeps the object, so getCount reports 0 until the next load.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }

        notifyDataSetChanged();
    }

    private OnAppListLoadedListener listener;

    public void loadApps(final Context context) {
        TaskScheduler2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The scan runs on the scheduler's background task because it queries the
                // PackageManager once per installed package.
                final ArrayList<RemoveAppItem> list = queryRemovableApps(context);
                TaskScheduler2.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // update display info
                        items = list;
                        if (listener != null) {
                            // The listener receives true when at least one app was found.
                            listener.onLoaded(items.size() > 0);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }, 100);
    }

    @Override
    public int getCount() {
        if (null == items) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since items carry no stable id.
        return position;
    }

    /**
     * Returns the package name for the row, or null when the item is null.
     */
    public String getPackageAt(int position) {
        RemoveAppItem item = (RemoveAppItem) getItem(position);
        if (item != null) {
            return item.getPackageName();
        }
        return  null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused when given, and only the icon and label are set again each time.
        Drawable icon = items.get(position).getIcon();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (convertView == null) {
            convertView = inflater.inflate(AppResources.layout.inc_setting_remove_app_item, parent, false);
        }
        ImageView iconIv = (ImageView) convertView.findViewById(AppResources.id.remove_icon);
        iconIv.setImageDrawable(icon);
        TextView labelTv = (TextView) convertView.findViewById(AppResources.id.remove_lable);
        labelTv.setText(items.get(position).getLabel());
        return convertView;
    }

    private ArrayList<RemoveAppItem> queryRemovableApps(Context context) {
        ArrayList<RemoveAppItem> list = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> info = pm.getInstalledPackages(0);
        logger.debug("getRemoveAppList begin");
        for (PackageInfo app : info) {
            // 过滤出用户安装的application
            if ((ApplicationInfo.FLAG_SYSTEM & app.applicationInfo.flags) > 0) {
                continue;
            }
            // 过滤出申请了“屏蔽系统屏锁”权限的application
            String[] requestedPermissions = null;
            try {
                // A second lookup with GET_PERMISSIONS is needed because the list above was
                // fetched with flags 0. A failed lookup leaves the permissions null, so the
                // package is skipped.
                PackageInfo info_per = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS);
                requestedPermissions = info_per.requestedPermissions;
            } catch (PackageManager.NameNotFoundException e) {
                logger.debug("getRemoveAppList[e={}]", e);
            }
            boolean isRight = false;
            if (requestedPermissions != null) {
                for (int i = 0; i < requestedPermissions.length; i++) {
                    // Matches by contains rather than equality, and stops at the first hit.
                    if (requestedPermissions[i].contains("android.permission.DISABLE_KEYGUARD")) {
                        isRight = true;
                        break;
                    }
                }
            }
            if (!isRight) {
                continue;
            }
            String label = app.applicationInfo.loadLabel(context.getPackageManager()).toString();
            Drawable icon = app.applicationInfo.loadIcon(context.getPackageManager());
            // 只保留名称含“锁屏”的第三方应用
            if (!TextUtils.isEmpty(label) && null != icon && label.contains("锁屏") && !app.packageName.contains("com.selrorix")) {
                RemoveAppItem item = new RemoveAppItem();
                item.setPackageName(app.packageName);
                item.setLabel(label);
                item.setIcon(icon);
                list.add(item);
                logger.debug("getRemoveAppList[index={},label={}]", list.size(), label);
            }
        }
        logger.debug("getRemoveAppList end");
        return list;
    }

    public interface OnAppListLoadedListener {
        void onLoaded(boolean hasItems);
    }

    public void setListener(OnAppListLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * The accessors are private, so only the enclosing adapter reads or fills these fields.
     */
    public class RemoveAppItem {
        private Drawable icon;
        private String label;
        private String packageName;

        private Drawable getIcon() {
            return icon;
        }

        private void setIcon(Drawable icon) {
            this.icon = icon;
        }

        private String getLabel() {
            return label;
        }

        private void setLabel(String label) {
            this.label = label;
        }

        private String getPackageName() {
            return packageName;
        }

        private void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}

/*
 * Builds intents for the magazine pet wrapper and for the lock-screen camera. It also starts an
 * intent for the current user through hidden platform APIs reached by reflection, and falls back
 * to IntentLauncher when that route fails.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class IntentUtil {


    public static Intent createPetWrapperIntent(){
        Intent intent = new Intent();
        // With the toggle off, the returned intent has no action, category or package set.
        if(FeatureToggle.new_wallpaper.isEnabled()){
            intent.setAction("android.intent.action.magazine.pet.wrapper");
            intent.addCategory("com.selrorix.intent.category.magazine.pet.WRAPPER");
            intent.setPackage(AppContext.getContext().getPackageName());
        }
        return intent;
    }



    @NonNull
    public static Intent createCameraIntent() {
        Intent intent = new Intent();
        // The secure camera action exists from API 17 on, so older releases always get the plain
        // still-image action. On a secure keyguard the secure variant is chosen, otherwise the
        // plain one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!AppContext.getKeyguardProvider().isSecureKeygaurd()) {
                intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            } else {
                intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA_SECURE);
            }
        } else {
            intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        }

        intent.putExtra("com.android.systemui.camera_launch_source", "lockscreen_affordance");
        // NEW_TASK lets the camera activity start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static void startIntentAsUser(@NonNull Intent intent) {
        try {
            Class<Context> ctxClazz = Context.class;
            // Context.startActivityAsUser and UserHandle.CURRENT are hidden APIs, so both are
            // looked up by reflection. The call then runs on the context from AppContextHolder.
            Method startActivityAsUserMethod = ctxClazz.getMethod("startActivityAsUser", Intent.class, UserHandle.class);
            Field allUsrField = UserHandle.class.getField("CURRENT");
            UserHandle allUser = (UserHandle) allUsrField.get(null);
            // Any exception, including one thrown by the launch itself, sends control to the
            // fallback start.
            startActivityAsUserMethod.invoke(AppContextHolder.getContext(), intent, allUser);
        }catch (Exception e){
            // hidden API not reachable: start the intent the regular way
            IntentLauncher.startActivity(intent);
        }
    }
}

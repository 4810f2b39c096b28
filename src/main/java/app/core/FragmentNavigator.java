/*
 * Opens and tracks fragments inside one container view of a support FragmentActivity. attach
 * stores the activity and container id that every later call relies on. startFragment records the
 * tag-to-class mapping, gets an instance through findOrCreateFragment (reused by tag or created
 * reflectively) and hands over the bundle and attachment; gotoFragment then commits an add or
 * replace transaction. Back presses are offered to whichever fragment sits in the container.
 */
package app.core;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.selrorix.magazine.settings.abs.SelrorixFragment;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FragmentNavigator {
    private FragmentActivity activity;
    private int containerId;
    private Logger logger = Logs.getLogger(FragmentNavigator.class);
    /**
     * Remembers the class name last started under each tag, so a fragment can later be created
     * from its tag alone.
     */
    private Map<String, String> fragmentMap = new ConcurrentHashMap<String, String>();

    public void attach(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * The reference is cleared only when the caller is the bound activity. An old activity being
     * torn down after a newer one attached therefore does not wipe the newer one.
     */
    public void detach(FragmentActivity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void popBackStack2() {
        // Requires an attached activity. The pop is performed asynchronously by the fragment
        // manager.
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Returns the fragment tagged fragmentName when newOne is false and such a fragment exists.
     * Otherwise it creates a new instance of fragmentClass, falling back to the class remembered
     * for the tag when fragmentClass is empty. Returns null when there is no activity or no known
     * class, or when reflection fails.
     */
    public SelrorixFragment findOrCreateFragment(String fragmentName, String fragmentClass, boolean newOne) {
        logger.debug("getSelrorixFragment fragmentName:{},fragmentClass:{},newone:{}", fragmentName, fragmentClass, newOne);
        if (activity == null) {
            logger.error(LogTag.songwenjun, "activity is null.");
            return null;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        SelrorixFragment fragment = null;
        // With newOne true the tag lookup is skipped, so adding can place a second instance under
        // the same tag.
        if (!newOne) {
            fragment = (SelrorixFragment) fragmentManager.findFragmentByTag(fragmentName);
        }
        logger.debug("fragment:{},this:{}", fragment, this);
        if (fragment == null) {
            if (TextUtils.isEmpty(fragmentClass)) {
                fragmentClass = fragmentMap.get(fragmentName);
            }
            logger.debug("invoke new Instance next");
            if (fragmentClass == null) {
                logger.error(LogTag.xushenglai, "your fragment is not in the fragmentMap, please take a attention if needed.");
                return null;
            }
            // The class must have a public no-argument constructor and be a SelrorixFragment. A
            // failed lookup, construction or cast is logged and leaves fragment null.
            try {
                fragment = (SelrorixFragment) Class.forName(fragmentClass)
                        .getConstructor()
                        .newInstance();
                logger.info("fragmentClazz:{},{}", fragmentClass, fragment);
            } catch (Exception e) {
                logger.error(LogTag.songwenjun,fragmentClass,e);
            }
        }
        return fragment;
    }

    /**
     * Returns false only when no fragment could be found or created; a missing name or class
     * throws instead. Example: flags 0 creates a new instance without a back stack entry, while
     * flags 0x11 reuses the tagged fragment and adds the entry.
     */
    public boolean startFragment(FragmentIntent fragmentIntent, boolean replace) {
        logger.debug("startSelrorixFragment  fragmentIntent:{}", fragmentIntent);
        int flags = fragmentIntent.getFlags();
        String fragmentName = fragmentIntent.getFragmentName();
        String fragmentClass = fragmentIntent.getFragmentClazz();
        logger.debug("[startFragment][fragmentName={}][fragmentClass={}]", fragmentName, fragmentClass);
        if (fragmentName == null || fragmentClass == null) {
            throw new RuntimeException("fragmentName == null or fragmentClass == null。 when starting fragment.");
        }

        // Recorded before the lookup, so later calls with an empty class name can still resolve
        // this tag.
        fragmentMap.put(fragmentName, fragmentClass);

        // without flag 0x1 a new fragment instance is always created
        final boolean reNew = (flags & 1) == 0;
        SelrorixFragment fragment = findOrCreateFragment(fragmentName, fragmentClass, reNew);
        if (fragment == null) {
            return false;
        }

        // Bundle and attachment are applied only when present; otherwise a reused fragment keeps
        // the ones it already has.
        if (fragmentIntent.getBundle() != null) {
            fragment.setBundle(fragmentIntent.getBundle());
        }

        if (fragmentIntent.getAttachment() != null) {
            fragment.setUserData(fragmentIntent.getAttachment());
        }

        // flag 0x10 adds the transaction to the back stack
        final boolean needRedirect = (flags & 0x10) > 0;
        gotoFragment(fragment,
                fragmentIntent.getFragmentName(),
                needRedirect ? true : false,
                fragmentIntent.getEnter(),
                fragmentIntent.getExit(),
                fragmentIntent.getPopEnter(),
                fragmentIntent.getPopExit(),
                replace
        );
        return true;
    }

    /**
     * True means the top fragment consumed the press. False, also returned when there is no
     * activity or no fragment, leaves the press to the caller.
     */
    public boolean onBackPressed() {
        logger.debug("[onBackPressed]");
        SelrorixFragment fragment = getTopFragment();
        if (fragment == null) {
            return false;
        }

        return fragment.onRequestBack();
    }

    public SelrorixFragment getTopFragment() {
        if (activity == null) {
            return null;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Every fragment placed in the container must be a SelrorixFragment for this cast to
        // succeed.
        SelrorixFragment fragment = (SelrorixFragment) fragmentManager.findFragmentById(containerId);
        logger.debug("[top_fragment]=[{}]", fragment);
        return fragment;
    }

    private void gotoFragment(SelrorixFragment fragment, String tag, boolean addBackToStack, int enter, int exit, int popEnter, int popExit, boolean replace) {
        logger.debug("gotoFragment fragment = {},tag = {},addBackToStack = {}", fragment, tag, addBackToStack);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        fragmentManager.findFragmentById(containerId);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        boolean animation = false;
        // Custom animations are set when at least one id is non-zero; a 0 for a single id means no
        // animation for that transition.
        if (enter != 0 || exit != 0 || popEnter != 0 || popExit != 0) {
            animation = true;
        }

        if (animation) {
            fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
        }

        // replace removes the container's existing fragments first, while add stacks the new one
        // over them.
        if (replace) {
            fragmentTransaction.replace(containerId, fragment, tag);
        } else {
            fragmentTransaction.add(containerId, fragment, tag);
        }
        if (addBackToStack) {
            logger.debug("gotoFragment addBackToStack:{}", addBackToStack);
            // The tag doubles as the back stack entry name.
            fragmentTransaction.addToBackStack(tag);
        }

        // Commits even after the activity has saved its state, so the change can be lost if that
        // saved state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


}

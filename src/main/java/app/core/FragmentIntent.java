/*
 * A mutable, chainable description of a fragment to open, read by FragmentNavigator.startFragment.
 * It carries the tag and class name, four animation resource ids, a flags bitmask, an argument
 * Bundle and an arbitrary attachment object. Each setter returns this, so a request can be built
 * in one expression.
 */
package app.core;

import android.os.Bundle;

public class FragmentIntent {
    /**
     * Used as the fragment manager tag and as the key under which the class name is remembered. It
     * must be non-null when the fragment is started, or startFragment throws.
     */
    private String fragmentName;
    /**
     * Fully qualified class name. It is instantiated by reflection through its public no-argument
     * constructor and must be non-null when started.
     */
    private String fragmentClazz;
    private String fragmentAction;
    /**
     * Enter, exit, pop-enter and pop-exit animation resource ids, passed in that order to
     * setCustomAnimations. When all four are 0, no custom animations are set.
     */
    private int enter;
    private int exit;
    private int popEnter;
    private int popExit;
    /**
     * Bitmask read by FragmentNavigator.startFragment, which reads only bits 0x1 and 0x10. For
     * example, 0x11 reuses an existing fragment with the same tag and also pushes the transaction
     * onto the back stack.
     */
    private int flags;
    private Bundle bundle;
    private Object attachment;
    /**
     * Stored and printed by toString. Navigation uses the container id given to
     * FragmentNavigator.attach instead.
     */
    private int containerViewId;

    public Bundle getBundle() {
        return bundle;
    }

    public FragmentIntent setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Object getAttachment() {
        return attachment;
    }

    public String getFragmentName() {
        return fragmentName;
    }

    public FragmentIntent setFragmentName(String fragmentName) {
        this.fragmentName = fragmentName;
        return this;
    }

    public String getFragmentClazz() {
        return fragmentClazz;
    }

    public FragmentIntent setFragmentClazz(String fragmentClazz) {
        this.fragmentClazz = fragmentClazz;
        return this;
    }

    public int getEnter() {
        return enter;
    }

    public FragmentIntent setEnter(int enter) {
        this.enter = enter;
        return this;
    }

    public int getExit() {
        return exit;
    }

    public FragmentIntent setExit(int exit) {
        this.exit = exit;
        return this;
    }

    public int getPopEnter() {
        return popEnter;
    }

    public FragmentIntent setPopEnter(int popEnter) {
        this.popEnter = popEnter;
        return this;
    }

    public int getPopExit() {
        return popExit;
    }

    public FragmentIntent setPopExit(int popExit) {
        this.popExit = popExit;
        return this;
    }

    public int getFlags() {
        return flags;
    }

    public FragmentIntent setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public FragmentIntent setContainerViewId(int containerViewId) {
        this.containerViewId = containerViewId;
        return this;
    }

    @Override
    public String toString() {
        return "FragmentIntent{" +
                "fragmentName='" + fragmentName + '\'' +
                ", fragmentClazz='" + fragmentClazz + '\'' +
                ", fragmentAction='" + fragmentAction + '\'' +
                ", enter=" + enter +
                ", exit=" + exit +
                ", popEnter=" + popEnter +
                ", popExit=" + popExit +
                ", flags=" + flags +
                ", bundle=" + bundle +
                ", attachment=" + attachment +
                ", containerViewId=" + containerViewId +
                '}';
    }
}

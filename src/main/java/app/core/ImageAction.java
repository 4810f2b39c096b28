/*
 * Base for one pending image load. It carries the Request, the memory and network policies, the
 * placeholder and the tag. It holds the target only weakly, so a pending load does not keep the
 * target alive. Subclasses deliver the outcome through complete or error. The complete and
 * cancelled flags are plain fields with no locking.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class ImageAction<T> {

    /**
     * Weak reference to the target that remembers the action it belongs to.
     */
    static class TargetReference<M> extends WeakReference<M> {
        /**
         * Lets whoever drains the loader's referenceQueue find the action whose target was
         * collected.
         */
        final ImageAction request;

        public TargetReference(ImageAction request, M referent, ReferenceQueue<? super M> queue) {
            super(referent, queue);
            this.request = request;
        }
    }

    final ImageLoader picasso;
    final Request request;
    final WeakReference<T> target;
    final boolean noFade;
    final int memoryPolicy;
    final int networkPolicy;
    final int placeholderResId;
    final Drawable placeholder;
    final String tag;
    final Object targetTag;

    boolean complete;
    boolean cancelled;

    ImageAction(ImageLoader picasso, T target, Request request, int memoryPolicy, int networkPolicy,
                int placeholderResId, Drawable placeholder, String tag, Object targetTag, boolean noFade) {
        this.picasso = picasso;
        this.request = request;
        // Registering with picasso.referenceQueue places this reference on that queue once the
        // target is garbage collected. A null target gets no reference at all.
        this.target = target == null ? null : new TargetReference<T>(this, target, picasso.referenceQueue);
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.noFade = noFade;
        this.placeholderResId = placeholderResId;
        this.placeholder = placeholder;
        this.tag = tag;
        // Falls back to the action itself, so getTargetTag never returns null.
        this.targetTag = (targetTag != null ? targetTag : this);
    }

    abstract void complete(Bitmap result, ImageLoader.LoadedFrom from);

    abstract void error();

    void cancel() {
        cancelled = true;
    }

    Request getRequest() {
        return request;
    }

    T getTarget() {
        // Returns null both when no target was given and after the target has been collected.
        return target == null ? null : target.get();
    }

    String getTagValue() {
        return tag;
    }

    boolean isCancelled() {
        return cancelled;
    }

    boolean isComplete() {
        return complete;
    }

    int getMemoryPolicy() {
        return memoryPolicy;
    }

    int getNetworkPolicy() {
        return networkPolicy;
    }

    ImageLoader getPicasso() {
        return picasso;
    }

    ImageLoader.Priority getPriority() {
        return request.priority;
    }

    Object getTargetTag() {
        return targetTag;
    }
}

// Stand-in for the Glide copy bundled in the Baijiayun SDK (no registry serves it): the animation
// from placeholder to resource, delegating to com.bumptech.glide.request.transition.Transition.
package com.baijiayun.glide.request.transition;

public interface Transition<R> {
    boolean transition(R current, com.bumptech.glide.request.transition.Transition.ViewAdapter adapter);

    /** Wraps the served Glide's transition. */
    class Wrapper<R> implements Transition<R> {
        private final com.bumptech.glide.request.transition.Transition<? super R> delegate;

        public Wrapper(com.bumptech.glide.request.transition.Transition<? super R> delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean transition(R current, com.bumptech.glide.request.transition.Transition.ViewAdapter adapter) {
            return delegate.transition(current, adapter);
        }
    }
}

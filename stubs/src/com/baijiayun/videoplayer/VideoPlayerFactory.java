// Stand-in for the Baijiayun SDK (no registry serves it): builds the video player (SimulatedVideoPlayer).
package com.baijiayun.videoplayer;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;

public class VideoPlayerFactory {
    public static class Builder {
        private Lifecycle lifecycle;
        private boolean backgroundAudio;
        private boolean looping;
        private boolean breakPointPlay;

        public Builder setContext(Context context) {
            return this;
        }

        /** The player pauses on ON_PAUSE (unless background audio is on) and releases on ON_DESTROY. */
        public Builder setLifecycle(Lifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder setSupportBackgroundAudio(boolean support) {
            this.backgroundAudio = support;
            return this;
        }

        public Builder setSupportLooping(boolean support) {
            this.looping = support;
            return this;
        }

        /** Resume a video from where it was left earlier in this process. */
        public Builder setSupportBreakPointPlay(boolean support) {
            this.breakPointPlay = support;
            return this;
        }

        public IBJYVideoPlayer build() {
            return new SimulatedVideoPlayer(lifecycle, backgroundAudio, looping, breakPointPlay);
        }
    }
}

// Stand-in for the Baijiayun SDK (no registry serves it): states of a download task.
package com.baijiayun.download;

public enum TaskStatus {
    New, Downloading, Pause, Error, Finish
}

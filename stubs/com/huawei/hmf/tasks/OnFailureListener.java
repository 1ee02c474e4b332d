// Stand-in for Huawei HMS (not the real SDK): failure listener of a Task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

// Stand-in for Huawei HMS (not the real SDK): success listener of a Task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}

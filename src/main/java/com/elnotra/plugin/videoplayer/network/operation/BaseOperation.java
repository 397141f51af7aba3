/*
 * Base for a pending operation tied to a server OperationResult and a device. Subclasses decide
 * whether incoming Bundle data closes the operation in meetsCompletionCriteria and describe it
 * through getCriteriaParams. Construction records the creation time, and isExpired compares the
 * time elapsed since then with the lifetime, both in milliseconds. Child operations can be
 * attached with add.
 */
package com.elnotra.plugin.videoplayer.network.operation;

import android.os.Bundle;

import com.elnotra.plugin.videoplayer.network.model.OperationResult;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseOperation {

    private final OperationResult operation;
    private final String deviceId;
    private final long createdAt;
    private final long lifetime;
    
    private List<BaseOperation> subOperations;
    
    public BaseOperation(OperationResult operation, String deviceId, long lifetime) {
        this.operation = operation;
        this.deviceId = deviceId;
        this.lifetime = lifetime;
        this.createdAt = System.currentTimeMillis();
    }
    
    public static boolean isAnnotationPresent(Field field, Class<? extends Annotation> clazz) {
        return field.isAnnotationPresent(clazz);
    }
    
    /**
     * The list is created on the first add, so getSubOperationList returns null until then.
     */
    public void add(BaseOperation op) {
        if (subOperations == null) {
            subOperations = new LinkedList<>();
        }
        subOperations.add(op);
    }
    
    public abstract Map<String, String> getCriteriaParams() throws IllegalAccessException;
    
    public String getDeviceId() {
        return deviceId;
    }
    
    public long getLifeTime() {
        return lifetime;
    }
    
    public OperationResult getOperation() {
        return operation;
    }
    
    public List<BaseOperation> getSubOperationList() {
        return subOperations;
    }
    
    public abstract boolean meetsCompletionCriteria(Bundle data);
    
    public boolean isExpired() {
        // The comparison is strict: with a lifetime of 60000, an operation created at time 0 is
        // still live at 60000 and expired at 60001.
        return System.currentTimeMillis() - createdAt > lifetime;
    }
}

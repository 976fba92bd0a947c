// Stand-in for the Sophix hot-fix SDK (not served): the entry Application. It starts the real
// Application named by the @SophixEntry class nested in the subclass: creates it, attaches this
// process's base context to it and runs its onCreate.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Method;

public class SophixApplication extends Application {
    private Application realApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Started here, after the subclass's attachBaseContext has set up the patch manager.
        for (Class<?> nested : getClass().getDeclaredClasses()) {
            SophixEntry entry = nested.getAnnotation(SophixEntry.class);
            if (entry == null) continue;
            try {
                realApplication = (Application) entry.value().getDeclaredConstructor().newInstance();
                Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attach.setAccessible(true);
                attach.invoke(realApplication, getBaseContext());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot start " + entry.value().getName(), e);
            }
            realApplication.onCreate();
            return;
        }
    }
}

package com.pelmevex.olyusei;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.pelmevex.olyusei.di.components.DaggerMyComponent;
import com.pelmevex.olyusei.di.components.MyComponent;
import com.pelmevex.olyusei.di.modules.ContextModule;

import java.lang.reflect.Field;

/**
 * The application. It builds the Dagger component once, with itself as the application context,
 * and hands it to the activities that inject from it.
 */
public class MyApp extends Application {

    private MyComponent myComponent;

    public static MyApp get(Context context) {
        return (MyApp) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myComponent = DaggerMyComponent.builder()
                .contextModule(new ContextModule(this))
                .build();
    }

    public MyComponent getMyComponent() {
        return myComponent;
    }

    /**
     * The name of the device's Android version, e.g. "VANILLA_ICE_CREAM (15)", or only the release
     * when Build.VERSION_CODES has no name for it.
     */
    public static String getPhoneVersionNameBuild() {
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                if (field.getInt(null) == Build.VERSION.SDK_INT) {
                    return String.format("%s (%s)", field.getName(), Build.VERSION.RELEASE);
                }
            } catch (IllegalAccessException | IllegalArgumentException ignored) {
            }
        }
        return Build.VERSION.RELEASE;
    }
}

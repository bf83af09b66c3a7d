package com.pelmevex.olyusei;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.pelmevex.olyusei.di.components.DaggerMyComponent;
import com.pelmevex.olyusei.di.components.MyComponent;
import com.pelmevex.olyusei.di.modules.ContextModule;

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
     * The device's Android version name, e.g. "15".
     */
    public static String getPhoneVersionNameBuild() {
        return Build.VERSION.RELEASE;
    }
}

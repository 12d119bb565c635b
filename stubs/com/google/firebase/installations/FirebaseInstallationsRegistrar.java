// Stands in for Firebase Installations' registrar (com.google.firebase:firebase-installations, not
// served in the form the app calls): its factory gives the app's installation ID, made once at
// random and kept in the application's preferences.
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import components.ComponentContainer;
import components.ComponentRequest;

public class FirebaseInstallationsRegistrar {

    public static Object a(ComponentRequest request) {
        Context context = (Context) ((ComponentContainer) request).get(Context.class);
        SharedPreferences prefs = context.getSharedPreferences("firebase.installations", Context.MODE_PRIVATE);
        synchronized (FirebaseInstallationsRegistrar.class) {
            String id = prefs.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("id", id).commit();
            }
            return id;
        }
    }
}

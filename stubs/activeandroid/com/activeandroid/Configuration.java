// Stand-in for ActiveAndroid (com.activeandroid): written from this app's callers, not the library.
package com.activeandroid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What {@link ActiveAndroid#initialize(Configuration)} needs: a context, the database file name
 * and the model classes whose tables it creates.
 */
public final class Configuration {
    static final String DEFAULT_DATABASE_NAME = "Application.db";

    private final Context mContext;
    private final String mDatabaseName;
    private final List<Class<? extends Model>> mModelClasses;

    private Configuration(Context context, String databaseName, List<Class<? extends Model>> modelClasses) {
        mContext = context;
        mDatabaseName = databaseName;
        mModelClasses = Collections.unmodifiableList(new ArrayList<Class<? extends Model>>(modelClasses));
    }

    Context getContext() {
        return mContext;
    }

    String getDatabaseName() {
        return mDatabaseName;
    }

    List<Class<? extends Model>> getModelClasses() {
        return mModelClasses;
    }

    public static class Builder {
        private final Context mContext;
        private final List<Class<? extends Model>> mModelClasses = new ArrayList<>();

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("context must not be null");
            }
            // The application context outlives any activity that might be passed in.
            Context app = context.getApplicationContext();
            mContext = app != null ? app : context;
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... modelClasses) {
            for (Class<? extends Model> modelClass : modelClasses) {
                if (modelClass != null && !mModelClasses.contains(modelClass)) {
                    mModelClasses.add(modelClass);
                }
            }
            return this;
        }

        public Configuration create() {
            return new Configuration(mContext, DEFAULT_DATABASE_NAME, mModelClasses);
        }
    }
}

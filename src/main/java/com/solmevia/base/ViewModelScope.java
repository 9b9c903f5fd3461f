/*
 * Hands out ViewModels from three scopes: one shared across the whole app through a lazily created
 * static store, one tied to an activity and one tied to a fragment. Each getter builds its
 * ViewModelProvider on first use and caches it in a field, so every later call on the same
 * ViewModelScope reuses that provider.
 */
package com.solmevia.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelScope {

    private ViewModelProvider mAppVmProvider;

    private ViewModelProvider mActivityVmProvider;

    private ViewModelProvider mFragmentVmProvider;

    public static final class AppViewModelStoreOwner implements ViewModelStoreOwner {

        /**
         * Created on the first getViewModelStore call and never cleared here, so app-scoped
         * ViewModels live as long as the process.
         */
        public static ViewModelStore store;

        public static final AppViewModelStoreOwner INSTANCE = new AppViewModelStoreOwner();

        @Override
        public final ViewModelStore getViewModelStore() {
            if (store == null) {
                store = new ViewModelStore();
            }
            ViewModelStore store = ViewModelScope.AppViewModelStoreOwner.store;
            Intrinsics.checkNotNull(store);
            return store;
        }
    }

    public final <V extends ViewModel> V getAppViewModel(Class<V> clazz) {
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        if (mAppVmProvider == null) {
            // Backed by the shared static store, so app ViewModels are shared even between
            // different ViewModelScope instances.
            mAppVmProvider = new ViewModelProvider(AppViewModelStoreOwner.INSTANCE);
        }
        ViewModelProvider provider = mAppVmProvider;
        Intrinsics.checkNotNull(provider);
        return provider.get(clazz);
    }

    public final <V extends ViewModel> V getActivityViewModel(AppCompatActivity activity, Class<V> clazz) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        if (mActivityVmProvider == null) {
            // Only the activity passed on the first call binds this provider; later calls with
            // another activity still get ViewModels from the first activity's store.
            mActivityVmProvider = new ViewModelProvider(activity);
        }
        ViewModelProvider provider = mActivityVmProvider;
        Intrinsics.checkNotNull(provider);
        return provider.get(clazz);
    }

    public final <V extends ViewModel> V getFragmentViewModel(Fragment fragment, Class<V> clazz) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(clazz, "clazz");
        if (mFragmentVmProvider == null) {
            // Same caching as the activity provider: the first fragment passed decides the store
            // for all later calls.
            mFragmentVmProvider = new ViewModelProvider(fragment);
        }
        ViewModelProvider provider = mFragmentVmProvider;
        Intrinsics.checkNotNull(provider);
        return provider.get(clazz);
    }

}

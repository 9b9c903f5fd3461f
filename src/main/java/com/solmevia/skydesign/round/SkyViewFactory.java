/*
 * Singleton that installs a LayoutInflater.Factory2 which swaps container tags carrying corner
 * attributes for rounded versions. Both the attribute check and the swap go to one shared
 * RoundCornerInterceptor, and all other view creation goes to the AppCompatDelegate.
 */
package com.solmevia.skydesign.round;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.solmevia.skydesign.round.interfaces.IRoundInterceptPolicy;

public final class SkyViewFactory implements IRoundInterceptPolicy {

    private final RoundCornerInterceptor interceptor = new RoundCornerInterceptor();

    public static final SkyViewFactory INSTANCE = new SkyViewFactory();

    private SkyViewFactory() {
    }

    @Override // com.solmevia.skydesign.round.interfaces.IRoundInterceptPolicy
    public boolean hasRoundAttr(Context context, AttributeSet attrs) {
        return this.interceptor.hasRoundAttr(context, attrs);
    }

    /**
     * setFactory2 throws if the inflater already has a factory, so this must run before any other
     * factory is installed on it.
     */
    public final void injectRoundFactory(LayoutInflater inflate, final AppCompatDelegate delegate) {
        inflate.setFactory2(new LayoutInflater.Factory2() {
            @Override // android.view.LayoutInflater.Factory2
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                View replaced;
                SkyViewFactory skyViewFactory = SkyViewFactory.INSTANCE;
                // Falls back to AppCompat when no corner attribute is present or the tag has no
                // rounded version, so other views inflate as usual.
                if (!skyViewFactory.hasRoundAttr(context, attrs) || (replaced = skyViewFactory.replaceView(name, context, attrs)) == null) {
                    return delegate.createView(parent, name, context, attrs);
                }
                return replaced;
            }

            // The overload without a parent never replaces views.
            @Override // android.view.LayoutInflater.Factory2
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return delegate.createView((View) null, name, context, attrs);
            }
        });
    }

    @Override // com.solmevia.skydesign.round.interfaces.IRoundInterceptPolicy
    public View replaceView(String originName, Context context, AttributeSet attrs) {
        return this.interceptor.replaceView(originName, context, attrs);
    }
}

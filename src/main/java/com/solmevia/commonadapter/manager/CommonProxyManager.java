/*
 * Finds which registered proxy handles a data object by reflection. Each proxy is checked in list
 * order, and every parameterized interface its class implements directly is examined. The first
 * type argument's string is compared with the data's class string. Data implementing IMultiData
 * must also name that proxy's class, which lets several proxies share one data type. The first
 * matching index is returned, or -1.
 */
package com.solmevia.commonadapter.manager;

import kotlin.jvm.internal.Intrinsics;
import com.solmevia.commonadapter.item.IMultiData;
import com.solmevia.commonadapter.item.IProxyItem;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class CommonProxyManager extends AbsProxyManager {
    @Override
    public int getItemIndexFromProxyData(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "data");
        int proxySize = -1;
        int index = 0;
        for (IProxyItem<?> next : getProxyList()) {
            // Classes are compared as strings, so only the exact class matches. A subclass of the
            // declared type argument, or a proxy that inherits the interface from a superclass, is
            // not found.
            String obj2 = obj.getClass().toString();
            Intrinsics.checkNotNullExpressionValue(obj2, "data.javaClass.toString()");
            Type[] genericInterfaces = next.getClass().getGenericInterfaces();
            Intrinsics.checkNotNullExpressionValue(genericInterfaces, "itemTypes");
            boolean found = false;
            int length = genericInterfaces.length;
            int typeIndex = 0;
            while (typeIndex < length) {
                Type type = genericInterfaces[typeIndex];
                if (type instanceof ParameterizedType) {
                    // For data of class a.Foo both sides read "class a.Foo". A generic argument
                    // such as List<String> prints differently and never matches.
                    boolean equals = Intrinsics.areEqual(obj2, ((ParameterizedType) type).getActualTypeArguments()[0].toString());
                    boolean z;
                    if (obj instanceof IMultiData) {
                        // Must equal the proxy's Class.toString, including the "class " prefix, or
                        // the proxy is skipped.
                        z = Intrinsics.areEqual(((IMultiData) obj).getItemClassStr(), next.getClass().toString());
                    } else {
                        z = true;
                    }
                    if (equals && z) {
                        found = true;
                        break;
                    }
                }
                typeIndex++;
            }
            if (found) {
                proxySize = index;
                break;
            }
            index++;
        }
        return proxySize;
    }
}

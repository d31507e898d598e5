/*
 * Adds a suppressed exception to a throwable through reflection, using a Throwable.addSuppressed
 * method looked up once, and builds a fallback Random implementation.
 */
package ru.melvenor.app;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.FallbackThreadLocalRandom;
import kotlin.random.Random;

public class SuppressionHelper {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Method method;
            method = SuppressedMethodHolder.addSuppressedMethod;
            // When the lookup found nothing, the call does nothing at all.
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Any throwable from the reflective call is rethrown as caught, without being
            // declared.
            throw sneakyThrow(thrown);
        }

    }

    public Random createImpl() {
        return new FallbackThreadLocalRandom();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holding the Method in a nested class runs the search in its static initializer the first
     * time addSuppressed reads the field.
     */
    public static final class SuppressedMethodHolder {
        public static final Method addSuppressedMethod;

        static {
            Method found;
            Method[] methods;
            search:
            {
                methods = Throwable.class.getMethods();
                int count = methods.length;

                for(int i = 0; i < count; ++i) {
                    Method method = methods[i];
                    if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                        Class[] parameterTypes = method.getParameterTypes();
                        // Only an addSuppressed taking exactly one Throwable parameter is
                        // accepted.
                        Object singleType = parameterTypes.length == 1 ? parameterTypes[0] : null;
                        if (Intrinsics.areEqual(singleType, Throwable.class)) {
                            found = method;
                            break search;
                        }
                    }
                }

                // Reached only when the loop ends without a match, leaving the field null.
                found = null;
            }

            addSuppressedMethod = found;
            int count = methods.length;

            // Lookup of getSuppressed; its result is not used.
            for(int i = 0; i < count && !Intrinsics.areEqual(methods[i].getName(), "getSuppressed"); ++i) {
            }
        }
    }
}

// Stand-in for the RuneLite client API (stubs/): only the members this plug-in calls.
package net.runelite.client.config;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import net.unethicalite.client.Static;

public class ConfigManager {
    public ConfigManager() {
    }

    public <T extends Config> T getConfig(Class<T> type) {
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (self, method, args) -> answer(type, self, method, args));
        return type.cast(proxy);
    }

    private static Object answer(Class<?> type, Object self, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return self == args[0];
                case "hashCode":
                    return System.identityHashCode(self);
                default:
                    return "Config " + type.getName();
            }
        }
        ConfigItem item = method.getAnnotation(ConfigItem.class);
        if (item != null) {
            String value = Static.getClient().getConfig().get(item.keyName());
            if (value != null) {
                Class<?> rt = method.getReturnType();
                if (rt == boolean.class || rt == Boolean.class) {
                    return Boolean.parseBoolean(value.trim());
                }
                if (rt == int.class || rt == Integer.class) {
                    return Integer.parseInt(value.trim());
                }
                if (rt == String.class) {
                    return value;
                }
            }
        }
        if (method.isDefault()) {
            return MethodHandles.privateLookupIn(type, MethodHandles.lookup())
                    .unreflectSpecial(method, type)
                    .bindTo(self)
                    .invokeWithArguments(args == null ? new Object[0] : args);
        }
        Class<?> rt = method.getReturnType();
        if (rt == boolean.class) {
            return false;
        }
        if (rt == int.class) {
            return 0;
        }
        return null;
    }
}

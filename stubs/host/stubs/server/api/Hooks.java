package stubs.server.api;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * The hooks of the running API stand-in on its store (see ApiServer's static hooks). Arguments
 * and results are JDK types, so that a caller in another class loader can use them.
 */
public class Hooks implements BiFunction<String, Object[], Object> {
    final Store store;

    public Hooks(Store store) {
        this.store = store;
    }

    @Override
    public Object apply(String hook, Object[] args) {
        synchronized (store) {
            try {
                return run(hook, args);
            } catch (ApiError e) {
                throw new IllegalArgumentException(hook + ": " + e.getMessage(), e);
            }
        }
    }

    Object run(String hook, Object[] args) {
        if (hook.equals("raiseEvent")) {
            return Messages.raise(store, (String) args[0], (Integer) args[1]);
        } else if (hook.equals("wechatBind")) {
            return Bindings.wechatRequest(store, store.device((String) args[0]), (String) args[1]);
        } else if (hook.equals("deviceState")) {
            Store.Device device = store.device((String) args[0]);
            device.online = (Boolean) args[1];
            device.power = (Integer) args[2];
            return null;
        } else if (hook.equals("account")) {
            Store.Account account = store.accounts.get((String) args[0]);
            return account == null ? null : store.accountView(account);
        } else if (hook.equals("device")) {
            Store.Device device = store.devices.get((String) args[0]);
            return device == null ? null : store.deviceView(device);
        } else if (hook.equals("reset")) {
            try {
                store.reset((java.io.File) args[0]);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return null;
        } else if (hook.equals("feedbacks")) {
            return new ArrayList<Map<String, Object>>(store.feedbacks);
        }
        throw new IllegalArgumentException("no hook " + hook);
    }
}

// Stand-in for the ad vendor's plug-in entry (its loader.apk is the vendor's binary, not shipped).
// With no loader.apk, PluginFramework's DexClassLoader finds it by name through its parent, the app's own classes
// from stubs/; its Invoker answers each call from the api and the args it gets.
package cn.sirius.adpsdk.loader.v2;

import cn.alletia.nga.shell.Invoker;

import java.util.Arrays;

public class PluginEntry implements Invoker {
    private static final PluginEntry INSTANCE = new PluginEntry();

    public static Invoker getInstance() {
        return INSTANCE;
    }

    @Override
    public Object invoke(String api, Object[] args) {
        // args[0] is the context, args[1] the loader.apk path, then the api's own arguments
        String answer = api + Arrays.asList(args).subList(2, args.length);
        System.out.println("PluginEntry: " + answer);
        return answer;
    }
}

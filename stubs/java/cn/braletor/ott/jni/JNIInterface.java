// Stand-in for the maker's native library behind JNIInterface, not the real one: it only checks the configuration and hands out handles.
package cn.braletor.ott.jni;

import com.alibaba.fastjson.JSON;

public class JNIInterface {
    private static final JNIInterface INSTANCE = new JNIInterface();
    private int handles;

    public static JNIInterface getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a new handle (1, 2, ...), or -1 when configJson is not a JSON object or length is
     * not its length in bytes (platform charset, as the caller counts it).
     */
    public synchronized int InitJNI(int type, String configJson, int length) {
        try {
            if (JSON.parseObject(configJson) == null || configJson.getBytes().length != length) return -1;
        } catch (RuntimeException e) {
            return -1;
        }
        return ++handles;
    }
}

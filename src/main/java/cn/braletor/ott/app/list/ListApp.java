/*
 * Application startup that configures the native layer: onCreate builds a JNIConfig, serializes it
 * to JSON with fastjson, and passes it to JNIInterface.InitJNI. The value returned is stored in
 * handleId. The config names the Java callback class in JNI slash form and the method names the
 * native code calls back on it.
 */
package cn.braletor.ott.app.list;

import cn.braletor.ott.jni.JNIConfig;
import cn.braletor.ott.jni.JNIInterface;
import cn.braletor.ott.lib.Constant;
import cn.braletor.ott.lib.base.BaseApplication;

import com.alibaba.fastjson.JSON;

public class ListApp extends BaseApplication{

    public static final int VERTICUL_PIC=1;
    public static final int HORIZION_PIC=0;
    @Override
    public void onCreate() {
        super.onCreate();
        initJni();
    }

    private void initJni() {
        JNIConfig jniConfig = new JNIConfig();
        jniConfig.setVercode("1.1.3");
        jniConfig.setCachepath(Constant.JNICACHEPATH);
        jniConfig.setSldbpath(Constant.DATABASEPATH);
        jniConfig.setAvailsize(528392000L);
        jniConfig.setDevId("DEVICE_ID_PLACEHOLDER");
        jniConfig.setChannel("11011");
        jniConfig.setSaleId("1011");
        jniConfig.setWifiMac("");
        jniConfig.setLanMac("02:00:00:00:00:00");
        jniConfig.setSeriesnumber("");
        jniConfig.setCupInfo("");
        jniConfig.setDevicename("");
        jniConfig.setSrv_domain("http://www.baidu.com");
        jniConfig.setSrv_port("8080");
        jniConfig.setCallback_class_path("cn/braletor/ott/jni/JNIInterface");
        jniConfig.setNetstat_method_name("callback");
        jniConfig.setGet_sdcard_method_name("callback");
        jniConfig.setChatmsg_method_name("messageCallback");
        jniConfig.setFileget_method_name("callback");
        jniConfig.setFileput_method_name("callback");
        jniConfig.setVersion_method_name("callback");
        jniConfig.setPasswd_cb_method("callback");
        String configString = JSON.toJSONString(jniConfig);
        // The length passed is the byte count of the string in the platform default charset, not
        // its character count, so non-ASCII values are counted per byte.
        handleId = JNIInterface.getInstance().InitJNI(0, configString, configString.getBytes().length);
    }
}

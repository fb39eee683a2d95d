package neat.smart.assistance.pad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.com.neat.assistance.pad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "StoreBaidu";
  public static final int VERSION_CODE = 20171123;
  public static final String VERSION_NAME = "5.11.2316";
  public static final String NEAT_DEVICE_PLATFORM = "PAD";
  public static final boolean NEAT_ENABLE_DEBUGLOG = false;
  public static final String UMENG_APPKEY_VALUE = "YOUR_UMENG_APPKEY";
  public static final String UMENG_CHANNEL_VALUE = "baidu";
}

/*
 * Encodes an Android device-info record as four named fields: platform as an int, version, build
 * version, and jailbroken as a boolean. The single shared INSTANCE holds no state. encode casts
 * its arguments, so obj must be an AndroidDeviceInfo and the context an ObjectEncoderContext, or
 * it throws ClassCastException.
 */
package app.ads2;

import java.io.IOException;
import encoders.FieldDescriptor;
import encoders.ObjectEncoder;
import encoders.ObjectEncoderContext;

public final class DeviceInfoEncoder implements ObjectEncoder {
  public static final DeviceInfoEncoder INSTANCE = new DeviceInfoEncoder();

  /**
   * These descriptor names become the keys in the encoded output, so renaming one changes what
   * readers receive.
   */
  public static final FieldDescriptor PLATFORM_KEY = FieldDescriptor.of("platform");
  public static final FieldDescriptor VERSION_KEY = FieldDescriptor.of("version");
  public static final FieldDescriptor BUILD_VERSION_KEY = FieldDescriptor.of("buildVersion");
  public static final FieldDescriptor JAILBROKEN_KEY = FieldDescriptor.of("jailbroken");

  @Override
  final public void encode(Object obj, Object objectEncoderContext) throws IOException {
    DeviceInfo deviceInfo = (DeviceInfo) obj;
    ObjectEncoderContext objectEncoderContext2 = (ObjectEncoderContext) objectEncoderContext;
    AndroidDeviceInfo androidDeviceInfo = (AndroidDeviceInfo) deviceInfo;
    objectEncoderContext2.addInt(PLATFORM_KEY, androidDeviceInfo.platform);
    objectEncoderContext2.add(VERSION_KEY, androidDeviceInfo.version);
    objectEncoderContext2.add(BUILD_VERSION_KEY, androidDeviceInfo.buildVersion);
    objectEncoderContext2.addBoolean(JAILBROKEN_KEY, androidDeviceInfo.jailbroken);
  }
}

/*
 * Compares the signing certificate of an installed app with that of an APK file, and checks an app
 * against a fixed signature digest. getApkSignStatus reads the installed package's first signature
 * through PackageManager and the APK's first signature through the hidden PackageParser via
 * reflection. It turns each into an X.509 public key string and compares them. isVendorSignedApp
 * compares a digest from SignatureUtil with a constant.
 */
package unnamed;

import android.content.Context;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * 签名校验工具类
 */
public final class SignatureChecker {
  /**
   * 根据已安装应用的包名获取签名数据
   * @param context 上下文
   * @param pkg  包名
   * @return 签名字节，获取失败时为 null
   */
  private static byte[] getInstalledSignature(Context context, String pkg) {
    byte[] signatureBytes = null;
    try {
      // Flag 64 is PackageManager.GET_SIGNATURES. Only the first entry of the array is used.
      Signature signature = context.getPackageManager()
      		// 获取程序签名从Android中的packageManager中得到的签名的数组
          .getPackageInfo(pkg, 64).signatures[0];
      // 获得签名的字节数据
      signatureBytes = signature.toByteArray();
      // A package that is not installed throws, which is caught, so the method returns null.
      return signatureBytes;
    } catch (Exception e) {
      Logger8.info("SignUtil", "getSignInstalledApp exception:" + e);
    }
    return signatureBytes;
  }

  /**
   * 根据APK路径获取签名数据
   * @param apkPath APK文件路径
   * @return 签名字节，获取失败时为 null
   */
  private static byte[] getUninstalledSignature(String apkPath) {
    byte[] bytes = null;
    DisplayMetrics displayMetrics;
    File apkFile;
    try {
      displayMetrics = new DisplayMetrics();
      displayMetrics.setToDefaults();
      Class<?> parserClass = Class.forName("android.content.pm.PackageParser");
      Object packageParser;
      Object packageInfo;

      // API level 21 and above use a no-argument constructor and parsePackage(File, int). Older
      // releases pass the path to the constructor and also need DisplayMetrics.
      if (Build.VERSION.SDK_INT > 20) {
      	// >= 5.0
        Constructor<?> packageParserConstructor = parserClass.getDeclaredConstructor();
        packageParser = packageParserConstructor.newInstance();
        packageParserConstructor.setAccessible(true);
        apkFile = new File(apkPath);
        Method parsePackageMethod = parserClass.getDeclaredMethod("parsePackage", File.class, int.class);
        parsePackageMethod.setAccessible(true);
        packageInfo = parsePackageMethod.invoke(packageParser, apkFile, 64);
      } else {
      	// < 5.0
        Constructor<?> packageParserConstructor = parserClass.getDeclaredConstructor(String.class);
        packageParser = packageParserConstructor.newInstance(apkPath);
        packageParserConstructor.setAccessible(true);
        apkFile = new File(apkPath);
        Method parsePackageMethod = parserClass.getDeclaredMethod("parsePackage", File.class, String.class,
            DisplayMetrics.class, int.class);
        parsePackageMethod.setAccessible(true);
        packageInfo = parsePackageMethod.invoke(packageParser, apkFile, apkPath, displayMetrics, 64);
      }
      
      Signature[] signatures = null;
      // From API 28 the certificates sit in the package's mSigningDetails object.
      // collectCertificates takes a boolean there, and the signatures come from that object's
      // signatures field.
      if (Build.VERSION.SDK_INT >= 28) {
        // >= 9.0
        Method collectCertificatesMethod = parserClass.getDeclaredMethod("collectCertificates", new Class[] {packageInfo.getClass(), Boolean.TYPE }); 
        collectCertificatesMethod.invoke(packageParser, new Object[] {packageInfo, Boolean.valueOf(true) });
        
        Field signingDetailsField = packageInfo.getClass().getField("mSigningDetails");
        Object signingDetails = signingDetailsField.get(packageInfo);
        
        Field signaturesField = signingDetails.getClass().getField("signatures");
        signatures = (Signature[]) signaturesField.get(signingDetails);
      } else {
        // < 9.0
        Method collectCertificatesMethod = parserClass.getDeclaredMethod("collectCertificates",
            new Class[] {packageInfo.getClass(), Integer.TYPE });
        collectCertificatesMethod.invoke(packageParser, new Object[] {packageInfo, Integer.valueOf(64) });
        
        // Before API 28 the signatures are read straight from the package's mSignatures field
        // after collectCertificates fills it.
        Field mSignaturesField = packageInfo.getClass().getDeclaredField("mSignatures");
        signatures = (Signature[]) mSignaturesField.get(packageInfo);
      }
      
      // A null or empty array throws here. The catch logs it and the method returns null.
      bytes = signatures[0].toByteArray();
    } catch (Exception e) {
      Logger8.info("SignUtil", "getSignUninstalledAPk exception:" + e);
    }
    return bytes;
  }

  /**
   * 根据证书获取公钥
   * @param cerBytes 证书数据
   * @return 公钥字符串，获取失败时为 null
   */
  private static String getPublicKeyString(byte[] cerBytes) {
    String key = null;
    try {
      // The signature bytes are parsed as an X.509 certificate. Only the public key's toString
      // text is returned, so two certificates with the same key compare equal.
      X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cerBytes));
      key = cert.getPublicKey().toString();
    } catch (Exception e) {
      Logger8.info("SignUtil", "getPublicKey exception:" + e);
    }
    return key;
  }

  /**
   * 检测某款应用是否使用本厂商签名
   * @param context 上下文
   * @param pkg  包名
   * @return 签名匹配时为 true
   */
  public static boolean isVendorSignedApp(Context context, String pkg) {
    try {
      Logger8.info("SignUtil", "detect pkg app:" + pkg);
      String sign = SignatureUtil.getAppKeystoreSha(context, pkg);
      Logger8.info("SignUtil", "pkg sign:" + sign);

      // The digest must match the constant exactly after trimming. A null or empty digest gives
      // false.
      if (!TextUtils.isEmpty(sign) && sign.trim().equals("ZdDUjDAeW1T0DYgNOauccQTGcaw=")) {
        Logger8.info("SignUtil", "detect exampleCorp pkg app:" + pkg);
        return true;
      }
    } catch (Exception e) {
      Logger8.error("SignUtil", "getExampleCorpPkg apps exception:" + Log.getStackTraceString(e));
    }
    return false;
  }

  public static int getApkSignStatus(Context context, String apkPath, String pkg) {
    int result = 100;// 默认值

    try {
      byte[] installedSignature = getInstalledSignature(context, pkg);
      // A null installed signature skips the comparison, so a package that is not installed gets
      // the default 100, the same code as a match.
      if (installedSignature != null) {
        String installedKey = getPublicKeyString(installedSignature);
        byte[] unSignature = getUninstalledSignature(apkPath);
        if (unSignature == null) {
          result = 102;// 安装包信息获取失败
        } else {
          String uninstalledKey = getPublicKeyString(unSignature);
          Log.d("SignUtil", "installed key :" + installedKey + " uninstall key: " + uninstalledKey);
          // If the installed certificate failed to parse, installedKey is null and equals throws.
          // The catch below turns that into 102.
          if (!installedKey.equals(uninstalledKey)) {
            result = 101;// 签名不同，无法安装
          }
        }
      }
    } catch (Exception e) {
      Logger8.info("SignUtil", "getApkStatusBySignInfo exception:" + e);
      // Any exception that escapes the steps above, such as a null key, gives 102.
      result = 102;// 安装包信息获取失败
    }

    return result;
  }
}

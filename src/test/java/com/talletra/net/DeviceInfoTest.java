/*
 * Exercises DeviceInfo under Robolectric by faking what it reads: the APK's zip entries, a raw
 * resource named kernel, the phone, Wi-Fi and connectivity services, and the package's signature.
 * setUp gives every test a one-entry APK and clears the static instance that getInstance keeps
 * across tests, and the tests assert on the returned strings, several of which come back
 * URL-encoded.
 */
package com.talletra.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A device's app always has an APK; Robolectric's has no sourceDir.
		useApk("AndroidManifest.xml");
		// Must follow useApk and precede any getInstance, or the cached instance would keep an
		// earlier test's Application and channel.
		forgetInstance();
	}

	/** DeviceInfo's static instance outlives each test's Application. */
	private void forgetInstance() throws Exception {
		// Reaches the private static field named instance; renaming it in DeviceInfo makes every
		// test fail in setUp.
		Field instance = DeviceInfo.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * Each call writes a fresh file holding one empty entry and repoints sourceDir at it, so a
	 * later call replaces the APK that DeviceInfo opens.
	 */
	private void useApk(String entry) throws Exception {
		File apk = folder.newFile();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
		zip.putNextEntry(new ZipEntry(entry));
		zip.close();
		app.getApplicationInfo().sourceDir = apk.getPath();
	}

	/**
	 * Wraps the Application so raw/kernel resolves to a nonzero id and any raw stream opened
	 * yields the given text in UTF-8; every other name resolves to 0.
	 */
	private Context withKernel(final String text) {
		Resources base = app.getResources();
		final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(),
				base.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String defType, String defPackage) {
				return "kernel".equals(name) && "raw".equals(defType) ? 0x7f0a0001 : 0;
			}

			@Override
			public InputStream openRawResource(int id) {
				return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
			}
		};
		return new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return resources;
			}
		};
	}

	@Test
	public void startFillsChannelAndKeepsFirstInstance() throws Exception {
		// The entry kkchannel_shop_2001 makes getInstance set channel to shop, and a different
		// Context wrapping the same app still gets the first instance.
		useApk("META-INF/kkchannel_shop_2001");
		DeviceInfo info = DeviceInfo.getInstance(app);
		assertEquals("shop", info.channel);
		assertSame(info, DeviceInfo.getInstance(new ContextWrapper(app)));
	}

	@Test
	public void channelFromApkEntry() throws Exception {
		DeviceInfo info = DeviceInfo.getInstance(app);
		// With only AndroidManifest.xml, 99999 is expected. The same instance then sees each new
		// APK, so the entry is read per call: for kkchannel_abc_123, true picks 123 and false
		// picks abc, while kkchannel_77 gives 77.
		assertEquals("99999", info.getChannel(false));
		useApk("META-INF/kkchannel_abc_123");
		assertEquals("123", info.getChannel(true));
		assertEquals("abc", info.getChannel(false));
		useApk("META-INF/kkchannel_77");
		assertEquals("77", info.getChannel(false));
	}

	@Test
	public void channelFromRawResourceFirst() throws Exception {
		// Only the first kernel line counts, its space encoded as %20, and empty text yields 99999
		// despite the resource existing. With the plain app no kernel id is faked, so the APK
		// entry supplies abc.
		assertEquals("my%20shop", DeviceInfo.getInstance(withKernel("my shop\nlater\n")).getChannelFromRaw());
		forgetInstance();
		assertEquals("99999", DeviceInfo.getInstance(withKernel("")).getChannelFromRaw());
		forgetInstance();
		useApk("META-INF/kkchannel_abc_123");
		assertEquals("abc", DeviceInfo.getInstance(app).getChannelFromRaw());
	}

	@Test
	public void buildPropertiesFromGetprop() {
		DeviceInfo info = DeviceInfo.getInstance(app);
		// Spaces in the model come back as %20; exec2 on an unknown command is expected to give an
		// empty string, not an error.
		assertEquals("35", info.getSdkVersion());
		assertEquals("husky", info.getDevice());
		assertEquals("google", info.getBrand());
		assertEquals("Pixel%208%20Pro", info.getModel());
		assertEquals("", ShellUtil.exec2("no-such-command-here"));
	}

	@Test
	public void appIdentity() throws Exception {
		byte[] certificate = "test certificate".getBytes(StandardCharsets.UTF_8);
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageName = app.getPackageName();
		packageInfo.versionCode = 42;
		packageInfo.signatures = new Signature[] { new Signature(certificate) };
		shadowOf(app.getPackageManager()).installPackage(packageInfo);

		DeviceInfo info = DeviceInfo.getInstance(app);
		assertEquals(app.getPackageName(), info.getPackageName());
		assertEquals("42", info.getVersionCode());
		// The expected signature is the URL-safe Base64 of the certificate's MD5 digest: 16 bytes
		// make six padded groups of four, hence 24 characters.
		String md5 = Base64.getUrlEncoder().encodeToString(
				MessageDigest.getInstance("MD5").digest(certificate));
		String signature = info.getSignature();
		assertEquals(24, signature.length());
		assertEquals(md5, signature);
	}

	@Test
	public void phoneIdentity() {
		ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
		telephony.setDeviceId("356938035643809");
		telephony.setSubscriberId("460001234567890");
		telephony.setNetworkOperatorName("China Mobile");

		DeviceInfo info = DeviceInfo.getInstance(app);
		// Permission is toggled after getInstance, so getImei must check it per call; without it
		// fifteen zeros replace the device id.
		telephony.setReadPhoneStatePermission(false);
		assertEquals("000000000000000", info.getImei());
		telephony.setReadPhoneStatePermission(true);
		assertEquals("356938035643809", info.getImei());
		assertEquals("460001234567890", info.getImsi());
		assertEquals("China%20Mobile", info.getOperatorName());
	}

	@Test
	public void macAddressOfWifiConnection() {
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setMacAddress("02:00:5e:10:00:01");
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
		assertEquals("02:00:5e:10:00:01", DeviceInfo.getInstance(app).getMacAddress());
	}

	@Test
	public void networkTypeWifiFirstThenMobileSubtype() {
		ShadowConnectivityManager connectivity = shadowOf(app.getSystemService(ConnectivityManager.class));
		ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
		DeviceInfo info = DeviceInfo.getInstance(app);

		// Connected Wi-Fi wins even with mobile connected; once Wi-Fi drops, mobile is named by
		// subtype, HSPA giving hspa and LTE giving other.
		setNetwork(connectivity, ConnectivityManager.TYPE_WIFI, true);
		setNetwork(connectivity, ConnectivityManager.TYPE_MOBILE, true);
		assertEquals("wifi", info.getNetworkType2());

		setNetwork(connectivity, ConnectivityManager.TYPE_WIFI, false);
		telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
		assertEquals("hspa", info.getNetworkType2());
		telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("other", info.getNetworkType2());

		setNetwork(connectivity, ConnectivityManager.TYPE_MOBILE, false);
		// Null is expected both for a disconnected mobile network and when no NetworkInfo is
		// registered for it.
		assertNull(info.getNetworkType2());
		connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertNull(info.getNetworkType2());
	}

	private void setNetwork(ShadowConnectivityManager connectivity, int type, boolean connected) {
		connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}
}

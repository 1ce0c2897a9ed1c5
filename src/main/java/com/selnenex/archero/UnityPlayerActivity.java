/*
 * Hosts the Unity player inside an Android activity and wraps its startup with permission
 * requests, SDK start-up, a package-signature check and a deferred Facebook app-link lookup. In
 * onCreate, those steps run first. Then mUnityPlayer is built and set as the whole window content,
 * and the host of any deferred link is sent to the Unity object "obbload". After that, every
 * lifecycle, input, focus and configuration callback is relayed to mUnityPlayer, so it must exist
 * before any of them fire. The other public helpers (OBB lookup and MD5 check, Play services
 * check, root probes, version getters, restart, Facebook page launch) are not called by the
 * lifecycle code. They only read state shared through the static flags bDebug and bCheckObb and
 * the static curActivity.
 */
package com.selnenex.archero;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.applinks.AppLinkData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.pmtteam.pmt;
import com.pushmsg.sypj.Utils;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UnityPlayerActivity extends Activity
{	
	/**
	 * Created in onCreate after super.onCreate; every lifecycle and input override below
	 * dereferences it without a null check, so it must be assigned before those callbacks can run.
	 */
	protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code

	private static final int WRITE_EXTERNAL_STORAGE = 2;
	/**
	 * Static reference to the most recently created instance, set in onCreate and never cleared in
	 * this class.
	 */
	public static Activity curActivity;

	/**
	 * The permission request returns at once and does not wait for the user's answer, so
	 * utils.initTui runs while the permission dialog may still be open.
	 */
	public void initPermision(final Context context) {
		checkPermision();
		final Utils utils=Utils.getInstance(context);
		utils.initTui();

	}

	/**
	 * Only on API 23 and above. The loop requests the whole array, not just the missing entry,
	 * once for each permission not yet granted, always with request code 1; below API 23 nothing
	 * is requested.
	 */
	public void checkPermision(){
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
			String[] permissions = {Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE}; //String数组，将要申请的权限放进去    
			for (int i = 0; i < permissions.length; i++) {
				if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED){
					ActivityCompat.requestPermissions(this, permissions, 1);//执行后会立即弹出开启权限窗口
				}
			}
		}
	}


	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		// Runs before super.onCreate, so permissions and the Utils singleton are set up before the
		// Activity base class initializes.
		initPermision(this);
		pmt.Start(this);

		curActivity = this;
		Log.i("Archero:Test", "package name : " + getPackageName());
		Log.i(OBBTag, "storage path : "+Environment.getExternalStorageDirectory() + "");
		Log.i(OBBTag, "get_obb_path "+get_obb_path());

		// bDebug is false in this class, so sign_check always runs here and can end the process
		// before any Unity view exists.
		if(!bDebug)
		{
			sign_check();

		}

		// The window feature has to be requested before content is set, so this comes ahead of
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		// Written back into the "unity" extra so that the UnityPlayer constructed on the next line
		// reads the possibly rewritten arguments from the intent.
		String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
		getIntent().putExtra("unity", cmdLine);

		// setContentView makes the player the entire content view, and requestFocus lets key
		// events reach it before any other view.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		// 获取 Facebook 延迟 deep link
		AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
			@Override
			public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
				// Runs whenever the SDK returns, possibly after onCreate has finished. Only the
				// URI host is forwarded to Unity, not its scheme, path or query, and a missing
				// link or missing target just logs.
				if (appLinkData != null && appLinkData.getTargetUri() != null) {
					// 获取了 AppLink 信息
					Uri targetUri = appLinkData.getTargetUri();
					String url = targetUri.getHost();
					Log.i("deep link", "url : "+url);
					UnityPlayer.UnitySendMessage("obbload", "excute_deep_link", url);
				}
				else{
					Log.i("deep link", "appLinkData or its target uri == null");
				}
			}
		});
	}

	/**
	 * Expected digest for is_obb_avalible, in lowercase hex because bytesToHexString emits
	 * lowercase and the comparison is case-sensitive.
	 */
	private static final String OBB_MD5 = "15d8d68b31cc84ad48278b4e02e969b3";
	private static final String OBBTag = "eObb";
	/**
	 * No setter exists in this class; while it is false the signature check runs, is_gp_avalible
	 * performs the real check and the OBB bypass is off.
	 */
	private static boolean bDebug = false;
	/**
	 * Only consulted together with bDebug: the OBB check is skipped only when bDebug is true and
	 * this is false.
	 */
	private static boolean bCheckObb = true;

	public String get_external_storage_path()
	{
		return Environment.getExternalStorageDirectory().getPath();
	}
	/**
	 * Adds a trailing slash. For example, with external storage at /storage/emulated/0 the result
	 * is /storage/emulated/0/Android/obb/com.selnenex.archero/.
	 */
	public String get_obb_path()
	{
		String packageName = getPackageName();
		File ext = Environment.getExternalStorageDirectory();
		return ext+"/Android/obb/" + packageName+"/";
	}
	/**
	 * Returns true on SUCCESS and false otherwise. For any package other than isonestore's, a
	 * user-resolvable error also shows Google's resolution dialog.
	 */
	public boolean is_gp_avalible()
	{
		if(bDebug)
		{
			return true;
		}
		final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
		int result = googleAPI.isGooglePlayServicesAvailable(this);
		if (result != ConnectionResult.SUCCESS) {
			if (!isonestore()) {
				if (googleAPI.isUserResolvableError(result)) {
					// Request code 2404 is handed to the dialog's resolution activity. Both
					// cancelling and dismissing the dialog terminate the process, so the game
					// cannot continue past it.
					Dialog dialog = googleAPI.getErrorDialog(this, result, 2404, new DialogInterface.OnCancelListener() {
						@Override
						public final void onCancel(DialogInterface dialogInterface) {
							Runtime.getRuntime().exit(0);
						}
					});
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public final void onDismiss(DialogInterface dialogInterface) {
							Runtime.getRuntime().exit(0);
						}
					});
					dialog.show();
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns main first and patch second, each included only if it is a regular file and
	 * versionCode is above 0. For versionCode 12 the names are main.12.<package>.obb and
	 * patch.12.<package>.obb. A missing directory or a failed package lookup yields an empty
	 * array.
	 */
	private static String[] getObbPath(Context context) {
		String packageName = context.getPackageName();
		File externalStorage = Environment.getExternalStorageDirectory();
		Vector<String> obbPathVec = new Vector<String>();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName ,0);
			int vc = info.versionCode;
			File filespath = new File(externalStorage.toString() + "/Android/obb/" + packageName);
			if(filespath.exists()){
				String main_path = filespath + File.separator + "main." + vc + "." + packageName + ".obb";
				boolean isFileExist =new File(main_path).isFile();
				if (vc > 0 && isFileExist) {
					obbPathVec.add(main_path);
				}
				String patch_path = filespath + File.separator + "patch." + vc + "." + packageName + ".obb";
				isFileExist =new File(patch_path).isFile();
				if (vc > 0 && isFileExist) {
					obbPathVec.add(patch_path);
				}
			}
			String[] result = new String[obbPathVec.size()];
			obbPathVec.toArray(result);
			return result;
		} catch (NameNotFoundException e) {
			return new String[0];
		}

	}
	// 读取 settings.xml 中带 name 属性的配置项
	private static Bundle getXml(Context context)
	{
		Bundle bundle = new Bundle();
		InputStream in = null;
		try {
			File file = new File(context.getPackageCodePath(), "assets/bin/Data/settings.xml");
			if(file.exists())
			{
				in = new FileInputStream(file);
			}
			else
			{
				in = context.getAssets().open("bin/Data/settings.xml");
			}
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(in, null);
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT)
			{
				// Only start tags whose first attribute is "name" are read. The tag name picks the
				// Bundle type, and tags other than integer, string, bool and float are skipped.
				if(eventType == XmlPullParser.START_TAG
						&& parser.getAttributeCount() != 0
						&& parser.getAttributeName(0).equals("name"))
				{
					String tagName = parser.getName();
					String key = parser.getAttributeValue(0);
					if(tagName.equalsIgnoreCase("integer"))
					{
						// nextText leaves the parser on the matching end tag, and parser.next()
						// then moves on. A non-numeric value throws, which stops parsing and
						// returns the entries read so far.
						bundle.putInt(key, Integer.parseInt(parser.nextText()));
					}
					else if(tagName.equalsIgnoreCase("string"))
					{
						bundle.putString(key, parser.nextText());
					}
					else if(tagName.equalsIgnoreCase("bool"))
					{
						bundle.putBoolean(key, Boolean.parseBoolean(parser.nextText()));
					}
					else if(tagName.equalsIgnoreCase("float"))
					{
						bundle.putFloat(key, Float.parseFloat(parser.nextText()));
					}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try { if (in != null) in.close(); } catch (IOException e) { e.printStackTrace(); }
		}
		return bundle;
	}
	public boolean is_debug_mode()
	{
		return bDebug;
	}
	/**
	 * Returns null rather than "" for null or empty input. Each byte is masked to 0..255 and
	 * padded to two digits: byte -1 gives 255 and "ff", byte 10 gives "a" and then "0a".
	 */
	public static String bytesToHexString(byte[] src)
	{
		StringBuilder stringBuilder = new StringBuilder("");
		if(src == null || src.length <= 0)
		{
			return null;
		}
		else {
			for(int i=0;i<src.length;i++)
			{
				int v = src[i] & 0xFF;
				String hv = Integer.toHexString(v);
				if(hv.length()<2)
				{
					stringBuilder.append(0);
				}
				stringBuilder.append(hv);
			}
		}
		return stringBuilder.toString();
	}
	/**
	 * Returns null for a path that is not a regular file or on any read or digest error. Otherwise
	 * it returns a 32-character lowercase hex string.
	 */
	public static String getMd5(File file)
	{
		if(!file.isFile())
		{
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		// A one-byte buffer, so every byte of the file costs one read call.
		byte[] buffer = new byte[1];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while((len = in.read(buffer,0,1)) != -1)
			{
				digest.update(buffer,0,len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			try { if (in != null) in.close(); } catch (IOException ex) { ex.printStackTrace(); }
			return null;
		}
		return bytesToHexString(digest.digest());
	}
	public static String getMd5(String path)
	{
		return getMd5(new File(path));
	}

	/**
	 * True as soon as any found OBB (main before patch) matches OBB_MD5. False when none matches
	 * or no OBB file exists, in which case the loop body never runs.
	 */
	public boolean is_obb_avalible()
	{
		if(bDebug && !bCheckObb)
		{
			return true;
		}
		String[] strs = getObbPath(this);
		Log.i(OBBTag, "is_obb_avalible strs.length = "+strs.length);
		for(int i=0;i<strs.length;i++)
		{
			Log.i(OBBTag, "is_obb_avalible for"+i);
			String md5 = getMd5(new File(strs[i]));
			Log.i(OBBTag, "md5"+i+" -> : "+md5);
			if(OBB_MD5.equals(md5))
			{
				return true;
			}
			Log.i(OBBTag, "md5 check failed restartApplication");
		}
		return false;
	}
	
	/**
	 * Identity here. Subclasses can override this to change the Unity command line before the
	 * player is constructed.
	 */
	protected String updateUnityCommandLineArguments(String cmdLine)
	{
		return cmdLine;
	}
	
	@Override protected void onNewIntent(Intent intent)
	{
		// To support deep linking, we need to make sure that the client can get access to
		// the last sent intent. The clients access this through a JNI api that allows them
		// to get the intent set on launch. To update that after launch we have to manually
		// replace the intent with the one caught here.
		setIntent(intent);
	}
	
	// Quit Unity
	@Override protected void onDestroy ()
	{
		// The player is shut down before the base class tears the activity down.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		// Pause follows super, while onResume below resumes the player after super.onResume.
		super.onPause();
		mUnityPlayer.pause();
	}
	
	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}
	
	// Low Memory Unity
	@Override public void onLowMemory()
	{
		super.onLowMemory();
		mUnityPlayer.lowMemory();
	}
	
	// Trim Memory Unity
	@Override public void onTrimMemory(int level)
	{
		super.onTrimMemory(level);
		// Only the running-critical level is forwarded; every other trim level is ignored.
		if (level == TRIM_MEMORY_RUNNING_CRITICAL)
		{
			mUnityPlayer.lowMemory();
		}
	}
	
	// Enable keypad and trackball
	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// ACTION_MULTIPLE events skip normal dispatch. All others go through it, and when no view
		// consumes them they reach onKeyDown and onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}
	
	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)   { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)        { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	/**
	 * The player is started after and stopped after the matching base-class call.
	 */
	@Override protected void onStart()  { super.onStart();  mUnityPlayer.start(); }
	@Override protected void onStop()   { super.onStop();   mUnityPlayer.stop();  }

	public void restartApplication()
	{
		restartApplication(this);
	}

	/**
	 * Precondition: the package must have a launcher activity, or getComponent is called on null.
	 * makeRestartActivityTask clears the task, and System.exit then kills this process right after
	 * startActivity, so the new task starts in a fresh process.
	 */
	public void restartApplication(Activity activity)
	{
		Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		Intent intent = Intent.makeRestartActivityTask(launchIntent.getComponent());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		System.exit(0);
	}
	
	//=========================================================
	//自定义代码
	//==========================================================
	private boolean isonestore()
	{
		// Exact, case-sensitive match on the package name.
		return getPackageName().equals("com.selnenex.onestore.archero");
	}
	//签名检测
	private void sign_check()
	{
		String realCer = "";
		if(getPackageName().equals("com.selnenex.archero"))
		{
			realCer="B2:D1:4F:5B:2E:5A:F0:DB:C6:01:D6:DA:29:BA:13:DF:1B:0D:3B:76";
		}
		else if(isonestore())
		{
			realCer="AF:98:65:55:2D:E7:97:4F:EB:55:DD:87:0A:D5:AF:7B:45:6B:33:62";
		}

		if(realCer != "")
		{
			SignCheck sc = new SignCheck(this, realCer);
			boolean ret = sc.check();
			if(ret)
			{
				Log.i("Archero:Sign", "sign succeed!!!");
			}
			else
			{
				Log.i("Archero:Sign", "sign failed!!!");
				Runtime.getRuntime().exit(0);
			}
		}
		else
		{
			Log.i("Archero:Sign", "sign realCer == null");
		}
	}

	//测试代码
	private void test()
	{
		String PACKAGE_NAME = getPackageName();
		String META_DATA_KEY = "AdmobID";
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(PACKAGE_NAME,
					PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if(appInfo != null)
		{
			String fbprofile = appInfo.metaData.getString("FacebookID");
			String fbtoken = appInfo.metaData.getString("FacebookToken");
			String admobid = appInfo.metaData.getString(META_DATA_KEY);
			String fbid = appInfo.metaData.getString("com.facebook.sdk.ApplicationId");
			Log.i("Archero:ApplicationInfo", "FacebookID : "+fbprofile);
			Log.i("Archero:ApplicationInfo", "FacebookToken : "+fbtoken);
			Log.i("Archero:ApplicationInfo", "AdmobID : "+admobid);
			Log.i("Archero:ApplicationInfo", "fbid : "+fbid);
		}
	}
	public void GotoFaceBook(final String facebookUrl, final String pageID) {
		try {
			int versionCode = this.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
			Log.e("UnityPlayerActivity", Integer.toString(versionCode));
			String facebookUrl1;
			if (versionCode >= 3002850) {
				facebookUrl1 = "fb://page/" + pageID;
			} else {
				facebookUrl1 = "fb://page/" + pageID;
			}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(facebookUrl1));
			startActivity(intent);
		} catch (NameNotFoundException e) {
			Log.e("UnityPlayerActivity", e.toString());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(facebookUrl);
			intent.setData(uri);
			startActivity(intent);
		}
	}



	//=========================================================
	//自定义代码
	//==========================================================
	//获取packageversioncode
	public int getPackageVersionCode()
	{
		PackageManager unityPackageManager = this.getPackageManager();
		PackageInfo unityPackageInfo;

		try {
			unityPackageInfo = unityPackageManager.getPackageInfo(this.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			unityPackageInfo = null;
			e.printStackTrace();
		}

		return unityPackageInfo != null ? unityPackageInfo.versionCode : 0;
	}
	//获取appversion
	public String getPackageVersionName()
	{
		PackageManager unityPackageManager = this.getPackageManager();
		PackageInfo unityPackageInfo;

		try {
			unityPackageInfo = unityPackageManager.getPackageInfo(this.getPackageName(), 0);
		} catch (NameNotFoundException e) {
			unityPackageInfo = null;
			e.printStackTrace();
		}

		return unityPackageInfo != null ? unityPackageInfo.versionName : null;
	}

	//ROOT检测
	private static final String CheckRoot = "archero_checkroot";
	private static final String CheckRoot_Have = "archero_root_have";
	private static final String CheckRoot_Debug = "archero_root_debug";
	private static final String CheckRoot_Super = "archero_root_super";
	private static final String CheckRoot_Su = "archero_rootsu";
	private static final String CheckRoot_BusyBox = "archero_root_busybox";
	private static final String CheckRoot_Auth = "archero_root_auth";
	/**
	 * Starts su, writes cmd and then exit to its stdin, and blocks until it ends. Any exit code is
	 * returned as is; -1 only means su could not be started or an exception occurred.
	 */
	public static int execRootCmdSilent(String cmd) {
		int result = -1;
		DataOutputStream dos = null;

		try {
			Process p = Runtime.getRuntime().exec("su");
			dos = new DataOutputStream(p.getOutputStream());

			Log.i(CheckRoot, cmd);
			dos.writeBytes(cmd + "\n");
			dos.flush();
			dos.writeBytes("exit\n");
			dos.flush();
			p.waitFor();
			result = p.exitValue();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}
	public static boolean haveRoot() {
		// Any value other than -1 counts as root. For example, if su exits with 1 after denying
		// access, this still returns true.
		int i = execRootCmdSilent("echo test");
		boolean result;
		if (i != -1) {
			Log.i(CheckRoot_Have, "have root!");
			result = true;
		} else {
			Log.i(CheckRoot_Have, "not root!");
			result = false;
		}
		return result;
	}

	/**
	 * 检查Android设备出厂时的配置是否被修改过
	 * 一般的手机设备，厂商都不会打开此选项，所以也可以用于ROOT判断
	 */
	public boolean checkDeviceDebuggable() {
		// True only when Build.TAGS contains "test-keys"; a null TAGS gives false.
		String buildTags = Build.TAGS;
		boolean result = buildTags != null && buildTags.contains("test-keys");
		if(result)
		{
			Log.i(CheckRoot_Debug, "checkDeviceDebuggable true");
		}
		return result;
	}

	/**
	 * 判断是否安装superuser的apk
	 */
	public boolean checkSuperuserApk() {
		try {
			// Checks this one fixed path only.
			File file = new File("/system/app/Superuser.apk");
			boolean result = file.exists();
			if(result)
			{
				Log.i(CheckRoot_Super, "/system/app/Superuser.apk exist checkSuperuserApk true");
			}
			return result;
		} catch (Exception e) {}
		return false;
	}

	/**
	 * 遍历所有的system下的bin、xbin目录，查找是否有su文件
	 */
	public boolean checkRootPathSU()
	{
		File f=null;
		// The paths are checked in this order, and the first su found returns true.
		final String kSuSearchPaths[]={"/system/bin/","/system/xbin/","/system/sbin/","/sbin/","/vendor/bin/"};
		try
		{
			for(int i=0;i<kSuSearchPaths.length;i++)
			{
				f=new File(kSuSearchPaths[i]+"su");
				if(f!=null && f.exists())
				{
					Log.i(CheckRoot_Su, "find su in : "+kSuSearchPaths[i]+" checkRootPathSU true");
					return true;
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 查看是否正确获取到root权限
	 */
	public synchronized boolean checkGetRootAuth(){
		// Unlike haveRoot, only exit code 0 from su counts. A launch failure or an interrupt
		// returns false, and the process is destroyed in every case.
		Process process = null;
		DataOutputStream os = null;
		try {
			Log.i(CheckRoot_Auth, "to exec su");
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes("exit\n");
			os.flush();
			int exitValue = process.waitFor();
			Log.i(CheckRoot_Auth, "exitValue=" + exitValue);
			if (exitValue == 0) {
				Log.i(CheckRoot_Auth, "checkGetRootAuth true");
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.i(CheckRoot_Auth, "Unexpected error - Here is what I know: "+e.getMessage());
			return false;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				process.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 检查设备是否root
	 * 检查一些常用的su执行路径
	 */
	public boolean checkRoot()
	{
		// The checks short-circuit: build tags and file probes come first, and the two su
		// launches, which block, come last. checkBusybox is not part of this chain.
		if (checkDeviceDebuggable()) return true;
		if (checkSuperuserApk()) return true;
		if (checkRootPathSU()) return true;
		if (checkGetRootAuth()) return true;
		if(haveRoot()) return true;
		return false;
	}
	/**
	 * 执行shell命令
	 * @param shellCmd 命令及参数
	 * @return 输出的各行，无法启动命令时为 null
	 */
	public ArrayList<String> executeCommand(String[] shellCmd) {
		// Stdin is closed at once so the command sees end of input. Only stdout is collected. A
		// read error keeps the lines gathered so far, and null is returned only when exec itself
		// fails.
		String line;
		ArrayList<String> fullResponse = new ArrayList<String>();
		Process localProcess = null;

		try {
			localProcess = Runtime.getRuntime().exec(shellCmd);
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(localProcess.getOutputStream()));
			writer.close();
		} catch (Exception e) {
			return null;
		}

		BufferedReader in = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
		try {
			while ((line = in.readLine()) != null) {
				fullResponse.add(line);
			}
			in.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		localProcess.destroy();

		return fullResponse;
	}

	/**
	 * 检查设备是否安装BusyBox
	 * 由于某些ROOT的设备是没有安装BusyBox的，所以也可以用于ROOT判断
	 * 判断方法是执行busybox df命令，如果运行结果不为null，则认为安装了BusyBox
	 */
	public synchronized boolean checkBusybox()
	{
		try {
			Log.i(CheckRoot_BusyBox, "to exec busybox df");
			// Any successful launch counts, even with empty output. A launch failure, for example
			// busybox not being on PATH, makes executeCommand return null and this returns false.
			ArrayList<String> execResult = executeCommand(new String[] { "busybox", "df" });
			if(execResult != null)
			{
				Log.i(CheckRoot_BusyBox, "execResult="+execResult.toString()+" checkBusybox true");
				return true;
			}
			else
			{
				Log.i(CheckRoot_BusyBox, "execResult=null");
				return false;
			}
		} catch (Exception e) {
			Log.i(CheckRoot_BusyBox, "Unexpected error - Here is what I know: "+e.getMessage());
			return false;
		}
	}
}
